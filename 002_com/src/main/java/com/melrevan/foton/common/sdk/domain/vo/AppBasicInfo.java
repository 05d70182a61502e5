package com.melrevan.foton.common.sdk.domain.vo;

/**
 * 应用基础信息
 */
public class AppBasicInfo {
    /**
     * The foton.application.name the application runs under.
     */
    private String appName;

    public AppBasicInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
