/*
 * Holds the display options that ImageLoaderUtil.handleConfig turns into Glide settings: target
 * size, corner radius, blur amount, placeholder and error resource ids, and flags for cross-fade,
 * grayscale, center-crop and circle crop. An instance comes from the public constructor plus
 * setters, from clone, or from Builder, whose build copies the collected values into a new
 * instance.
 */
package me.jzn.frw.http.imageloader;

import me.jzn.core.exceptions.UnableToRunHereException;

public class ImageConfig implements Cloneable {
    /**
     * A width or height of -1 means no size override. A roundCorner or blurValue of 0 turns that
     * effect off.
     */
    private int width = -1, height = -1, roundCorner, blurValue;
    /**
     * Android resource ids; 0 means none.
     */
    protected int placeholder, errorPic;
    private boolean isCrossFade, isGray, isCenterCrop, isCircle;

    /**
     * The Builder constructor is private, so this method is the only way to get a Builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    public int getWidth() {
        return width;
    }

    public void setWith(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }

    public void setErrorPic(int errorPic) {
        this.errorPic = errorPic;
    }

    public int getRoundCorner() {
        return roundCorner;
    }

    public void setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
    }

    public int getBlurValue() {
        return blurValue;
    }

    public void setBlurValue(int blurValue) {
        this.blurValue = blurValue;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public void setCrossFade(boolean crossFade) {
        isCrossFade = crossFade;
    }

    public boolean isGray() {
        return isGray;
    }

    public boolean isCenterCrop() {
        return isCenterCrop;
    }

    public void setCenterCrop(boolean centerCrop) {
        isCenterCrop = centerCrop;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public void setCircle(boolean circle) {
        isCircle = circle;
    }

    @Override
    public ImageConfig clone() {
        try {
            return (ImageConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; the checked exception is only
            // wrapped.
            throw new UnableToRunHereException(e);
        }
    }

    // Gray can only be set through the Builder
    public void setGray(boolean gray) {
    }

    /**
     * Each build call returns a new ImageConfig, so one Builder can produce several configs
     * without them sharing state.
     */
    public static final class Builder {
        /**
         * Same defaults as ImageConfig: -1 for the size, 0 for the resource ids and amounts.
         */
        private int width = -1, height = -1, placeholder, errorPic, fallback, roundCorner, blurValue;
        private boolean isCrossFade;
        private boolean isGray, isCenterCrop, isCircle;

        private Builder() {
        }

        public Builder setWith(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setErrorPic(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        public Builder setFallback(int fallback) {
            this.fallback = fallback;
            return this;
        }

        public Builder setRoundCorner(int roundCorner) {
            this.roundCorner = roundCorner;
            return this;
        }

        public Builder setBlurValue(int blurValue) {
            this.blurValue = blurValue;
            return this;
        }

        public Builder setCrossFade(boolean isCrossFade) {
            this.isCrossFade = isCrossFade;
            return this;
        }

        public Builder setGray(boolean isGray) {
            this.isGray = isGray;
            return this;
        }

        public Builder setCenterCrop(boolean isCenterCrop) {
            this.isCenterCrop = isCenterCrop;
            return this;
        }

        public Builder setCircle(boolean isCircle) {
            this.isCircle = isCircle;
            return this;
        }

        /**
         * As a nested class, the Builder can write ImageConfig's private fields directly, so no
         * setters are needed to fill the new instance.
         */
        public ImageConfig build() {
            ImageConfig config = new ImageConfig();
            config.width = width;
            config.height = height;
            config.placeholder = placeholder;
            config.errorPic = errorPic;
            config.roundCorner = roundCorner;
            config.blurValue = blurValue;
            config.isCrossFade = isCrossFade;
            config.isGray = isGray;
            config.isCenterCrop = isCenterCrop;
            config.isCircle = isCircle;
            return config;
        }
    }
}
