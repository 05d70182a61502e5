/*
 * Contract for a remote resource that exposes a link and can check or discover it.
 */
package org.zenritec.core.bootstrap.hypermedia;

import org.springframework.hateoas.Link;

public interface AppRemoteResource {

    /**
     * 获取资源链接。
     */
    Link getLink();

    /**
     * 校验或发现资源。
     */
    void verifyOrDiscover();
}
