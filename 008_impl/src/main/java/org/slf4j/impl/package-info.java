/**
 * Treats all method parameters in org.slf4j.impl as non-null by default.
 */
@ParametersAreNonnullByDefault
package org.slf4j.impl;

import javax.annotation.ParametersAreNonnullByDefault;
