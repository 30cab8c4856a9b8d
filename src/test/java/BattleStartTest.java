import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Jobs 9 and 10: new game and load game into a battle; the briefing scrolls and OK starts play. */
public class BattleStartTest extends BattleHarness {
    @Test
    public void newGameWithoutASaveGoesThroughTheStoryToTheFirstBriefing() throws Exception {
        startGame(DOWN);
        // Nothing saved yet: Load Game (row 1) cannot be chosen, by arrow or by its number.
        press('2');
        assertEquals(8, config().page);
        assertEquals(0, config().turn);
        press(FIRE);
        // No overwrite question: the story opens at once, and the new game is saved.
        assertEquals(7, config().page);
        assertArrayEquals(new int[] {0, 1, 0}, saved());
        press(SOFT_LEFT); // SKIP
        waitForBriefing();
        assertEquals(0, config().round);
        assertEquals(0, squad().formation);
        assertEquals(3, enemies().size());
    }

    @Test
    public void newGameOverASaveAsksBeforeOverwriting() throws Exception {
        restartWithSave(4);
        startGame(FIRE);
        assertEquals("the overwrite question", 5, config().page);
        press(SOFT_LEFT); // BACK keeps the saved game
        assertEquals(0, config().page);
        assertEquals(4, config().round);
        assertArrayEquals(new int[] {0, 1, 4}, saved());
        press(FIRE);
        press(FIRE);
        assertEquals(5, config().page);
        press(SOFT_RIGHT); // OK starts over
        assertEquals(7, config().page);
        assertArrayEquals(new int[] {0, 1, 0}, saved());
        press(FIRE); // FIRE skips the story too
        waitForBriefing();
        assertEquals(0, config().round);
        assertEquals(0, squad().formation);
    }

    @Test
    public void loadGameOpensTheSavedMission() throws Exception {
        restartWithSave(5);
        startGame(DOWN);
        press(FIRE);
        waitForBriefing();
        assertEquals(5, config().round);
        assertEquals(5, squad().formation);
        // Mission 6 plays on the frozen map with three MFW-1 and one MFW-2 (300 energy).
        assertEquals(1, game.getStageMap().stageIndex);
        Vector enemies = enemies();
        assertEquals(4, enemies.size());
        int[] health = new int[4];
        for (int i = 0; i < 4; i++) {
            health[i] = ((Vehicle) enemies.elementAt(i)).maxHealth;
        }
        assertArrayEquals(new int[] {100, 100, 100, 300}, health);
    }

    @Test
    public void briefingScrollsWithinItsLinesAndOkStartsPlay() throws Exception {
        restartWithSave(1); // mission 2 has 9 briefing lines, 6 shown
        startGame(DOWN);
        press(FIRE);
        waitForBriefing();
        SquadController squad = squad();
        assertEquals(0, squad.selected);
        press(UP);
        assertEquals(0, squad.selected);
        press(DOWN, DOWN);
        assertEquals(2, squad.selected);
        press(DOWN, DOWN, DOWN);
        assertEquals("stops at the last 6 lines", 3, squad.selected);
        press(UP);
        assertEquals(2, squad.selected);
        assertEquals(0, config().mode);
        press(FIRE);
        assertEquals(1, config().mode);
        assertEquals("the scroll is reset for the next briefing", 0, squad.selected);
        assertTrue(config().inBattle);
        assertFalse(game.idle);
    }
}
