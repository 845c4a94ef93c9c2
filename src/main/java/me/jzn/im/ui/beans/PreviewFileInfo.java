/*
 * Mutable record of a previewable file: its name, URL, total length, amount finished, owning
 * message id, and stop and downloading flags. Both flags start false, and the numbers start at 0.
 * Each setter stores its value as given, and no relation between finished and length is kept.
 */
package me.jzn.im.ui.beans;

public class PreviewFileInfo {
    private String url;
    private String fileName;
    private long length;
    private int messageId;
    private long finished ;
    private boolean isStop = false;
    private boolean isDownLoading = false;

    public void setDownLoading(boolean downLoading) {
        isDownLoading = downLoading;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PreviewFileInfo() {
        super();
    }

    public int getMessageId() {
        return messageId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public long getLength() {
        return length;
    }

    public long getFinished() {
        return finished;
    }

    /**
     * Sets only the name and the URL, so length, finished and messageId stay 0 and both flags stay
     * false.
     */
    public PreviewFileInfo( String fileName,  String url) {
        super();
        this.fileName = fileName;
        this.url = url;
    }

    public boolean isStop() {
        return isStop;
    }

    public boolean isDownLoading() {
        return isDownLoading;
    }
}
