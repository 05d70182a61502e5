/*
 * Parses XML text into a DOM with DOCTYPE declarations refused. toValue then turns the root
 * element into nested maps, lists and trimmed texts. The root is wrapped under its own name and
 * passed to the shared flattening, which produces the dotted keys.
 */
package org.zenritec.core.bootstrap.config.client;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.zenritec.commons.util.Colls;

/**
 * Element names become dotted keys, starting with the root element: {@code <app><name>x</name></app>}
 * gives app.name=x. Attributes are keys under their element, and repeated elements are indexed.
 */
public class XmlPropertySourceFileParser extends PropertySourceFileParser {

    public XmlPropertySourceFileParser() {
        super(",xml,");
    }

    @Override
    protected Map<String, Object> doParse(String data) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // A document that contains any DOCTYPE is refused by the parser. That SAXException is
            // rethrown below as an IOException.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(data))).getDocumentElement();
            Map<String, Object> result = Colls.linkedHashMap();
            // The one-entry map makes the root name the first key segment:
            // <app><name>x</name></app> gives app.name=x.
            flattenedMap(result, Collections.singletonMap(root.getNodeName(), toValue(root)), "");
            return result;
        } catch (IOException e) {
            // An IOException from reading passes through unchanged.
            throw e;
        } catch (Exception e) {
            // Parser configuration and SAX errors are wrapped, so callers handle a single checked
            // type.
            throw new IOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Object toValue(Element element) {
        Map<String, Object> map = Colls.linkedHashMap();
        NamedNodeMap attributes = element.getAttributes();
        // Attributes go in before children. A child named like an attribute therefore turns the
        // entry into a list with the attribute value first.
        for (int i = 0; i < attributes.getLength(); i++) {
            map.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        for (Node child = element.getFirstChild(); null != child; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Object value = toValue((Element) child);
                // toValue returns only a map or a text, so a list found here was created by an
                // earlier repeat of this child name.
                Object present = map.get(child.getNodeName());
                if (present instanceof List) {
                    ((List<Object>) present).add(value);
                } else if (null != present) {
                    // The second child of a name turns the entry into a list, and later children
                    // append to it. <a><b>1</b><b>2</b></a> gives a.b[0]=1 and a.b[1]=2.
                    List<Object> values = new ArrayList<>();
                    values.add(present);
                    values.add(value);
                    map.put(child.getNodeName(), values);
                } else {
                    map.put(child.getNodeName(), value);
                }
            }
        }
        // An element with neither attributes nor child elements becomes its trimmed text, and an
        // empty element gives "". When either is present, text beside them is dropped: <a
        // x="1">t</a> gives only a.x=1.
        return map.isEmpty() ? element.getTextContent().trim() : map;
    }
}
