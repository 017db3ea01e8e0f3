// Stand-in for Sketch (me.xiaopan.sketch), not served by any registry here: display settings of a SketchImageView.
package me.xiaopan.sketch.request;

public class DisplayOptions {
    private boolean decodeGifImage;

    public DisplayOptions setDecodeGifImage(boolean decodeGifImage) {
        this.decodeGifImage = decodeGifImage;
        return this;
    }

    public boolean isDecodeGifImage() {
        return decodeGifImage;
    }
}
