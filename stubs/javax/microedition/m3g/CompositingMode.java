// Stand-in for JSR-184 (javax.microedition.m3g) with no renderer: only the members the game calls.

package javax.microedition.m3g;

public class CompositingMode extends Object3D {

    public static final int ALPHA = 64;

    public void setDepthTestEnable(boolean enable) {
    }

    public void setBlending(int mode) {
    }
}
