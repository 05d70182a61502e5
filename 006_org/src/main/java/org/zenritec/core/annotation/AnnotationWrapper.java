package org.zenritec.core.annotation;

/**
 * 描述:
 * 注解包装的标记接口
 */
public interface AnnotationWrapper {
}
