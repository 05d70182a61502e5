/*
 * Fetches one service's routing rules over HTTP through InternalHttpClient. The URL is taken from
 * the "__routing_url" metadata entry of an instance of that service. Any exception is logged at
 * debug level and turned into null, which InternalAppRoutingService's fetchRouting treats as
 * nothing to apply.
 */
package org.zenritec.core.bootstrap.breaker.routing.service;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenritec.core.bootstrap.breaker.routing.AppRoutingResult;
import org.zenritec.core.internal.http.InternalHttpClient;
import org.zenritec.core.internal.http.UrlBuilder;

/**
 * <p>
 * 路由请求的接口
 */
public class AppRoutingClient {

    protected Logger log = LoggerFactory.getLogger(getClass());

    private InternalHttpClient httpClient;

    /**
     * <p>
     * Constructor
     *
     * @param internalHttpClient 发送请求的Http对象
     */
    public AppRoutingClient(InternalHttpClient internalHttpClient) {
        httpClient = internalHttpClient;
    }

    /**
     * 抓取某个服务ID的路由规则
     *
     * @param serviceId 服务ID
     *
     * @return 路由返回的结果
     */
    public AppRoutingResult fetchRoutings(String serviceId) {

        try {
            return httpClient.doGet(new UrlBuilder(serviceId,
                    serviceInstance -> serviceInstance.getAppMetadata().get("__routing_url")), new HashMap<>(), AppRoutingResult.class);
        } catch (Exception e) {
            // Logged at debug only, so failed fetches stay quiet at default log levels.
            log.debug("fetch the routing list failed", e);
        }
        return null;
    }

}
