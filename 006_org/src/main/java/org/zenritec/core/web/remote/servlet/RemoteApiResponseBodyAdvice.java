/*
 * Runs only in servlet web apps and only for controllers annotated with RemoteApiController. Just
 * before a response body is written, a RemoteApiResultWrapper body goes through the filter with a
 * header writer bound to this response, and whatever the filter returns is written in its place;
 * bodies of any other type are written as they are.
 */
package org.zenritec.core.web.remote.servlet;

import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;
import org.zenritec.core.web.remote.RemoteApiResponseFilter;
import org.zenritec.core.web.remote.annotation.RemoteApiController;
import org.zenritec.core.web.remote.model.RemoteApiResultWrapper;

/**
 * Hands every RemoteApiResultWrapper that a remote API controller answers with to
 * RemoteApiResponseFilter.Default, which sets the platform headers.
 */
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@ControllerAdvice(annotations = RemoteApiController.class)
public class RemoteApiResponseBodyAdvice implements ResponseBodyAdvice<Object> {

    /**
     * One filter instance serves every request this advice handles.
     */
    private final RemoteApiResponseFilter<RemoteApiResultWrapper<?>> responseFilter = new RemoteApiResponseFilter.Default<>();

    @Override
    public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
        // Accepting every return type and converter leaves the instanceof check below as the only
        // selection.
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
            Class<? extends HttpMessageConverter<?>> selectedConverterType, ServerHttpRequest request,
            ServerHttpResponse response) {
        if (body instanceof RemoteApiResultWrapper) {
            // HttpHeaders.set replaces any earlier values of a header name instead of adding
            // another value.
            return responseFilter.filter((RemoteApiResultWrapper<?>) body, response.getHeaders()::set);
        }
        return body;
    }
}
