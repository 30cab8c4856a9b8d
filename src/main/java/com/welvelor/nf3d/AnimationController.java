/*
 * Drives keyframe tracks over a table of frame times. The loader fills the tracks, targets, frame
 * times and named sequences, and selectSequence picks a frame range. update then turns a clock
 * value or a plain step into a current frame, which applyFrame pushes into every track. tracks and
 * targets are parallel lists, so entry i of one belongs with entry i of the other. stop sets the
 * range to -1, and both update modes then return early until selectSequence runs again.
 */
package com.welvelor.nf3d;

public class AnimationController extends SceneObject {

	ObjectList      tracks;
	ObjectList      targets;
	boolean         loop;
	int             speed;
	int             currentSequence;
	int             currentFrame;
	int             sequenceStart;
	int             sequenceEnd;
	int[]           frameTimes = null;
	int             frameCount;
	AnimSequence[]  sequences = null;
	int             numSequences;
	boolean         playing;
	int             startTime;

	/**
	 * Each track gets one dispose call and is dropped once its ref count is zero or below;
	 * sequences are handled the same way, and all three references are nulled either way.
	 */
	public void dispose () {
		int i;
		boolean trackDisposed = false;
		if (tracks != null) {
			for (i = 0; i < tracks.size (); i++) {
				((KeyframeTrack)tracks.get (i)).dispose ();
				if (((KeyframeTrack)tracks.get (i)).getRefCount () <= 0) {
					tracks.set (i, null);
					trackDisposed = true;
				}
			}
			if (trackDisposed) {
				tracks.clear ();
			}
		}
		if (targets != null) {
			targets.clear ();
		}
		if (sequences != null) {
			for (i = 0; i < numSequences; i++) {
				sequences[i].dispose ();
				if (sequences[i].getRefCount () <= 0) {
					sequences[i] = null;
				}
			}
		}

		tracks = null;
		targets = null;
		sequences = null;
		super.dispose ();
	}

	public void addTrack (KeyframeTrack anim, SceneObject target) {
		if (tracks == null) {
			tracks = new ObjectList ();
		}
		if (targets == null) {
			targets = new ObjectList ();
		}
		// Both lists exist after the first call, but a pair is added only when both halves are
		// non-null, which keeps their indices aligned.
		if (anim != null && target != null) {
			anim.addRef ();
			tracks.add (anim);
			targets.add (target);
		}
	}

	public void setFrameTimes (int[] times) {
		frameTimes = times;
	}

	public void setFrameCount (int count) {
		frameCount = count;
	}

	public int getFrameCount () {
		return frameCount;
	}

	public void setNumSequences (int n) {
		numSequences = n;
	}

	public int getNumSequences () {
		return numSequences;
	}

	public void setLoop (boolean loop) {
		this.loop = loop;
	}

	public void setSpeed (int s) {
		speed = s;
	}

	public void applyFrame (int n) {
		if (n < 0 || n >= frameCount || tracks == null) {
			return;
		}
		currentFrame = n;
		int i;
		// tracks of type 8 are applied before all others
		for (i = 0; i < tracks.size (); i++) {
			if (((SceneObject)targets.get (i)).getType () == 8) {
				((KeyframeTrack)tracks.get (i)).apply (n, (SceneObject)targets.get (i));
			}
		}
		for (i = 0; i < tracks.size (); i++) {
			if (((SceneObject)targets.get (i)).getType () != 8) {
				((KeyframeTrack)tracks.get (i)).apply (n, (SceneObject)targets.get (i));
			}
		}
	}

	/**
	 * Old sequences are disposed before the new array is taken, and each new sequence gets one
	 * addRef, so the controller holds one reference per sequence.
	 */
	public void setSequences (AnimSequence[] seqs, int n) {
		int i;
		for (i = 0; sequences != null && i < numSequences; i++) {
			sequences[i].dispose ();
		}
		sequences = null;
		numSequences = 0;
		if (seqs != null && n > 0) {
			sequences = seqs;
			numSequences = n;
		}
		for (i = 0; i < numSequences; i++) {
			sequences[i].addRef ();
		}
	}

	/**
	 * Does nothing until frame times exist. A negative i selects every frame, and setting playing
	 * makes the next timed update record its start time.
	 */
	public void selectSequence (int i) {
		if (frameTimes != null && frameCount > 0) {
			if (i < 0) {
				sequenceStart = 0;
				sequenceEnd = frameCount - 1;
				currentSequence = -1;
			}
			else {
				currentSequence = i;
				if (sequences != null) {
					sequenceStart = sequences[i].startFrame;
					sequenceEnd = sequences[i].endFrame;
				}
			}
			playing = true;
			currentFrame = sequenceStart;
		}
	}

	public void stop () {
		sequenceEnd = -1;
		sequenceStart = -1;
		playing = false;
	}

	public void update (int worldTime) {
		int frame, timeFromStart;
		if (worldTime > 0) {
			if (sequenceStart >= sequenceEnd) {
				return;
			}
			// The first timed update after selectSequence records the clock value as time zero.
			if (playing) {
				startTime = worldTime;
				playing = false;
			}
			timeFromStart = FixedPoint.toInt (FixedPoint.mul (FixedPoint.fromInt (worldTime - startTime), speed));
			// Shifting by the sequence's first frame time puts elapsed time on the frameTimes
			// scale. With times {0, 100, 200, 300} and an elapsed 150, frame 2 is the first one
			// later than 150, so the current frame is 1.
			timeFromStart += frameTimes[sequenceStart];
			for (frame = sequenceStart; frame <= sequenceEnd; frame++) {
				if (frameTimes[frame] > timeFromStart) {
					currentFrame = frame - 1;
					break;
				}
			}
			// Past the last frame, a looping controller restarts its clock at sequenceStart;
			// otherwise it holds sequenceEnd, which triggers stop below.
			if (frameTimes[sequenceEnd] <= timeFromStart) {
				timeFromStart = frameTimes[sequenceEnd];
				if (loop) {
					startTime = worldTime;
					currentFrame = sequenceStart;
				}
				else {
					currentFrame = sequenceEnd;
				}
			}
			applyFrame (currentFrame);
			if (currentFrame == sequenceEnd) {
				stop ();
			}
		}
		else {
			// Step mode applies the current frame and then advances by one. On a loop it wraps to
			// the start before applying the end frame again, so it never stops.
			if (sequenceStart == -1) {
				return;
			}
			if (currentFrame == sequenceEnd && loop) {
				currentFrame = sequenceStart;
			}
			applyFrame (currentFrame);
			if (currentFrame == sequenceEnd) {
				stop ();
			}
			else {
				currentFrame++;
			}
		}
	}
}
