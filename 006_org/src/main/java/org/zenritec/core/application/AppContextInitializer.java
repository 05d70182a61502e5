package org.zenritec.core.application;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.lang.NonNull;
import org.zenritec.core.bootstrap.discovery.GenericAppDiscoveryClientBeanPostProcessor;
import org.zenritec.core.constants.AppOrderConstants;

/**
 * 描述: 应用上下文初始化器
 * <ul>
 *     <li>实现接口{@link ApplicationContextInitializer},{@link Ordered}</li>
 *     <li>通过{@link AppContextLoaderFactory}加载{@link AppContextLoader}</li>
 *     <li>当前上下文中注册{@link GenericAppDiscoveryClientBeanPostProcessor}</li>
 * </ul>
 *
 * @see ApplicationContextInitializer
 * @see ConfigurableApplicationContext
 */
@Deprecated
public class AppContextInitializer
        implements ApplicationContextInitializer<ConfigurableApplicationContext>, Ordered {

    protected Logger log = LoggerFactory.getLogger(this.getClass());
    private AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void initialize(@NonNull ConfigurableApplicationContext applicationContext) {
        AppContext appContext = AppContext.getAppContextInstance();
        // The flag is set only after a successful load. When no loader is found, the error is
        // logged and loading is tried again on the next call.
        if (!initialized.get()) {
            synchronized (this) {
                try {
                    appContext = AppContextLoaderFactory.load(applicationContext).getAppContext();
                    initialized.set(true);
                } catch (NotFoundAppContextLoaderException e) {
                    log.error("{}", e);
                }
            }
        }
        // Runs on every call. After a skipped load it gets the context the first load built; it
        // gets null only while no AppContext has been built.
        applicationContext.getBeanFactory()
                .addBeanPostProcessor(new GenericAppDiscoveryClientBeanPostProcessor(appContext));
    }

    /**
     * @return AppContextInitializerOrder.APP_CONTEXT_LOAD_ORDER.
     */
    @Override
    public int getOrder() {
        return AppOrderConstants.AppContextInitializerOrder.APP_CONTEXT_LOAD_ORDER;
    }

}
