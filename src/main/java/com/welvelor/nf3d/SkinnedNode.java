/*
 * Group node marked kind 5 that also holds one Skeleton.
 */
package com.welvelor.nf3d;

public class SkinnedNode extends GroupNode {

	Skeleton    skeleton = null;

	public SkinnedNode () {
		kind = 5;
	}

	public void setSkeleton (Skeleton s) {
		skeleton = s;
	}
}
