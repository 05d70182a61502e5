/*
 * Builds and starts a Spring Boot application after settling on exactly one environment type.
 * createSpringApplicationBuilder reads the active profiles from command-line arguments, system
 * properties and environment variables, and keeps only the known AppEnvType values. It falls back
 * to the default type, or fails when more than one is active, then publishes the app name,
 * profile, env type, local flag and dev-mode flag as JVM system properties. It next hands the
 * builder to every LauncherService found by ServiceLoader, lowest order first; run only adds the
 * final builder.run(args).
 */
package org.zenritec.core.launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.SimpleCommandLinePropertySource;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.env.SystemEnvironmentPropertySource;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.zenritec.commons.constants.SystemPropertiesConstants;
import org.zenritec.commons.util.Strings;
import org.zenritec.commons.util.SystemPlatforms;
import org.zenritec.core.application.AppEnvType;

public class BootApplicationLauncher {

    public static ConfigurableApplicationContext run(String appName, Class<?> source,
                                                     String... args) {
        SpringApplicationBuilder builder =
                createSpringApplicationBuilder(appName, source, args);
        return builder.run(args);
    }

    public static SpringApplicationBuilder createSpringApplicationBuilder(String appName,
                                                                          Class<?> source,
                                                                          String... args) {
        Assert.hasText(appName, "Application name cannot is required.");
        ConfigurableEnvironment environment = new StandardEnvironment();
        MutablePropertySources propertySources = environment.getPropertySources();
        // Command-line arguments go first, so a --spring.profiles.active argument wins over the
        // same key in system properties or environment variables when the active profiles are read
        // below.
        propertySources.addFirst(new SimpleCommandLinePropertySource(args));
        propertySources.addLast(new MapPropertySource("systemProperties",
                environment.getSystemProperties()));
        propertySources.addLast(new SystemEnvironmentPropertySource(
                StandardEnvironment.SYSTEM_ENVIRONMENT_PROPERTY_SOURCE_NAME,
                environment.getSystemEnvironment()));
        String[] activeProfiles = environment.getActiveProfiles();
        List<String> envTypes = Arrays.asList(activeProfiles);
        List<String> presetEnvTypes = new ArrayList<String>(AppEnvType.envTypes());
        // retainAll filters the preset list, so only known env types survive, each at most once:
        // with active profiles a,a,b where only a is a known type, the result is [a] and the
        // duplicate does not trigger the multiple-types error.
        presetEnvTypes.retainAll(envTypes);
        List<String> activeEnvTypeList = new ArrayList<String>(presetEnvTypes);
        String envType;
        SpringApplicationBuilder builder = new SpringApplicationBuilder(source);
        // When no known env type is active, the default type is used and is also set as a profile
        // on the builder, which the single-match branch does not do.
        if (activeEnvTypeList.isEmpty()) {
            envType = AppEnvType.DEFAULT.envType();
            activeEnvTypeList.add(envType);
            builder.profiles(envType);
        } else if (1 != activeEnvTypeList.size()) {
            throw new RuntimeException(String.format(
                    "Multiple environment type variables exist:[%s].",
                    StringUtils.arrayToCommaDelimitedString(activeProfiles)));
        } else {
            envType = activeEnvTypeList.get(0);
        }
        // Takes the part of the classpath root URL before the first '!', so for
        // file:/app.jar!/BOOT-INF/classes!/ it yields file:/app.jar; the value is used only in the
        // startup message.
        String startJarPath =
                BootApplicationLauncher.class.getResource("/").getPath().split("!")[0];
        String activePros = StringUtils.arrayToCommaDelimitedString(activeEnvTypeList.toArray());
        System.out.println(
                String.format("----Environment variables [%s] readed during startup by jar [%s] .----",
                        activePros, startJarPath));
        // These are written before the launcher services run, so the services and the later Spring
        // context can read them; the active-profile property is set to the single env type only.
        Properties props = System.getProperties();
        props.setProperty(SystemPropertiesConstants.Spring.SPRING_APP_NAME, appName);
        props.setProperty(SystemPropertiesConstants.Spring.SPRING_PROFILES_ACTIVE,
                envType);
        props.setProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_ENV_TYPE, envType);
        props.setProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_IS_LOCAL,
                String.valueOf(isLocalEnv()));
        // Dev mode is "false" only when the env type matches the PROD type ignoring case, and
        // "true" for every other type including the default.
        props.setProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_DEV_MODE,
                envType.equalsIgnoreCase(AppEnvType.PROD.envType()) ? "false" : "true");
        props.setProperty(
                SystemPropertiesConstants.Spring.SPRING_MAIN_ALLOW_BEAN_DEFINITION_OVERRIDING,
                "true");

        // Sorted ascending by getOrder, so a lower order runs first; services that keep the
        // default order share the lowest value, and the stable sort leaves them in ServiceLoader
        // order.
        List<LauncherService> launcherList = StreamSupport
                .stream(ServiceLoader.load(LauncherService.class).spliterator(), false)
                .sorted(Comparator.comparing(LauncherService::getOrder))
                .collect(Collectors.toList());
        launcherList.forEach(service -> service.launche(builder, appName, envType));
        return builder;
    }

    /**
     * True when the OS name is non-blank and the platform is not Linux; a blank OS name counts as
     * not local.
     */
    public static boolean isLocalEnv() {
        return Strings.notBlank(SystemPlatforms.OS_NAME) && !SystemPlatforms.isLinux();
    }
}
