// Stand-in for JSR-184 (javax.microedition.m3g) with no renderer: only the members the game calls.

package javax.microedition.m3g;

public class Background extends Object3D {

    public static final int BORDER = 32;
    public static final int REPEAT = 33;

    int color;

    public void setColor(int argb) {
        color = argb;
    }

    public void setImage(Image2D image) {
    }

    public void setImageMode(int modeX, int modeY) {
    }

    public void setCrop(int x, int y, int width, int height) {
    }
}
