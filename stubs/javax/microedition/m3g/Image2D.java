// Stand-in for JSR-184 (javax.microedition.m3g) with no renderer: only the members the game calls.

package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D extends Object3D {

    public static final int RGB = 99;

    int format, width, height;

    // image is an lcdui Image; null throws NullPointerException.
    public Image2D(int format, Object image) {
        this(format, ((Image) image).getWidth(), ((Image) image).getHeight(), null);
    }

    // The pixels are not kept.
    public Image2D(int format, int width, int height, byte[] image) {
        this.format = format;
        this.width = width;
        this.height = height;
    }
}
