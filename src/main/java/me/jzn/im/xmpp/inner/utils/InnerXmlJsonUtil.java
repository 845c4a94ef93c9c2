/*
 * Converts JSON objects into flat XML fragments, and turns the element an XmlPullParser is
 * positioned on into JSON. The parser path first rebuilds the current element and its subtree as
 * an XML string, reading events until the matching end tag. It then parses that string with dom4j
 * and walks the tree recursively: text-only elements become strings and other elements become
 * nested objects keyed by child name. The JSON-to-XML direction recurses through nested objects
 * and wraps every leaf value in CDATA.
 */
package me.jzn.im.xmpp.inner.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import me.jzn.im.xmpp.utils.XmlDom4jUtil;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析xml
 */

public class InnerXmlJsonUtil {
    private static final Logger log = LoggerFactory.getLogger(InnerXmlJsonUtil.class);

    /**
     * Each entry becomes <key>value</key>, in the map's iteration order. Nested objects recurse,
     * arrays are dropped, and any other value is written through toString inside CDATA; for
     * example {"a":1,"b":{"c":"x"}} gives <a><![CDATA[1]]></a><b><c><![CDATA[x]]></c></b>.
     */
    private static String json2xml(JSONObject obj) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : obj.entrySet()) {
            Object v = entry.getValue();
            if (v instanceof JSONArray)
                continue;
            final String value;
            if (v instanceof JSONObject)
                value = json2xml((JSONObject) v);
            else
                value = "<![CDATA[" + v.toString() + "]]>";
            sb.append(String.format("<%s>%s</%s>", entry.getKey(), value, entry.getKey()));
        }
        return sb.toString();
    }

    @Deprecated
    public static String json2xml(String json) {
        return json2xml(JSONObject.parseObject(json));
    }

    /**
     * Wraps the fragment in a synthetic <root> so that several sibling elements parse as one
     * document, then maps each top-level child name to that child's own text; a repeated name
     * keeps only the last value.
     */
    private static String xml2Json(String xml) {
        JSONObject obj = new JSONObject();
        Element root = XmlDom4jUtil.readXml(String.format("<root>%s</root>", xml)).getRootElement();
        for (Object o : root.elements()) {
            Element c = (Element) o;
            obj.put(c.getName(), c.getText());
        }
        return obj.toJSONString();
    }

    /**
     * 解析xml成json。
     */
    @Deprecated
    public static String xml2Json(XmlPullParser parser) {
        StringBuilder xml = new StringBuilder();
        try {
            // Depth of the starting tag; the END_TAG reported at this same depth closes the
            // element being copied.
            int initialDepth = parser.getDepth();//树深度
            int eventType = parser.getEventType();
            // Precondition: the parser must sit on a START_TAG, otherwise IllegalStateException is
            // thrown before anything is read.
            if (eventType == XmlPullParser.START_TAG) {
                do {
                    if (eventType == XmlPullParser.START_TAG) {
                        xml.append("<");
                        xml.append(parser.getName());
                        String ns = parser.getNamespace();
                        if (ns != null) {//判读是否有命名空间
                            xml.append(" xmlns='").append(ns).append("'");
                        }

                        int attrCount = parser.getAttributeCount();
                        if (attrCount > 0) {
                            for (int i = 0; i < attrCount; i++) {
                                // Attribute values are escaped so that a quote or ampersand cannot
                                // break the single-quoted attribute in the rebuilt string.
                                xml.append(
                                        String.format(" %s='%s'", parser.getAttributeName(i),
                                                escapeXml(parser.getAttributeValue(i))));
                            }

                        }

                        xml.append(">");
                    } else if (eventType == XmlPullParser.TEXT) {
                        // The parser hands back decoded text, so it is escaped again; a literal
                        // '<' would otherwise make the rebuilt string unparsable for dom4j.
                        xml.append(escapeXml(parser.getText()));
                    } else if (eventType == XmlPullParser.END_TAG) {
                        xml.append("</");
                        xml.append(parser.getName());
                        xml.append(">");
                        // Deeper end tags keep the loop going: starting at depth 2 on <a><b/></a>,
                        // </b> is reported at depth 3 and </a> at depth 2, which stops the copy.
                        if (parser.getDepth() == initialDepth) {
                            // Breaking before next() leaves the caller's parser resting on this
                            // element's own END_TAG.
                            break;
                        }
                    }

                    try {
                        eventType = parser.next();
                    } catch (IOException | XmlPullParserException e) {
                        log.error("error", e);
                        // A read error mid-element aborts with an unchecked exception instead of
                        // returning a partial copy.
                        throw new IllegalStateException(e);
                    }

                } while (true);
            } else {
                throw new IllegalStateException("xpp必须处于START_TAG状态");
            }
        } catch (XmlPullParserException e) {
            log.error("error", e);
        }

        log.debug(xml.toString());
        Element root = XmlDom4jUtil.readXml(xml.toString()).getRootElement();
        JSONObject obj = new JSONObject();
        // The result has a single key, the root name; for example <msg><body>hi</body></msg>
        // becomes {"msg":{"body":"hi"}}.
        obj.put(root.getName(), xml2json(root));

        return obj.toJSONString();
    }

    /**
     * An element without child elements collapses to its text, so an empty element gives "".
     * Otherwise each child becomes a key, attributes and mixed-in text are dropped, and repeated
     * child names keep only the last.
     */
    private static Object xml2json(Element root) {
        if (root.isTextOnly()) {
            return root.getText();
        }

        JSONObject obj = new JSONObject();

        for (Object o : root.elements()) {
            Element c = (Element) o;
            obj.put(c.getName(), xml2json(c));
        }

        return obj;
    }

    /**
     * & is replaced first so that the ampersands introduced by the later entity replacements are
     * not escaped a second time.
     */
    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }
}
