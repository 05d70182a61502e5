/*
 * Host address with a port and weight, defaulting to port 80 and weight 1, built through
 * constructors or the of factories. Equality, hash code and text form use only ip and port, so two
 * instances that differ only in weight are equal.
 */
package org.zenritec.core.naming;

import java.util.Objects;

import org.zenritec.commons.model.network.WeightedInstance;

public class ServerInstance implements WeightedInstance {
    private String ip;

    private Integer port = 80;

    private Integer weight = 1;

    public ServerInstance(String ip) {
        setIp(ip);
    }

    public ServerInstance(String ip, Integer port) {
        setIp(ip);
        setPort(port);
    }

    public ServerInstance(String ip, Integer port, Integer weight) {
        setIp(ip);
        setPort(port);
        this.weight = weight;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        // A null ip throws NullPointerException, and setPort does the same for a null port;
        // weight, however, may be set to null.
        this.ip = Objects.requireNonNull(ip);
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = Objects.requireNonNull(port);
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    /**
     * Parses "ip", "ip:port" or "ip:port:weight"; for example "host:8080" gives port 8080 and
     * weight 1. split drops trailing empty parts, so "host:" yields port 80. Any other number of
     * parts returns null, and a non-numeric port or weight throws NumberFormatException.
     */
    public static ServerInstance of(String ipAndPort) {
        String[] parts = ipAndPort.split(":");
        ServerInstance server = null;
        if (parts.length == 1) {
            server = new ServerInstance(parts[0], 80, 1);
        } else if (parts.length == 2) {
            server = new ServerInstance(parts[0], Integer.valueOf(parts[1]), 1);
        } else if (parts.length == 3) {
            server = new ServerInstance(parts[0], Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
        }

        return server;
    }

    public static ServerInstance of(String ip, Integer port) {
        return new ServerInstance(ip, port);
    }

    public static ServerInstance of(String ip, Integer port, Integer weight) {
        return new ServerInstance(ip, port, weight);
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }

    @Override
    public int hashCode() {
        // The product of the port and the ip hash, consistent with equals because both use only ip
        // and port.
        return port * ip.hashCode();
    }

    @Override
    public boolean equals(Object server) {

        if (server instanceof ServerInstance) {
            if (server == null) return false;
            return this.ip.equals(((ServerInstance) server).getIp()) && this.port.equals(((ServerInstance) server).getPort());
        } else {
            return false;
        }
    }

}
