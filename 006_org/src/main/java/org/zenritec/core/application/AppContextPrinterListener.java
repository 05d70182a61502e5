/*
 * Logs the application's settings and metadata once, when Spring reports the application ready.
 * Cluster metadata and AppContext metadata are merged into one map. The instance's identifying
 * fields are then printed line by line, followed by every merged metadata entry. A flag stops
 * later ready events from printing again.
 */
package org.zenritec.core.application;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.zenritec.core.cluster.AppClusterManagement;

/**
 * 应用程序日志输出监听器， 系统启动后，输出相关加载的应用信息
 *
 */
public class AppContextPrinterListener implements ApplicationListener<ApplicationReadyEvent> {

    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Set after the first printout, so any later ready event received by this listener prints
     * nothing.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private AppContext appContext;

    public AppContextPrinterListener(AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * 分发 {@link ApplicationReadyEvent} 事件，完成日志输出
     */
    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        if (!loaded.get()) {
            Map<String, String> metadata = new HashMap<>();
            metadata.putAll(AppClusterManagement.getClusterMetadata());
            // AppContext metadata is added second, so on a duplicate key its value replaces the
            // cluster value.
            metadata.putAll(AppContext.getAppMetadata());


            AppInstance instance = appContext.getAppInstance();
            // Without an instance the EMPTY one is used, so the settings print as null instead of
            // the listener failing; its shared metadata is left untouched.
            if (null == instance) {
                instance = AppInstance.EMPTY;
                log.warn("---------------------------------- AppInstance is not instantiated, the empty one will be used. ----------------------------------");
            } else {
                // Rewrites the instance's own __ keyed metadata from its current properties; it
                // does not change the merged map printed below.
                instance.initMetadata();
            }

            log.info("---------------------------------- Application Settings ----------------------------------");
            log.info("* ServiceID   : {}", instance.getAppServiceId());
            log.info("* EnvType     : {}", instance.getEnvType());
            log.info("* Cluster     : {}", instance.getCluster());
            log.info("* Region      : {}", instance.getRegion());
            log.info("* Zone        : {}", instance.getZone());
            log.info("* IpAddress   : {}", instance.getIpAddress());
            log.info("* Host        : {}", instance.getAppHost());
            log.info("* Version     : {}", instance.getVersion());
            log.info("* InstanceID  : {}", instance.getAppInstanceId());

            // Metadata lines follow HashMap iteration order, so their order is not fixed by key.
            printMetadata(metadata);

            log.info("-------------------------------------------------------------------------------------------");
            // Set at the end, so an exception while gathering or printing leaves the flag false
            // and the next ready event tries again.
            loaded.getAndSet(true);
        }
    }

    /**
     * Writes one info line per entry in the form key = value; an empty map writes nothing.
     */
    private void printMetadata(Map<String, String> map) {
        map.forEach((key, value) -> {
            log.info("* Application metadata   : {} = {}", key, value);
        });
    }

}
