// Stand-in for JSR-184 (javax.microedition.m3g) with no renderer: only the members the game calls.

package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {

    private static Graphics3D instance;

    private Graphics target;
    private int viewportX, viewportY, viewportWidth, viewportHeight;
    private Camera camera;
    private Transform cameraTransform;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target) {
        this.target = (Graphics) target;
    }

    public void releaseTarget() {
        target = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setCamera(Camera camera, Transform transform) {
        this.camera = camera;
        cameraTransform = transform;
    }

    // Fills the viewport of the bound Graphics with the background colour; the Graphics keeps its own colour.
    public void clear(Background background) {
        int color = target.getColor();
        target.setColor(background.color);
        target.fillRect(viewportX, viewportY, viewportWidth, viewportHeight);
        target.setColor(color);
    }

    public void render(Node node, Transform transform) {
    }
}
