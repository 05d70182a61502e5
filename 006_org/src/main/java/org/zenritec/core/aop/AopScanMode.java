package org.zenritec.core.aop;

/**
 * 描述: AOP扫描模式
 */
public enum AopScanMode {

    /**
     * 只扫描加了该注解的类
     */
    TYPE_ANNOTATION,

    /**
     * 只扫描加了该注解的方法
     */
    METHOD_ANNOTATION,

    /**
     * 扫描加该注解的类所有方法和完整的该类方法上加了该注解的方法
     */
    ALL

}
