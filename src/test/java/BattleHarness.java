import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

/**
 * Ways into a battle for the battle tests: by the main menu's keys, or from a saved game written
 * the way wmcMain.serialize writes it. Also reads the battle state the screens draw from.
 */
public abstract class BattleHarness extends GameHarness {
    /** From the title: Start Game, then the given row of the new/load choice (page 8). */
    protected void startGame(int choiceKey) throws Exception {
        toMainMenu();
        press(FIRE);
        assertState("the new/load choice", config().page == 8);
        press(choiceKey);
    }

    protected void waitForBriefing() throws Exception {
        waitFor("the briefing", () -> config().inBattle && config().loaded && config().screen == 2
                && config().mode == 0 && game.stageScreen != null);
    }

    /** From the briefing, OK starts play. */
    protected void play() throws Exception {
        waitForBriefing();
        press(SOFT_RIGHT);
        waitFor("play", () -> config().mode == 1);
    }

    /** From the title: New Game, SKIP the story, OK on the briefing: the first mission in play. */
    protected void newGameInPlay() throws Exception {
        startGame(FIRE);
        press(SOFT_LEFT);
        play();
    }

    /** Quits and starts again on one saved game: a game in progress at the given round. */
    protected void restartWithSave(int round, int... levels) throws Exception {
        int[] four = new int[4];
        System.arraycopy(levels, 0, four, 0, levels.length);
        restartWithSave(0, round, 0, four, new int[5], 0, new long[5]);
    }

    /** The saved record, as loadRecords reads it: noSavedGame flag, sound flag and round. */
    protected int[] saved() throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(savedRecord()));
        int noSavedGame = in.readBoolean() ? 1 : 0;
        int sound = in.readBoolean() ? 1 : 0;
        in.skipBytes(3);
        return new int[] {noSavedGame, sound, in.readByte()};
    }

    protected Racer robot() {
        return game.stageScreen.getPlayer();
    }

    /** The waves and the briefing (formation, scroll line). */
    protected SquadController squad() throws Exception {
        return (SquadController) field(game.stageScreen, "menu");
    }

    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Puts the robot at (x, z) in whole units, facing the given heading (16.16 radians). */
    protected void place(int x, int z, int heading) {
        Racer r = robot();
        r.heading = heading;
        r.position.set(x << 16, 0, z << 16);
    }

    protected static double units(int fixed) {
        return fixed / 65536.0;
    }

    private static void assertState(String what, boolean holds) {
        if (!holds) {
            throw new AssertionError("not on " + what);
        }
    }
}
