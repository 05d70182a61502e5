/*
 * Adds to the inherited XML helpers a selector for the Spring beans namespace.
 */
package org.zenritec.core.context.ext.util;

import org.zenritec.commons.util.XmlUtil;

public class DomUtil extends XmlUtil {

    public static XmlUtil.ElementSelector beansNs() {
        return ns("http://www.springframework.org/schema/beans");
    }
}
