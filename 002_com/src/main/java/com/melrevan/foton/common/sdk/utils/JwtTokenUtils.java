package com.melrevan.foton.common.sdk.utils;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * JWT (HS256) reading. The signing key is spatiotemporal.jwt.secret; the subject is the username.
 */
@Component
public class JwtTokenUtils {

    private static String secret;

    @Value("${spatiotemporal.jwt.secret}")
    public void setSecret(String jwtSecret) {
        secret = jwtSecret;
    }

    /**
     * Returns the username of a token signed with the key and not expired, else null.
     */
    public static String parseToken(String token) {
        try {
            return JWT.require(Algorithm.HMAC256(secret)).build().verify(token).getSubject();
        } catch (JWTVerificationException | IllegalArgumentException e) {
            return null;
        }
    }
}
