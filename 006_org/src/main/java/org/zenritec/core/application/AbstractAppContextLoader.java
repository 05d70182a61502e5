/*
 * Builds the process-wide AppContext from a Spring ApplicationContext. load looks up an optional
 * ApplicationInfo bean; when it is present its values win, and otherwise each field of a new
 * InternalAppInstance falls back to environment properties or to the subclass's
 * AppBootstrapLoader, wrapped in a delegate. Before building the context, load also writes ports,
 * platform, module, version and management endpoint settings into a property source named
 * "frameworkProperties", creating it or updating the existing one, and sets the runtime platform.
 * Subclasses supply the bootstrap loader and may override getVersion; the hasAppInfo flag, set by
 * setApplicationInfo, is the shared state that picks the source of each field.
 */
package org.zenritec.core.application;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.util.StringUtils;
import org.zenritec.commons.constants.Constants;
import org.zenritec.commons.constants.SystemPropertiesConstants;
import org.zenritec.commons.info.Infos;
import org.zenritec.commons.util.Strings;
import org.zenritec.commons.util.spring.Springs;
import org.zenritec.core.bootstrap.AppBootstrapLoader;
import org.zenritec.core.bootstrap.AppBootstrapLoaderDelegate;

/**
 * 描述: 应用上下文加载类
 * <ul>
 *     <li>{@link AppContextInitializer#initialize} 工厂加载实例</li>
 * </ul>
 *
 * @see org.zenritec.commons.util.Strings#defaultIfEmpty(String, String)
 * @see ConfigurableApplicationContext
 */
public abstract class AbstractAppContextLoader implements AppContextLoader {

    /**
     * Holds what AppContext.build returned in the last load, which is the first context ever built
     * in the process; it is null until load runs.
     */
    private AppContext appContext;
    private ApplicationInfo applicationInfo;
    /**
     * Kept equal to applicationInfo != null by setApplicationInfo, which is the only place that
     * writes either field.
     */
    private boolean hasAppInfo = false;

