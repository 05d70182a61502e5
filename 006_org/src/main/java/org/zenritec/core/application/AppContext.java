/*
 * Wraps one Spring context and its environment as a process-wide singleton, and keeps a per-thread
 * key/value context beside it. build stores only the first AppContext, and the constructor stores
 * only the first AppInstance, in static AtomicReferences; later calls leave both unchanged.
 * Instance methods forward bean queries to the Spring context and feature flags to
 * AppInstanceUtil, while the static getters read the stored instance and return null, or an empty
 * map, before any build. Trace, span and parent ids are kept in a thread-local map that callers
 * clear with removeContext.
 */
package org.zenritec.core.application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.zenritec.commons.thread.EnhancedInheritableThreadLocal;
import org.zenritec.core.util.AppInstanceUtil;

/**
 * 描述: ApplicationContext包装类
 *
 * @see ConfigurableApplicationContext
 * @see EnhancedInheritableThreadLocal
 */
public class AppContext {

    /**
     * First-wins holder that only setInstance writes; each AppContext object reads the same stored
     * instance.
     */
    private static volatile AtomicReference<AppInstance> appInstanceHolder = new AtomicReference<>();
    private static volatile AtomicReference<AppContext> appContextHolder = new AtomicReference<>();
    /**
     * Each thread gets its own new HashMap from initialValue the first time it reads the context.
     */
    private final static EnhancedInheritableThreadLocal<Map<String, Object>> CONTEXT_HOLDER = new EnhancedInheritableThreadLocal<Map<String, Object>>() {

        @Override
        protected Map<String, Object> initialValue() {
            return new HashMap<>();
        }

    };

    private final ConfigurableApplicationContext applicationContext;
    private final ConfigurableEnvironment environment;

    private AppContext(ConfigurableApplicationContext applicationContext, ConfigurableEnvironment environment,
            AppInstance appInstance) {
        this.applicationContext = applicationContext;
        this.environment = environment;
        // Every construction tries to store its AppInstance, but only the first one is kept, even
        // when build then discards this object.
        setInstance(appInstance);
    }

    protected ApplicationContext getApplicationContext() {
        return this.applicationContext;
    }

    protected ConfigurableEnvironment getEnvironment() {
        return environment;
    }

    /**
     * This reads the static holder, so it returns the first stored instance whichever AppContext
     * object is asked.
     */
    public AppInstance getAppInstance() {
        return appInstanceHolder.get();
    }

    public Object getBean(String name) throws BeansException {
        return this.getApplicationContext().getBean(name);
    }

    public <T> T getBean(String name, Class<T> requiredType) throws BeansException {
        return this.getApplicationContext().getBean(name, requiredType);
    }

    public Object getBean(String name, Object... args) throws BeansException {
        return this.getApplicationContext().getBean(name, args);
    }

    public <T> T getBean(Class<T> requiredType) throws BeansException {
        return this.getApplicationContext().getBean(requiredType);
    }

    public <T> T getBean(Class<T> requiredType, Object... args) throws BeansException {
        return this.getApplicationContext().getBean(requiredType, args);
    }

    public boolean containsBean(String name) {
        return this.getApplicationContext().containsBean(name);
    }

    public boolean isSingleton(String name) throws NoSuchBeanDefinitionException {
        return this.getApplicationContext().isSingleton(name);
    }

    public boolean isPrototype(String name) throws NoSuchBeanDefinitionException {
        return this.getApplicationContext().isPrototype(name);
    }

    public boolean isTypeMatch(String name, ResolvableType typeToMatch) throws NoSuchBeanDefinitionException {
        return this.getApplicationContext().isTypeMatch(name, typeToMatch);
    }

    public boolean isTypeMatch(String name, Class<?> typeToMatch) throws NoSuchBeanDefinitionException {
        return this.getApplicationContext().isTypeMatch(name, typeToMatch);
    }

    public Class<?> getType(String name) throws NoSuchBeanDefinitionException {
        return this.getApplicationContext().getType(name);
    }

    public String[] getAliases(String name) {
        return this.getApplicationContext().getAliases(name);
    }

    public String getApplicationName(Environment environment) {
        return AppInstanceUtil.getApplicationName(environment);
    }

    public String getApplicationId(Environment environment) {
        return AppInstanceUtil.getApplicationId(environment);
    }

    /**
     * Before any AppInstance is stored, this falls back to the application id from the given
     * environment.
     */
    public String getAppInstanceId(Environment environment) {
        AppInstance appInstance = getAppInstance();
        return null != appInstance ? appInstance.getAppInstanceId()
                : AppInstanceUtil.getApplicationId(environment);
    }

    public Boolean isBreakerEnabled(Environment environment) {
        return AppInstanceUtil.isBreakerEnabled(environment);
    }

    public Boolean isBreakerDipEnabled(Environment environment) {
        return AppInstanceUtil.isBreakerDipEnabled(environment);
    }

    public Boolean isBreakerRoutingEnabled(Environment environment) {
        return AppInstanceUtil.isBreakerRoutingEnabled(environment);
    }

    public Boolean isDiscoveryEnabled(Environment environment) {
        return AppInstanceUtil.isDiscoveryEnabled(environment);
    }

