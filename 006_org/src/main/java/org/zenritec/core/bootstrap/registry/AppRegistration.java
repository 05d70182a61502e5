/*
 * A registration is an AppInstance and declares no members of its own.
 */
package org.zenritec.core.bootstrap.registry;

import org.zenritec.core.application.AppInstance;

public interface AppRegistration extends AppInstance {

}
