package org.zenritec.core.context.ext.support;

import org.zenritec.core.context.ext.SourceInfo;

/**
 * {@link SourceInfo} about a configured Spring XML Application Schema (part of the pluggable
 * contexts).
 *
 */
public interface SpringPluggableSchemaSourceInfo extends SourceInfo<SpringSchemasSourceInfo> {

}
