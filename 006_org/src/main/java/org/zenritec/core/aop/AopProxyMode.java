/*
 * Enum of three constants: TYPE_ANNOTATION, METHOD_ANNOTATION and ALL.
 */
package org.zenritec.core.aop;

public enum AopProxyMode {

    TYPE_ANNOTATION, METHOD_ANNOTATION, ALL

}
