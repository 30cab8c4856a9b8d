/*
 * Builds a scene graph from a binary stream. load checks the header, then readObject recursively
 * reads scene nodes, and readEmbeddedObject reads the elements those nodes own. A reference byte
 * before each owned element picks its source: 2 means it is read inline, 3 means an int index into
 * objectTable follows, and anything else means none. Nodes go into refTable, where animation
 * tracks find their targets by index, and elements go into objectTable, so each add must follow
 * the order in which the stream numbered them. Both tables exist only during one load call.
 */
package com.welvelor.nf3d;

public class M3gLoader {

	private final static int EMBEDDED_REFERENCE = 2;

	private final static int INDIRECT_REFERENCE = 3;

	/**
	 * Element type codes, read by readEmbeddedObject.
	 */
	private final static int APPEARANCE       = 1;
	private final static int ANIMATION_TRACK  = 2;
	private final static int IMAGE2D          = 3;
	private final static int INDEX_BUFFER     = 4;
	private final static int MATERIAL         = 5;
	private final static int TEXTURE2D        = 6;
	private final static int MESH_TEMPLATE    = 7;
	/**
	 * Node type codes, read by readObject; they reuse values from the element codes because a
	 * different method reads each set.
	 */
	private final static int SKELETON         = 1;
	private final static int GROUP            = 2;
	private final static int MESH             = 3;
	private final static int SKINNED_MESH     = 5;
	private final static int ANIMATION_CONTROLLER = 6;
	private final static int INDEX_FORMAT_INT   = 2;
	private final static int INDEX_FORMAT_SHORT = 9;

	private DataInput         input = null;
	private ObjectList      refTable;
	private ObjectList      objectTable;

	/**
	 * Multiplies raw vertex values in readScaledShorts, and its reciprocal goes to setVertices, so
	 * it must be set before load.
	 */
	private int vertexScale = 10;
	private int colorScale = 255;
	private int version;

	public M3gLoader () {
	}

	public void setVertexScale (int vertexScale) {
		this.vertexScale = vertexScale;
	}


	/**
	 * A null input throws NullPointerException; otherwise the header must pass four checks, each
	 * with its own LoadException code.
	 */
	public SceneObject load (DataInput data) throws Exception {
		input = data;
		if (input != null) {
			FileHeader h = new FileHeader ();
			h.read (input);
			version = h.fileVersion;
			if (h.fileId != 0x534E47) {
				throw new LoadException (1);
			}
			if (h.fileVersion > 0x010103) {
				throw new LoadException (2);
			}
			if (h.byteOrder != 1) {
				throw new LoadException (4);
			}
			if (h.sceneFlag != 1) {
				throw new LoadException (3);
			}
			SceneObject  sceneRoot = null;
			refTable = new ObjectList ();
			objectTable = new ObjectList ();
			// Only a byte of 1 reads a root node; any other value makes load return null.
			byte containsScene = input.readByte ();
			if (containsScene == 1) {
				sceneRoot = readObject ();
			}
			// Tables and input are dropped after reading, so the loader keeps no stream state
			// between calls.
			refTable.clear ();
			refTable = null;
			objectTable.clear ();
			objectTable = null;
			input = null;
			return sceneRoot;
		}
		throw new NullPointerException ();
	}

	SceneObject readObject () throws Exception {
		SceneObject        s = null;
		int                type = input.readInt ();
		switch (type) {
		case GROUP:
			s = readGroupNode (null);
			break;
		case SKELETON:
			s = readSkeleton ();
			break;
		case MESH:
			s = readMeshObject ();
			break;
		case SKINNED_MESH:
			s = readSkinnedNode ();
			break;
		case ANIMATION_CONTROLLER:
			s = readAnimationController ();
			break;
		default:
			throw new LoadException (5);
		}
		return s;
	}

	/**
	 * An unknown type returns null and reads nothing beyond the type int.
	 */
	Element readEmbeddedObject () throws Exception {
		Element    e = null;
		int        type;
		type = input.readInt ();
		switch (type) {
		case MESH_TEMPLATE:
			e = readMeshTemplate ();
			break;
		case APPEARANCE:
			e = readAppearance ();
			break;
		case IMAGE2D:
			e = readImageTexture ();
			break;
		case INDEX_BUFFER:
			e = readIndexBuffer ();
			break;
		case ANIMATION_TRACK:
			e = readKeyframeTrack ();
			break;
		case MATERIAL:
			e = readMaterial ();
			break;
		case TEXTURE2D:
			e = readTextureRef ();
			break;
		default:
			break;
		}
		return e;
	}

