/*
 * Stores and looks up logged-in users in Redis. Static methods reach the Spring bean's injected
 * settings and RedisDao through a static instance set in init. A login writes two entries with the
 * same expiry: the token key maps to the user, and the username key maps to the token. checkToken
 * turns a username into its token, and getCurrentUser(token) turns that token into a User. Every
 * static method dereferences instance, so none may run before init.
 */
package com.melrevan.foton.common.sdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.inzyme.spatiotemporal.web.core.constants.enums.ReturnEnum;
import com.inzyme.spatiotemporal.web.core.domain.entity.admin.User;
import com.inzyme.spatiotemporal.web.core.exception.BaseBusinessException;

import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class AuthorityUtils {
    private static final Logger log = LoggerFactory.getLogger(AuthorityUtils.class);
    /**
     * Prefix for token-to-user keys. With value K, the token abc is stored under K:abc.
     */
    @Value("${spatiotemporal.cache.jwtKey:spatiotemporal:jwt:token}")
    private String jwtKey;
    @Value("${spatiotemporal.cache.usernameKey:spatiotemporal:username}")
    private String usernameKey;
    /**
     * Expiry passed to RedisDao for both entries of a login and on every refresh. It is 1800
     * unless configured.
     */
    @Value("${spatiotemporal.cache.expire:1800}")
    private int expire;
    // 是否每次访问重置token时间
    @Value("${spatiotemporal.cache.delayExpireByAccess:false}")
    private boolean resume;
    @Resource
    private RedisDao redisDao;
    /**
     * Set to the bean itself in init, so static callers read its injected fields, resume included.
     */
    private static AuthorityUtils instance;

    @PostConstruct
    public void init() {
        instance = this;
        instance.jwtKey = this.jwtKey;
        instance.usernameKey = this.usernameKey;
        instance.expire = this.expire;
        instance.redisDao =this.redisDao;
    }

    static {
        // 关闭FastJson默认的跳过transient字段
        JSON.DEFAULT_GENERATE_FEATURE = SerializerFeature.config(JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.SkipTransientField, false);
    }

    /**
     * 根据用户名获取已保存的jwt
     * @param username 用户名
     * @return jwt
     */
    public static String checkToken(String username){
        // Returns what RedisDao yields for the key, cast to String. With usernameKey K and
        // username u1, the key is K:u1.
        return (String) instance.redisDao.get(instance.usernameKey+":"+username);
    }

    /**
     * redis中保存用户数据和jwt
     * @param user 用户信息
     * @param token token令牌
     */
    public static void putCurrentUser(String token, UserDetails user) {

        JSONObject.toJSONString(user);
        // Without a RedisDao nothing is stored and only an error is logged.
        if (instance.redisDao != null) {
            // 用Redis存放用户信息，和token信息
            // 一个是通过token，映射存储用户信息的映射关系
            instance.redisDao.put(instance.jwtKey+":"+token, user, instance.expire);
            // 一个是通过username存储token信息
            instance.redisDao.put(instance.usernameKey+":"+user.getUsername(), token, instance.expire);
        } else {
            log.error("AuthorityUtils.redisTemplate is null");
        }
    }

    /**
     * redis中保存用户数据和jwt
     * @param user 用户信息
     * @param token token令牌
     */
    public static void putPrefixUser(String token, String prefix, UserDetails user) {
        JSONObject.toJSONString(user);
        // The prefix joins the username with no separator. Prefix p_ and user u1 give K:p_u1,
        // which checkToken finds when passed p_u1.
        if (instance.redisDao != null) {
            //用Redis存放用户信息，和token信息
            //一个是通过token，映射存储用户信息的映射关系
            instance.redisDao.put(instance.jwtKey+":"+token, user, instance.expire);
            //一个是通过前缀加username存储token信息
            instance.redisDao.put(instance.usernameKey+":"+prefix+user.getUsername(), token, instance.expire);
        } else {
            log.error("AuthorityUtils.redisTemplate is null");
        }
    }

    /**
     * 从redis中获取jwt对应的用户数据
     * @param token jwt
     */
    public static UserDetails getCurrentUser(String token){
        // A missing or expired token entry raises the token-expired business error instead of
        // returning null.
        Object user =  instance.redisDao.get(instance.jwtKey+":"+token);
        if (user == null){
            throw new BaseBusinessException(ReturnEnum.ERROR_TOKEN_EXPIRED);
        }else{
            // The stored user may come back as a JSONObject, a plain Map or another form. Each
            // shape is converted to User its own way, so the result is always a User.
            if (user instanceof JSONObject) {
                return ((JSONObject) user).toJavaObject(User.class);
            } else if (user instanceof Map) {
                String json = JSON.toJSONString(user);
                return JSON.parseObject(json, User.class);
            } else {
                return instance.redisDao.getBean(instance.jwtKey+":"+token,User.class);
            }
        }
    }

    /**
     * 获取当前请求的登录用户
     */
    public static UserDetails getCurrentUser() {
        // Stays null outside a web request or when neither source yields a user.
        UserDetails user = null;
        if(RequestContextHolder.getRequestAttributes()!=null){
            HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
            // A user placed on the request as portalUser wins over the Spring Security
            // authentication.
            if(request != null && request.getAttribute("portalUser")!=null){
                user = (UserDetails)request.getAttribute("portalUser");
            }else{
                if(SecurityContextHolder.getContext().getAuthentication()!=null){
                    Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
                    if (principal instanceof UserDetails) {
                        user = (UserDetails)principal;
                    } else {
                        // A principal that is not UserDetails, such as a plain name, is wrapped in
                        // a new User carrying only that username.
                        User dummy = new User();
                        dummy.setUsername(String.valueOf(principal));
                        user = dummy;
                    }
                }
            }
        }
        return user;
    }

    /**
     * Same lookup order as getCurrentUser(), but returns the concrete User, casting both the
     * request attribute and any UserDetails principal to it.
     */
    public static User getLoginUser() {
        User user = null;
        if(RequestContextHolder.getRequestAttributes()!=null){
            HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
            if(request != null && request.getAttribute("portalUser")!=null){
                user = (User)request.getAttribute("portalUser");
            }else{
                if(SecurityContextHolder.getContext().getAuthentication()!=null){
                    Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
                    if (principal instanceof UserDetails) {
                        user = (User)principal;
                    } else {
                        User dummy = new User();
                        dummy.setUsername(String.valueOf(principal));
                        user = dummy;
                    }
                }
            }
        }
        return user;
    }

    /**
     * Reports the delayExpireByAccess setting, false by default, which callers can test before
     * calling resetExpire.
     */
    public static boolean needResume() {
        return instance.resume;
    }

    /**
     * Renews both entries to the full expire value. The username key is rebuilt without a prefix,
     * matching the layout of putCurrentUser.
     */
    public static void resetExpire(String token, UserDetails user) {
        instance.redisDao.expire(instance.jwtKey+":"+token, instance.expire);
        instance.redisDao.expire(instance.usernameKey+":"+user.getUsername(), instance.expire);
    }
}
