/*
 * Builds the application's basic info from configuration: Spring injects the
 * foton.application.name property into a field once, and every getAppBasicInfo call wraps that
 * name in a new AppBasicInfo.
 */
package com.melrevan.foton.common.sdk.service.impl;

import com.melrevan.foton.common.sdk.domain.vo.AppBasicInfo;
import com.melrevan.foton.common.sdk.service.IApplicationInfoService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 应用基础信息，取自应用配置
 */
@Service
public class ApplicationInfoServiceImpl implements IApplicationInfoService {

    @Value("${foton.application.name}")
    private String appName;

    @Override
    public AppBasicInfo getAppBasicInfo() {
        return new AppBasicInfo(appName);
    }
}
