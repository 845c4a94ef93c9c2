package me.jzn.im.xmpp.exts;

import me.jzn.im.xmpp.enums.MultiExtType;
import me.jzn.im.xmpp.utils.XmlDom4jUtil;

import org.dom4j.Element;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.xhtmlim.packet.XHTMLExtension;

/**
 * A file sent inline in an XHTML-IM body, so ChatManager takes the bodiless message:
 * {@code <body xmlns='http://www.w3.org/1999/xhtml'><object class='IMG' type='image/png'
 * duration='3'>base64</object></body>}.
 */
public class MultimediaExt extends XHTMLExtension {
    private static final String XHTML_NS = "http://www.w3.org/1999/xhtml";

    public String mime;
    public MultiExtType type;
    /** seconds, audio and video only */
    public Integer duration;
    /** file content, base64 */
    public String data;

    public MultimediaExt() {
    }

    /**
     * Reads the fields back from the first body of a received XHTML-IM extension.
     */
    public MultimediaExt(XHTMLExtension ext) {
        Element body = XmlDom4jUtil.readXml(ext.getBodies().get(0).toString()).getRootElement();
        Element obj = body.element("object");
        mime = obj.attributeValue("type");
        String clazz = obj.attributeValue("class");
        type = clazz == null ? null : MultiExtType.valueOf(clazz);
        String dur = obj.attributeValue("duration");
        duration = dur == null ? null : Integer.valueOf(dur);
        data = obj.getTextTrim();
    }

    /**
     * Writes the fields into an XHTML body of this extension; call once after setting them.
     */
    public void toXHtml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("body").xmlnsAttribute(XHTML_NS).rightAngleBracket();
        xml.halfOpenElement("object").optAttribute("class", type).optAttribute("type", mime);
        xml.optAttribute("duration", duration == null ? null : duration.toString());
        xml.rightAngleBracket().escape(data).closeElement("object");
        xml.closeElement("body");
        addBody(xml);
    }
}
