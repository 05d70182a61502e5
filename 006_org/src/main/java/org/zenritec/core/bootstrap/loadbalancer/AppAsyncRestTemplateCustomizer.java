package org.zenritec.core.bootstrap.loadbalancer;

import org.springframework.web.client.AsyncRestTemplate;

/**
 * Allows customization of an {@link AsyncRestTemplate}.
 */
public interface AppAsyncRestTemplateCustomizer {

    /**
     * Customize the {@link AsyncRestTemplate}.
     * @param restTemplate the rest template to customize
     */
    void customize(AsyncRestTemplate restTemplate);

}
