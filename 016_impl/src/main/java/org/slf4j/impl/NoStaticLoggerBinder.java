/*
 * Declares an empty public class in org.slf4j.impl, suppressing three PMD rule warnings.
 */
package org.slf4j.impl;

@SuppressWarnings({"PMD.ExcessiveImports", "PMD.TooManyMethods", "PMD.GodClass"})
public class NoStaticLoggerBinder {}
