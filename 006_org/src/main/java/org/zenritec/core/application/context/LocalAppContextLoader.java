/*
 * An app context loader for local runs that reports itself active for any context and supplies a
 * stateless bootstrap loader. That loader fixes platform LOCAL, env type DEV, and "local" for
 * module and idc. Service id, group, cluster, host, IP, ports and work dir come from environment
 * variables, and each getter reads its variable again on every call. Cache and private-data
 * directories sit under the operating system's temp directory.
 */
package org.zenritec.core.application.context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.util.NumberUtils;
import org.zenritec.commons.util.SystemPlatforms;
import org.zenritec.core.application.AbstractAppContextLoader;
import org.zenritec.core.application.AppEnvType;
import org.zenritec.core.application.AppPlatform;
import org.zenritec.core.bootstrap.AppBootstrapLoader;
import org.zenritec.core.constants.AppOrderConstants;

public class LocalAppContextLoader extends AbstractAppContextLoader{
    @Override
    public boolean isActive(ApplicationContext applicationContext) {
        // Does not inspect the context, so this loader qualifies in every environment.
        return true;
    }

    @Override
    public int priority() {
        return AppOrderConstants.AppContextLoaderOrder.LOCAL_ORDER;
    }

    @Override
    public AppBootstrapLoader getAppBootstrapLoader(ApplicationContext applicationContext) {
        // A new loader per call is cheap because it keeps no fields.
        return new LocalAppBootstrapLoader();
    }

    public static class LocalAppBootstrapLoader implements AppBootstrapLoader {
        /**
         * On Windows File.separator is a backslash, so the cache directory becomes
         * C:\Windows\Temp\cache; on Linux or macOS it becomes /tmp/cache.
         */
        public static final String WINDOWS_TEMP_DIR = "C:\\Windows\\Temp";
        public static final String UNIX_TEMP_DIR = "/tmp";

        @Override
        public String getPlatform() {
            return AppPlatform.LOCAL.platform();
        }

        @Override
        public String getAppServiceId() {
            return System.getenv("SERVICE_ID");
        }

        @Override
        public String getEnvType() {
            return AppEnvType.DEV.envType();
        }

        @Override
        public String getCacheDir() {

            if (SystemPlatforms.isWindows()) {
                return WINDOWS_TEMP_DIR + File.separator + "cache";
            } else if (SystemPlatforms.isLinux() || SystemPlatforms.isMacOs()) {
                return UNIX_TEMP_DIR + File.separator + "cache";
            }
            // Only systems other than Windows, Linux and macOS reach this line, and an unset
            // variable yields null.
            return System.getenv("MATRIX_CACHE_DIR");
        }

        @Override
        public String getPrivateDataDir() {
            if (SystemPlatforms.isWindows()) {
                return WINDOWS_TEMP_DIR + File.separator + "private";
            } else if (SystemPlatforms.isLinux() || SystemPlatforms.isMacOs()) {
                return UNIX_TEMP_DIR + File.separator + "private";
            }
            // Same fallback as the cache directory: MATRIX_PRIVDATA_DIR is read only on other
            // systems and may be null.
            return System.getenv("MATRIX_PRIVDATA_DIR");
        }

        @Override
        public String getWorkDir() {
            // There is no temp-dir default here, so the work directory is null whenever
            // MATRIX_CODE_DIR is unset.
            return System.getenv("MATRIX_CODE_DIR");
        }

        @Override
        public Integer getPortNumber() {
            // An unset PORT gives null, so the caller falls back to the app's port. Non-numeric
            // text throws IllegalArgumentException.
            String port = getPort();
            return null == port ? null : NumberUtils.parseNumber(port, Integer.class);
        }

        @Override
        public String getPort() {
            return System.getenv("PORT");
        }

        @Override
        public Integer getRpcPortNumber() {
            String port = getRpcPort();
            // Same rule as getPortNumber: RPC_PORT=9090 gives 9090, and an unset variable gives
            // null.
            return null == port ? null : NumberUtils.parseNumber(port, Integer.class);
        }

        @Override
        public String getRpcPort() {
            return System.getenv("RPC_PORT");
        }

        @Override
        public String getModule() {
            return "local";
        }

        @Override
        public String getAppGroup() {
            return System.getenv("SERVICE_GROUP");
        }

        @Override
        public String getIdc() {
            return "local";
        }

        @Override
        public String getHostName() {
            return System.getenv("HOSTNAME");
        }

        @Override
        public String getIpAddress() {
            return System.getenv("IP_ADDR");
        }

        @Override
        public Map<String, String> getMetadata() {
            // Returns a new empty mutable map each call, so changes a caller makes do not carry
            // over to later calls.
            return new HashMap<>();
        }

        @Override
        public String getCluster() {
            return System.getenv("SERVICE_CLUSTER");
        }
    }
}
