/*
 * Declares adapte(), which produces an AppInstance for the implementing adapter.
 */
package org.zenritec.core.application;

public interface AppInstanceAdapter<A> {

    AppInstance adapte();
}
