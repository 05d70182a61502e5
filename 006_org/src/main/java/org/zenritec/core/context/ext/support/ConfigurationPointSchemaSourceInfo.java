package org.zenritec.core.context.ext.support;

import org.zenritec.core.context.ext.SourceInfo;

/**
 * Source information about an schema of the configurationPoint. {@link SourceInfo#getParent() Source
 * information} of the {@link ConfigurationPointSourceInfo}.
 *
 */
public interface ConfigurationPointSchemaSourceInfo extends SourceInfo<ConfigurationPointSourceInfo> {

}
