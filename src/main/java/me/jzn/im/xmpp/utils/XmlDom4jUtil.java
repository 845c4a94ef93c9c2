/*
 * Parses an XML string into a dom4j Document and turns a parse failure into an unchecked
 * UnableToRunHereException.
 */
package me.jzn.im.xmpp.utils;

import me.jzn.core.exceptions.UnableToRunHereException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

public class XmlDom4jUtil {

    public static Document readXml(String xml) {
        try {
            return DocumentHelper.parseText(xml);
        } catch (DocumentException e) {
            throw new UnableToRunHereException(e);
        }
    }
}
