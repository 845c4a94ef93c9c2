/*
 * Lists membership rights, each constant loading its display name and description from the
 * default_vip_rights XML resource while the enum class initialises. ALL passes no tag, so both of
 * its fields stay null.
 */
package com.zalrelin.telocate.lib.pojo.enums;

import android.content.res.XmlResourceParser;

import com.zalrelin.telocate.lib.R;

import java.io.IOException;

import me.jzn.alib.utils.ResUtil;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.java.utils.XmlXppUtil;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 权益
 */
public enum Right{
    ALL(null),                 //全部
    NO_ADD("NO_ADD"),          //不可拉新
    QUICK_ADD_FRIEND("QUICK_ADD_FRIEND"),  //快速添加好友；
    URGENT_RECORD("URGENT_RECORD"),//紧急录音
    TRACE("TRACE"),            // 轨迹记录
    LOC_PRIVATE("LOC_PRIVATE"),//隐私功能
    AVOID_DISTURB("AVOID_DISTURB");// 免打扰

    private String nameZh;
    private String disc;

    /**
     * Each constant with a tag opens its own parser on the resource, so the XML is read once per
     * constant. The element named after the tag must follow the right element for its attributes
     * to be read.
     */
    Right(String tagName) {
        if (tagName == null) {
            return;
        }
        XmlResourceParser xml = null;
        try {
            xml = ResUtil.getXml(R.xml.default_vip_rights);
            //定位到right
            XmlXppUtil.gotoNextTag(xml, "right");
            //定位到tagName
            XmlXppUtil.gotoNextTag(xml, tagName);
            nameZh = XmlXppUtil.getAttributeValue(xml, "nameZh");
            disc = XmlXppUtil.getAttributeValue(xml, "disc");
        } catch (XmlPullParserException e) {
            // Parse or I/O failures are rethrown unchecked inside a constructor, which fails
            // initialisation of the whole enum, so any later use of Right fails too.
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

    public String getDisc() {
        return disc;
    }
}
