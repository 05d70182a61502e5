/*
 * Triggers a context refresh when the "config.client.state" property changes. start, run after
 * construction through @PostConstruct, sets the running flag, and close clears it.
 * watchRemoteServer, which subclasses schedule, acts only while the flag is set. It compares the
 * environment's value with the one kept in AppConfigClientStateHolder and records the new value
 * before asking the refresher to refresh. setEnvironment must have run before the first watch call
 * that finds the flag set.
 */
package org.zenritec.core.bootstrap.config.client;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.zenritec.commons.util.Strings;
import org.zenritec.core.context.refresh.AppContextRefresher;

public class AppConfigClientWatch implements Closeable, EnvironmentAware {
    protected final Logger log = LoggerFactory.getLogger(getClass());
    private final AtomicBoolean running = new AtomicBoolean(false);

    private final AppContextRefresher refresher;
    private Environment environment;

    public AppConfigClientWatch(AppContextRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @PostConstruct
    public void start() {
        startIntenal();
    }

    public void watchRemoteServer() {

        // Before start or after close, each poll does nothing.
        if (getRunning().get()) {
            String newState = this.environment.getProperty("config.client.state");
            String oldState = AppConfigClientStateHolder.getState();

            // only refresh if the state has changed
            if (stateChanged(oldState, newState)) {
                // The state is saved before refreshing, so if refresh throws, the same change does
                // not trigger again on the next poll.
                AppConfigClientStateHolder.setState(newState);
                this.refresher.refresh();
                log.info("JSONContext refreshed ");
            }
        }
    }

    /**
     * Traced: old blank and new "v1" gives true. Old "v1" and new "v1" gives false. Old "v1" and
     * new null gives true. Old blank and new blank gives false.
     */
    boolean stateChanged(String oldState, String newState) {
        return (Strings.blank(oldState) && Strings.notBlank(newState))
                || (Strings.notBlank(oldState) && !oldState.equals(newState));
    }

    @Override
    public void close() {
        closeIntenal();
    }

    protected final AppContextRefresher getRefresher() {
        return refresher;
    }

    protected final AtomicBoolean getRunning() {
        return running;
    }

    protected void startIntenal() {

        // compareAndSet makes a repeated start a no-op, and the debug line is logged only on the
        // real transition.
        if (getRunning().compareAndSet(false, true) && log.isDebugEnabled()) {
            log.debug("AppConfigClientWatch started.");
        }
    }

    protected void closeIntenal() {

        if (getRunning().compareAndSet(true, false) && log.isDebugEnabled()) {
            log.debug("AppConfigClientWatch closed.");
        }
    }
}
