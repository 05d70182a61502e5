/*
 * Runs the inherited state check with Spring scheduling: the first run comes after the initial
 * delay (default 180000 ms), then each run starts after the fixed delay (default 500 ms) since the
 * previous one ended. Both delays can be overridden by the properties shown.
 */
package org.zenritec.core.bootstrap.config.client;

import org.springframework.scheduling.annotation.Scheduled;
import org.zenritec.core.context.refresh.AppContextRefresher;

public class FixedDelaySchedulingAppConfigClientWatch extends AppConfigClientWatch {

    public FixedDelaySchedulingAppConfigClientWatch(AppContextRefresher refresher) {
        super(refresher);
    }

    @Override
    @Scheduled(initialDelayString = "${spring.bootstrap.config.client.watch.initial-delay:180000}",
            fixedDelayString = "${spring.bootstrap.config.client.watch.delay:500}")
    public void watchRemoteServer() {
        super.watchRemoteServer();
    }
}
