/*
 * Builds a separate pooled Redis connection for data-permission lookups and exposes it as the
 * dpRedisTemplate bean. The bean method reads the spring.redis.data-permission.* properties and
 * the shared pool limits, has connectionFactory create a Jedis factory with a pool set up by
 * poolConfig, and keeps that factory in a field so destroy can close its pool when the context
 * shuts down. Keys are stored as plain strings and values as fastjson JSON.
 */
package com.melrevan.foton.common.sdk.config;

import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;

import javax.annotation.PreDestroy;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisClientConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import redis.clients.jedis.JedisPoolConfig;

/**
 * 数据权限独立的redis池配置
 */
@Configuration
public class DataPermissionRedisConfig {

    /**
     * 缓存数据源的配置
     */
    @Value("${spring.redis.data-permission.host}")
    private String dpHost;
    /**
     * Kept as text and turned into a number with Integer.parseInt when the template is built; a
     * non-numeric value makes bean creation fail with NumberFormatException.
     */
    @Value("${spring.redis.data-permission.port}")
    private String dpPort;
    @Value("${spring.redis.data-permission.password}")
    private String dpPassword;
    @Value("${spring.redis.data-permission.database}")
    private Integer dpDatabase;
    /**
     * Pool limits fall back to 8 idle and 20 total connections when the spring.redis.pool
     * properties are absent; once all are borrowed, a caller waits up to MAX_WAIT_MILLIS (6
     * seconds) for one to come back.
     */
    @Value("${spring.redis.pool.max-idle:8}")
    private Integer poolMaxIdle;
    @Value("${spring.redis.pool.max-active:20}")
    private Integer poolMaxTotal;
    // 最大连接等待时间,毫秒值
    private static final long MAX_WAIT_MILLIS = 6000L;
    // dpRedisTemplate的连接工厂，随本配置销毁
    private JedisConnectionFactory dpConnectionFactory;

    /**
     * 配置redis 连接工厂，构建RedisConnectionFactory
     */
    private RedisConnectionFactory connectionFactory(String host, int port, String password,
                                                    int maxIdle, int maxTotal, long maxWaitMillis, int index) {
        // 单机版jedis
        RedisStandaloneConfiguration redisConfiguration = new RedisStandaloneConfiguration();
        // 设置redis服务器的host或者ip地址
        redisConfiguration.setHostName(host);
        // 设置redis服务器的端口号
        redisConfiguration.setPort(port);
        // A null or empty password is not set, so the connection is opened without authenticating.
        if (!StringUtils.isEmpty(password)) {
            redisConfiguration.setPassword(password);
        }
        // 设置默认使用的数据库
        if (index != 0) {
            // Only a non-zero index is applied; the configuration already defaults to database 0.
            redisConfiguration.setDatabase(index);
        }
        // usePooling() switches the pool on and gives the builder that takes its configuration.
        JedisClientConfiguration.JedisPoolingClientConfigurationBuilder poolingBuilder = JedisClientConfiguration.builder().usePooling();
        // 设置jedis连接池配置
        poolingBuilder.poolConfig(poolConfig(maxIdle, maxTotal, maxWaitMillis, false));
        // testOnBorrow was passed as false above, so connections are handed out without a ping
        // check.
        JedisClientConfiguration jedisClientConfiguration = poolingBuilder.build();
        // The factory is not a bean of its own, so it is initialised here before use and
        // destroyed with this configuration.
        JedisConnectionFactory jedisConnectionFactory = new JedisConnectionFactory(redisConfiguration, jedisClientConfiguration);
        // afterPropertiesSet builds the underlying pool from the client configuration, which has
        // to happen before the template issues its first command.
        jedisConnectionFactory.afterPropertiesSet();
        // Only the last factory built is remembered; the singleton bean method runs once, so this
        // is the factory the template holds.
        dpConnectionFactory = jedisConnectionFactory;
        return jedisConnectionFactory;
    }

    /**
     * 关闭时释放连接池
     */
    @PreDestroy
    public void destroy() {
        // Null when connectionFactory never ran, for example if creating the template failed
        // earlier.
        if (dpConnectionFactory != null) {
            dpConnectionFactory.destroy();
        }
    }

    /**
     * 连接池配置
     *
     * @param maxIdle       最大空闲连接
     * @param maxTotal      最大连接数
     * @param maxWaitMillis 最大连接等待时间
     * @param testOnBorrow  在获取连接的时候检查是否可用
     */
    private JedisPoolConfig poolConfig(int maxIdle,
                                       int maxTotal, long maxWaitMillis, boolean testOnBorrow) {
        JedisPoolConfig poolConfig = new JedisPoolConfig();
        // 最大空闲实例数，决定了连接池自动收缩的行为
        poolConfig.setMaxIdle(maxIdle);
        // 最大活动实例数
        poolConfig.setMaxTotal(maxTotal);
        // 如果为-1，表示不限制，连接池用完时，调用者的最大等待时间
        poolConfig.setMaxWaitMillis(maxWaitMillis);
        // “获取”连接时，是否进行有效性检查（ping pong）。如果为true，则得到的jedis，实例均是可用的
        poolConfig.setTestOnBorrow(testOnBorrow);
        return poolConfig;
    }



        /**
         * As a Spring bean, the template gets its own afterPropertiesSet called by the container,
         * which needs the connection factory set below.
         */
        @Bean(name = "dpRedisTemplate")
        public RedisTemplate<String, Object> dpRedisTemplate(){
            RedisTemplate<String, Object> template = new RedisTemplate<>();
            template.setConnectionFactory(connectionFactory(dpHost, Integer.parseInt(dpPort), dpPassword, poolMaxIdle, poolMaxTotal, MAX_WAIT_MILLIS, dpDatabase));
            // 使用fastJson序列化
            FastJsonRedisSerializer fastJsonRedisSerializer = new FastJsonRedisSerializer(Object.class);
            // value值的序列化采用fastJsonRedisSerializer
            template.setValueSerializer(fastJsonRedisSerializer);
            template.setHashValueSerializer(fastJsonRedisSerializer);
            // key的序列化采用StringRedisSerializer
            StringRedisSerializer stringRedisSerializer = new StringRedisSerializer();
            // Keys and hash keys are written as UTF-8 text, so a key such as "user:1" is stored as
            // exactly that string rather than as serialized Java bytes.
            template.setKeySerializer(stringRedisSerializer);
            template.setHashKeySerializer(stringRedisSerializer);
            return template;
        }

    }
