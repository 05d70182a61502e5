/*
 * Spring MVC interceptor that runs injection for requests outside the management prefix and
 * delegates matching to ServletAppDipService.
 */
package org.zenritec.core.bootstrap.breaker.dip.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.NonNull;
import org.springframework.web.servlet.HandlerInterceptor;
import org.zenritec.core.application.AppInstanceOps;

public class AppDipHandlerInterceptor implements HandlerInterceptor {
    private Logger log = LoggerFactory.getLogger(getClass());
    private ServletAppDipService appDipService;
    private AppInstanceOps appInstanceOps;

    public AppDipHandlerInterceptor(ServletAppDipService appDipService, AppInstanceOps appInstanceOps) {
        this.appDipService = appDipService;
        this.appInstanceOps = appInstanceOps;
    }

    @Override
    public boolean preHandle(@NonNull HttpServletRequest request, @NonNull HttpServletResponse response,
            @NonNull Object handler) throws Exception {
        // Any failure during injection is logged and swallowed, and preHandle returns true in
        // every case, so injection never blocks or fails the request.
        try {
            // The prefix is compared against getRequestURI.
            if(!request.getRequestURI().startsWith(appInstanceOps.getManagementPrefix())){
                appDipService.inject(request);
            }
        } catch (Exception e) {
            log.error("inject failed",e);
        }
        return true;
    }
}
