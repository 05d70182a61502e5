package com.melrevan.foton.common.sdk.service;

import com.melrevan.foton.common.sdk.domain.vo.AppBasicInfo;

public interface IApplicationInfoService {
    /**
     * Returns the basic information of the running application.
     */
    AppBasicInfo getAppBasicInfo();
}
