/*
 * Maintenance event for going online: its source is the UP instance status and its message is
 * "online".
 */
package org.zenritec.core.event.context;

import org.zenritec.core.application.AppInstanceStatus;

public class AppOnlineEvent extends AppMaintenanceEvent {

    private static final long serialVersionUID = -4426747165975890079L;

    public static AppInstanceStatus INSTANCE_STATUS = AppInstanceStatus.UP;

    public AppOnlineEvent() {
        super(INSTANCE_STATUS, "online");
    }

}
