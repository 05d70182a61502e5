/*
 * Merges the property sources of several other locators into one composite. The constructor sorts
 * the given locators by Spring order and keeps every one that is not itself a composite locator.
 * locatePropertySource asks each kept locator in that order and nests only results that are
 * CompositePropertySource instances.
 */
package org.zenritec.core.bootstrap.config.client;

import java.util.Collections;
import java.util.List;

import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.core.env.CompositePropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;
import org.zenritec.commons.util.Colls;
import org.zenritec.core.bootstrap.config.AppPropertySourceLocator;

public class CompositeAppPropertySourceLocator implements AppPropertySourceLocator {

    private static final String COMPOSITE_LOCATOR_PROPERTY_SOURCE_NAME
            = String.format("%sPropertySource", CompositeAppPropertySourceLocator.class.getName());

    private List<AppPropertySourceLocator> locators;

    public CompositeAppPropertySourceLocator(List<AppPropertySourceLocator> locators) {

        this.locators = Colls.list();

        // With a null or empty input the list stays empty, and locatePropertySource then returns
        // null.
        if (Colls.emptyColl(locators)) {
            return;
        }

        // The sort reorders the caller's list in place.
        AnnotationAwareOrderComparator.sort(locators);
        for (AppPropertySourceLocator locator : locators) {

            // Skipping composite locators keeps one composite from calling another, or itself, and
            // recursing.
            if (locator instanceof CompositeAppPropertySourceLocator) {
                continue;
            }

            this.locators.add(locator);
        }
    }

    @Override
    public PropertySource<?> locatePropertySource(Environment environment) {

        if (Colls.emptyColl(this.locators)) {
            return null;
        }

        CompositePropertySource cps = new CompositePropertySource(COMPOSITE_LOCATOR_PROPERTY_SOURCE_NAME);
        for (AppPropertySourceLocator locator : this.locators) {

            PropertySource<?> propertySource = locator.locatePropertySource(environment);
            // Null results and plain non-composite sources are dropped, because instanceof is
            // false for both.
            if (propertySource instanceof CompositePropertySource) {
                cps.addPropertySource(propertySource);
            }
        }
        return cps;
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    public final List<AppPropertySourceLocator> getLocators() {
        // The view is read-only but backed by the internal list.
        return Collections.unmodifiableList(locators);
    }
}
