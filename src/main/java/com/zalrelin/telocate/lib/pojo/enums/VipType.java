/*
 * Lists membership levels, each reading its display name and granted rights from the
 * default_vip_rights XML resource during class initialisation. Rights are element texts inside a
 * rights element under the level's tag, mapped to Right constants by name, so loading a level also
 * initialises Right.
 */
package com.zalrelin.telocate.lib.pojo.enums;

import android.content.res.XmlResourceParser;

import com.zalrelin.telocate.lib.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.utils.ResUtil;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.StrUtil;
import me.jzn.java.utils.XmlXppUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public enum VipType {
    TRY("TRY"),
    AU("AU"),
    AG("AG");

    private String nameZh;
    private List<Right> rights = new ArrayList<>();


    VipType(String tagName) {
        XmlResourceParser xml = null;
        try {
            xml = ResUtil.getXml(R.xml.default_vip_rights);
            //定位到vip
            XmlXppUtil.gotoNextTag(xml, "vip");
            // require throws if the parser is not on that start tag, so a missing vip or level
            // element shows up as a parse failure and is wrapped below.
            xml.require(XmlPullParser.START_TAG, null, "vip");
            //定位到tagName
            XmlXppUtil.gotoNextTag(xml, tagName);
            xml.require(XmlPullParser.START_TAG, null, tagName);

            nameZh = XmlXppUtil.getAttributeValue(xml, "nameZh");
            try {
                //定位到rights
                XmlXppUtil.gotoNextTag(xml, "rights");
                // Steps one event at a time until the closing rights tag or the end of the
                // document. tn is only compared on END_TAG events, which always carry a name.
                for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.getEventType()) {
                    xml.next();
                    eventType = xml.getEventType();
                    String tn = xml.getName();
                    if (eventType == XmlPullParser.END_TAG && tn.equals("rights")) {
                        xml.next();
                        break;
                    }
                    if (eventType == XmlPullParser.START_TAG) { //一个权益tag
                        // The element text must be an exact Right constant name, e.g. TRACE,
                        // because valueOf throws IllegalArgumentException otherwise, and that
                        // exception is not caught here.
                        String mt = StrUtil.trim(xml.nextText());
                        if (mt != null) {
                            rights.add(Right.valueOf(mt));
                        }
                    }
                }
            } catch (NullPointerException e) {
                //没找到rights也没有关系
            }
        } catch (XmlPullParserException e) {
            throw new ShouldNotRunHereException(e);
        } catch (IOException e) {
            throw new ShouldNotRunHereException(e);
        } finally {
            xml.close();
        }
    }

    public String getNameZh() {
        return nameZh;
    }

    /**
     * Returns the list held by the constant, not a copy.
     */
    public List<Right> getRights() {
        return rights;
    }
}
