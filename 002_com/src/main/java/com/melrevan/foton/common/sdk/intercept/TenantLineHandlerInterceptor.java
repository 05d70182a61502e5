/*
 * Feeds the mybatis-plus tenant-line plugin: the tenant column "tenant_id", the current user's
 * tenant id as a number literal, and the tables to leave unfiltered. A missing user or tenant
 * yields 0 instead of an error.
 */
package com.melrevan.foton.common.sdk.intercept;

import com.baomidou.mybatisplus.extension.plugins.handler.TenantLineHandler;
import com.melrevan.foton.common.sdk.utils.AuthorityUtils;
import com.inzyme.spatiotemporal.web.core.domain.entity.admin.User;

import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多租户SQL拦截器
 */
public class TenantLineHandlerInterceptor implements TenantLineHandler {

    private static final Logger log = LoggerFactory.getLogger(TenantLineHandlerInterceptor.class);

    private List<String> ignoreTableNames;

    public TenantLineHandlerInterceptor(List<String> ignoreTableNames) {
        this.ignoreTableNames = ignoreTableNames;
    }

    @Override
    public boolean ignoreTable(String tableName) {
        // Exact, case-sensitive name match against the list passed to the constructor.
        return ignoreTableNames.contains(tableName);
    }

    @Override
    public String getTenantIdColumn() {
        return "tenant_id";
    }

    @Override
    public Expression getTenantId() {
        try {
            User currentUser = AuthorityUtils.getLoginUser();
            // 未登录或无租户ID时使用租户ID 0
            if (null == currentUser || null == currentUser.getTenantId()) {
                log.warn("当前未登录用户！");
                return new LongValue(0L);
            }
            return new LongValue(currentUser.getTenantId());
        }
        catch (Exception e) {
            // Only failures while reading the user reach this point. A missing user does not,
            // since it returns 0 above.
            throw new RuntimeException("获取当前登录用户信息失败！", e);
        }
    }

}
