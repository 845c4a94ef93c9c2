/*
 * Base for chat bodies backed by a local file: a mime type string plus the File, with an all-args
 * constructor taking (mime, file) in that order that FileMessageBody and ImageMessageBody call.
 */
package me.jzn.im.beans.messages.content.mime;

import java.io.File;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;

@NoArgsConstructor
@AllArgsConstructor
public abstract class BaseMimeMessageBody extends BaseChatMessageBody {
    @Getter
    @Setter
    protected String mime;
    @Getter
    @Setter
    protected File file;
}
