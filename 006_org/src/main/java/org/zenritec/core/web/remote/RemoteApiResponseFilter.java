/*
 * Post-processes a RemoteApiResultWrapper by writing headers through a caller-supplied setter and
 * returning the same result. Default marks every non-null result with schema headers and adds
 * error headers for results that are not successful.
 */
package org.zenritec.core.web.remote;

import java.util.Optional;
import java.util.function.BiConsumer;

import org.zenritec.core.web.remote.model.RemoteApiResultWrapper;

public interface RemoteApiResponseFilter<T extends RemoteApiResultWrapper> {


    T filter(T apiResult, BiConsumer<String, String> setHeader);

    class Default<T extends RemoteApiResultWrapper> implements RemoteApiResponseFilter<T> {

        @Override
        public T filter(T apiResult, BiConsumer<String, String> setHeader) {
            // A null result passes through with no header written.
            if (apiResult == null) {
                return apiResult;
            }

            setHeader.accept(RemoteApiConstants.PLATFORM_SCHEMA, RemoteApiConstants.TRUE_STRING);

            // A missing schema version is sent as the empty string, never null.
            setHeader.accept(RemoteApiConstants.PLATFORM_SCHEMA_VERSION, Optional.ofNullable(apiResult.getSchemaVersion()).orElse(RemoteApiConstants.VERSION_EMPTY));

            if (!apiResult.isSuccess()) {
                setHeader.accept(RemoteApiConstants.PLATFORM_ERROR, RemoteApiConstants.TRUE_STRING);
                // The JSON error body header is added only for schema version "1.0"; failures with
                // any other version carry just the error flag.
                if (RemoteApiConstants.VERSION_FRAMEWORK.equals(apiResult.getSchemaVersion())) {
                    setHeader.accept(RemoteApiConstants.PLATFORM_SCHEMA_BODY, RemoteApiResultUtil.formatAsJSONWithoutData(apiResult));
                }
            }
            return apiResult;
        }
    }

}
