import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12: the battle menu (right soft key in play). */
public class BattleMenuTest extends BattleHarness {
    private void openMenu() throws Exception {
        press(SOFT_RIGHT);
        assertEquals(2, config().mode);
        assertEquals(101, config().page);
        assertEquals(0, config().turn);
    }

    @Test
    public void menuRowsResumeShowControlsToggleAndAskBeforeExit() throws Exception {
        newGameInPlay();
        openMenu();
        press(UP);
        assertEquals("wraps to Exit", 5, config().turn);
        press(DOWN, DOWN);
        assertEquals(1, config().turn);
        press(FIRE);
        assertEquals("controls", 102, config().page);
        press(SOFT_LEFT);
        assertEquals(101, config().page);
        assertEquals(1, config().turn);
        press('3');
        assertFalse("sound off", config().soundOn);
        press(LEFT);
        assertTrue("sound on", config().soundOn);
        press('4');
        assertFalse("vibration off", config().vibrationOn);
        press('6');
        assertEquals("the exit question", 103, config().page);
        assertTrue(config().inBattle);
        press(SOFT_RIGHT); // NO
        assertEquals(101, config().page);
        assertEquals(5, config().turn);
        press(SOFT_LEFT); // Resume
        assertEquals(1, config().mode);
        assertTrue(config().inBattle);
    }

    @Test
    public void exitQuestionYesQuitsAndSaves() throws Exception {
        restartWithSave(3);
        startGame(DOWN);
        press(FIRE);
        play();
        openMenu();
        press('3'); // sound off
        press('6');
        assertEquals(103, config().page);
        game.getGameCanvas().keyPressed(SOFT_LEFT); // YES (no release reaches a quit MIDlet)
        assertNull("the MIDlet has quit", wmcMain.instance);
        assertArrayEquals("noSavedGame, sound, round", new int[] {0, 0, 3}, saved());
    }

    @Test
    public void mainMenuRowLeavesTheBattleAndANewOneStillDrawsItsEffects() throws Exception {
        newGameInPlay();
        press(FIRE); // a shot into the air leaves an effect running when the battle is released
        openMenu();
        press('5');
        waitFor("the main menu", () -> config().screen == 1 && config().loaded && game.menuScreen != null);
        assertFalse(config().inBattle);
        assertEquals(0, config().page);
        assertNull(game.stageScreen);
        for (Object frame : game.getGameResources().bombSmallEffects) {
            assertNotNull("the shared effect frames are kept", frame);
        }
        // The next battle opens again from the main menu.
        press(FIRE);
        press(DOWN, FIRE);
        waitForBriefing();
        assertEquals(0, config().round);
    }

    @Test
    public void anInterruptionInBattleShowsThePauseScreen() throws Exception {
        newGameInPlay();
        // The host reports an interruption (a call, a hidden window) through pauseApp.
        game.pauseApp();
        waitFor("the black pause screen", () -> {
            int[] rgb = frame();
            return rgb[0] == 0 && rgb[rgb.length - 1] == 0 && rgb[rgb.length / 3] == 0;
        });
        // On resuming, the host calls startApp again: the battle goes on where it was.
        GameState state = config();
        game.startApp();
        assertSame(state, config());
        assertTrue(config().inBattle);
        assertEquals(1, config().mode);
    }
}
