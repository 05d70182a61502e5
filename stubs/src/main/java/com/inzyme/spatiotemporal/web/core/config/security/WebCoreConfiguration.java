/*
 * Stand-in for the spatiotemporal web core library's own Spring registration (outside code, not
 * served by any registry): binds SecurityProperties in every Spring Boot app that has the library.
 */
package com.inzyme.spatiotemporal.web.core.config.security;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(SecurityProperties.class)
public class WebCoreConfiguration {
}
