package com.melrevan.foton.common.sdk.service;

import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * This adds no methods; loadUserByUsername comes from Spring Security's UserDetailsService.
 */
public interface IAuthenticationService extends UserDetailsService {
}
