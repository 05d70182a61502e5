/*
 * Contract for registering, deregistering, closing and tracking the status of registrations of
 * type R.
 */
package org.zenritec.core.bootstrap.registry;

public interface AppRegistry<R extends AppRegistration> {

    void register(R registration);

    void deregister(R registration);

    void close();

    void setStatus(R registration, String status);

    <T> T getStatus(R registration);
}
