import java.util.Random;

/**
 * Shared game settings and progress, read and written directly by the other classes through their
 * public fields.
 */
public class GameState
{
    // Public fields
    public int score = 0;
    public byte direction = 0, turn = 0;
    public boolean active = true;

    public byte mode = 0;             // Current game mode
	public boolean paused = false;

    public boolean soundOn = true;
    public boolean vibrationOn = true;


    public int time = 0;
	public byte stage = 0;


	public boolean ready = true;
	public byte round = 0;

	/**
	 * Holds the previous round's total; SquadController reads it as bonusGold and then overwrites
	 * it.
	 */
	public int tick = 0;

	public int[] unitCounts = null;
	public int[] values = null;
	public long[] speeds = null;
	
	public int totalScore = 0;
	
	public boolean loaded = false;

    public boolean inBattle = false;
    public boolean dirty = false;
    
    /**
     * Defaults assume a 240x280 layout until the screen size is known; screenWidth and
     * screenHeight stay 0 until set.
     */
    public short centerX = 120;
    public short centerY = 140;
    public int screenWidth = 0;
    public int screenHeight = 0;
    

    //==================================================================================================
    // Miscellaneous data
    //==================================================================================================
    
    // Timer settings
    public long lastTime = 0;
    public long startTime = 0;
    public long elapsed = 0;
    public long pausedTime = 0;

    // Random number generator
    public Random random = null;
    public int maxValue = 128;
    public int scale = 256;

    public boolean loading = false;



    //==================================================================================================
    // Constructors
    //==================================================================================================

    public GameState(){}


	/**
	 * Allocates the arrays and a new Random; resetRound depends on unitCounts existing.
	 */
	public void reset()
    {
        this.score = 0;
        this.direction = 0;
        this.turn = 0;
        this.active = true;
        this.mode = 0;
        this.paused = false;
        
        this.soundOn = true;
        this.vibrationOn = true;
        
        this.time = 0;
        this.stage = 0;
    	this.ready = true;
    	this.round = 0;
    	this.tick = 0;
    	
    	// Four entries; resetRound writes indices 0..3.
    	this.unitCounts = new int[4];
    	
    	this.values = new int[5];
    	this.values[0] = 0;
    	this.values[1] = 0;
    	this.values[2] = 0;
    	this.values[3] = 0;
    	this.values[4] = 0;
    	
    	this.speeds = new long[5];
    	this.speeds[0] = 0L;
    	this.speeds[1] = 0L;
    	this.speeds[2] = 0L;
    	this.speeds[3] = 0L;
    	this.speeds[4] = 0L;
    	
    	this.totalScore = 0;
    	
    	this.loaded = false;

    	this.inBattle = false;
    	this.dirty = false;
    	
    	this.centerX = 120;
    	this.centerY = 140;
    	this.screenWidth = 0;
    	this.screenHeight = 0;
    	
    	this.lastTime = 0;
    	this.startTime = 0;
    	this.elapsed = 0;
    	this.pausedTime = 0;

    	// Set Random Number generator
    	this.random = new Random();
    	this.maxValue = 128;
    	this.scale = 256;

    	this.loading = false;
    }

	/**
	 * Unlike reset, this drops the arrays and the Random and leaves loading untouched. After
	 * clear, resetRound throws NullPointerException until reset runs again.
	 */
	public void clear()
    {
        this.score = 0;
        this.direction = 0;
        this.turn = 0;
        this.active = true;
        this.mode = 0;
        this.paused = false;
        
        this.soundOn = true;
        this.vibrationOn = true;
        
        this.time = 0;
        this.stage = 0;
    	this.ready = true;
    	this.round = 0;
    	this.tick = 0;
    	
    	this.unitCounts = null;
    	
    	this.values = null;
    	this.speeds = null;
    	
    	this.totalScore = 0;
    	
    	this.loaded = false;

    	this.inBattle = false;
    	this.dirty = false;
    	
    	this.centerX = 120;
    	this.centerY = 140;
    	this.screenWidth = 0;
    	this.screenHeight = 0;
    	
    	this.lastTime = 0;
    	this.startTime = 0;
    	this.elapsed = 0;
    	this.pausedTime = 0;

    	this.random = null;
    	this.maxValue = 128;
    	this.scale = 256;
    }
    

    /**
     * Only round progress is cleared; score, stage, time and settings are kept.
     */
    public void resetRound()
    {
    	this.ready = true;
        this.round = 0;
        this.tick = 0;
        
    	this.unitCounts[0] = 0;
    	this.unitCounts[1] = 0;
    	this.unitCounts[2] = 0;
    	this.unitCounts[3] = 0;
    	this.totalScore = 0;
    }

    
	/**
	 * Does nothing without a display or with vibration switched off. The duration is in
	 * milliseconds, as Display.vibrate expects.
	 */
	public void vibrate2(int duration)
    {
        if (wmcMain.instance.getDisplay() != null && vibrationOn)
        {
            wmcMain.instance.getDisplay().vibrate(duration);
        }
    }
}
