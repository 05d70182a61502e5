package org.zenritec.commons.util;

import org.w3c.dom.Element;

/**
 * XML DOM helpers; extended by module-specific helpers.
 */
public class XmlUtil {

    protected XmlUtil() {
    }

    /**
     * Chooses elements.
     */
    public interface ElementSelector {

        boolean accept(Element element);
    }

    /**
     * Selects the elements in the given namespace.
     */
    public static ElementSelector ns(String namespaceUri) {
        return element -> element != null && namespaceUri != null
                && namespaceUri.equals(element.getNamespaceURI());
    }
}
