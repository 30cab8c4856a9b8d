package com.welvelor.nf3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;

import org.junit.Test;

/** The nf3d scene layer: a shipped model file loads and animates, and the maths and loader rules under it. */
public class Nf3dTest {
    private static final int ONE = 0x10000;

    /** Loads a model the way GameResources.loadModel does. */
    private static SceneObject load(InputStream in) throws Exception {
        return new M3gLoader().load(new DataInput(new DataInputStream(in)));
    }

    /** The row-major matrix the stand-in Transformable holds for a node (the stand-in has no getter). */
    private static float[] matrixOf(SceneObject node) throws Exception {
        Field transform = Transformable.class.getDeclaredField("transform");
        Field m = Transform.class.getDeclaredField("m");
        transform.setAccessible(true);
        m.setAccessible(true);
        return ((float[]) m.get(transform.get(node.getNode()))).clone();
    }

    @Test
    public void modelFileLoadsAndItsAnimationMovesTheTurretNode() throws Exception {
        GroupNode root = (GroupNode) load(getClass().getResourceAsStream("/data/04.m3g"));
        // GameResources reads child 3 of root.0.0 as turretMounts[0]; the model's one track drives it.
        SceneObject turret = ((GroupNode) ((GroupNode) root.getChild(0)).getChild(0)).getChild(3);
        AnimationController animation = root.getAnimation();
        animation.selectSequence(-1);

        animation.update(1000);                      // frame 0 (0 ms): at rest
        float[] m = matrixOf(turret);
        assertEquals(0f, m[7], 1e-4f);
        assertEquals(1f, m[0], 1e-4f);
        animation.update(1400);                      // frame 1 (300 ms): raised 10 on y
        m = matrixOf(turret);
        assertEquals(10f, m[7], 1e-4f);
        assertEquals(1f, m[0], 1e-4f);
        animation.update(1700);                      // frame 2 (600 ms): raised and turned 90 degrees about y
        m = matrixOf(turret);
        assertEquals(10f, m[7], 1e-4f);
        assertEquals(0f, m[0], 1e-3f);
        assertEquals(1f, m[2], 1e-3f);
        animation.update(2000);                      // 900 ms reached: the loop starts again at frame 0
        m = matrixOf(turret);
        assertEquals(0f, m[7], 1e-4f);
    }

    @Test
    public void fixedPointMathsAndRotations() {
        // FixedPoint: 16.16 multiply and divide, sine in fixed radians (411775 = 2 pi), column- to row-major
        assertEquals(3 * ONE, FixedPoint.mul(3 * ONE / 2, 2 * ONE));
        assertEquals(-ONE / 2, FixedPoint.mul(-ONE, ONE / 2));
        assertEquals(30000 * ONE, FixedPoint.mul(150 * ONE, 200 * ONE));   // the raw product needs a long
        assertEquals(3 * ONE / 2, FixedPoint.div(3 * ONE, 2 * ONE));
        assertEquals(-ONE / 4, FixedPoint.div(-ONE, 4 * ONE));
        assertEquals(0, FixedPoint.sin(0));
        assertEquals(ONE, FixedPoint.sin(411775 / 4), 2);
        assertEquals(0, FixedPoint.sin(411775 / 2), 2);
        assertEquals(-ONE, FixedPoint.sin(411775 * 3 / 4), 2);
        int[] columns = new int[16];
        columns[12] = 5 * ONE;                       // translation x
        columns[1] = ONE / 2;                        // column 0, row 1
        float[] rows = FixedPoint.toTransform(columns);
        assertEquals(5f, rows[3], 0f);
        assertEquals(0.5f, rows[4], 0f);
        assertEquals(0f, rows[1], 0f);

        // BlendData: a positive turn about y takes straight ahead (-z) toward -x
        BlendData turn = new BlendData();
        turn.setRotation(0, ONE, 0, 411775 / 4);
        Vector3Data v = new Vector3Data();
        v.transformBy(new Vector3Data(0, 0, -ONE), turn);
        assertArrayEquals(new int[] {-ONE, 0, 0}, round(v));
        turn.setRotation(0, ONE, 0, 411775 / 12);   // 30 degrees
        v.transformBy(new Vector3Data(0, 0, -ONE), turn);
        assertEquals(-ONE / 2, v.coords[0], 2);
        // multiply(a, b) applies b first: move 1 along x, then turn 90 degrees -> straight ahead
        BlendData move = new BlendData();
        move.matrix[12] = ONE;
        turn.setRotation(0, ONE, 0, 411775 / 4);
        BlendData both = new BlendData();
        both.multiply(turn, move);
        v.transformBy(new Vector3Data(0, 0, 0), both);
        assertArrayEquals(new int[] {0, 0, -ONE}, round(v));

        // Vector3Data: add, subtract, transformBy with translation; the result may be an operand
        Vector3Data a = new Vector3Data(ONE, 2 * ONE, 3 * ONE);
        a.add(a, new Vector3Data(ONE, ONE, -ONE));
        assertArrayEquals(new int[] {2 * ONE, 3 * ONE, 2 * ONE}, a.coords);
        a.subtract(new Vector3Data(0, 0, 0), a);
        assertArrayEquals(new int[] {-2 * ONE, -3 * ONE, -2 * ONE}, a.coords);
        both.setIdentity();
        both.matrix[0] = 2 * ONE;                   // scale x by 2, then move by (1, 2, 3)
        both.matrix[12] = ONE;
        both.matrix[13] = 2 * ONE;
        both.matrix[14] = 3 * ONE;
        a.transformBy(a, both);
        assertArrayEquals(new int[] {-3 * ONE, -ONE, ONE}, a.coords);

        // Skeleton (the camera): the camera maps to the origin, a point ahead of it to x = 0, z < 0
        Vector3Data eye = new Vector3Data(19660800, 3932160, 181534720);   // the menu's camera
        int angle = 32032;
        Skeleton camera = new Skeleton();
        camera.setTransform(eye, new Vector4Data(0, ONE, 0, angle));
        v.transformBy(eye, camera.pose);
        assertArrayEquals(new int[] {0, 0, 0}, round(v));
        double rad = angle / 65536.0;
        Vector3Data ahead = new Vector3Data(eye.coords[0] - (int) (100 * ONE * Math.sin(rad)), eye.coords[1],
                eye.coords[2] - (int) (100 * ONE * Math.cos(rad)));
        v.transformBy(ahead, camera.pose);
        assertEquals(0, v.coords[0], 256);
        assertEquals(0, v.coords[1], 256);
        assertEquals(-100 * ONE, v.coords[2], 256);
    }

