/*
 * Mutable holder for one picked media item: its MIME type, an app-defined media type code, its Uri
 * and a duration, each read through a getter and replaced through a setter.
 */
package me.jzn.im.ui.beans;

import android.net.Uri;

public class SelectedMultiMetiaFileInfo {//以类作为媒体文件的信息
    private String mime;
    private int mediaType;// 媒体类型   自定义
    private Uri uri;
    private int duration;
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public SelectedMultiMetiaFileInfo() {
        super();
    }

    /**
     * Fills all four fields at once, whereas the no-argument constructor leaves mime and uri null
     * and both ints at 0.
     */
    public SelectedMultiMetiaFileInfo( String mime,
                                       int mediaType,  Uri uri, int duration) {
        super();
        this.mime = mime;
        this.mediaType = mediaType;
        this.uri = uri;
        this.duration = duration;
    }

    public String getMime() {
        return mime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

}
