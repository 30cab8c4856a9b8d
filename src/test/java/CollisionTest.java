import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvelor.nf3d.GroupNode;

import org.junit.Test;

/**
 * Obstacle bounds and the map rules the player's driving (StageMap.isClear, in Racer.update) and
 * firing (StageMap.isShotBlocked, in StageScreen and Vehicle) rest on. The map is the one the started game
 * loaded from stage00.map: a wall block (type 1, boxes x -460..460, z -290..340) at (0, 3000).
 */
public class CollisionTest extends GameHarness {
    private static final int ONE = 0x10000;

    /** A 13-byte map record as StageMap.readMapFile passes it: type, then x, z, degrees as little-endian 16.16. */
    private static Obstacle obstacle(int x, int z, int degrees) {
        byte[] b = new byte[13];
        int[] v = {x * ONE, z * ONE, degrees * ONE};
        for (int i = 0; i < 12; i++) {
            b[1 + i] = (byte) (v[i / 4] >> (8 * (i % 4)));
        }
        return new Obstacle(b);
    }

    private static SceneActor actor(double x, double z, int size) {
        SceneActor a = new SceneActor();
        a.model = new GroupNode();
        a.model.extraInts[0] = size;
        a.position.set((int) (x * ONE), 0, (int) (z * ONE));
        return a;
    }

    /** A shot from (cx, cz) to (tx, tz), its line a*x + b*z + c = 0 set up as StageScreen.fire does. */
    private boolean blocked(int cx, int cz, int tx, int tz) {
        return game.getStageMap().isShotBlocked((long) (tz - cz) * ONE, (long) (cx - tx) * ONE,
                (long) (tx * cz - cx * tz) * ONE, cx * ONE, cz * ONE, tx * ONE, tz * ONE);
    }

    @Test
    public void obstacleBoundsAndMapCollision() throws Exception {
        // An arm 40 long along +x and 2 wide, placed at (100, 50); the actor's size widens it on every side.
        int[][] arm = {{0, -ONE, 40 * ONE, ONE}};
        Obstacle straight = obstacle(100, 50, 0);
        straight.setup(null, arm);
        assertTrue(straight.collidesWith(actor(130, 50, ONE)));
        assertFalse(straight.collidesWith(actor(145, 50, ONE)));
        assertFalse(straight.collidesWith(actor(130, 52.5, ONE)));
        assertTrue(straight.collidesWith(actor(130, 52.5, 2 * ONE)));
        // Turned 90 degrees the arm points along -z, as the model is drawn (postRotate about +y).
        Obstacle turned = obstacle(100, 50, 90);
        turned.setup(null, arm);
        assertTrue(turned.collidesWith(actor(100, 20, ONE)));
        assertFalse(turned.collidesWith(actor(130, 50, ONE)));
        assertFalse(turned.collidesWith(actor(100, 80, ONE)));
        // A shot from (0, 0) to (10, 10) passes beside a box in its span; a far box on the same line is not in its way.
        Obstacle twoBoxes = obstacle(0, 0, 0);
        twoBoxes.setup(null, new int[][] {{8 * ONE, ONE / 2, 19 * ONE / 2, 3 * ONE / 2}, {99 * ONE, 99 * ONE, 101 * ONE, 101 * ONE}});
        assertFalse(twoBoxes.crossesEdge(10L * ONE, -10L * ONE, 0L, 0, 0, 10 * ONE, 10 * ONE));
        // Two actors meet where their distance is below the sum of their sizes, wherever they stand.
        assertTrue(actor(1000, 1000, 10 * ONE).collidesWith(actor(1015, 1000, 10 * ONE)));
        assertFalse(actor(1000, 1000, 10 * ONE).collidesWith(actor(1025, 1000, 10 * ONE)));

        // Driving: the robot (model04's radius, 37.5) is stopped by the wall and by the map's edges.
        StageMap map = game.getStageMap();
        int radius = 2457600;
        assertTrue(map.isClear(actor(0, 0, radius)));
        assertFalse(map.isClear(actor(0, 3000, radius)));
        assertFalse(map.isClear(actor(0, 2690, radius)));
        assertTrue(map.isClear(actor(600, 3000, radius)));
        assertTrue(map.isClear(actor(4900, 0, radius)));
        assertFalse(map.isClear(actor(5000, 0, radius)));
        assertTrue(map.isClear(actor(3950, 3950, radius)));
        assertFalse(map.isClear(actor(4000, 4000, radius)));   // inside the square, beyond the diamond

        // Firing: a shot through the wall is blocked; beside it, or ending short of it, it is not.
        assertTrue(blocked(0, 1500, 0, 4500));
        assertTrue(blocked(4500, 3000, -4500, 3000));
        assertFalse(blocked(600, 1500, 600, 4500));
        assertFalse(blocked(0, 1500, 0, 2500));
        assertTrue(blocked(0, 2500, 1000, 3500));              // clips the wall's corner at (460, 2710)
        assertFalse(blocked(400, 2000, 2000, 3600));           // passes below that corner
    }
}
