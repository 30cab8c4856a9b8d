/*
 * Holds the game's shared settings, progress and screen state as public fields that other code
 * reads and writes directly; SplashScreen switches screens through them, and SquadController
 * updates round, points, mode and score. reset gives a fully usable state with fresh arrays and a
 * new Random. clear returns the same scalars to their defaults but drops the arrays and the
 * Random. resetRound zeroes only round progress, and because it writes into upgradeLevels it needs
 * reset to have run since the last clear.
 */
import java.util.Random;

public class GameState
{
    // Public fields
    public int screen = 0;
    /**
     * SplashScreen sets page to 9, turn to 0 and screen to 1 when it hands off after the splash.
     */
    public byte page = 0, turn = 0;
    public boolean mainMenuSelected = true;

    public byte mode = 0;             // Current game mode
	/**
	 * SquadController sets mode to 3 at a round's end and uses missionCleared to tell a win (true)
	 * from a loss (false).
	 */
	public boolean missionCleared = false;

    public boolean soundOn = true;
    public boolean vibrationOn = true;


    public int difficulty = 0;
	public byte language = 0;


	public boolean noSavedGame = true;
	public byte round = 0;

	/**
	 * SquadController.applyStats overwrites this with the round total, which already includes the
	 * previous value, while totalScore gains only four of the bonuses.
	 */
	public int points = 0;

	public int[] upgradeLevels = null;
	/**
	 * reset allocates five high-score slots, with a five-entry date array that uses the same
	 * indices.
	 */
	public int[] highScores = null;
	public long[] highScoreDates = null;
	
	public int totalScore = 0;
	
	public boolean loaded = false;

    public boolean inBattle = false;
    public boolean paused = false;
    
    /**
     * Default screen center; the splash and briefing text are laid out as offsets from it.
     */
    public short centerX = 120;
    public short centerY = 140;
    public int screenWidth = 0;
    public int screenHeight = 0;
    

    //==================================================================================================
    // Miscellaneous data
    //==================================================================================================
    
    // Timer settings
    public long gameTime = 0;
    public long frameStart = 0;
    public long lastFrameStart = 0;
    public long frameTime = 0;

    // Random number generator
    public Random random = null;

    // Crop size of the sky background
    public int skyCropWidth = 128;
    public int skyCropHeight = 256;

    public boolean loading = false;



    //==================================================================================================
    // Constructors
    //==================================================================================================

    public GameState(){}


	/**
	 * Allocates the arrays and a new Random; resetRound depends on upgradeLevels existing.
	 */
	public void reset()
    {
        this.screen = 0;
        this.page = 0;
        this.turn = 0;
        this.mainMenuSelected = true;
        this.mode = 0;
        this.missionCleared = false;
        
        this.soundOn = true;
        this.vibrationOn = true;
        
        this.difficulty = 0;
        this.language = 0;
    	this.noSavedGame = true;
    	this.round = 0;
    	this.points = 0;
    	
    	this.upgradeLevels = new int[4];
    	
    	this.highScores = new int[5];
    	this.highScores[0] = 0;
    	this.highScores[1] = 0;
    	this.highScores[2] = 0;
    	this.highScores[3] = 0;
    	this.highScores[4] = 0;
    	
    	this.highScoreDates = new long[5];
    	this.highScoreDates[0] = 0L;
    	this.highScoreDates[1] = 0L;
    	this.highScoreDates[2] = 0L;
    	this.highScoreDates[3] = 0L;
    	this.highScoreDates[4] = 0L;
    	
    	this.totalScore = 0;
    	
    	this.loaded = false;

    	this.inBattle = false;
    	this.paused = false;
    	
    	this.centerX = 120;
    	this.centerY = 140;
    	this.screenWidth = 0;
    	this.screenHeight = 0;
    	
    	this.gameTime = 0;
    	this.frameStart = 0;
    	this.lastFrameStart = 0;
    	this.frameTime = 0;

    	// Set Random Number generator
    	this.random = new Random();
    	this.skyCropWidth = 128;
    	this.skyCropHeight = 256;

    	this.loading = false;
    }

	/**
	 * Unlike reset, this leaves the arrays and the Random null, so resetRound and anything that
	 * indexes the arrays fail until reset runs again. The loading flag is left as it was.
	 */
	public void clear()
    {
        this.screen = 0;
        this.page = 0;
        this.turn = 0;
        this.mainMenuSelected = true;
        this.mode = 0;
        this.missionCleared = false;
        
        this.soundOn = true;
        this.vibrationOn = true;
        
        this.difficulty = 0;
        this.language = 0;
    	this.noSavedGame = true;
    	this.round = 0;
    	this.points = 0;
    	
    	this.upgradeLevels = null;
    	
    	this.highScores = null;
    	this.highScoreDates = null;
    	
    	this.totalScore = 0;
    	
    	this.loaded = false;

    	this.inBattle = false;
    	this.paused = false;
    	
    	this.centerX = 120;
    	this.centerY = 140;
    	this.screenWidth = 0;
    	this.screenHeight = 0;
    	
    	this.gameTime = 0;
    	this.frameStart = 0;
    	this.lastFrameStart = 0;
    	this.frameTime = 0;

    	this.random = null;
    	this.skyCropWidth = 128;
    	this.skyCropHeight = 256;
    }
    

    /**
     * Only round progress is cleared; screen, language, difficulty and settings are kept.
     */
    public void resetRound()
    {
    	this.noSavedGame = true;
        this.round = 0;
        this.points = 0;
        
    	this.upgradeLevels[0] = 0;
    	this.upgradeLevels[1] = 0;
    	this.upgradeLevels[2] = 0;
    	this.upgradeLevels[3] = 0;
    	this.totalScore = 0;
    }

    
	public void vibrate(int duration)
    {
        // Vibration is skipped when no display is available or vibration is turned off; the
        // duration is passed through unchanged.
        if (wmcMain.instance.getDisplay() != null && vibrationOn)
        {
            wmcMain.instance.getDisplay().vibrate(duration);
        }
    }
}
