package org.zenritec.commons.model;

/**
 * Something that carries a weight, for example for weighted choice.
 */
public interface Weighted {

    Integer getWeight();
}
