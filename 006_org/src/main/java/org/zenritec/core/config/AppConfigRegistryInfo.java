/*
 * Registry settings for config that add nothing to AppRegistryInfo beyond their own
 * serialVersionUID.
 */
package org.zenritec.core.config;

import org.zenritec.core.application.AppRegistryInfo;

public class AppConfigRegistryInfo extends AppRegistryInfo {

	private static final long serialVersionUID = 6924421854766166516L;

}
