/*
 * Fills audit fields when MyBatis-Plus inserts or updates an entity, taking the user name from
 * AuthorityUtils.getCurrentUser. On insert, createUser, createTime, updateUser and updateTime are
 * set only where still null, so values the caller set are kept; on update, updateUser and
 * updateTime are overwritten. Without a current user only the time fields are touched.
 */
package com.melrevan.foton.common.sdk.config.mybatis;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.melrevan.foton.common.sdk.utils.AuthorityUtils;

import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

/**
 * using for auto-filling the audit fields (create/update user and time) of entities.
 */
@Component
public class AutoFillEntityHandler implements MetaObjectHandler {

    private static final Logger log = LoggerFactory.getLogger(AutoFillEntityHandler.class);

    @Override
    public void insertFill(MetaObject metaObject) {

        UserDetails user = AuthorityUtils.getCurrentUser();
        if (user != null) {
            log.debug("start insert-filling entity... current user is [{}]", user.getUsername());
            //insert填充：先判断是否为空，为空则填充当前用户名，填充当前日期
            fillFieldIfNull("createUser", user.getUsername(), metaObject);
            // Each field gets its own new Date(), so createTime and updateTime can differ by a
            // millisecond.
            fillFieldIfNull("createTime", new Date(), metaObject);
            fillFieldIfNull("updateUser", user.getUsername(), metaObject);
            fillFieldIfNull("updateTime", new Date(), metaObject);
        } else {
            log.debug("start insert-filling entity... current user is null");
            //兜底措施，user为空，直接填充当前日期，用户名等一律为空
            fillFieldIfNull("createTime", new Date(), metaObject);
            fillFieldIfNull("updateTime", new Date(), metaObject);
        }

    }

    @Override
    public void updateFill(MetaObject metaObject) {
        UserDetails user = AuthorityUtils.getCurrentUser();
        if (user != null) {
            //update填充：直接作用，填充当前用户名，填充当前日期
            setFieldValByName("updateUser", user.getUsername(), metaObject);
            setFieldValByName("updateTime", new Date(), metaObject);
        } else {
            //update填充：兜底措施，user为空，直接填充当前日期，用户名一律为空
            setFieldValByName("updateTime", new Date(), metaObject);
        }
    }

    private void fillFieldIfNull(String fieldName, Object value, MetaObject meta) {
        // Only null counts as missing; a value the entity already holds, even an empty string, is
        // left as it is.
        if (getFieldValByName(fieldName, meta) == null) {
            setFieldValByName(fieldName, value, meta);
        }
    }
}
