/*
 * Image variant of BaseMimeMessageBody holding only mime type and file, with no duration or size.
 */
package me.jzn.im.beans.messages.content.mime;

import java.io.File;

public class ImageMessageBody extends BaseMimeMessageBody {
    public ImageMessageBody() {
    }

    public ImageMessageBody(String mime, File file) {
        super(mime, file);
    }



}
