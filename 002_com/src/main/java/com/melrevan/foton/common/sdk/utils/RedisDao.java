package com.melrevan.foton.common.sdk.utils;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis access over the application's default Redis (spring.redis.*). Strings are stored as they
 * are, other values as fastjson text; JSON objects and arrays come back as fastjson structures.
 */
@Component
public class RedisDao {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    public Object get(String key) {
        String value = stringRedisTemplate.opsForValue().get(key);
        if (value != null && (value.startsWith("{") || value.startsWith("["))) {
            return JSON.parse(value);
        }
        return value;
    }

    public <T> T getBean(String key, Class<T> clazz) {
        String value = stringRedisTemplate.opsForValue().get(key);
        return value == null ? null : JSON.parseObject(value, clazz);
    }

    public void put(String key, Object value, long seconds) {
        String text = value instanceof String ? (String) value : JSON.toJSONString(value);
        stringRedisTemplate.opsForValue().set(key, text, seconds, TimeUnit.SECONDS);
    }

    public void expire(String key, long seconds) {
        stringRedisTemplate.expire(key, seconds, TimeUnit.SECONDS);
    }
}
