/*
 * Builds a log event for a level and class name and prints its formatted line to standard output,
 * tagged with the configured application name.
 */
package com.melrevan.foton.common.sdk.log;

import org.apache.commons.lang.StringUtils;
import org.slf4j.event.Level;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class LoggerUtil {
    private static String appName;

    @Value("${foton.application.name}")
    public void setAppName(String applicationName){
        appName = applicationName;
    }
    public void send(Level level,String className,String msg){
        LoggingEvent event = new LoggingEvent(level.toString(),className,msg);
        // An empty or unset name adds nothing, while the name demo adds -demo inside the fixed
        // bracketed tag.
        String appPrefix = StringUtils.isEmpty(appName) ? "" : "-"+appName;
        System.out.println("[foton"+appPrefix+"]--- > "+ event.toLog());
    }

}
