package org.zenritec.core.application.availability;

import org.apache.commons.lang3.StringUtils;

public enum ReadinessState implements ApplicationAvailabilityState {

    /**
     * Readiness state which signals that the application is ready to accept traffic - that is,
     * it is ready to respond to requests.
     */
    ACCEPTING_TRAFFIC("accepting_traffic"),

    /**
     * Readiness state which signals that the application is not yet ready to accept traffic - that is,
     * does not yet want requests coming in. This state does not mean that the application is broken
     * (that's the {@link AppLivenessState#BROKEN broken} state), but that it does not want
     * to receive traffic.
     */
    REFUSING_TRAFFIC("refusing_traffic");




    /**
     * The lowercase text form that forDesc accepts, for example "accepting_traffic".
     */
    String desc;

    ReadinessState(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }


    /**
     * The match is exact and case-sensitive. A null or unknown text throws
     * IllegalArgumentException and never returns null.
     */
    public static ReadinessState forDesc(String desc) {
        for (ReadinessState state : values()) {
            if (StringUtils.equals(desc, state.getDesc())) {
                return state;
            }
        }
        throw new IllegalArgumentException("未知的readiness状态:" + desc);
    }


    public boolean isAcceptTraffic() {
        return this == ACCEPTING_TRAFFIC;
    }

    public boolean isRefusingTraffic() {
        return this == REFUSING_TRAFFIC;
    }


}
