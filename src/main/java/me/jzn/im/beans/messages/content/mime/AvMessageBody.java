/*
 * Shared base for audio and video bodies: adds a duration to the mime type and file held by
 * BaseMimeMessageBody.
 */
package me.jzn.im.beans.messages.content.mime;

import java.io.File;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public abstract class AvMessageBody extends BaseMimeMessageBody {
    @Getter
    @Setter
    private int duration;

    /**
     * The duration is stored exactly as given; this constructor does not check its range or unit.
     */
    public AvMessageBody(String mime, File file, int duration) {
        setMime(mime);
        this.file = file;
        this.duration = duration;
    }
}
