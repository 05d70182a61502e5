/*
 * Serves GET /api/v1/app/basicinfo: it asks the injected IApplicationInfoService for the
 * application's basic information and returns it wrapped in a ReturnVO marked SUCCESS.
 */
package com.melrevan.foton.common.sdk.adapter.web;

import com.melrevan.foton.common.sdk.domain.vo.AppBasicInfo;
import com.melrevan.foton.common.sdk.service.IApplicationInfoService;
import com.inzyme.spatiotemporal.web.core.constants.enums.ReturnEnum;
import com.inzyme.spatiotemporal.web.core.domain.vo.ReturnVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @title AppInfoController
 * @description 应用信息，提供应用级别的各项信息
 */
@Api(tags = "应用信息")
@RestController
@RequestMapping("/api/v1/app")
public class AppInfoController {

    @Autowired
    private IApplicationInfoService appInfoService;

    @GetMapping("/basicinfo")
    @ApiOperation("提供应用基础信息")
    public ReturnVO<AppBasicInfo> getAppBasicInfo() {
        // The status is SUCCESS on every normal return; an exception from the service is not
        // caught here, so it leaves the method instead of becoming an error ReturnVO.
        return new ReturnVO<>(ReturnEnum.SUCCESS, appInfoService.getAppBasicInfo());
    }


}
