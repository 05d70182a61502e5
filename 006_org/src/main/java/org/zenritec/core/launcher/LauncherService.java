/*
 * Extension point that BootApplicationLauncher finds through ServiceLoader to adjust the
 * SpringApplicationBuilder before the application runs. Implementations supply only the String
 * env-type variant; the other overloads forward to it, and ordering defaults to highest
 * precedence.
 */
package org.zenritec.core.launcher;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.core.Ordered;
import org.zenritec.core.application.AppEnvType;

public interface LauncherService extends Ordered, Comparable<LauncherService> {

    default void launche(SpringApplicationBuilder builder, String appName) {
        launche(builder, appName, "default");
    }

    void launche(SpringApplicationBuilder builder, String appName, String envType);

    default void launche(SpringApplicationBuilder builder, String appName,
                         AppEnvType envType) {
        // A null AppEnvType skips the service entirely instead of forwarding.
        if (null == envType) {
            return;
        }
        launche(builder, appName, envType.envType());
    }

    @Override
    default int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE;
    }

    @Override
    default int compareTo(LauncherService o) {
        // Integer.compare avoids the overflow that subtracting orders near HIGHEST_PRECEDENCE
        // would cause.
        return Integer.compare(getOrder(), o.getOrder());
    }
}
