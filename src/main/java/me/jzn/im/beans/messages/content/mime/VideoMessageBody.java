/*
 * Video variant of AvMessageBody; mime, file and duration are forwarded unchanged to the parent.
 */
package me.jzn.im.beans.messages.content.mime;

import java.io.File;

public class VideoMessageBody extends AvMessageBody {

    public VideoMessageBody() {
    }

    public VideoMessageBody(String mime, File file, int duration) {
        super(mime, file, duration);
    }

}
