/*
 * Mutable holder for one download's progress: total length, bytes written so far and speed.
 * DownloadManager fills it and DownLoadService reads it.
 */
package com.zalrelin.telocate.update;

/**
 * 下载进度保存，保存下载进度，下载长度
 */
public class DownLoadProgressInfo {
    /**
     * Taken from the response's content length, which OkHttp reports as -1 when unknown.
     */
    private long totalLen;
    private long readLen;
    private long speed;//字节/秒

    public void setReadLen(long readLen) {
        this.readLen = readLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public long getReadLen() {
        return readLen;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getSpeed() {
        return speed;
    }
}