    /** Coordinates rounded to 1/256 so the fixed-point sine's last bits do not count. */
    private static int[] round(Vector3Data v) {
        int[] r = new int[3];
        for (int i = 0; i < 3; i++) {
            r[i] = Math.round(v.coords[i] / 256f) * 256;
        }
        return r;
    }

    @Test
    public void aTrackEntryOfAnotherReferenceKindAddsNoTrack() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeInts(out, 0x534E47, 0x010000);
        out.write(new byte[] {1, 1, 1});            // byte order, scene flag, a scene follows
        writeInts(out, 6, 0, 2);                    // the scene: a controller, no name, two track entries
        out.write(2);                               // embedded: a track (2) of type 1 with no keys,
        writeInts(out, 2, 1, 0, 0);                 // its target the controller itself (0)
        out.write(0);                               // an entry of another kind, the same target
        writeInts(out, 0, 0, 0);                    // then no frames and no sequences
        out.write(0);                               // no loop
        writeInts(out, 0);                          // speed
        AnimationController controller = (AnimationController) load(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1, controller.tracks.size());
    }

    private static void writeInts(ByteArrayOutputStream out, int... ints) {
        for (int v : ints) {
            out.write(v);
            out.write(v >> 8);
            out.write(v >> 16);
            out.write(v >> 24);
        }
    }

    @Test
    public void aControllerWithFramesButNoTracksAppliesNothing() {
        AnimationController controller = new AnimationController();
        controller.setFrameCount(2);
        controller.applyFrame(0);
        controller.dispose();
        controller.applyFrame(1);
    }

    @Test
    public void loaderRejectsBadHeadersWithTheirCodes() throws Exception {
        // header: int file id "SNG" (0x534E47), int version <= 0x010103, byte order 1, scene flag 1 (little-endian)
        assertLoadFails(1, 0x534E48, 0x010000, 1, 1);
        assertLoadFails(2, 0x534E47, 0x010104, 1, 1);
        assertLoadFails(4, 0x534E47, 0x010103, 0, 1);
        assertLoadFails(3, 0x534E47, 0x010103, 1, 0);
    }

    private static void assertLoadFails(int code, int id, int version, int byteOrder, int sceneFlag) throws Exception {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInts(header, id, version);
        header.write(new byte[] {(byte) byteOrder, (byte) sceneFlag, 0});
        try {
            load(new ByteArrayInputStream(header.toByteArray()));
            fail("loaded a header that should give error " + code);
        } catch (LoadException e) {
            assertEquals("error " + code, e.getMessage());
        }
    }
}
