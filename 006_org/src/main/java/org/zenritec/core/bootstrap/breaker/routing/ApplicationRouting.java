/*
 * Read-only routing settings that AbstractAppRouter.doRoute consults on each call.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.util.List;

public interface ApplicationRouting {
    
    AppRoutingStrategy getStrategy();
    
    List<AppRouting> getRoutings();
    
    List<String> getSpecifiedServices();
    
    boolean isEnabled();
}
