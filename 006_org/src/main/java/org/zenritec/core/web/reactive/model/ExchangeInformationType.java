package org.zenritec.core.web.reactive.model;

/**
 * The part of an exchange that is parsed into its record.
 */
public enum ExchangeInformationType {
    REQUEST
}
