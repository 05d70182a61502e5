/*
 * Boot configuration class whose only job is to import AppBootstrapImportSelector.
 */
package org.zenritec.core.bootstrap;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Import;

@SpringBootConfiguration
@Import(AppBootstrapImportSelector.class)
public class AppBootstrapImportSelectorConfiguration {

}
