/*
 * Places one model or M3G group in the world at a fixed-point position and axis-angle rotation,
 * and runs simple distance tests against it. The transform is rebuilt only when transformDirty is
 * set, so code that moves or turns the actor must set the flag. Each render method draws inside a
 * push and pop of the renderer's transform.
 */
import com.welvelor.nf3d.FixedPoint;
import com.welvelor.nf3d.GroupNode;
import com.welvelor.nf3d.Renderer;
import com.welvelor.nf3d.Vector3Data;
import com.welvelor.nf3d.Vector4Data;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Transform;

public class SceneActor {
	public Vector3Data position = new Vector3Data();
	public Vector4Data rotation = new Vector4Data();
	public GroupNode model = null;
	public Group group = null;
	public Object userData = null;
	public Transform transform = new Transform();
	/**
	 * Starts false, so a new actor draws with the identity transform until the flag is set.
	 */
	public boolean transformDirty = false;
	private Vector3Data scratchPosition = new Vector3Data();

	public SceneActor() {
		this.transform.setIdentity();
	}

	public void resetTransform() {
		this.transform.setIdentity();
	}

	/**
	 * After this call renderNode, renderGroup and collidesWith return early, because model and
	 * group are null.
	 */
	public void release() {
		this.model = null;
		this.userData = null;
		this.group = null;
		this.position = null;
		this.rotation = null;
		this.group = null;
		this.transform = null;
	}

	public void renderNode(Renderer r) {
		if (this.model == null) {
			return;
		}
		r.pushTransform();
		if (this.transformDirty) {
			// The translation comes first, so the rotation turns the model about its own origin at
			// the position; values[3] is the angle and values[0] to values[2] are the axis.
			this.transform.setIdentity();
			this.transform.postTranslate(
					FixedPoint.toFloat(this.position.coords[0]), FixedPoint.toFloat(this.position.coords[1]),
					FixedPoint.toFloat(this.position.coords[2]));
			this.transform.postRotate(
					FixedPoint.toFloat(this.rotation.values[3]), FixedPoint.toFloat(this.rotation.values[0]),
					FixedPoint.toFloat(this.rotation.values[1]), FixedPoint.toFloat(this.rotation.values[2]));
			this.transformDirty = false;
		}
		r.multiplyTransform(this.transform);
		r.renderGroup(this.model);
		r.popTransform();
	}

	public void renderGroup(Renderer r) {
		if (this.group == null) {
			return;
		}
		r.pushTransform();
		if (this.transformDirty) {
			this.transform.setIdentity();
			this.transform.postTranslate(FixedPoint.toFloat(this.position.coords[0]),
					FixedPoint.toFloat(this.position.coords[1]), FixedPoint.toFloat(this.position.coords[2]));
			this.transform.postRotate(FixedPoint.toFloat(this.rotation.values[3]),
					FixedPoint.toFloat(this.rotation.values[0]), FixedPoint.toFloat(this.rotation.values[1]),
					FixedPoint.toFloat(this.rotation.values[2]));
			this.transformDirty = false;
		}
		r.multiplyTransform(this.transform);
		r.renderNode(this.group);
		r.popTransform();
	}

	public boolean collidesWith(SceneActor other) {
		if (this.model == null) {
			return false;
		}
		// Both models' extraInts[0] radii are summed. The difference of the positions goes into
		// scratchPosition, which is reused so no object is allocated for each test.
		int radii = this.model.extraInts[0] + other.model.extraInts[0];
		this.scratchPosition.subtract(this.position, other.position);
		if (wmcMain.instance.getResources().isWithinRange(this.scratchPosition, radii)) {
			return true;
		}
		return false;
	}

	/**
	 * Tests whether the actor lies within its radius of the line dx·x + dz·z + threshold = 0 in
	 * the XZ plane. For example, dx 0, dz 1, threshold −5 and z 3 give |3 − 5| / 1 = 2, which
	 * counts as near only if the radius is above 2.
	 */
	public boolean isNear(long dx, long dz, long threshold) {
		long radius = this.model.extraInts[0];
		long product = wmcMain.instance.getResources().mulFixed(dx, this.position.coords[0]);
		product = wmcMain.instance.getResources().mulFixed(dz, this.position.coords[2]) + product;
		product += threshold;
		long absProduct = product < 0 ? -product : product;
		long magnitude = wmcMain.instance.getResources().mulFixed(dx, dx);
		magnitude += wmcMain.instance.getResources().mulFixed(dz, dz);
		long length = wmcMain.instance.getResources().sqrtFixed(magnitude);
		// When dx and dz are both zero there is no line, so the answer is false.
		if (magnitude == 0) {
			return false;
		}
		absProduct = wmcMain.instance.getResources().divFixed(absProduct, length);
		if (absProduct < radius) {
			return true;
		}
		return false;
	}

	/**
	 * Reports the side of that same line: true when dx·x + dz·z + threshold is zero or more. For
	 * example, dx 1, dz 0 and threshold −5 give true for x 7 and false for x 4.
	 */
	public boolean isInFront(long dx, long dz, long threshold) {
		long dot = 0;
		dot = wmcMain.instance.getResources().mulFixed(dx, this.position.coords[0]);
		dot += wmcMain.instance.getResources().mulFixed(dz, this.position.coords[2]);
		dot += threshold;
		if (dot < 0) {
			return false;
		}
		return true;
	}
}
