package org.zenritec.core.context;

/**
 * Configurable extension of the Bootstrap context with earlier access to the {@link BootstrapRegistry}.
 *
 */
public interface ConfigurableBootstrapContext extends BootstrapRegistry, BootstrapContext {

}
