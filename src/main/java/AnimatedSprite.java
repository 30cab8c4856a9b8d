import com.welvelor.nf3d.FixedPoint;
import com.welvelor.nf3d.GroupNode;
import com.welvelor.nf3d.Renderer;
import com.welvelor.nf3d.Vector3Data;

import javax.microedition.m3g.Transform;

/**
 *  A timed animation that cycles through a sequence of frames at a fixed position
 *
 */
class AnimatedSprite
{
    private int maxCount = 0;
    private int frame = 0, framesPerStep = 0;
    private int count = 0;
    private GroupNode[] frames = null;
    
    private Transform transform = new Transform();

    public AnimatedSprite(Vector3Data position, GroupNode[] images, int maxCount){
        this.maxCount = maxCount;
        this.frames = images;
        // Integer division: maxCount 90 over 3 frames switches frames every 30 units. An empty
        // images array divides by zero.
        this.framesPerStep = this.maxCount / this.frames.length;
        
        this.transform.setIdentity();
        // The position is copied into the transform once, so later changes to the vector are not
        // followed.
        this.transform.postTranslate(FixedPoint.toFloat(position.coords[0]), FixedPoint.toFloat(position.coords[1]), FixedPoint.toFloat(position.coords[2]));
    }

    public void release()
    {
        this.frames = null;
        this.transform = null;
    }

    public boolean step(int delta)
    {
        this.count += delta;
        // Returning false tells the caller the animation has run its full length.
        if (this.count > this.maxCount)
		{
			return false;
		}
        // The frame advances at most one step per call, so a large delta catches up only over
        // later calls. It stops at the last frame when maxCount is not a multiple of the frame count.
        if (this.count > this.framesPerStep * (this.frame + 1) && this.frame < this.frames.length - 1)   this.frame++;
		return true;
    }

    public void draw(Renderer r)
    {
        if (this.frames == null)   return;
        
        r.pushTransform();
        r.multiplyTransform(this.transform);
		r.renderGroup(this.frames[this.frame]);
        r.popTransform();
    }
}