	AnimationController readAnimationController () throws Exception {
		Element element;
		AnimationController controller = new AnimationController ();
		// The controller takes its refTable slot before any of its content is read.
		refTable.add (controller);
		String name = input.readString ();
		if (name != null) {
			controller.setName (name);
		}
		int tracks = input.readInt ();
		element = null;
		SceneObject targetObject = null;
		byte                usePrecalculatedTrack;
		for (int i = 0; i < tracks; i++) {
			usePrecalculatedTrack = input.readByte ();
			// any other reference kind adds no track
			element = null;
			if (usePrecalculatedTrack == EMBEDDED_REFERENCE) {
				element = readEmbeddedObject ();
			}
			else if (usePrecalculatedTrack == INDIRECT_REFERENCE) {
				element = (Element)objectTable.get (input.readInt ());
			}
			// A target index is read for every entry, even one that produced no track.
			targetObject = (SceneObject)refTable.get (input.readInt ());
			controller.addTrack ((KeyframeTrack)element, targetObject);
		}
		// Frame times are read only for a positive count; otherwise frameTimes stays null and
		// selectSequence does nothing.
		controller.setFrameCount (input.readInt ());
		if (controller.getFrameCount () > 0) {
			int frameTimes[] = new int[controller.getFrameCount ()];
			input.readInts (frameTimes);
			controller.setFrameTimes (frameTimes);
		}
		controller.setNumSequences (input.readInt ());
		if (controller.getNumSequences () > 0) {
			// Each name is a fixed 8-byte field that ends at the first zero byte, or uses all 8
			// bytes when none is zero.
			byte name8[] = new byte [8];
			AnimSequence[] seqs = new AnimSequence[controller.getNumSequences ()];
			for (int i = 0; i < controller.getNumSequences (); i++) {
				seqs[i] = new AnimSequence ();
				seqs[i].startFrame = input.readInt ();
				seqs[i].endFrame = input.readInt ();
				input.readFully (name8);
				int len = 0;
				while (len < 8 && name8[len] != 0) {
					len++;
				}
				seqs[i].name = new String (name8, 0, len);
			}
			controller.setSequences (seqs, controller.getNumSequences ());
			name8 = null;
		}
		controller.setLoop (input.readByte () != 0);
		controller.setSpeed (input.readInt ());
		return controller;
	}

	/**
	 * A null g creates and registers a new group; a SkinnedNode caller has already registered g,
	 * so it is not added twice.
	 */
	SceneObject readGroupNode (GroupNode g) throws Exception {
		if (g == null) {
			g = new GroupNode ();
			refTable.add (g);
		}
		String name = input.readString ();
		int nodes = input.readInt ();
		if (name != null) {
			g.setName (name);
		}
		for (int i = 0; i < nodes; i++) {
			// Only an entry byte of 1 carries an embedded child; any other value reads nothing
			// more for that entry.
			byte embedded = input.readByte ();
			if (embedded == 1) {
				g.addChild (readObject ());
			}
		}
		byte embedded = input.readByte ();
		if (embedded == 0) {
			g.setAnimation (null);
		}
		else {
			g.setAnimation ((AnimationController)readObject ());
		}
		// Translation, orientation and scaling are read only to advance the stream; just transform
		// is applied.
		Vector3Data translation = new Vector3Data ();
		Vector4Data orientation = new Vector4Data ();
		Vector3Data scaling = new Vector3Data ();
		BlendData transform = new BlendData ();
		input.read (translation);
		input.read (orientation);
		input.read (scaling);
		input.read (transform);
		g.setTransform (transform.toTransform ());

		// Newer versions append optional fields, which are read and discarded.
		if (version >= 0x010101) {
			embedded = input.readByte ();
			if (embedded != 0) {
				int alignmentPadding = input.readInt ();
			}
		}
		if (version >= 0x010102) {
			embedded = input.readByte ();
			if (embedded != 0) {
				int alignmentPadding = input.readInt ();
				byte alignmentScale = input.readByte ();
			}
		}

		return g;
	}

