/*
 * Import selector for EnableAppBreaker that stays active unless the bootstrap breaker-enabled
 * property is set to false; a missing property counts as true. It is ordered 100 places above
 * lowest precedence.
 */
package org.zenritec.core.bootstrap.breaker;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.zenritec.commons.constants.SystemPropertiesConstants;
import org.zenritec.core.annotation.AbstractImportSelector;

@Order(Ordered.LOWEST_PRECEDENCE - 100)
public class EnableAppBreakerImportSelector extends AbstractImportSelector<EnableAppBreaker> {
    @Override
    protected boolean isEnabled() {
        return getEnvironment().getProperty(SystemPropertiesConstants.Zodiac.SPRING_BOOTSTRAP_BREAKER_ENABLED, Boolean.class, Boolean.TRUE);
    }
}
