/*
 * Names a frame range inside an animation; dispose drops the name once the reference count is
 * zero.
 */
package com.welvelor.nf3d;

public class AnimSequence extends Element {

	public int              startFrame = 0;
        public int              endFrame = 0;
        String                  name = null;

        public void dispose () {
                super.dispose ();
                if (super.refCount == 0) {
                        name = null;
		}
	}

}
