/*
 * Strategy that picks one server from a list and reports a server's weight.
 */
package org.zenritec.core.bootstrap.loadbalancer;

import java.util.List;

public interface AppLoadBalancer<T> {

    T choose(List<T> servers);

    int getWeight(T server);
}
