/*
 * Wraps the app's Resources and a LayoutInflater, both taken once from ALib.app() when the class
 * loads, so callers can get resources and inflate views by id without a Context. ALib.app() must
 * already return the application before first use.
 */
package me.jzn.alib.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.io.InputStream;

import me.jzn.alib.ALib;

public class ResUtil {
    private static LayoutInflater sInflater = LayoutInflater.from(ALib.app());
    private static Resources sResources = ALib.app().getResources();

    /**
     * A null root means the layout's root layout_* attributes are ignored and the view is not
     * attached.
     */
    public static <T extends View> T inflate(int id) {
        return (T) sInflater.inflate(id, null);
    }
    /**
     * viewGroup only supplies layout params for the root; the view is not added to it.
     */
    public static <T extends View> T inflate(int id, ViewGroup viewGroup) {
        return (T) sInflater.inflate(id, viewGroup, false);
    }
    /**
     * With attachToRoot true, LayoutInflater returns viewGroup itself, not the inflated view.
     */
    public static <T extends View> T inflateAndAdd(int id, ViewGroup viewGroup) {
        return (T) sInflater.inflate(id, viewGroup, true);
    }
    public static String getString(int id) {
        return ALib.app().getString(id);
    }
    public static int getInt(int id) {
        return sResources.getInteger(id);
    }
    public static int[] getIntArray(int id) {
        return sResources.getIntArray(id);
    }
    public static boolean getBoolean(int id) {
        return sResources.getBoolean(id);
    }
    public static String getString(int id, Object... formatArgs) {
        return ALib.app().getString(id, formatArgs);
    }
    public static String[] getStringArray(int id) {
        return sResources.getStringArray(id);
    }
    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(ALib.app(), id);
    }
    public static int getColor(int id) {
        return ContextCompat.getColor(ALib.app(), id);
    }
    /**
     * Rounds to whole pixels; a nonzero dimension gives at least 1 px.
     */
    public static int getDimen(int id) {
        return sResources.getDimensionPixelSize(id);
    }
    public static TypedArray obtainTypedArray(int id) {
        return sResources.obtainTypedArray(id);
    }
    /**
     * The caller owns the returned stream and must close it.
     */
    public static InputStream getRaw(int id) {
        return sResources.openRawResource(id);
    }
    public static XmlResourceParser getXml(int id) {
        return sResources.getXml(id);
    }

    public static Resources getResources() {
        return sResources;
    }
    public static AssetManager getAssets() {
        return ALib.app().getAssets();
    }
}
