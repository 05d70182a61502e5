package org.zenritec.core.launcher;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.builder.SpringApplicationBuilder;

/**
 * Two launcher hooks, listed in META-INF/services in reverse of their order, that record each call.
 */
public class RecordingLauncherService implements LauncherService {

    static final List<String> CALLS = new ArrayList<>();

    @Override
    public void launche(SpringApplicationBuilder builder, String appName, String envType) {
        CALLS.add(getClass().getSimpleName() + ":" + appName + ":" + envType);
    }

    @Override
    public int getOrder() {
        return 2;
    }

    public static class First extends RecordingLauncherService {

        @Override
        public int getOrder() {
            return 1;
        }
    }
}
