/*
 * Carries changed profile fields as a flat JSON string and converts them to and from a PEP profile
 * element. toXML turns the JSON into child elements inside profile. The Provider turns the parsed
 * element back into JSON and keeps only the inner object, so both ends hold the same flat form.
 * getBody passes that string to ProfileNtfMessageBody.
 */
package me.jzn.im.xmpp.exts;

import com.alibaba.fastjson.JSONObject;

import me.jzn.im.beans.messages.ntf.ProfileNtfMessageBody;
import me.jzn.im.xmpp.inner.utils.InnerXmlJsonUtil;
import me.jzn.im.xmpp.inner.utils.InnerXmppAuxUtil;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

/**
 * PEP payload with changed profile fields, one child element per field:
 * {@code <profile xmlns='NAMESPACE'><NICK>..</NICK></profile>}. The namespace comes from XmppConf.
 */
public class PepProfileExt implements ExtensionElement {
    public static final String ELEMENT = "profile";
    /**
     * Computed once when the class loads, so later changes to the configuration do not alter it.
     */
    public static final String NAMESPACE = InnerXmppAuxUtil.getConf().namespacePrefix + ELEMENT;

    /** flat JSON object, field name to value */
    private final String jsonData;

    public PepProfileExt(String jsonData) {
        this.jsonData = jsonData;
    }

    public ProfileNtfMessageBody getBody() {
        return new ProfileNtfMessageBody(jsonData);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        // The builder opens the element with its name and namespace, and closeElement(this) closes
        // it with the same name.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // append, not escape, because the converted fields must go in as markup.
        xml.append(InnerXmlJsonUtil.json2xml(jsonData));
        xml.closeElement(this);
        return xml;
    }

    public static class Provider extends ExtensionElementProvider<PepProfileExt> {
        @Override
        public PepProfileExt parse(XmlPullParser parser, int initialDepth) throws Exception {
            // xml2Json gives {"profile":{fields}}
            JSONObject obj = JSONObject.parseObject(InnerXmlJsonUtil.xml2Json(parser));
            // For example, a parsed {"profile":{"NICK":"a"}} leaves jsonData as {"NICK":"a"}.
            return new PepProfileExt(obj.getJSONObject(ELEMENT).toJSONString());
        }
    }
}
