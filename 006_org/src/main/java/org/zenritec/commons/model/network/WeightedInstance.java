/*
 * Adds an IP and a port to the Weighted contract, describing one weighted network endpoint.
 */
package org.zenritec.commons.model.network;

import org.zenritec.commons.model.Weighted;

/**
 * A weighted network endpoint.
 */
public interface WeightedInstance extends Weighted {

    String getIp();

    Integer getPort();
}
