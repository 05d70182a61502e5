package org.zenritec.core.configuration;

/**
 * Implemented by components that are told whether the current environment is production.
 */
public interface ProductionModeAware {


    /**
     * Switch indicating whether the current environment is a production environment
     *
     * @param productionMode whether the current environment is a production environment
     */
    void setProductionMode(boolean productionMode);
}
