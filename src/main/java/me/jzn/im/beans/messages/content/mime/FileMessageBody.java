/*
 * Generic file attachment that records the file's byte length when built and exposes its name for
 * search.
 */
package me.jzn.im.beans.messages.content.mime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public class FileMessageBody extends BaseMimeMessageBody {
    @Getter
    @Setter
    private long size;

    public FileMessageBody(String mime, File file) {
        super(mime, file);
        // Size is read once here, so later changes to the file are not reflected; File.length()
        // gives 0 for a missing file, and a null file throws here.
        this.size = file.length();
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> list = new ArrayList<>();
        // File.getName() gives the last path segment, so a file at /sdcard/a.pdf is searchable as
        // "a.pdf".
        if (getFile().getName() != null) {
            list.add(getFile().getName());
        }
        return list;
    }
}
