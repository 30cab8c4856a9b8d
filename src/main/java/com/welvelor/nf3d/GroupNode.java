/*
 * Wraps an M3G Group and mirrors its children in an ObjectList, so addChild and removeChild update
 * both and set the child's parent. dispose first tears down the children, then the attached
 * animation controller, then its own fields. The loader builds these nodes with children, an
 * optional controller and a transform.
 */
package com.welvelor.nf3d;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;

public class GroupNode extends SceneObject {

	public Group	group = null;
	AnimationController animation = null;
	public int[]    extraInts = new int[4];
	public int      flags = 0;
	ObjectList children = null;

	public GroupNode () {
		group = new Group ();
		kind = 2;
	}

	public Node getNode () {
		return group;
	}

	public void dispose () {
		disposeChildren ();
		if (animation != null) {
			animation.dispose ();
			animation = null;
		}
		extraInts = null;
		group = null;
		super.dispose ();
	}

	public void addChild (SceneObject node) {
		if (children == null) {
			children = new ObjectList ();
		}
		group.addChild (node.getNode ());
		children.add (node);
		node.setParent (this);
	}

	public void disposeChildren () {
		int i;
		if (children != null) {
			for (i = 0; i < children.size (); i++) {
				((SceneObject)children.get (i)).dispose ();
			}
			children.clear ();
			children = null;
		}
	}

	/**
	 * children is created lazily, so removeChild and getChild need an earlier addChild.
	 */
	public void removeChild (SceneObject child) {
		group.removeChild (child.getNode ());
		child.setParent (null);
		children.remove (child);
	}

	public void setAnimation (AnimationController controller) {
		animation = controller;
	}

	public AnimationController getAnimation () {
		return animation;
	}

	public SceneObject getChild (int i) {
		return (SceneObject)children.get (i);
	}

	public void setTransform (Transform t) {
		((Transformable)group).setTransform (t);
	}
}
