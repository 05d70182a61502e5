package org.zenritec.core.constants;

/**
 * Names of the application startup stages.
 *
 */
public interface AppStageConstants {

    /**
     * JVM_STARTING_STAGE
     */
    String JVM_STARTING_STAGE = "JvmStartingStage";

    /**
     * ENVIRONMENT_PREPARE_STAGE
     */
    String ENVIRONMENT_PREPARE_STAGE = "EnvironmentPrepareStage";

    /**
     * APPLICATION_CONTEXT_PREPARE_STAGE
     */
    String APPLICATION_CONTEXT_PREPARE_STAGE = "ApplicationContextPrepareStage";

    /**
     * APPLICATION_CONTEXT_LOAD_STAGE
     */
    String APPLICATION_CONTEXT_LOAD_STAGE = "ApplicationContextLoadStage";

    /**
     * APPLICATION_CONTEXT_REFRESH_STAGE
     */
    String APPLICATION_CONTEXT_REFRESH_STAGE = "ApplicationContextRefreshStage";

    /**
     * ISLE_SPRING_CONTEXT_INSTALL_STAGE
     */
    String ISLE_SPRING_CONTEXT_INSTALL_STAGE = "SpringContextInstallStage";
}
