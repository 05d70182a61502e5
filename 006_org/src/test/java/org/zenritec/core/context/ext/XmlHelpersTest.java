/*
 * Checks three XML helpers on a namespace-aware DOM. DomUtil.beansNs accepts only elements in the
 * Spring beans namespace. AbstractSingleBeanDefinitionParser reports its type argument as the bean
 * class. SourceInfoSupport tracks a parent plus a resource and line number, and formats them in
 * toString.
 */
package org.zenritec.core.context.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.zenritec.core.context.ext.support.SourceInfoSupport;
import org.zenritec.core.context.ext.support.parser.AbstractSingleBeanDefinitionParser;
import org.zenritec.core.context.ext.util.DomUtil;

class XmlHelpersTest {

    /**
     * Subclass that exposes getBeanClass; its type argument, StringBuilder, is what the parser
     * should report for any element.
     */
    static class StringBuilderParser extends AbstractSingleBeanDefinitionParser<StringBuilder> {
        Class<?> beanClass(Element element) {
            return getBeanClass(element);
        }
    }

    @Test
    void xmlHelpersSelectTypeAndLocate() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the elements would carry no namespace URI for beansNs to
        // compare.
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(
                "<beans xmlns='http://www.springframework.org/schema/beans'><x:other xmlns:x='urn:x'/></beans>")));
        Element root = document.getDocumentElement();
        assertTrue(DomUtil.beansNs().accept(root));
        // The child element is in another namespace, so beansNs rejects it.
        assertFalse(DomUtil.beansNs().accept((Element) root.getFirstChild()));

        assertEquals(StringBuilder.class, new StringBuilderParser().beanClass(root));

        SourceInfoSupport<SourceInfo<?>> parent = new SourceInfoSupport<>();
        SourceInfoSupport<SourceInfo<?>> child = new SourceInfoSupport<>(parent);
        ResourceResolver.Resource resource = new ResourceResolver.Resource("a.xml", new ByteArrayResource(new byte[0]));
        child.setSource(resource, 12);
        assertSame(parent, child.getParent());
        assertEquals("a.xml (line 12)", child.toString());
        assertEquals(-1, child.setSource(resource, 0).getLineNumber());
        // A null parent is rejected when the object is built.
        assertThrows(IllegalArgumentException.class, () -> new SourceInfoSupport<>(null));
    }
}
