/*
 * Spring XML bean-definition parser base whose bean class comes from the subclass's type argument,
 * not from the parsed element.
 */
package org.zenritec.core.context.ext.support.parser;

import org.w3c.dom.Element;
import org.zenritec.commons.util.TypeInfoUtil;

public abstract class AbstractSingleBeanDefinitionParser<T>
    extends  org.springframework.beans.factory.xml.AbstractSingleBeanDefinitionParser {

    @SuppressWarnings("unchecked")
    protected final Class<?> getBeanClass(Element element) {
        // Index 0 selects T; the element argument is ignored.
        return TypeInfoUtil.resolveParameter(this.getClass(), AbstractSingleBeanDefinitionParser.class,0).getRawType();
    }
}
