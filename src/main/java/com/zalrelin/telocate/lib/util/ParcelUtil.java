/*
 * Writes and reads Serializable objects through an Android Parcel; the read casts to whatever type
 * the caller expects.
 */
package com.zalrelin.telocate.lib.util;

import android.os.Parcel;

import java.io.Serializable;

public class ParcelUtil {
    /**
     * 序列化用util类
     */
    public static final void writeToParcel(Serializable serializable, Parcel out, int flag) {
        out.writeSerializable(serializable);
    }

    @SuppressWarnings("unchecked")
    public static final <T extends Serializable> T createFromParcel(Parcel in) {
        return (T) in.readSerializable();
    }
}
