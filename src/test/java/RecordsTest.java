import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The "TheLastAge" record store: defaults without one, a saved game across a restart, its layout. */
public class RecordsTest extends GameHarness {
    @Test
    public void noStoreGivesTheDefaultsAndCreatesTheRecord() throws Exception {
        // The harness has deleted the store before this start.
        GameState state = config();
        assertEquals(true, state.ready);
        assertEquals(true, state.soundOn);
        assertEquals(true, state.vibrationOn);
        assertEquals(0, state.time + state.stage + state.round + state.tick + state.totalScore);
        assertArrayEquals(new int[4], state.unitCounts);
        assertArrayEquals(new int[5], state.values);
        assertArrayEquals(new long[5], state.speeds);
        byte[] defaults = new byte[90];
        defaults[0] = defaults[1] = defaults[2] = 1;
        assertArrayEquals(defaults, savedRecord());
        // No saved game: Load Game cannot be chosen.
        toMainMenu();
        press('1', DOWN);
        assertEquals(8, config().direction);
        assertEquals(0, config().turn);
    }

    @Test
    public void aSavedGameSurvivesARestart() throws Exception {
        toMainMenu();
        press('3', '2', SOFT_LEFT);
        press('1', '1');
        assertEquals(7, config().direction);
        byte[] record = savedRecord();
        assertEquals(0, record[0]);
        assertEquals(0, record[2]);

        restart();
        assertEquals(false, config().ready);
        assertEquals(false, config().vibrationOn);
        toMainMenu();
        press('1', DOWN);
        assertEquals(1, config().turn);
    }

    @Test
    public void everyFieldWrittenComesBackWhereItWas() throws Exception {
        // Two passes, so that each pair of the three flags differs in one of them.
        boolean[][] flags = {{false, true, false}, {true, false, false}};
        for (int pass = 0; pass < 2; pass++) {
            int n = 1000 + 100 * pass;
            GameState state = config();
            state.ready = flags[pass][0];
            state.soundOn = flags[pass][1];
            state.vibrationOn = flags[pass][2];
            state.time = 2 - pass;
            state.stage = (byte) (3 + pass);
            state.round = (byte) (7 + pass);
            state.tick = n + 1;
            state.unitCounts = new int[] {n + 2, n + 3, n + 4, n + 5};
            state.values = new int[] {n + 6, n + 7, n + 8, n + 9, n + 10};
            state.totalScore = n + 11;
            long big = 1L << 40;
            state.speeds = new long[] {big + n + 12, big + n + 13, big + n + 14, big + n + 15, big + n + 16};

            restart();
            state = config();
            assertEquals(flags[pass][0], state.ready);
            assertEquals(flags[pass][1], state.soundOn);
            assertEquals(flags[pass][2], state.vibrationOn);
            assertEquals(2 - pass, state.time);
            assertEquals(3 + pass, state.stage);
            assertEquals(7 + pass, state.round);
            assertEquals(n + 1, state.tick);
            assertArrayEquals(new int[] {n + 2, n + 3, n + 4, n + 5}, state.unitCounts);
            assertArrayEquals(new int[] {n + 6, n + 7, n + 8, n + 9, n + 10}, state.values);
            assertEquals(n + 11, state.totalScore);
            assertArrayEquals(new long[] {big + n + 12, big + n + 13, big + n + 14, big + n + 15, big + n + 16}, state.speeds);
        }
    }
}
