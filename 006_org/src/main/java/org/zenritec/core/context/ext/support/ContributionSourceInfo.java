package org.zenritec.core.context.ext.support;

import org.zenritec.core.context.ext.SourceInfo;

/**
 * {@link SourceInfo} about a Contribution, whose parent is a ConfigurationPoint.
 *
 */
public interface ContributionSourceInfo extends SourceInfo<ConfigurationPointSourceInfo> {

}
