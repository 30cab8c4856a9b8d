/*
 * Runs one formation as a series of enemy waves. selectFormation clears the shot manager, spawns
 * wave 0 and sets the map theme; then update, called repeatedly, spawns the next wave each time
 * the field is empty. After the last wave it scores the round and either ends the stage or marks
 * the mission cleared. If the player's health reaches zero while enemies remain, it marks the
 * mission failed. attach must supply the racer and shot manager before any of this runs.
 */
import com.welvelor.nf3d.Vector3Data;

import javax.microedition.lcdui.Graphics;

/**
 *  Spawns enemy waves for a formation and tracks round progress
 *
 */
class SquadController
{
	private ShotManager battle = null;

    private Racer player = null;

    public int formation = 0;
	/**
	 * 0 means no wave run is active; otherwise this is the index of the next wave to spawn.
	 */
	private int phase = 0;

    /**
     * A wave takes spawn offsets from this list in order, so a wave can hold at most twelve
     * enemies.
     */
    private Vector3Data[] slotOffsets = {
        new Vector3Data( 90767360, 0, 90767360),
        new Vector3Data(-90767360, 0, 90767360),
        new Vector3Data( 90767360, 0, -90767360),
        new Vector3Data(-90767360, 0, -90767360),
        new Vector3Data( 39321600, 0, -39321600),
        new Vector3Data( -80767360, 0, -80767360),
        new Vector3Data( 49321600, 0, -49321600),
        new Vector3Data( -39321600, 0, -39321600),
        new Vector3Data( 39321600, 0, 39321600),
        new Vector3Data( -39321600, 0, 39321600),
        new Vector3Data( 29321600, 0, 29321600),
        new Vector3Data( -29321600, 0, 29321600),
    };

    /**
     * formations[f][wave] gives how many enemies of each of the four kinds j to spawn. For
     * example, {2, 1, 1, 0} spawns kind 0 at slots 0 and 1, kind 1 at slot 2 and kind 2 at slot 3.
     */
    private int[][][] formations = {
        {
            {3, 0, 0, 0},
            {3, 0, 0, 0},
            {3, 0, 0, 0},
        },
        {
            {4, 0, 0, 0},
            {4, 0, 0, 0},
            {4, 0, 0, 0},
            {4, 0, 0, 0},
        },
        {
            {4, 0, 0, 0},
            {4, 0, 0, 0},
            {2, 2, 0, 0},
            {3, 1, 0, 0},
        },
        {
            {3, 0, 0, 0},
            {3, 0, 0, 0},
            {2, 2, 0, 0},
            {2, 2, 0, 0},
        },
        {
            {4, 0, 0, 0},
            {3, 1, 0, 0},
            {2, 2, 0, 0},
            {2, 1, 1, 0},
        },
        {
            {3, 1, 0, 0},
            {2, 2, 0, 0},
            {2, 2, 0, 0},
            {0, 3, 1, 0},
        },
        {
            {2, 2, 0, 0},
            {1, 3, 0, 0},
            {0, 4, 0, 0},
            {0, 2, 2, 0},
        },
        {
            {2, 2, 0, 0},
            {2, 2, 0, 0},
            {0, 4, 0, 0},
            {0, 4, 0, 0},
            {0, 3, 1, 0},
            {0, 3, 1, 0},
        },
        {
            {4, 0, 0, 0},
            {2, 2, 0, 0},
            {0, 4, 0, 0},
            {0, 2, 2, 0},
            {0, 1, 3, 0},
            {0, 0, 3, 1},
        },
    };

    /**
     * Map theme for each formation, one entry per formation.
     */
    private int[] formationMoves = {
        0, 0, 2, 0,
        0, 1, 1, 2,
        2,
    };

    /**
     * Index of the first briefing line shown when the briefing scrolls.
     */
    public int selected = 0;

    //==================================================================================================
    // Constructors
    //==================================================================================================

	public SquadController()
	{
		battle = null;
        player = null;
	}

	public void attach(Racer racer, ShotManager shots)
	{
		player = racer;
		battle = shots;
	}

	public void release()
	{
		battle = null;
        player = null;

        if (slotOffsets != null)
        {
            for (int i = 0; i < slotOffsets.length; i++)
            {
                if (slotOffsets[i] != null)
                {
                    slotOffsets[i] = null;
                }
            }
            slotOffsets = null;
        }
        formations = null;

        formationMoves = null;
	}



    //==================================================================================================
    // Core
    //==================================================================================================

    public void selectFormation(int formation)
    {
        this.formation = formation;
        StageMap map = wmcMain.instance.getStageMap();
        prepareFormation();
        // prepareFormation runs before the theme change, and it needs attach to have set the shot
        // manager.
        map.setTheme(formationMoves[this.formation]);
    }

    private void advanceAttack()
	{
        if (phase <= 0)   return;
        // Current wave cleared
		if (battle.items.size() == 0){
            if(formations[formation].length > phase){
                // Spawn the next wave
                Vector3Data offset = new Vector3Data();
                int i = 0, j = 0, k = 0;
                int[] troop = formations[formation][phase];
                for (j = 0; j < 4; j++)
                {
                    for (k = 0; k < troop[j]; k++)
                    {
                        offset.set(slotOffsets[i].coords[0], 0, slotOffsets[i].coords[2]);
                        battle.spawn(j, offset);
                        i++;
                    }
                }
                nextStage();
            }else{
                finishRound();
            }
        }else{
            // Health is checked only while enemies remain. retreat sets phase to 0, so later
            // updates do nothing.
            if(player.health <= 0){
                retreat();
            }
        }
	}

