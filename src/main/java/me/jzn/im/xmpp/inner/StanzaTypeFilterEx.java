/*
 * Builds a Smack OrFilter from any number of stanza classes, so that the resulting filter accepts
 * a stanza when it matches at least one of the given types.
 */
package me.jzn.im.xmpp.inner;

import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Stanza;

public class StanzaTypeFilterEx extends OrFilter {
    public StanzaTypeFilterEx(Class<? extends Stanza>... clazzes) {
        super(convertStanzaType2Filter(clazzes));

    }

    /**
     * Wraps each class in its own StanzaTypeFilter, in argument order, so the array holds exactly
     * one filter per class.
     */
    private static StanzaTypeFilter[] convertStanzaType2Filter(Class<? extends Stanza>[] clazzes) {
        StanzaTypeFilter[] filters = new StanzaTypeFilter[clazzes.length];
        for (int i = 0; i < clazzes.length; i++) {
            filters[i] = new StanzaTypeFilter(clazzes[i]);
        }
        return filters;
    }
}