    @Override
    public AppContext load(ApplicationContext applicationContext) {
        ConfigurableEnvironment environment = (ConfigurableEnvironment) applicationContext.getEnvironment();
        // setApplicationInfo sets hasAppInfo from whether this lookup gave a bean, and that flag
        // chooses every ApplicationInfo-or-fallback branch below.
        ApplicationInfo applicationInfo = Springs.getBean(applicationContext, ApplicationInfo.class);
        setApplicationInfo(applicationInfo);
        InternalAppInstance appInstance = new InternalAppInstance();
        // Host, port, IDC, platform and other bootstrap values are all read through this delegate,
        // which also receives the Spring context.
        AppBootstrapLoader loader = new AppBootstrapLoaderDelegate(getAppBootstrapLoader(applicationContext),
                applicationContext);
        String ip = loader.getIpAddress();
        String hostName = loader.getHostName();
        Integer appPort = loader.getPortNumber();
        // The id comes from ApplicationInfo or the SPRING_APP_ID property, and the name from the
        // same source is the fallback when the id is empty; for example, id "" with name "order"
        // gives "order".
        appInstance.setAppServiceId(defaultOf(hasAppInfo
                ? applicationInfo.getId()
                : environment.getProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_ID),
                hasAppInfo
                        ? applicationInfo.getName()
                        : environment.getProperty(SystemPropertiesConstants.Spring.SPRING_APP_NAME)));
        // Without ApplicationInfo a missing region property becomes "unknown"; with
        // ApplicationInfo a null region becomes "" instead, because only nullToEmpty applies.
        appInstance.setRegion(nullToEmpty(hasAppInfo
                ? applicationInfo.getRegion()
                : environment.getProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_REGION, "unknown")));
        // Zone follows the same pattern: the ApplicationInfo zone, or else the loader's IDC, or
        // "unknown" when that is empty.
        appInstance.setZone(nullToEmpty(hasAppInfo
                ? applicationInfo.getZone()
                : defaultOf(loader.getIdc(), "unknown")));
        // The SPRING_APP_IP_ADDRESS property overrides the detected IP; the same value is set
        // again in the chained call below.
        String ipAddress = environment.getProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_IP_ADDRESS, ip);
        appInstance.setIpAddress(ipAddress);
        // The host name is used when it is non-empty, and the IP otherwise.
        String appHost = defaultOf(hostName, ip);
        appInstance.setAppHost(appHost);
        appInstance.setEnvType(nullToEmpty(hasAppInfo
                ? applicationInfo.getEnvType()
                : loader.getEnvType()));
        // Without ApplicationInfo the weight property is converted to Integer, with
        // DEFAULT_APP_WEIGHT used when it is absent.
        appInstance.setWeight(hasAppInfo
                ? applicationInfo.getWeight()
                : environment.getProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_WEIGHT,
                        Integer.class,
                        Constants.Zodiac.DEFAULT_APP_WEIGHT));
        appInstance.setAppPort(appPort);
        appInstance.setModule(hasAppInfo
                ? applicationInfo.getModule()
                : loader.getModule());
        // The build version is used, or "0.0.1" when it is empty.
        appInstance.setVersion(defaultOf(Infos.buildVersion(), "0.0.1"));
        loader.getAppServiceId();
        String appInstanceId = loader.getAppServiceId();
        appInstance.setAppInstanceId(appInstanceId)
                .setCluster(hasAppInfo
                        ? applicationInfo.getCluster()
                        : loader.getCluster())
                .setIpAddress(ipAddress);
        // putIfAbsent leaves any value already present under these keys in the metadata map.
        appInstance.getAppMetadata().putIfAbsent("__platform", loader.getPlatform());
        appInstance.getAppMetadata().putIfAbsent("__role",
                environment.getProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_ROLE));
        // This writes the loader-derived properties into the environment before that environment
        // is handed to AppContext.build.
        inject(loader, environment);
        // Without ApplicationInfo the metadata comes from the "spring.applicationmetadata"
        // property converted to a Map, with an empty HashMap when the property is absent.
        appInstance.getAppMetadata().addMetadatas(hasAppInfo
                ? applicationInfo.getMetadata()
                : environment.getProperty("spring.applicationmetadata", Map.class,
                        new HashMap<>()));
        AppRuntimePlatform.setPlatform(loader.getPlatform());
        // build keeps only the first AppContext ever stored, so a second load gets that first
        // context back rather than one holding this appInstance.
        appContext = AppContext.build((ConfigurableApplicationContext) applicationContext, environment, appInstance);
        return appContext;
    }

    @Override
    public AppContext appContext() {
        return appContext;
    }

    /**
     * Subclass hook that supplies the raw bootstrap loader; load wraps it before reading any value
     * from it.
     */
    public abstract AppBootstrapLoader getAppBootstrapLoader(ApplicationContext applicationContext);

    /**
     * Passing null clears hasAppInfo, so load then takes every value from the environment and the
     * loader.
     */
    protected AbstractAppContextLoader setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
        hasAppInfo = (null != this.applicationInfo);
        return this;
    }

    private static String defaultOf(String str, String def) {
        return Strings.defaultIfEmpty(str, def);
    }

    private static String nullToEmpty(String str) {
        return Strings.nullToEmpty(str);
    }

    /**
     * Uses the "frameworkProperties" source when it exists; an existing source with that name must
     * be a PropertiesPropertySource, or the cast throws ClassCastException. Port, RPC port,
     * platform and module are written only when non-empty, through executeIfNotEmpty.
     */
    private void inject(AppBootstrapLoader bootstrapLoader, ConfigurableEnvironment environment) {
        PropertiesPropertySource propertiesPropertySource =
                (PropertiesPropertySource) environment.getPropertySources().get("frameworkProperties");
        Map<Object, Object> map;
        if (null == propertiesPropertySource) {
            // A new source starts from the version properties, and the loader values are added on
            // top of them.
            Properties properties = getVersionProperties();
            Strings.executeIfNotEmpty(bootstrapLoader.getPort(),
                    v -> properties.put(SystemPropertiesConstants.Spring.SERVER_PORT, v));
            Strings.executeIfNotEmpty(bootstrapLoader.getRpcPort(),
                    v -> properties.put(SystemPropertiesConstants.Zodiac.SERVER_RPC_PORT, v));
            Strings.executeIfNotEmpty(bootstrapLoader.getPlatform(),
                    v -> properties.put(SystemPropertiesConstants.Zodiac.SPRING_APP_PLATFORM, v));
            Strings.executeIfNotEmpty(bootstrapLoader.getModule(),
                    v -> properties.put(SystemPropertiesConstants.Zodiac.SPRING_APP_MODULE, v));
            properties.put(SystemPropertiesConstants.Spring.MANAGEMENT_ENDPOINTS_WEB_EXPOSURE_INCLUDE,
                    "info, health, versions, readiness, startup");
            properties.put(SystemPropertiesConstants.Zodiac.MANAGEMENT_ENDPOINT_HEALTH_GROUP_LIVENESS_INCLUDE,
                    "livenessState");
            properties.put(SystemPropertiesConstants.Spring.MANAGEMENT_ENDPOINTS_WEB_EXPOSURE_INCLUDE,
                    "info, health, versions, readiness, startup");
            properties.put(SystemPropertiesConstants.Zodiac.MANAGEMENT_ENDPOINT_HEALTH_GROUP_LIVENESS_INCLUDE,
                    "livenessState");
            // addFirst gives these properties precedence over every other property source in the
            // environment.
            environment.getPropertySources().addFirst(
                    new PropertiesPropertySource("frameworkProperties", properties));
        } else {
            // The existing source's backing map is changed in place, so the values take effect
            // without registering the source again; putAll overwrites any earlier version entries.
            map = (Map) propertiesPropertySource.getSource();
            map.putAll(getVersionProperties());
            Strings.executeIfNotEmpty(bootstrapLoader.getPort(),
                    v -> map.put(SystemPropertiesConstants.Spring.SERVER_PORT, v));
            Strings.executeIfNotEmpty(bootstrapLoader.getRpcPort(),
                    v -> map.put(SystemPropertiesConstants.Zodiac.SERVER_RPC_PORT, v));
            Strings.executeIfNotEmpty(bootstrapLoader.getPlatform(),
                    v -> map.put(SystemPropertiesConstants.Zodiac.SPRING_APP_PLATFORM, v));
            Strings.executeIfNotEmpty(bootstrapLoader.getModule(),
                    v -> map.put(SystemPropertiesConstants.Zodiac.SPRING_APP_MODULE, v));
            map.put(SystemPropertiesConstants.Spring.MANAGEMENT_ENDPOINTS_WEB_EXPOSURE_INCLUDE,
                    "info, health, versions, readiness, startup");
            map.put(SystemPropertiesConstants.Zodiac.MANAGEMENT_ENDPOINT_HEALTH_GROUP_LIVENESS_INCLUDE,
                    "livenessState");
            map.put(SystemPropertiesConstants.Spring.MANAGEMENT_ENDPOINTS_WEB_EXPOSURE_INCLUDE,
                    "info, health, versions, readiness, startup");
            map.put(SystemPropertiesConstants.Zodiac.MANAGEMENT_ENDPOINT_HEALTH_GROUP_LIVENESS_INCLUDE,
                    "livenessState");
        }
    }

    /**
     * For version "1.2.0" this gives FRAMEWORK_VERSION "1.2.0" and FRAMEWORK_FORMATTED_VERSION "
     * (v1.2.0)"; for a null or empty version, both are "".
     */
    protected Properties getVersionProperties() {
        Properties properties = new Properties();
        String version = getVersion();
        version = StringUtils.isEmpty(version) ? "" : version;
        String formattedVersion = version.isEmpty() ? "" : String.format(" (v%s)", version);

        properties.setProperty(SystemPropertiesConstants.Zodiac.FRAMEWORK_VERSION, version);
        properties.setProperty(SystemPropertiesConstants.Zodiac.FRAMEWORK_FORMATTED_VERSION, formattedVersion);
        return properties;
    }

    /**
     * Override point for the version used by getVersionProperties; by default it is the build
     * version.
     */
    protected String getVersion() {
        return Infos.buildVersion();
    }

}
