/*
 * Declares no methods, so implementing it adds only the type itself.
 */
package org.zenritec.core.bootstrap.registry;

public interface AutoAppRegistration {

}
