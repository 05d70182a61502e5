/*
 * Wraps another bootstrap loader and fills gaps in its answers from Spring environment properties
 * or local defaults. Most getters take the wrapped loader's value first and fall back to a
 * property. The directories, module, RPC port and metadata pass straight through. The service id
 * is built from the port and IP getters when no id is configured, so their fallbacks decide its
 * shape.
 */
package org.zenritec.core.bootstrap;

import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.zenritec.commons.constants.Constants;
import org.zenritec.commons.constants.SystemPropertiesConstants;
import org.zenritec.commons.util.Networks;
import org.zenritec.commons.util.Numbers;
import org.zenritec.commons.util.Strings;
import org.zenritec.core.application.AppEnvType;

public class AppBootstrapLoaderDelegate extends AbstractAppBootstrapLoader {

    /**
     * Every getter calls the wrapped loader, so it must not be null.
     */
    private AppBootstrapLoader appBootstrapLoader;

    public AppBootstrapLoaderDelegate(AppBootstrapLoader appBootstrapLoader,ApplicationContext applicationContext) {
        super(applicationContext);
        this.appBootstrapLoader  = appBootstrapLoader;
    }

    @Override
    public String getPlatform() {
        return Strings.defaultIfEmpty(appBootstrapLoader.getPlatform(),
                getEnvironmentProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_PLATFORM));
    }

    @Override
    public String getAppServiceId() {

        // The instance-id property is tried first, with the app-id property as its default. This
        // lookup runs on every call, even when the wrapped loader already has an id.
        String serviceId = Strings.defaultIfEmpty(appBootstrapLoader.getAppServiceId(),
                getEnvironmentProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_INSTANCE_ID,
                        getEnvironmentProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_ID)));

        if(Strings.isNotEmpty(serviceId)){
            return serviceId;
        }

        Integer port = getPortNumber();
        String ip = getIpAddress();

        // Without a configured id, the id becomes ip:port, so port 8080 gives "<ip>:8080". Both
        // getters have fallbacks, so the application-name lookup below runs only when the port is
        // still null or the IP is empty.
        if(null != port && Strings.isNotEmpty(ip)){
            serviceId = String.format("%s:%s",ip,port);
            return serviceId;
        }

        // Fall back to the application name.
        serviceId = getEnvironmentProperty(SystemPropertiesConstants.Spring.SPRING_APP_NAME);

        return serviceId;
    }

    @Override
    public String getEnvType() {
        // Falls back to the upper-case DEV env type when neither the loader nor the property
        // supplies one.
        return Strings.defaultIfEmpty(appBootstrapLoader.getEnvType(),
                getEnvironmentProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_ENV_TYPE,AppEnvType.DEV.envTypeUpperCase()));
    }

    @Override
    public String getCacheDir() {
        return appBootstrapLoader.getCacheDir();
    }

    @Override
    public String getPrivateDataDir() {
        return appBootstrapLoader.getPrivateDataDir();
    }

    @Override
    public String getWorkDir() {
        return appBootstrapLoader.getWorkDir();
    }

    @Override
    public Integer getPortNumber() {
        // Precedence runs from the wrapped loader's port, to the server port property, to the app
        // port property, to the default server port constant.
        return Numbers.getOrDefault(appBootstrapLoader.getPortNumber(),
                getEnvironmentProperty(SystemPropertiesConstants.Spring.SERVER_PORT,Integer.class,
                        getEnvironmentProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_PORT,Integer.class, Constants.Spring.DEFAULT_SERVER_PORT_NUMBER)));
    }

    @Override
    public String getPort() {
        Integer port = getPortNumber();
        // Overrides the interface default, which would turn a null port into the string "null", so
        // that it returns real null.
        return null != port ? String.valueOf(port):null;
    }

    @Override
    public Integer getRpcPortNumber() {
        return appBootstrapLoader.getRpcPortNumber();
    }

    @Override
    public String getRpcPort() {
        Integer port = getRpcPortNumber();
        return null != port ? String.valueOf(port):null;
    }

    @Override
    public String getModule() {
        return appBootstrapLoader.getModule();
    }

    @Override
    public String getAppGroup() {
        return Strings.defaultIfEmpty(appBootstrapLoader.getAppGroup(),
                getEnvironmentProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_GROUP));
    }

    @Override
    public String getCluster() {
        return Strings.defaultIfEmpty(appBootstrapLoader.getCluster(),
                getEnvironmentProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_CLUSTER));
    }

    @Override
    public String getIdc() {
        return Strings.defaultIfEmpty(appBootstrapLoader.getIdc(),
                getEnvironmentProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_ZONE));
    }

    @Override
    public String getHostName() {
        // The fallbacks here and in getIpAddress are the local host name and local address held by
        // Networks.
        return Strings.defaultIfEmpty(appBootstrapLoader.getHostName(),
                getEnvironmentProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_HOST, Networks.LOCAL_HOSTNAME));
    }

    @Override
    public String getIpAddress() {
        return Strings.defaultIfEmpty(appBootstrapLoader.getIpAddress(),
                getEnvironmentProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_IP_ADDRESS,Networks.LOCAL_ADDRESS_IP));
    }

    @Override
    public Map<String, String> getMetadata() {
        return appBootstrapLoader.getMetadata();
    }
}
