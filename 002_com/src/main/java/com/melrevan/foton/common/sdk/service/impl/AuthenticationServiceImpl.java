package com.melrevan.foton.common.sdk.service.impl;

import com.melrevan.foton.common.sdk.utils.RedisDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * 从Redis中获取用户信息
 */
@Service
public class AuthenticationServiceImpl  {

    /**
     * The key is the fixed prefix plus the raw username, so u1 reads "spatiotemporal:username:u1".
     * The stored value must be a UserDetails or the cast throws.
     */
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        // 查询用户
        return (UserDetails)redisDao.get("spatiotemporal:username:"+username);
    }
    private static final Logger log = LoggerFactory.getLogger(AuthenticationServiceImpl.class);

    @Autowired
    private RedisDao redisDao;
}
