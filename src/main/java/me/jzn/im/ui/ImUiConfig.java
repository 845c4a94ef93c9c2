/*
 * Mutable settings holder for the IM UI. The two directories start null, while voice quality,
 * sampling rate and the three numeric limits start with defaults. Each setter stores its value
 * unchecked, so nulls and negative numbers are accepted as given.
 */
package me.jzn.im.ui;

import java.io.File;

import me.jzn.im.ui.enums.SamplingRate;
import me.jzn.im.ui.enums.VoiceQualityType;

public class ImUiConfig {

    /**
     * Null until setCacheDir is called; the ImUiConfig that Imui.init creates for a null config
     * keeps it null.
     */
    private File cacheDir;
    private File sdcarkHome;

    /**
     * Defaults used when the host never calls the matching setters.
     */
    private VoiceQualityType voiceQualityType = VoiceQualityType.Ordinary;
    private SamplingRate samplingRate = SamplingRate.RC_SAMPLE_RATE_8000;
    private int maxDuration = 60;//最大语音时长
    private int gifLimitSize = 8;//GIF表情限制大小
    private int maxFileSize = 100;//文件最大大小限制


    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setGifLimitSize(int gifLimitSize) {
        this.gifLimitSize = gifLimitSize;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setSamplingRate(SamplingRate samplingRate) {
        this.samplingRate = samplingRate;
    }

    public void setSdcarkHome(File sdcarkHome) {
        this.sdcarkHome = sdcarkHome;
    }

    public void setVoiceQualityType(VoiceQualityType voiceQualityType) {
        this.voiceQualityType = voiceQualityType;
    }

    /**
     * Getters return the stored values directly, so a value set here is seen by every later reader
     * of the shared config.
     */
    public VoiceQualityType getVoiceQualityType() {
        return voiceQualityType;
    }


    public SamplingRate getSamplingRate() {
        return samplingRate;
    }


    public int getMaxDuration() {
        return maxDuration;
    }

    public int getGifLimitSize() {
        return gifLimitSize;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public File getSdcarkHome() {
        return sdcarkHome;
    }
}
