/*
 * Holds the Graphics3D instance, a camera, a background and a current Transform that every render
 * call applies to its node. A frame runs beginFrame to bind the Graphics target and apply the
 * stored viewport, then clearScreen and render calls, then endFrame to release the target.
 * pushTransform and popTransform save and restore the current transform on a fixed stack of 32
 * preallocated Transforms.
 */
package com.welvelor.nf3d;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;

public class Renderer {
	int[]               scratch = new int[10];
	private int         stackDepth = 0;
	private Transform[]	matrixStack = null;
	public Graphics3D graphics3D = null;
	public Camera		camera = null;
	public Background	background = null;
	Transform           currentTransform = null;
	int[] viewportRect = new int[4];

    public Renderer (int width, int height) {
        initialize (0, 0, width, height);
    }

    public void release () {
        matrixStack = null;
        viewportRect = null;
        scratch = null;
    }

    /**
     * The constructor calls this, and any call replaces the camera, background and stack,
     * discarding saved transforms.
     */
    public void initialize (int x, int y, int width, int height) {
		viewportRect[0] = x;
        viewportRect[1] = y;
        viewportRect[2] = width;
        viewportRect[3] = height;
        graphics3D = Graphics3D.getInstance ();
        graphics3D.setViewport (viewportRect[0], viewportRect[1], viewportRect[2], viewportRect[3]);
        camera = new Camera ();
        background = new Background ();
        currentTransform = new Transform ();
        currentTransform.setIdentity ();
        matrixStack = new Transform[32];
        for (int i = 0; i < 32; i++) {
            matrixStack[i] = new Transform ();
        }
	}

    public void setBackgroundColor (int col) {
        background.setColor (col);
	}

    public void clearScreen (int clearColorFlag) {
	    graphics3D.clear (background);
	}

    public void renderGroup (GroupNode g) {
        graphics3D.render (g.getNode (), currentTransform);
	}

    public void renderNode (Node n) {
        graphics3D.render (n, currentTransform);
	}

    public void setPerspectiveCamera (float fovy, float aspectRatio,
                                         float znear, float zfar) {
        camera.setPerspective (fovy, aspectRatio, znear, zfar);
        // The camera gets an identity transform, so it sits at the origin with its default
        // orientation.
        Transform trn = new Transform ();
        trn.setIdentity ();
        graphics3D.setCamera (camera, trn);
	}

    public void setViewport (int x, int y, int width, int height) {
        viewportRect[0] = x;
        viewportRect[1] = y;
        viewportRect[2] = width;
        viewportRect[3] = height;
        if (graphics3D == null) {
            graphics3D = Graphics3D.getInstance ();
	    }
        graphics3D.setViewport (viewportRect[0], viewportRect[1], viewportRect[2], viewportRect[3]);
	}

    public void beginFrame (Graphics g) {
        graphics3D.bindTarget (g);
        // Reapplied after binding so every frame uses the stored rectangle.
        graphics3D.setViewport (viewportRect[0], viewportRect[1], viewportRect[2], viewportRect[3]);
	}

    public void endFrame () {
        graphics3D.releaseTarget ();
	}

    public void pushTransform () {
        // Pushes past 32 levels are ignored, and each slot's Transform is overwritten in place
        // rather than allocated.
        if (stackDepth == 32) {
		}
        else {
            matrixStack[stackDepth++].set (currentTransform);
		}
	}

    public void popTransform () {
        // Popping an empty stack leaves the current transform unchanged.
        if (stackDepth == 0) {
		}
        else {
            currentTransform.set (matrixStack[--stackDepth]);
		}
	}

    public void setTransformMatrix (float[] mat) {
        currentTransform.set (mat);
	}

    public void multiplyTransform (Transform trn) {
        // Post-multiplying applies trn in the local frame of the transform built so far.
        currentTransform.postMultiply (trn);
	}
}
