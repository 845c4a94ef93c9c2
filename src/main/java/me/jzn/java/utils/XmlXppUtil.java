package me.jzn.java.utils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Small cursor helpers for XmlPullParser.
 */
public class XmlXppUtil {

	/**
	 * Moves forward to the next start tag named tagName, checking the current event first.
	 * Returns false when the document ends before one is found (the parser then stands at
	 * END_DOCUMENT).
	 */
	public static boolean gotoNextTag(XmlPullParser xpp, String tagName) throws XmlPullParserException, IOException {
		for (int type = xpp.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xpp.next()) {
			if (type == XmlPullParser.START_TAG && tagName.equals(xpp.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The attribute of the current start tag, without namespace; null when absent.
	 */
	public static String getAttributeValue(XmlPullParser xpp, String attrName) throws XmlPullParserException, IOException {
		return xpp.getAttributeValue(null, attrName);
	}
}
