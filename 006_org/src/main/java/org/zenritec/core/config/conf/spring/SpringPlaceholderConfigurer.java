/*
 * Resolves placeholders in bean definitions against the Properties given at construction rather
 * than against the environment's property sources. processProperties wraps
 * SpringPlaceholders.parseStringValue in a StringValueResolver and hands that resolver to the
 * inherited doProcessProperties.
 */
package org.zenritec.core.config.conf.spring;

import java.util.HashSet;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.env.ConfigurablePropertyResolver;
import org.springframework.util.StringValueResolver;

public class SpringPlaceholderConfigurer extends PropertySourcesPlaceholderConfigurer {

    /**
     * Configuration
     */
    private final Properties properties;

    /**
     * Initialization
     *
     * @param properties : Configuration
     */
    public SpringPlaceholderConfigurer(Properties properties) {
        this.properties = properties;
    }

    @Override
    protected void processProperties(final ConfigurableListableBeanFactory beanFactoryToProcess, final ConfigurablePropertyResolver propertyResolver) throws BeansException {
        StringValueResolver valueResolver = new StringValueResolver() {
            public String resolveStringValue(String strVal) {
                // The propertyResolver argument is not used. Each string is parsed with a new
                // empty set, so no state carries over from one value to the next.
                String resolvedValue = SpringPlaceholders.parseStringValue(properties, strVal, new HashSet<>());
                // Surrounding whitespace is stripped, so a resolved value of "  8080 " is injected
                // as "8080".
                return resolvedValue.trim();
            }
        };
        super.doProcessProperties(beanFactoryToProcess, valueResolver);
    }

    /**
     * Get the sort. The smaller, it is executed first
     *
     * @return Order
     */
    @Override
    public int getOrder() {
        // Integer.MAX_VALUE is the lowest precedence, so this configurer sorts after every ordered
        // post-processor with a smaller value.
        return Integer.MAX_VALUE;
    }

    /**
     * Unresolvable placeholders are always ignored, whatever value is passed.
     */
    @Override
    public void setIgnoreUnresolvablePlaceholders(boolean ignoreUnresolvablePlaceholders) {
        super.setIgnoreUnresolvablePlaceholders(true);
    }
}
