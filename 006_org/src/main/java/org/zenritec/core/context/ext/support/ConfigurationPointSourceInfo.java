package org.zenritec.core.context.ext.support;

import org.zenritec.core.context.ext.SourceInfo;

/**
 * {@link SourceInfo} about a ConfigurationPoint. A ConfigurationPoint can be discovered from
 * anywhere ({@link SourceInfo#getParent() the parent}).
 *
 */
public interface ConfigurationPointSourceInfo extends SourceInfo<SourceInfo<?>> {

}
