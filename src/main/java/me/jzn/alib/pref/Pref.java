/*
 * Thin wrapper over an Android SharedPreferences file. Each typed setter opens an Editor, writes
 * one change and calls apply, which updates memory at once and writes to disk later. A named
 * instance opens a private file through ALib.app(), so ALib.init must run first. def() and sys()
 * lazily create shared instances for a fixed-name file and for the app's default preferences.
 * begin and end let callers group several edits into a single apply.
 */
package me.jzn.alib.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.util.Set;

import me.jzn.alib.ALib;

public class Pref {
    private final static String DEFAULT_PREF_NAME = "PREF_DEFAULT";

    private String mName;
    protected SharedPreferences mPref;

    private static Pref DEFAULT;
    private static Pref SYTEM;

    public static final Pref def(){
        if(DEFAULT==null){
            DEFAULT = new Pref(DEFAULT_PREF_NAME);
        }
        return DEFAULT;
    }

    public static final Pref sys(){
        if(SYTEM ==null){
            // The private constructor leaves mName null, so sys().getName() returns null.
            SYTEM = new Pref();
        }
        return SYTEM;
    }

    public Pref(String name) {
        this.mName = name;
        this.mPref = ALib.app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private Pref(){
        this.mPref = PreferenceManager.getDefaultSharedPreferences(ALib.app());
    }


    public String getName() {
        return mName;
    }

    public void clear(){
        Editor edit = mPref.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Returns a fresh Editor; nothing is saved until it is passed to end.
     */
    public Editor begin(){
        return mPref.edit();
    }

    public void end(Editor e){
        e.apply();
    }

    /**
     * Arguments alternate key and value: set("a","1","b","2") stores a=1 and b=2 in one apply. An
     * odd count throws on the last key before apply runs.
     */
    public void set(String... ks) {
        Editor edit = mPref.edit();
        for (int i = 0; i < ks.length; i+=2) {
            edit.putString(ks[i], ks[i+1]);
        }
        edit.apply();
    }

    public void set(String key, boolean value){
        Editor edit = mPref.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public void set(String key, int value) {
        Editor edit = mPref.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void set(String key, float value) {
        Editor edit = mPref.edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    public void set(String key, long value) {
        Editor edit = mPref.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public void set(String key, Set<String> value) {
        Editor edit = mPref.edit();
        edit.remove(key);
        edit.putStringSet(key, value);
        edit.apply();
    }

    public Set<String> getStringSet(String key) {
        return mPref.getStringSet(key, null);
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return mPref.getStringSet(key, defValue);
    }

    public String get(String key){
        return mPref.getString(key, null);
    }

    public String get(String key, String defValue){
        return mPref.getString(key, defValue);
    }

    /**
     * The return type is boxed, yet the result is never null because it comes from a primitive.
     */
    public Boolean getBoolean(String key){
        return mPref.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue){
        return mPref.getBoolean(key, defValue);
    }

    /**
     * The one-argument getters default to -1 for numbers, false for booleans and null for strings
     * and sets. A stored -1 therefore looks the same as a missing key.
     */
    public int getInt(String key) {
        return mPref.getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public long getLong(String key){
        return mPref.getLong(key, -1L);
    }

    public long getLong(String key, long defValue){
        return mPref.getLong(key, defValue);
    }

    public float getFloat(String key){
        return mPref.getFloat(key, -1f);
    }

    public float getFloat(String key, float defValue){
        return mPref.getFloat(key, defValue);
    }

    public void remove(String key){
        Editor edit = mPref.edit();
        edit.remove(key);
        edit.apply();
    }
}
