import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LaunchTest extends GameHarness {
    @Test
    public void splashLoadsEverythingAndShowsTheTitle() throws Exception {
        // start() has waited for the title (menu screen, page 9) after the loading chain.
        assertNotNull(game.getGameResources().skyGroup);
        assertNotNull(game.getGameResources().model07);
        assertNotNull(game.getStageMap());
        assertEquals(9, config().page);
    }
}
