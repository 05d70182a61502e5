package org.zenritec.core.model;

import org.zenritec.core.constants.AppConstants;

/**
 * Whether a host filter's values are let through or kept out.
 */
public enum FilterType {

    BLACKLIST(AppConstants.BLACKLIST),

    WHITELIST(AppConstants.WHITELIST);

    private final String value;

    FilterType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