    public void update()
    {
		advanceAttack();
    }

    private void prepareFormation()
    {
        battle.clearAll();
        // Spawn the first wave
		Vector3Data offset = new Vector3Data();
		int i = 0, j = 0, k = 0;
        int[] troop = formations[formation][0];
		for (j = 0; j < 4; j++)
		{
            for (k = 0; k < troop[j]; k++)
			{
                offset.set(slotOffsets[i].coords[0], 0, slotOffsets[i].coords[2]);
                battle.spawn(j, offset);
                i++;
			}
		}
        phase = 1;
    }

    private void applyStats()
    {
        StageScreen screen = wmcMain.instance.stageScreen;

        // Calculate round bonuses
        screen.bonusHealth = 10 + (wmcMain.instance.getConfig().round + 10 * wmcMain.instance.getConfig().difficulty);
        screen.bonusSpeed = player.health / 100;
        screen.bonusDefense = player.gatlingAmmo / 4;
        screen.bonusLuck = player.missileAmmo;
        // Gold is the points carried in from before, so totalScore grows by the other four bonuses
        // only, while points becomes the sum of all five. With 50 earlier points and bonuses
        // 22+1+5+3, totalScore gains 31 and points becomes 81.
        screen.bonusGold = wmcMain.instance.getConfig().points;
        // Increase total score
        wmcMain.instance.getConfig().totalScore += screen.bonusHealth + screen.bonusSpeed + screen.bonusDefense + screen.bonusLuck;
        // Store the round total including the previous value
        wmcMain.instance.getConfig().points = screen.bonusHealth + screen.bonusSpeed + screen.bonusDefense + screen.bonusLuck + screen.bonusGold;
    }

    public void finishRound()
    {
        phase = 0;
        applyStats();

        // round counts cleared rounds. Once it passes 8 the stage ends; otherwise the result mode
        // is set with the success sound. Records are saved in both cases.
        wmcMain.instance.getConfig().round++;
        if(wmcMain.instance.getConfig().round > 8){
            // All rounds are over
            wmcMain.instance.stageScreen.finishStage();
        }else{
            // Start new round
            wmcMain.instance.getConfig().mode = 3;
            wmcMain.instance.getConfig().missionCleared = true;
            wmcMain.instance.getSoundPlayer().stopCurrent();
            wmcMain.instance.getSoundPlayer().play(7);
        }
        wmcMain.instance.saveRecords();
    }

    private void retreat()
    {
        phase = 0;
        wmcMain.instance.getConfig().mode = 3;
        wmcMain.instance.getConfig().missionCleared = false;
        wmcMain.instance.getSoundPlayer().stopCurrent();
        wmcMain.instance.getSoundPlayer().play(6);
    }

    private void nextStage()
    {
        // Warns of the new wave and moves phase to the next wave's index.
        wmcMain.instance.stageScreen.startWarning();
        phase++;
    }



	//==================================================================================================
    // Drawing
    //==================================================================================================

	public void drawSquadInfo(Graphics g)
	{
		GameText text = wmcMain.instance.getText();
        GameResources res = wmcMain.instance.getGameResources();
		// Round Info
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[55] + " " + (formation + 1),
                                                         16777215,
                                                         255,
                                                         wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 73,
                                                         Graphics.HCENTER | Graphics.TOP);
        
		// Briefing lines start 45 pixels above center and are 19 pixels apart.
		int startLine = wmcMain.instance.getConfig().centerY - 45;
        int lineHeight = 19;
        int lineY = startLine;
        
		if (text.missionBriefings[formation].length > 6)
		{
			if (selected != 0)   g.drawImage(res.buttonImages[2], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 55, Graphics.HCENTER | Graphics.TOP);
			if (selected != text.missionBriefings[formation].length - 6)   g.drawImage(res.buttonImages[3], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + 67, Graphics.HCENTER | Graphics.TOP);
			for (int j = 0; j < 6; j++)
			{
				wmcMain.instance.getResources().drawOutlinedText(g, text.missionBriefings[formation][j + selected],
				                                                  wmcMain.instance.getResources().colorWhite,
				                                                  wmcMain.instance.getResources().colorBlue,
				                                                  wmcMain.instance.getConfig().centerX, lineY,
                                                                  Graphics.HCENTER | Graphics.TOP);
                lineY += lineHeight;
			}
		}
		else
		{
			for(int j=0; j<text.missionBriefings[formation].length; j++){
				wmcMain.instance.getResources().drawOutlinedText(g, text.missionBriefings[formation][j],
				                                                  wmcMain.instance.getResources().colorWhite,
				                                                  wmcMain.instance.getResources().colorBlue,
				                                                  wmcMain.instance.getConfig().centerX, lineY,
                                                                  Graphics.HCENTER | Graphics.TOP);
                lineY += lineHeight;
			}
		}
	}
}
