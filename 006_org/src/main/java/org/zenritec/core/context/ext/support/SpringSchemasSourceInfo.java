package org.zenritec.core.context.ext.support;

import org.zenritec.core.context.ext.SourceInfo;

/**
 * {@link SourceInfo} about the {@code spring.schemas} file used to configure the pluggable Spring contexts.
 *
 */
public interface SpringSchemasSourceInfo extends SourceInfo<SourceInfo<?>> {

}
