/*
 * Holds comma-separated active and include profile strings and mirrors each into a set of profile
 * names, rebuilt whenever its setter gets non-blank text.
 */
package org.zenritec.core.application;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.springframework.util.StringUtils;

public class ApplicationProfile implements Serializable {

    private static final long serialVersionUID = -766390151803358618L;
    private String active = "default";
    private String include;
    private final Set<String> activeProfiles = new HashSet<>();
    private final Set<String> includeProfiles = new HashSet<>();

    public String getActive() {
        return active;
    }

    public ApplicationProfile setActive(String active) {
        this.active = active;
        // Blank input stores the string but leaves the previous set untouched. For example,
        // setActive("dev,test") gives {dev, test}, and a following setActive("") stores "" while
        // the set stays {dev, test}.
        if (StringUtils.hasText(this.active)) {
            activeProfiles.clear();
            // Parts are not trimmed, so "dev, test" yields "dev" and " test". The initial
            // "default" is never added, so the set starts empty.
            Arrays.stream(this.active.split(",")).forEach(activeProfiles::add);
        }
        return this;
    }

    public String getInclude() {
        return include;
    }

    public ApplicationProfile setInclude(String include) {
        this.include = include;
        if (StringUtils.hasText(this.include)) {
            includeProfiles.clear();
            Arrays.stream(this.include.split(",")).forEach(includeProfiles::add);
        }
        return this;
    }

    /**
     * Returns the live set, so changes made by callers show here and are wiped by the next
     * non-blank setActive.
     */
    public Set<String> getActiveProfiles() {
        return activeProfiles;
    }

    public Set<String> getIncludeProfiles() {
        return includeProfiles;
    }
}
