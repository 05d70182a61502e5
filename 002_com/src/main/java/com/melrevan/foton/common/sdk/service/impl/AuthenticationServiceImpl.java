package com.melrevan.foton.common.sdk.service.impl;

import com.melrevan.foton.common.sdk.service.IAuthenticationService;
import com.melrevan.foton.common.sdk.utils.AuthorityUtils;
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
public class AuthenticationServiceImpl implements IAuthenticationService {

    /**
     * The username key ("spatiotemporal:username:u1" for u1) holds the user's token, and the token
     * key holds the user, as AuthorityUtils stores them.
     */
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        // 查询用户
        return AuthorityUtils.getCurrentUser(AuthorityUtils.checkToken(username));
    }
    private static final Logger log = LoggerFactory.getLogger(AuthenticationServiceImpl.class);

    @Autowired
    private RedisDao redisDao;
}
