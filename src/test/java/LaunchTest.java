import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LaunchTest extends GameHarness {
    @Test
    public void splashLoadsEverythingAndShowsTheTitle() throws Exception {
        // start() has waited for the title (menu screen, direction 9) after the loading chain.
        assertNotNull(game.getCutscene().skyGroup);
        assertNotNull(game.getCutscene().model07);
        assertNotNull(game.getBattleManager());
        assertEquals(9, config().direction);
    }
}
