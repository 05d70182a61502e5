package org.zenritec.core.application;

/**
 * {@link AppContextLoader} 完成加载， 产生的 {@link AppContextLoader} 和已经生成的 {@link AppContext} 实例。
 * 此类多用于 Spring Boot 的集成， {@link AppContextLoader}的集成。
 *
 */
public class AppContextLoaderProof {

    /**
     * Holds the loader the factory selected and the context it produced. The constructor is
     * package-private, so only this package creates one.
     */
    private final AppContextLoader appContextLoader;
    private final AppContext appContext;

    /* package */ AppContextLoaderProof(AppContextLoader appContextLoader, AppContext appContext) {
        this.appContextLoader = appContextLoader;
        this.appContext = appContext;
    }

    /**
     * 获取 {@link AppContextLoader}
     * @return 返回 {@link AppContextLoader}
     */
    public AppContextLoader getAppContextLoader() {
        return appContextLoader;
    }

    /**
     * 获取当前 {@link AppContext} 实例
     * @return 返回 {@link AppContext} 实例
     */
    public AppContext getAppContext() {
        return appContext;
    }

}
