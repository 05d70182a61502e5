/*
 * Picks one AppContextLoader and uses it once to build the shared AppContext. Candidates come from
 * the Java ServiceLoader plus any loaders passed in. Among those whose isActive accepts the Spring
 * ApplicationContext, the one with the lowest priority value wins. Its load result is kept in
 * static fields and the instance's metadata is filled in. Later calls skip loading and return a
 * new proof wrapping the same stored loader and context.
 */
package org.zenritec.core.application;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.context.ApplicationContext;
import org.springframework.util.CollectionUtils;

/**
 * {@link AppContextLoader} 处理工厂， {@link AppContextLoader} 是用于加载应用相关信息的实现。至系统启动后，此类加载的
 * {@link AppContextLoader} 将用于加载 {@link AppContext} 的实现，加载的 {@link AppContext}
 * 则用于获取应用相应的实例、组件和配置。
 *
 */
public class AppContextLoaderFactory {

    private AppContextLoaderFactory() {}

    static AppContextLoader appContextLoader;
    static AppContext appContext;
    static AtomicBoolean loaded = new AtomicBoolean(false);

    public static AppContextLoaderProof load(ApplicationContext applicationContext,
                                             List<AppContextLoader> appContextLoaders) throws NotFoundAppContextLoaderException {
        // The class lock together with the loaded flag makes the search run once, even when
        // several threads call load at the same time.
        synchronized (AppContextLoaderFactory.class) {
            if (!loaded.get()) {
                List<AppContextLoader> loaders = new ArrayList<>();
                ServiceLoader<AppContextLoader> services = ServiceLoader.load(AppContextLoader.class);
                services.forEach(loaders::add);

                if (!CollectionUtils.isEmpty(appContextLoaders)) {
                    appContextLoaders.forEach(loaders::add);
                }
                // If no loader is active, the exception propagates and loaded stays false, so a
                // later call searches again.
                appContextLoader = loaders.stream().filter(it -> it.isActive(applicationContext))
                                          .min(Comparator.comparingInt(AppContextLoader::priority))
                                          .orElseThrow(() -> new NotFoundAppContextLoaderException("No available AppContextLoader found."));
                appContext = appContextLoader.load(applicationContext);
                appContext.getAppInstance().initMetadata();
                // Set last, so a failure in load or initMetadata leaves the flag false and the
                // next call runs the whole search again.
                loaded.getAndSet(true);
            }
        }
        return new AppContextLoaderProof(appContextLoader, appContext);
    }

    public static AppContextLoaderProof load(ApplicationContext applicationContext) throws NotFoundAppContextLoaderException {
        return load(applicationContext, null);
    }

}
