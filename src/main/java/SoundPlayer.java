/*
 * Loads short sound clips from /snd/ resources into an array of MMAPI players and plays them by
 * index. loadSounds and loadIntroSounds each release the previous set first, so only one set is
 * loaded at a time and the same index means a different clip in each set. playSound records the
 * player it starts so stopCurrent can stop it, and releasePlayers stops, closes and forgets every
 * player. Playback is skipped when the config has sound turned off.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class SoundPlayer
{
    /**
     * The load methods fix which clip each slot holds; a slot is null when its file failed to
     * load.
     */
    public Player[] sounds = null;
    
    // Current operation status
    private Player currentPlayer = null;
    /**
     * Set to -1 when nothing is tracked, and again after a successful stop or a release.
     */
    private int currentIndex = -1;
    
    public int level = 0;

    //==================================================================================================
    // Constructors
    //==================================================================================================
    
    public SoundPlayer()
    {
    }
    
    //==================================================================================================
    // Manager Interface
    //==================================================================================================

    public void reset()
    {
        releasePlayers();
    }

    public void loadSounds()
    {
        // Release previously loaded sounds
        releasePlayers();

        // Game set: SquadController plays slot 7 (missionsuccess) on a cleared round and slot 6
        // (missionfail) on a lost one.
        sounds = new Player[12];
        if (sounds == null)   return;

        sounds[0] = createPlayer("explosion.mmf");
        sounds[1] = createPlayer("button.mmf");
        sounds[2] = createPlayer("walk_slow.mmf");
        sounds[3] = createPlayer("weapon00.mmf");
        sounds[4] = createPlayer("weapon01.mmf");

        sounds[5] = createPlayer("weapon02.mmf");
        sounds[6] = createPlayer("missionfail.mmf");
        sounds[7] = createPlayer("missionsuccess.mmf");
        sounds[8] = createPlayer("weaponchange.mmf");
        sounds[9] = createPlayer("openstory.mmf");

        sounds[10] = createPlayer("walk_normal.mmf");
        sounds[11] = createPlayer("walk_fast.mmf");
    }
    
    public void loadIntroSounds()
    {
        // Release previously loaded sounds
        releasePlayers();
        
        sounds = new Player[3];
        if (sounds == null)   return;
        
        sounds[0] = createPlayer("intro.mmf");
        // Loading stops at the first clip that fails, leaving later slots null; playSound treats
        // those slots as unavailable.
        if (sounds[0] == null)   return;
        
        sounds[1] = createPlayer("openstory.mmf");
        if (sounds[1] == null)   return;
        
        sounds[2] = createPlayer("button.mmf");
        if (sounds[2] == null)   return;
    }
    
    //==================================================================================================
    // Playback
    //==================================================================================================
    
    public void play(int index)
    {
        playSound(index, false);
    }
    
    // Play the sound at the given index, optionally looping
    public boolean playSound(int index, boolean loop)
    {
        // Returns false without playing when sound is off, no set is loaded, the index is past the
        // end or the slot is empty.
        if (!wmcMain.instance.getConfig().soundOn)   return false;
        
        if (sounds == null)   return false;
        if (index >= sounds.length || sounds[index] == null)   return false;
        
        // Only the latest started player is tracked; an earlier one that is still playing is not
        // stopped here.
        currentIndex = index;
        currentPlayer = sounds[index];
        
        // Play new sound
        return startPlayer(sounds[index], loop);
    }
    
    // Stop last playing sound
    public boolean stopCurrent()
    {
        boolean ret = true;
        if (currentPlayer != null)
        {
            // The tracking is cleared only when the stop succeeds, so a failed stop can be
            // retried. With nothing tracked, this returns true.
            ret = stopPlayer(currentPlayer);
            if (ret)
            {
                currentPlayer = null;
                currentIndex = -1;
            }
        }
        return ret;
    }
    
    /**
     * Stops and closes every loaded player and drops the set; afterwards playSound returns false
     * until a set is loaded again.
     */
    public void releasePlayers()
    {
        currentPlayer = null;
        currentIndex = -1;
        
        if (sounds != null)
        {
            for (int i = 0; i < sounds.length; i++)
            {
                if (sounds[i] != null)
                {
                    // Each player is stopped before it is closed; a failed stop is only printed,
                    // and close still runs.
                    stopPlayer(sounds[i]);
                    sounds[i].close();
                    sounds[i] = null;
                }
            }
            sounds = null;
        }
    }
    
    private boolean startPlayer(Player player, boolean loop)
    {
        if (player == null)   return false;
        try
        {
            if (loop)
            {
                // In MMAPI a loop count of -1 repeats without end, and 1 plays once.
                player.setLoopCount(-1);
            }
            else
            {
                player.setLoopCount(1);
            }
            player.start();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    public boolean stopPlayer(Player player)
    {
        if (player == null)   return true;
        try
        {
            player.stop();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    //==================================================================================================
    // Utility methods
    //==================================================================================================
    
    public Player createPlayer(String fileName)
    {
        Player player = null;
        try
        {
            String mimeType = null;
            
            // The MIME type is chosen from the file extension (wav, mid or mmf); any other
            // extension leaves it null.
            InputStream in = getClass().getResourceAsStream("/snd/" + fileName);
            if (fileName.endsWith("wav"))
            {
                mimeType = "audio/x-wav";
            }
            else if (fileName.endsWith("mid"))
            {
                mimeType = "audio/midi";
            }
            else if (fileName.endsWith("mmf"))
            {
                mimeType = "audio/x-mmf";
            }
            
            player = Manager.createPlayer(in, mimeType);
            if (player != null)
            {
                // realize is called up front so the volume control is available; when there is no
                // such control, the player keeps its default volume.
                player.realize();
                VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
                if (vc != null)
                {
                    // 0 ~ 100
                    vc.setLevel(100);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception yields null, after closing a partly built player.
            if (player != null)   player.close();
            return null;
        }
        return player;
    }
    
    //==================================================================================================
    // Control methods
    //==================================================================================================
    
    public int getCurrentIndex()
    {
        return currentIndex;
    }
}
