/*
 * Registers the single MyBatis-Plus interceptor bean and its inner interceptors: tenant-line
 * conditions, the custom data-permission rewrite backed by dpRedisTemplate and the application
 * name, pagination for the configured database type, and optimistic locking. Inner interceptors
 * run in the order they are added, so pagination's count and limit apply to SQL that already
 * carries the tenant and permission conditions.
 */
package com.melrevan.foton.common.sdk.config.mybatis;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.OptimisticLockerInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.TenantLineInnerInterceptor;
import com.melrevan.foton.common.sdk.intercept.MyDataPermissionHandler;
import com.melrevan.foton.common.sdk.intercept.MyDataPermissionInterceptor;
import com.melrevan.foton.common.sdk.intercept.TenantLineHandlerInterceptor;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;

@Configuration
public class MybatisPlusConfig {

    /**
     * Defaults to postgresql; the text is mapped through DbType.getDbType to pick the pagination
     * dialect.
     */
    @Value("${mybatis-plus.pagination.db-type:postgresql}")
    private String dbType;

    @Resource(name = "dpRedisTemplate")
    private RedisTemplate<String, Object> dpRedisTemplate;

    @Value("${foton.application.name}")
    private String appName;

    /**
     * Spring splits a comma-separated property value into this list, so "a,b" gives [a, b], which
     * is handed to TenantLineHandlerInterceptor.
     */
    @Value("${foton.data-permission.tenant-ignore-table-names}")
    private List<String> ignoreTableNames;

    /**
     * 统一使用 MybatisPlusInterceptor [mybatis-plus 提供的统一管理插件的]，
     * 依次注册多租户、数据权限、分页、乐观锁等 Inner 拦截器
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // 多租户拦截器
        interceptor.addInnerInterceptor(new TenantLineInnerInterceptor(new TenantLineHandlerInterceptor(ignoreTableNames)));
        // 数据权限拦截器 [自定义]
        interceptor.addInnerInterceptor(new MyDataPermissionInterceptor(new MyDataPermissionHandler(dpRedisTemplate, appName)));
        // 分页插件
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.getDbType(dbType)));
        // 乐观锁插件
        interceptor.addInnerInterceptor(new OptimisticLockerInnerInterceptor());
        return interceptor;
    }


}
