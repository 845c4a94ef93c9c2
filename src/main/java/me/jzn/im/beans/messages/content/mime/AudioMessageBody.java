/*
 * Audio variant of AvMessageBody that adds nothing and passes mime, file and duration straight to
 * the parent.
 */
package me.jzn.im.beans.messages.content.mime;

import java.io.File;

public class AudioMessageBody extends AvMessageBody {
    public AudioMessageBody() {
    }

    public AudioMessageBody(String mime, File file, int duration) {
        super(mime, file, duration);
    }
}
