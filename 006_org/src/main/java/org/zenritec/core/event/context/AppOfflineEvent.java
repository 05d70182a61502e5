/*
 * Maintenance event for going offline: its source is the DOWN instance status and its message is
 * "offline".
 */
package org.zenritec.core.event.context;

import org.zenritec.core.application.AppInstanceStatus;

public class AppOfflineEvent extends AppMaintenanceEvent {

    private static final long serialVersionUID = -2966869682715623693L;

    public static AppInstanceStatus INSTANCE_STATUS = AppInstanceStatus.DOWN;

    public AppOfflineEvent() {
        super(INSTANCE_STATUS, "offline");
    }

}