	SceneObject readMeshObject () throws Exception {
		IndexBuffer[]   bufs;
		AppearanceHolder[]      apps;
		IndexBuffer     buf = null;
		AppearanceHolder        app = null;
		bufs = null;
		apps = null;
		String name = input.readString ();
		MeshTemplate template = null;
		byte ref = input.readByte ();
		if (ref == EMBEDDED_REFERENCE) {
			template = (MeshTemplate) readEmbeddedObject ();
		}
		else if (ref == INDIRECT_REFERENCE) {
			template = (MeshTemplate)objectTable.get (input.readInt ());
		}
		int appearances = input.readInt ();
		// With a count of zero or less, both arrays stay null and MeshObject receives nulls.
		if (appearances > 0) {
			apps = new AppearanceHolder[appearances];
			bufs = new IndexBuffer[appearances];
			// apps and bufs are parallel, pairing appearance i with index buffer i; either may be
			// null when its reference byte is neither 2 nor 3.
			for (int i = 0; i < appearances; i++) {
				byte appRef = input.readByte ();
				if (appRef == EMBEDDED_REFERENCE) {
					app = (AppearanceHolder)readEmbeddedObject ();
				}
				else if (appRef == INDIRECT_REFERENCE) {
					int appID = input.readInt ();
					app = (AppearanceHolder)objectTable.get (appID);
				}
				else {
					app = null;
				}
				apps[i] = (AppearanceHolder)app;
				ref = input.readByte ();
				if (ref == EMBEDDED_REFERENCE) {
					buf = (IndexBuffer)readEmbeddedObject ();
				}
				else if (ref == INDIRECT_REFERENCE) {
					buf = (IndexBuffer)objectTable.get (input.readInt ());
				}
				else {
					buf = null;
				}
				bufs[i] = (IndexBuffer)buf;
			}
		}

		// The mesh is registered after its parts are read, whereas groups register before reading
		// their children.
		SceneObject  m;
		m = new MeshObject (template, bufs, apps);
		refTable.add (m);

		if (name != null) {
			m.setName (name);
		}

		return m;
	}

	/**
	 * Field order depends on version. Before 0x010101 the group data comes first and the skeleton
	 * follows. From 0x010101 on, the skeleton, a byte and an int come first, and the node is
	 * registered only after its skeleton.
	 */
	SceneObject readSkinnedNode () throws Exception {
		SceneObject s;
		s = new SkinnedNode ();
		if (version < 0x010101) {
			refTable.add (s);
			readGroupNode ((GroupNode)s);
			byte embedded = input.readByte ();
			SceneObject skeleton;
			if (embedded == 1) {
				skeleton = readObject ();
				((SkinnedNode)s).setSkeleton ((Skeleton)skeleton);
			}
		}
		else {
			byte embedded = input.readByte ();
			SceneObject skeleton;
			if (embedded == 1) {
				skeleton = readObject ();
				((SkinnedNode)s).setSkeleton ((Skeleton)skeleton);
			}
			// Read only to advance the stream; neither value is used.
			input.readByte ();
			int root = input.readInt ();
			refTable.add (s);
			readGroupNode ((GroupNode)s);
		}
		return s;
	}

	SceneObject readSkeleton () throws Exception {
		Skeleton skeleton = new Skeleton ();
		String name = input.readString ();
		if (name != null) {
			skeleton.setName (name);
		}
		refTable.add (skeleton);
		Vector3Data translation = new Vector3Data ();
		Vector4Data orientation = new Vector4Data ();
		BlendData transform = new BlendData ();
		input.read (translation);
		input.read (orientation);
		input.read (transform);

		// Only translation and orientation reach the skeleton; transform is read just to advance
		// the stream.
		skeleton.setTransform (translation, orientation);
		return skeleton;
	}

	Element readAppearance () throws Exception {
		byte ref;
		AppearanceHolder appearance = new AppearanceHolder ();
		// Registered before its material and texture, so their inline parts get the following
		// indices.
		objectTable.add (appearance);
		ref = input.readByte ();
		Element material, texture;
		if (ref == EMBEDDED_REFERENCE) {
			material = readEmbeddedObject ();
			appearance.setMaterial ((MaterialData)material);
		}
		else if (ref == INDIRECT_REFERENCE) {
			material = (Element)objectTable.get (input.readInt ());
			appearance.setMaterial ((MaterialData)material);
		}
		ref = input.readByte ();
		if (ref == EMBEDDED_REFERENCE) {
			texture = readEmbeddedObject ();
			appearance.setTexture ((TextureRef)texture);
		}
		else if (ref == INDIRECT_REFERENCE) {
			int textureID = input.readInt ();
			texture = (Element) objectTable.get (textureID);
			appearance.setTexture ((TextureRef)texture);
		}

		return appearance;
	}

