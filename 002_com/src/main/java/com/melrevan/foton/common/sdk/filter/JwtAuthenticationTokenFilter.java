/*
 * Authenticates each request once from its X-Token header before later filters and controllers
 * run. With security mode "disable" every request passes; without a token only paths matching the
 * permit-access patterns pass. Otherwise the token is compared with the one AuthorityUtils holds
 * for its user name, the user's details are placed in the SecurityContext for the rest of the
 * chain, and the context is cleared when the chain returns. Each rejection writes a JSON ReturnVO
 * through sendError and ends the request without calling the chain.
 */
package com.melrevan.foton.common.sdk.filter;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.melrevan.foton.common.sdk.utils.AuthorityUtils;
import com.melrevan.foton.common.sdk.utils.JwtTokenUtils;
import com.melrevan.foton.common.sdk.utils.RedisDao;
import com.inzyme.spatiotemporal.web.core.config.security.SecurityProperties;
import com.inzyme.spatiotemporal.web.core.constants.enums.ReturnEnum;
import com.inzyme.spatiotemporal.web.core.domain.vo.ReturnVO;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@Order(1)
public class JwtAuthenticationTokenFilter extends OncePerRequestFilter {

    private static final Logger log = LoggerFactory.getLogger(JwtAuthenticationTokenFilter.class);

    @Autowired
    SecurityProperties securityProperties;

    @Autowired
    RedisDao redisDao;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // 是否关闭安全权限, 关闭时直接放行
        if ("disable".equals(securityProperties.getMode())) {
            filterChain.doFilter(request, response);
            return;
        }
        // A header that is present but empty is not treated as missing and goes on to parsing.
        String token = request.getHeader("X-Token");
        if (token == null){
            // 没有 token 时只放行无需授权的地址，其余拒绝访问
            if (permitAccess(request.getServletPath())){
                filterChain.doFilter(request, response);
                return;
            }
            sendError(request, response, ReturnEnum.ERROR_NO_AUTHORITY);
            return;
        }
        // The user name comes from the token itself and is then used to fetch the one token stored
        // for that name, so a token that parses to the right name but differs from the stored one
        // still gets ERROR_OTHER_DEVICE.
        String username = JwtTokenUtils.parseToken(token);
        logger.info("checking authentication " + username);
        // 取该用户当前有效的 token
        String userToken = AuthorityUtils.checkToken(username);
        // token过期
        if(StringUtils.isEmpty(userToken)){
            sendError(request, response, ReturnEnum.ERROR_TOKEN_EXPIRED);
            return;
        }
        // 其他设备登录的
        if(!token.equals(userToken)){
            sendError(request, response, ReturnEnum.ERROR_OTHER_DEVICE);
            return;
        }
        if (username != null) {

                UserDetails userDetails = AuthorityUtils.getCurrentUser(token);
                // If no details come back, the chain below still continues, but with no
                // authentication in the context.
                if(userDetails != null) {
                    UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
                    authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
                    logger.info("authenticated user " + username + ", setting security context");
                    SecurityContextHolder.getContext().setAuthentication(authentication);
                    // resetExpire runs only when needResume reports true, so not every
                    // authenticated request calls it.
                    if(AuthorityUtils.needResume()){
                        AuthorityUtils.resetExpire(token,userDetails);
                    }
                }

        }else{
            sendError(request, response, ReturnEnum.ERROR_NO_AUTHORITY);
            return;
        }
        try {
            filterChain.doFilter(request, response);
        } finally {
            // No Spring Security filter chain clears the context here, and pooled threads serve
            // other requests next, so the user set above is removed once this request is done.
            SecurityContextHolder.clearContext();
        }

    }

    private void sendError(HttpServletRequest request, HttpServletResponse response, ReturnEnum returnEnum) throws ServletException, IOException{
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html;charset=utf-8");
        // The body is the ReturnVO for the given enum, serialized by fastjson and also logged at
        // error level.
        String failed = new String(JSON.toJSONString(new ReturnVO(returnEnum)).getBytes("utf-8"), "utf-8");
        log.error(failed);
        response.getWriter().write(failed);
    }
    private boolean permitAccess(String servletPath) {
        String[] permitAccess = securityProperties.getPermitAccess();
        if (permitAccess == null) {
            return false;
        }
        AntPathMatcher antPathMatcher = new AntPathMatcher();
        for (String access : permitAccess
        ) {
            if(antPathMatcher.match(access,servletPath)){
                return true;
            }
        }
        return false;
    }
}
