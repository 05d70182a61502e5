package org.zenritec.core.context.ext.support;

import org.zenritec.core.context.ext.SourceInfo;

/**
 * Source information about an schema of the Contribution. {@link SourceInfo#getParent() Source
 * information} of the {@link ContributionSourceInfo}.
 *
 */
public interface ContributionSchemaSourceInfo extends SourceInfo<ContributionSourceInfo> {

}
