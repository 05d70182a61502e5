/*
 * Holds the process-wide runtime platform name, which can be set only once. The first setPlatform
 * call stores its value through compareAndSet from null, and later calls are ignored. getPlatform
 * returns null until then, and isContainerCloudPlatform compares the stored value with
 * CONTAINER_CLOUD.
 */
package org.zenritec.core.application;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class AppRuntimePlatform {

    /**
     * 私有云环境
     */
    public static final String PRIVATE_CLOUD = "private-cloud";
    /**
     * 容器云环境
     */
    public static final String CONTAINER_CLOUD = "container-cloud";
    /**
     * 本地环境
     */
    public static final String LOCAL = "local";

    /**
     * 私有构造函数
     */
    private AppRuntimePlatform(){
        throw new IllegalStateException("Can't instantiate a utility class");
    }

    static volatile AtomicReference<String> platformHolder = new AtomicReference<>();


    /**
     * 设置应用运行的环境，仅首次设置生效。
     */
    public static void setPlatform(String platform){
        // setPlatform(null) changes nothing, since swapping null for null leaves the holder unset
        // for a later call.
        platformHolder.compareAndSet(null, platform);
    }

    /**
     * 获取应用的运行环境。
     */
    public static String getPlatform(){
        return platformHolder.get();
    }

    /**
     * 检测应用是否运行在容器云环境中。
     *
     */
    public static boolean isContainerCloudPlatform(){
        return Objects.equals(getPlatform(), CONTAINER_CLOUD);
    }
}
