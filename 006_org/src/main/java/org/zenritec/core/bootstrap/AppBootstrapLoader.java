package org.zenritec.core.bootstrap;

import java.util.Map;

/**
 * AppBootstrapLoader application start bootstrap properties loader define.
 */
public interface AppBootstrapLoader {

    /**
     * platform
     *
     * @return
     */
    String getPlatform();

    /**
     * appServiceId
     *
     * @return
     */
    String getAppServiceId();

    /**
     * environment type
     *
     * @see org.zenritec.core.application.AppEnvType
     */
    String getEnvType();

    /**
     * application cache dir
     *
     * @return
     */
    String getCacheDir();

    /**
     * application private data dir
     *
     * @return
     */
    String getPrivateDataDir();

    /**
     * application work workDir
     *
     * @return
     */
    String getWorkDir();

    /**
     * getter portNumber
     *
     * @return
     */
    Integer getPortNumber();

    /**
     * getter port
     *
     * @return
     */
    default String getPort(){
        // If getPortNumber returns null, this yields the text "null", not null.
        // AppBootstrapLoaderDelegate overrides it to return null instead.
        return String.valueOf(getPortNumber());
    }

    /**
     * getter rpcPortNumber
     *
     * @return
     */
    Integer getRpcPortNumber();

    /**
     * getter rpcPort
     *
     * @return
     */
    default String getRpcPort(){
        // Same caveat as getPort: a null rpc port becomes the text "null" unless overridden.
        return String.valueOf(getRpcPortNumber());
    }

    /**
     * getter module
     *
     * @return
     */
    String getModule();

    /**
     * getter appGroup
     *
     * @return
     */
    String getAppGroup();

    /**
     * getter cluster
     *
     * @return
     */
    String getCluster();

    /**
     * idc
     *
     * @return
     */
    String getIdc();

    /**
     * hostName
     *
     * @return
     */
    String getHostName();

    /**
     * ipAddress
     *
     * @return
     */
    String getIpAddress();

    /**
     * metadata
     *
     * @return
     */
    Map<String,String> getMetadata();

}
