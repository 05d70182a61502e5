/*
 * Hooks into Spring Boot's startup at the highest precedence and publishes application and server
 * details as JVM system properties once the environment is ready. Boot calls starting,
 * environmentPrepared, contextPrepared, contextLoaded, started and running in order, or failed on
 * error. The other callbacks mostly log and clear the starting flag.
 */
package org.zenritec.core.bootstrap;

import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ConfigurableBootstrapContext;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringApplicationRunListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;
import org.zenritec.commons.constants.Constants;
import org.zenritec.commons.constants.SystemPropertiesConstants;
import org.zenritec.commons.info.Infos;
import org.zenritec.commons.util.Networks;

public class AppStartupListener implements SpringApplicationRunListener, Ordered {

    private static Logger log = LoggerFactory.getLogger(AppStartupListener.class);
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * True from starting until started or failed. It is volatile so other threads read the current
     * value.
     */
    private volatile boolean starting;
    private ConfigurableEnvironment environment;

    private final SpringApplication application;
    private final String[] args;

    /**
     * Spring Boot creates run listeners reflectively through this (SpringApplication, String[])
     * constructor, so the signature must stay.
     */
    public AppStartupListener(SpringApplication application, String[] args) {
        this.application = application;
        this.args = args;
    }

    @Override
    public void starting(ConfigurableBootstrapContext bootstrapContext) {
        this.starting = true;
    }

    @Override
    public void environmentPrepared(ConfigurableBootstrapContext bootstrapContext, ConfigurableEnvironment environment) {

        this.environment = environment;

        if(log.isDebugEnabled()) log.debug("ConfigurableEnvironment prepared");

        // The banner location is set only when no property source supplies one, so a configured
        // location wins.
        if(null == this.environment.getProperty(SystemPropertiesConstants.Spring.SPRING_BANNER_LOC)){
            System.setProperty(SystemPropertiesConstants.Spring.SPRING_BANNER_LOC,"classpath:META-INF/banner.txt");
        }

        // The port falls back to the default server port constant and the context path to "/", so
        // both values passed to setProperty below exist.
        Integer serverPort = this.environment.getProperty(SystemPropertiesConstants.Spring.SERVER_PORT, Integer.class, Constants.Spring.DEFAULT_SERVER_PORT_NUMBER);
        String serverServletContextPath = this.environment.getProperty(SystemPropertiesConstants.Spring.SERVER_SERVLET_CTX_PATH, String.class, "/");

        // System.setProperty throws NullPointerException on a null value, so each of these sources
        // must return non-null or startup fails here.
        System.setProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_RELEASE_NAME,applicationName());
        System.setProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_VERSION, applicationVersion());
        System.setProperty(SystemPropertiesConstants.Zodiac.SERVER_INFO, Infos.serverShortInfo());
        System.setProperty(SystemPropertiesConstants.Zodiac.SERVER_LOCAL_IP, Networks.LOCAL_ADDRESS_IP);
        System.setProperty(SystemPropertiesConstants.Zodiac.SERVER_LOCAL_PORT, serverPort.toString());
        System.setProperty(SystemPropertiesConstants.Zodiac.SERVER_PATH,serverServletContextPath);
        System.setProperty(SystemPropertiesConstants.Zodiac.SPRING_VERSION, Infos.springVersion());

    }

    @Override
    public void contextPrepared(ConfigurableApplicationContext context) {

        if(log.isDebugEnabled()) log.debug("ConfigurableApplicationContext prepared");

    }

    @Override
    public void contextLoaded(ConfigurableApplicationContext context) {
        if(log.isDebugEnabled()) log.debug("ConfigurableApplicationContext loaded");
    }

    @Override
    public void started(ConfigurableApplicationContext context) {
        if(log.isDebugEnabled()) log.debug("ConfigurableApplicationContext started");
        starting = false;
        // shutdownNow interrupts running tasks and drops queued ones; it is called only when an
        // executor has been set.
        if(scheduledExecutorService != null){
            scheduledExecutorService.shutdownNow();
        }
    }

    @Override
    public void running(ConfigurableApplicationContext context) {
        if(log.isDebugEnabled()) log.debug("ConfigurableApplicationContext running");
    }

    @Override
    public void failed(ConfigurableApplicationContext context, Throwable exception) {
        // Clears the flag on failure too, so it never stays true after startup ends.
        starting = false;
        log.error("Application failed to start, please see error log for more details.");
    }

    @Override
    public int getOrder() {
        // Boot sorts run listeners by order, so this one runs before the others and its system
        // properties are already set for them.
        return Ordered.HIGHEST_PRECEDENCE;
    }

    protected String applicationBuildVersion(){
        return Infos.buildVersion();
    }

    /**
     * Subclasses can override these to change the published name and version.
     */
    protected String applicationVersion(){
        return Infos.shortReleaseVersion();
    }

    protected String applicationName(){
        return Infos.releaseName();
    }


}