    public Boolean isDiscoveryReavtiveEnabled(Environment environment) {
        return AppInstanceUtil.isDiscoveryReavtiveEnabled(environment);
    }

    public Boolean isDiscoveryCompositeEnabled(Environment environment) {
        return AppInstanceUtil.isDiscoveryCompositeEnabled(environment);
    }

    public Boolean isDiscoveryHealthEnabled(Environment environment) {
        return AppInstanceUtil.isDiscoveryHealthEnabled(environment);
    }

    public Boolean isLoadBalancerRetryEnabled(Environment environment) {
        return AppInstanceUtil.isLoadBalancerRetryEnabled(environment);
    }

    public Boolean isRegistryEnabled(Environment environment) {
        return AppInstanceUtil.isRegistryEnabled(environment);
    }

    public Boolean isRegistryAutoRegistrationEnabled(Environment environment) {
        return AppInstanceUtil.isRegistryAutoRegistrationEnabled(environment);
    }

    public Boolean isRuleEnabled(Environment environment) {
        return AppInstanceUtil.isRuleEnabled(environment);
    }

    public Boolean isTracerEnabled(Environment environment) {
        return AppInstanceUtil.isTracerEnabled(environment);
    }

    /**
     * A new AppContext is constructed on every call, but compareAndSet keeps only the first one;
     * for example, a second build with a different Spring context still returns the first
     * AppContext.
     */
    public static AppContext build(ConfigurableApplicationContext applicationContext,
            ConfigurableEnvironment environment, AppInstance appInstance) {
        appContextHolder.compareAndSet(null, new AppContext(applicationContext, environment, appInstance));
        return appContextHolder.get();
    }

    /**
     * Returns null until build has run.
     */
    public static ApplicationContext getSpringApplicationContext() {
        AppContext appContext = appContextHolder.get();
        return null != appContext ? appContext.getApplicationContext() : null;
    }

    public static Environment getSpringEnvironment() {
        AppContext appContext = appContextHolder.get();
        return null != appContext ? appContext.getEnvironment() : null;
    }

    public static AppContext getAppContextInstance() {
        return appContextHolder.get();
    }

    private static void setInstance(AppInstance appInstance) {
        appInstanceHolder.compareAndSet(null, appInstance);
    }

    public static AppInstance getInstance() {
        return appInstanceHolder.get();
    }

    public static String getAppServiceId() {
        AppInstance appInstance = getInstance();
        return null != appInstance ? appInstance.getAppServiceId() : null;
    }

    public static String getAppInstanceId() {
        AppInstance appInstance = getInstance();
        return null != appInstance ? appInstance.getAppInstanceId() : null;
    }

    public static String getCluster() {
        AppInstance appInstance = getInstance();
        return null != appInstance ? appInstance.getCluster() : null;
    }

    public static String getEnvType() {
        AppInstance appInstance = getInstance();
        return null != appInstance ? appInstance.getEnvType() : null;
    }

    public static String getModule() {
        AppInstance appInstance = getInstance();
        return null != appInstance ? appInstance.getModule() : null;
    }

    /**
     * Returns an immutable empty map rather than null before any AppInstance is stored.
     */
    public static Map<String, String> getAppMetadata() {
        AppInstance appInstance = getInstance();
        return null != appInstance ? appInstance.getAppMetadata() : Collections.emptyMap();
    }

    public static String getZone() {
        AppInstance appInstance = getInstance();
        return null != appInstance ? appInstance.getZone() : null;
    }

    public static String getRegion() {
        AppInstance appInstance = getInstance();
        return null != appInstance ? appInstance.getRegion() : null;
    }

    /**
     * Values are stored as Object and converted with toString; a missing key gives null.
     */
    public static String getTraceId() {
        Object objTraceId = getContext("traceId");

        if(objTraceId == null) {
            return null;
        }

        return objTraceId.toString();
    }

    public static void setTraceId(String traceId) {
        setContext("traceId", traceId);
    }

    public static String getSpanId() {
        Object objSpanId = getContext("spanId");
        if(objSpanId == null) {
            return null;
        }

        return objSpanId.toString();
    }

    public static void setSpanId(String spanId) {
        setContext("spanId", spanId);
    }

    public static String getParentId() {
        Object objParentId = getContext("parentId");
        if(objParentId == null) {
            return null;
        }

        return objParentId.toString();
    }

    public static void setParentId(String parentId) {
        setContext("parentId", parentId);
    }

    /**
     * The thread's map is changed in place; set stores the same map object again.
     */
    public static void setContext(String key, Object value) {
        Map<String, Object> context = CONTEXT_HOLDER.get();
        context.put(key, value);
        CONTEXT_HOLDER.set(context);
    }

    public static Object getContext(String key) {
        return CONTEXT_HOLDER.get().get(key);
    }

    /**
     * Removes one key and leaves the rest of the thread's map in place.
     */
    public static void removeContext(String key) {
        CONTEXT_HOLDER.get().remove(key);
    }

    /**
     * Returns the thread's live map, so changes made through it change that thread's context.
     */
    public static Map<String, Object> getContext() {
        return CONTEXT_HOLDER.get();
    }

    /**
     * Drops the whole map; the thread's next read gets a fresh empty map from initialValue.
     */
    public static void removeContext() {
        CONTEXT_HOLDER.remove();
    }

}
