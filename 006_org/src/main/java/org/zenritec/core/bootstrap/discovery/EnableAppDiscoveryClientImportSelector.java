/*
 * Runs the base import selection for the discovery client annotation and returns it unchanged.
 * When the annotation sets autoRegister to false, it also appends a property source to the
 * environment that turns auto registration off. The discovery setting of the environment decides
 * whether the selector is enabled at all.
 */
package org.zenritec.core.bootstrap.discovery;

import java.util.Collections;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.type.AnnotationMetadata;
import org.zenritec.core.annotation.AbstractImportSelector;
import org.zenritec.core.util.AppInstanceUtil;

@Order(Ordered.LOWEST_PRECEDENCE - 100)
public class EnableAppDiscoveryClientImportSelector extends AbstractImportSelector<EnableAppDiscoveryClient> {

    @Override
    public String[] selectImports(AnnotationMetadata metadata) {
        String[] imports = super.selectImports(metadata);
        // The true flag asks Spring for class values as strings; fromMap gives null when the
        // importing class has no such annotation, which skips the block below.
        AnnotationAttributes attributes = AnnotationAttributes.fromMap(
                metadata.getAnnotationAttributes(getAnnotationClass().getName(), true));
        // autoRegister = false switches auto registration off, unless a setting says otherwise.
        if (null != attributes && !attributes.getBoolean("autoRegister")
                && getEnvironment() instanceof ConfigurableEnvironment) {
            ((ConfigurableEnvironment) getEnvironment()).getPropertySources().addLast(new MapPropertySource(
                    "appDiscoveryClient",
                    Collections.singletonMap(AppInstanceUtil.REGISTRY_AUTO_REGISTRATION_ENABLED, false)));
        }
        return imports;
    }

    @Override
    protected boolean isEnabled() {
        // The base selector reads this answer, which comes only from the discovery setting of the
        // environment.
        return AppInstanceUtil.isDiscoveryEnabled(getEnvironment());
    }
}