	Element readImageTexture () throws Exception {
		// ImageDecoder consumes the pixel data from input, and the texture is registered only once
		// decoding succeeds.
		ImageDecoder    d = new ImageDecoder (input);
		ImageTexture    i = new ImageTexture (d);
		objectTable.add (i);
		return i;
	}

	/**
	 * len3 counts triangles, each with three indices and a strip length of 3: len3 = 2 reads 6
	 * indices and builds strips {3, 3}.
	 */
	Element readIndexBuffer () throws Exception {
		IndexBuffer buf = null;
		int len3 = input.readInt ();
		byte encoding = INDEX_FORMAT_INT;
		// Streams older than this carry no encoding byte and always use int indices.
		if (version >= 0x010103) {
			encoding = input.readByte ();
		}
		// For a non-positive count or an unknown encoding, nothing is registered and null is
		// returned.
		if (len3 > 0) {
			if (encoding == INDEX_FORMAT_INT) {
				int[] indices = new int[len3 * 3];
				int[] strips = new int[len3];
				input.readInts (indices);
				int i;
				for (i = 0; i < strips.length; i++) {
					strips[i] = 3;
				}
				buf = new IndexBuffer (indices, strips);
				objectTable.add (buf);
				return buf;

			} else if (encoding == INDEX_FORMAT_SHORT) {
				short[] indices = new short[len3 * 3];
				int[] ints = new int[len3 * 3];
				int[] strips = new int[len3];
				input.readShorts (indices);
				int i;
				for (i = 0; i < indices.length; i++) {
					ints[i] = indices[i];
				}
				for (i = 0; i < strips.length; i++) {
					strips[i] = 3;
				}
				buf = new IndexBuffer (ints, strips);
				objectTable.add (buf);
				indices = null;
				ints = null;
				strips = null;
			}
		}
		return buf;
	}

	Element readMaterial () throws Exception {
		MaterialData m = new MaterialData ();
		int[]   c = new int[4];
		int     i;
		objectTable.add (m);
		for (i = 0; i < 4; i++) {
			c[i] = input.readInt ();
		}
		// Four ints are read, but only the first reaches the material, as its flags.
		m.setFlags (c[0]);
		input.skipPadding ();
		return m;
	}

	Element readTextureRef () throws Exception {
		TextureRef      t;
		byte ref = input.readByte ();
		Element image;
		if (ref == EMBEDDED_REFERENCE) {
			// reserve the texture's slot ahead of the embedded image, then fill it
			objectTable.add (null);
			image = readEmbeddedObject ();
			t = new TextureRef ((ImageTexture)image);
			// The embedded image has appended itself, so size - 2 is the reserved slot: with 4
			// entries before, the null goes to 4, the image to 5, and the texture is written at 6
			// - 2 = 4.
			objectTable.set (objectTable.size () - 2, t);
		}
		else if (ref == INDIRECT_REFERENCE) {
			int imageID = input.readInt ();
			image = (Element)objectTable.get (imageID);
			t = new TextureRef ((ImageTexture)image);
			objectTable.add (t);
		}
		else {
			// Without a reference, the texture wraps a new empty ImageTexture.
			image = new ImageTexture ();
			t = new TextureRef ((ImageTexture)image);
			objectTable.add (t);
		}

		 boolean  repeatS = input.readByte () != 0;
		int         blendColor = input.readInt ();
		t.setParams (repeatS, blendColor);
		// The name is read only to advance the stream.
		String      name = input.readString ();
		return t;
	}

	Element readMeshTemplate () throws Exception {
		MeshTemplate    m = new MeshTemplate ();
		objectTable.add (m);
		int count = input.readInt ();
		int scale = input.readInt ();
		short[]         v;
		TransformPair[] trn;
		if (count > 0) {
			// count and scale size the array at count * scale * 3 shorts, with scale TransformPair
			// records after it: count 4 and scale 2 read 24 values and 2 pairs, while setVertices
			// gets 12.
			v = new short[count * scale * 3];
			readScaledShorts (v);
			m.setVertices (v, count * 3, 1.0f / vertexScale);
			trn = new TransformPair[scale];
			readTransformPairs (trn);
		}
		count = input.readInt ();
		if (count > 0) {
			v = new short[count * 2];
			readNormalizedShorts (v);
			m.setNormals (v, 1.0f / colorScale);
		}
		count = input.readInt ();
		if (count > 0) {
			// The index block is read only to advance the stream and is not stored.
			int[] indices = new int[count * 3];
			readInts (indices);
		}
		return m;
	}

