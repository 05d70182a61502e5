/*
 * Servlet Filter form of the discovery-strategy filter. The container's init call resolves the
 * local tag, and doFilter runs tag propagation before handing the request on.
 */
package org.zenritec.core.bootstrap.discovery.server;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.zenritec.core.bootstrap.discovery.AppDiscoveryStrategyInfo;

/**
 * 发现策略的Servlet过滤器。
 *
 */
public class AppDiscoveryStrategyServletFilter extends AbstractAppDiscoveryStrategyFilter implements Filter {
    public AppDiscoveryStrategyServletFilter(AppDiscoveryStrategyInfo appDiscoveryStrategy) {
        super(appDiscoveryStrategy);
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        //初始化。
        initStrategy();
    }

    /**
     * internalFilter runs before filterChain.doFilter, so its injection takes place before
     * anything later filters or the handler do for this request.
     */
    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
                         FilterChain filterChain) throws IOException, ServletException {
        //开始过滤。
        internalFilter();
        //下一个过滤器。
        filterChain.doFilter(servletRequest, servletResponse);
    }
}
