/*
 * Interface with a single inject method that takes no arguments and returns nothing.
 */
package org.zenritec.core.bootstrap.breaker.dip;

public interface AppDipInjector {
    void inject();

}
