/*
 * Wraps one command name as the text of a cmd extension element. toXML writes the name, and the
 * Provider reads it back from the parser, so the name must be plain text. Both directions use
 * NAMESPACE, which is fixed once when the class loads.
 */
package me.jzn.im.xmpp.exts.cmds;

import me.jzn.im.xmpp.inner.utils.InnerXmppAuxUtil;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

/**
 * A command in a bodiless chat message: {@code <cmd xmlns='NAMESPACE'>name</cmd>}. The namespace
 * comes from XmppConf, so this class is first used after InnerXmppAuxUtil.conf.
 */
public class CmdExt implements ExtensionElement {
    public static final String ELEMENT = "cmd";
    public static final String NAMESPACE = InnerXmppAuxUtil.getConf().namespacePrefix + ELEMENT;

    private final String cmdName;

    public CmdExt(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getCmdName() {
        return cmdName;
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
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // Escaped so a name containing < or & stays text instead of breaking the element.
        xml.escape(cmdName);
        xml.closeElement(this);
        return xml;
    }

    public static class Provider extends ExtensionElementProvider<CmdExt> {
        @Override
        public CmdExt parse(XmlPullParser parser, int initialDepth) throws Exception {
            // nextText returns the element's text and leaves the parser on its end tag. It throws
            // if the element holds child elements.
            return new CmdExt(parser.nextText());
        }
    }
}
