/*
 * Spring Boot environment post-processor that appends a lowest-priority property source named
 * frameworkProperties. That source holds the framework version, its formatted form and default
 * management endpoint settings, so any other source can override them. It also marks the
 * application name, plus any names given to the constructor, as required properties. The source
 * name doubles as a marker, so a second call on the same environment returns at once.
 */
package org.zenritec.core.env;

import java.util.List;
import java.util.Properties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.zenritec.commons.constants.SystemPropertiesConstants;
import org.zenritec.commons.info.Infos;
import org.zenritec.commons.util.ArrayUtil;

/**
 * Adds framework versions and other set framework properties to the Spring
 * environment. This
 * {@code PropertySource} will be the lowest priority enabling users to override these
 * values if they desire.
 *
 */
@Order(Ordered.LOWEST_PRECEDENCE - 100)
public class EnvironmentCustomizer implements EnvironmentPostProcessor {

    /**
     * Null with the no-argument constructor; null or empty means only the application name is
     * marked required.
     */
    private List<String> requiredProperties;

    public EnvironmentCustomizer() {}

    /**
     * Creates with a list of required property names.
     *
     * @param requiredProperties - 必须加载的属性名称，未加载则告警
     */
    public EnvironmentCustomizer(List<String> requiredProperties) {
        this.requiredProperties = requiredProperties;
    }

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        if (environment.getPropertySources().get("frameworkProperties") != null) {
            // Already called for this environment
            return;
        }
        Properties defaultConfiguration = getVersionProperties();
        defaultConfiguration.put(SystemPropertiesConstants.Spring.MANAGEMENT_ENDPOINTS_WEB_EXPOSURE_INCLUDE,
                "info, health, versions, readiness, startup");
        defaultConfiguration.put(SystemPropertiesConstants.Zodiac.MANAGEMENT_ENDPOINT_HEALTH_GROUP_LIVENESS_INCLUDE,
                "livenessState");
        PropertiesPropertySource propertySource = new PropertiesPropertySource("frameworkProperties", defaultConfiguration);
        // addLast puts this source behind every source registered so far, so it is consulted last
        // and only fills names no other source sets.
        environment.getPropertySources().addLast(propertySource);
        // 设置springApplicationName属性为必须要配置的属性，否则如果没有配置该属性，则会抛异常
        environment.setRequiredProperties(new String[]{SystemPropertiesConstants.Spring.SPRING_APP_NAME});
        if (!CollectionUtils.isEmpty(requiredProperties)) {
            // Spring adds these names to the required set rather than replacing the application
            // name set just above; validateRequiredProperties later reports any that stay
            // unresolved.
            environment.setRequiredProperties(requiredProperties.toArray(ArrayUtil.EMPTY_STRING_ARRAY));
        }
    }

    /**
     * A null or empty version from getVersion becomes an empty string for both entries, while
     * "1.2" gives "1.2" and " (v1.2)".
     */
    protected Properties getVersionProperties() {
        Properties properties = new Properties();
        String version = getVersion();
        version = StringUtils.isEmpty(version) ? "" : version;

        String formattedVersion = version.isEmpty() ? "" : String.format(" (v%s)", version);
        properties.setProperty(SystemPropertiesConstants.Zodiac.FRAMEWORK_VERSION, version);
        properties.setProperty(SystemPropertiesConstants.Zodiac.FRAMEWORK_FORMATTED_VERSION, formattedVersion);
        return properties;
    }

    /**
     * Override point for the version source; the default asks Infos.buildVersion.
     */
    protected String getVersion() {
        return Infos.buildVersion();
    }
}
