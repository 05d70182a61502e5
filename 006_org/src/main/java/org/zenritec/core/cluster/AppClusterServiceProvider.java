/*
 * Publishes the cluster service once the Spring context is refreshed. On the first
 * ContextRefreshedEvent it looks up the AppClusterService bean, stores it in AppClusterManagement,
 * records the context in SpringContextHolder and then runs each AppClusterCustomizer in list
 * order. Later refresh events, for example from a child context, are ignored.
 */
package org.zenritec.core.cluster;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.lang.NonNull;
import org.springframework.util.CollectionUtils;
import org.zenritec.core.support.SpringContextHolder;

public class AppClusterServiceProvider implements ApplicationListener<ContextRefreshedEvent> {

    private final AtomicBoolean loaded = new AtomicBoolean(false);

    private List<AppClusterCustomizer> clusterCustomizers;

    public AppClusterServiceProvider(List<AppClusterCustomizer> clusterCustomizers) {
        this.clusterCustomizers = clusterCustomizers;
    }

    @Override
    public void onApplicationEvent(@NonNull ContextRefreshedEvent event) {
        // compareAndSet lets only one event run the setup, even across threads; the flag is set
        // before the work, so a failure below is not retried on a later refresh.
        if (loaded.compareAndSet(false, true)) {
            ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext) event.getApplicationContext();
            final AppClusterService clusterService = applicationContext.getBean(AppClusterService.class);

            AppClusterManagement.set(clusterService);
            SpringContextHolder.setApplicationContext(applicationContext);

            // Customizers run after the service and context are stored, so they can already read
            // both from the holders.
            if (CollectionUtils.isEmpty(clusterCustomizers)) {
                return;
            }
            for (AppClusterCustomizer customizer : clusterCustomizers) {
                customizer.customize(clusterService, applicationContext);
            }
        }
    }
}
