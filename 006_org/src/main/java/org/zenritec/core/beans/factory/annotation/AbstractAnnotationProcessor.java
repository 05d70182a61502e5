/*
 * Base for bean post-processors that also take part in priority ordering, giving subclasses a
 * helper that finds an annotation on a bean's runtime class.
 */
package org.zenritec.core.beans.factory.annotation;

import java.lang.annotation.Annotation;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.PriorityOrdered;
import org.springframework.core.annotation.AnnotatedElementUtils;

/**
 * AbstractAnnotationProcessor provide {@link Annotation} process supported for field of bean instance.
 */
public abstract class AbstractAnnotationProcessor implements BeanPostProcessor, PriorityOrdered {

    /**
     * Searches the bean's class with Spring's merged-annotation lookup and returns null when the
     * annotation is absent; a null bean throws here.
     */
    protected <A extends Annotation> A getAnnotation(Object bean, String beanName, Class<A> annotationType) {
        return AnnotatedElementUtils.findMergedAnnotation(bean.getClass(), annotationType);
    }

}
