package org.zenritec.core.web.remote;

/**
 * Header names and fixed values that RemoteApiResponseFilter.Default writes, plus the schema
 * version that switches on the error body header.
 */
public interface RemoteApiConstants {
    String TRUE_STRING = "true";

    String VERSION_EMPTY = "";

    String PLATFORM_SCHEMA_VERSION = "Platform-Schema-Version";

    String PLATFORM_SCHEMA = "Platform-Schema";

    String PLATFORM_ERROR = "Platform-Error";

    String PLATFORM_SCHEMA_BODY = "Platform-Schema-Body";

    String PLATFORM_REMOTE_API_ERROR = "Platform-Remote-API-Error";

    String VERSION_FRAMEWORK = "1.0";
}
