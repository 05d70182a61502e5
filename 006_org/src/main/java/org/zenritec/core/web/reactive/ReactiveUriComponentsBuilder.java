/*
 * Builds a UriComponentsBuilder from a reactive server request, either one passed in or the
 * current one supplied by ReactiveRequests. Scheme and host are always copied, the port only when
 * it is not the scheme's default, and the query only by the fromRequest variants. The raw path is
 * both set on the builder and kept in originalPath, so removePathExtension can strip a trailing
 * file extension from it once.
 */
package org.zenritec.core.web.reactive;

import java.net.URI;

import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.lang.Nullable;
import org.springframework.util.StringUtils;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;
import org.zenritec.commons.util.ProtocolScheme;
import org.zenritec.commons.util.web.ReactiveRequests;

public class ReactiveUriComponentsBuilder extends UriComponentsBuilder {
    /**
     * Raw request path as first set; removePathExtension reads it and then sets it to null, so
     * later calls return null and leave the path alone.
     */
    private String originalPath;

    protected ReactiveUriComponentsBuilder() {
    }

    /**
     * Used by cloneBuilder; copying originalPath lets a clone still strip the extension.
     */
    protected ReactiveUriComponentsBuilder(ReactiveUriComponentsBuilder other) {
        super(other);
        this.originalPath = other.originalPath;
    }

    public static ReactiveUriComponentsBuilder fromRequestUri(ServerHttpRequest request) {
        URI uri = request.getURI();
        ReactiveUriComponentsBuilder builder = initFromRequestUri(uri);
        builder.initPath(uri.getRawPath());
        return builder;
    }

    public static ReactiveUriComponentsBuilder fromRequest(ServerHttpRequest request) {
        URI uri = request.getURI();
        ReactiveUriComponentsBuilder builder = initFromRequestUri(uri);
        builder.initPath(uri.getRawPath());
        // Raw (still encoded) like the path, so an encoded '&', '=' or '+' stays inside its value.
        builder.query(uri.getRawQuery());
        return builder;
    }

    private static ReactiveUriComponentsBuilder initFromRequestUri(URI requestUri) {
        String scheme = requestUri.getScheme();
        String host = requestUri.getHost();
        int port = requestUri.getPort();
        ReactiveUriComponentsBuilder builder = new ReactiveUriComponentsBuilder();
        builder.scheme(scheme);
        builder.host(host);
        // && binds tighter than ||, so the port is kept only for http or https on a port other
        // than that scheme's default; any other scheme never gets an explicit port.
        if (ProtocolScheme.HTTP.scheme().equals(scheme)
                && port != ProtocolScheme.HTTP.defaultPort()
                || ProtocolScheme.HTTPS.scheme().equals(scheme)
                && port != ProtocolScheme.HTTPS.defaultPort()) {
            builder.port(port);
        }
        return builder;
    }

    public static ReactiveUriComponentsBuilder fromCurrentRequestUri() {
        return fromRequestUri(getCurrentRequest());
    }

    public static ReactiveUriComponentsBuilder fromCurrentRequest() {
        return fromRequest(getCurrentRequest());
    }

    protected static ServerHttpRequest getCurrentRequest() {
        return ReactiveRequests.getCurrentHttpRequest();
    }

    private void initPath(String path) {
        this.originalPath = path;
        replacePath(path);
    }

    /**
     * Example: original path "/a/report.json" yields extension "json", end = 14 - (4 + 1) = 9, and
     * the path becomes "/a/report". With no extension the path is unchanged, but originalPath is
     * still cleared.
     */
    @Nullable
    public String removePathExtension() {
        String extension = null;
        if (this.originalPath != null) {
            extension = UriUtils.extractFileExtension(this.originalPath);
            if (StringUtils.hasLength(extension)) {
                int end = this.originalPath.length() - (extension.length() + 1);
                replacePath(this.originalPath.substring(0, end));
            }
            this.originalPath = null;
        }
        return extension;
    }

    @Override
    public ReactiveUriComponentsBuilder cloneBuilder() {
        return new ReactiveUriComponentsBuilder(this);
    }
}