	Element readKeyframeTrack () throws Exception {
		KeyframeTrack   t = new KeyframeTrack ();
		objectTable.add (t);
		int interpolation = input.readInt ();
		int duration = input.readInt ();

		float[]         vals = null;
		// Values per keyframe are 7 for code 1, 16 for codes 3 and 6, and 10 for code 4; other
		// codes read nothing and pass null values.
		if (duration > 0) {
			// number of values per keyframe depends on the track type
			switch (interpolation) {
			case 1:
				vals = new float[duration * 7];
				readFloats (vals);
				break;
			case 3:
				vals = new float[duration * 16];
				readFloats (vals);
				break;
			case 4:
				vals = new float[duration * 10];
				readFloats (vals);
				break;
			case 6:
				vals = new float[duration * 16];
				readFloats (vals);
				break;
			default:
				break;
			}
		}
		t.setKeyframes (vals, duration, interpolation);
		return t;
	}

	/**
	 * Values arrive as 4-byte little-endian ints, read through one buffer in chunks of at most
	 * 1024 bytes, so 300 values are read as 1024 bytes and then 176. Each one is multiplied by
	 * vertexScale, passed through FixedPoint.toInt and truncated to a short.
	 */
	private void readScaledShorts (short[] v) throws Exception {
		int remaining = v.length * 4;
		int i = 0;
		int offset = 1024;
		byte[] view = new byte[offset];
		int j;
		int pos = 0;
		while (i < remaining) {
			j = 1024;
			if (i + j > remaining) {
				j = remaining - i;
			}
			input.readChunk (j, view);
			offset = 0;
			while (offset < j) {
				// Lowest byte first, so bytes 01 00 00 00 give 1.
				int raw = (view[offset + 3] & 0xFF) << 24 | (view[offset + 2] & 0xFF) << 16 | (view[offset + 1] & 0xFF) << 8 | (view[offset] & 0xFF);
				raw = FixedPoint.toInt (raw * vertexScale);
				v[pos] = (short)raw;
				offset += 4;
				i += 4;
				pos++;
			}
		}
		view = null;
	}

	private void readTransformPairs (TransformPair[] t) throws Exception {
		int i;
		for (i = 0; i < t.length; i++) {
			t[i] = new TransformPair ();
			t[i].scale.coords[0] = input.readInt ();
			t[i].scale.coords[1] = input.readInt ();
			t[i].scale.coords[2] = input.readInt ();
			t[i].offset.coords[0] = input.readInt ();
			t[i].offset.coords[1] = input.readInt ();
			t[i].offset.coords[2] = input.readInt ();
		}
	}

	/**
	 * Same framing as readScaledShorts, but scaled by colorScale.
	 */
	private void readNormalizedShorts (short[] v) throws Exception {
		int i = 0;
		int chunk = 1024;
		byte[]          view = new byte[chunk];
		int j;
		int raw;
		int pos = 0;
		int count = v.length * 4;
		while (i < count) {
			chunk = 1024;
			if (i + chunk > count) {
				chunk = count - i;
			}
			input.readChunk (chunk, view);
			j = 0;
			while (j < chunk) {
				raw = (view[j + 3] & 0xFF) << 24 | (view[j + 2] & 0xFF) << 16 | (view[j + 1] & 0xFF) << 8 | (view[j] & 0xFF);
				raw = FixedPoint.toInt (raw * colorScale);
				v[pos] = (short)raw;
				j += 4;
				i += 4;
				pos++;
			}
		}
		view = null;
	}

	private void readInts (int[] i) throws Exception {
		input.readInts (i);
	}

	/**
	 * Same chunked little-endian framing, with each int converted by FixedPoint.toFloat.
	 */
	private void readFloats (float[] f) throws Exception {
		int i = 0, len = f.length * 4;
		int chunkSize = 1024;
		byte[] floatBlock = new byte[chunkSize];
		int x, j;
		int pos = 0;
		while (i < len) {
			j = chunkSize;
			if (i + j > len) {
				j = len - i;
			}
			input.readChunk (j, floatBlock);
			x = 0;
			while (x < j) {
				int fx = (floatBlock[x + 3] & 0xFF) << 24 | (floatBlock[x + 2] & 0xFF) << 16 | (floatBlock[x + 1] & 0xFF) << 8 | (floatBlock[x] & 0xFF);
				f[pos] = FixedPoint.toFloat (fx);
				x += 4;
				i += 4;
				pos++;
			}
		}
		floatBlock = null;
	}
}
