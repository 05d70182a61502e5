package org.zenritec.core.constants;

/**
 * AOP constants
 *
 */
public class AopProxyConstants {

    /**
     * Cglib
     */
    public static final String CGLIB = "Cglib";
    /**
     * Reflective
     */
    public static final String PROXY_TYPE_REFLECTIVE = "Reflective Aop JavassistProxy";
    /**
     * Cglib
     */
    public static final String PROXY_TYPE_CGLIB = "Cglib Aop JavassistProxy";
    /**
     * Package name part of JDK proxy class names
     */
    public static final String JDK_PROXY_NAME_KEY = "com.sun.proxy";
    /**
     * ByCGLIB
     */
    public static final String CGLIB_PROXY_NAME_KEY = "ByCGLIB";

    /**
     * A semicolon
     */
    public static final String SEPARATOR = ";";
}
