/*
 * Media body addressed by an Android Uri instead of a File, with an optional Integer duration for
 * audio or video.
 */
package me.jzn.im.beans.messages.content.mime;

import android.net.Uri;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class HQMimeMessageBody extends BaseMimeMessageBody {
    @Getter
    @Setter
    private Uri dataUri;
    @Getter
    @Setter
    private Integer during;//for av

    /**
     * The int duration is boxed into during and file stays null; Lombok's all-args constructor
     * takes only (dataUri, during) and leaves mime null.
     */
    public HQMimeMessageBody(String mime, Uri dataUri, int duration) {
        setMime(mime);
        this.dataUri = dataUri;
        this.during = duration;
    }
}
