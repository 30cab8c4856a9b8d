/*
 * Shows the logo and wait images once, counts paint calls as a timer, then switches the shared
 * config to the next screen. init must run first, because paint does nothing until it has set the
 * game. onInput lets a key press skip the rest of the wait.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen
{
    private wmcMain game = null;

    private int state = 0;
    private int timer = 0;

    private Image waitImage = null;
    private Image logoImage = null;


    public SplashScreen(){}


    /**
     * Initializes splash data.
     */
    public void init(wmcMain parentGame)
    {
        game = parentGame;
        waitImage = wmcMain.instance.getGameResources().loadImage("wait4u.png");
        logoImage = wmcMain.instance.getGameResources().loadImage("welvelor.png");
    }


    public void destroy()
    {
        game = null;
        waitImage = null;
        logoImage = null;
        
        // Reclaim the released images
        System.gc();
    }


    /**
     * Paints the splash.
     *
     * @param g Graphic context for the splash.
     */
    public void paint(Graphics g)
    {
        if (game == null)   return;
        
        switch (state)
        {
        case 0:
            // timer counts paint calls: the first call moves it from 0 to 1, the second draws the
            // splash and moves it to 2, and later calls count up to 100, where state 1 begins. The
            // splash is drawn only on that second call.
            switch (timer)
            {
            case 1:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, wmcMain.instance.getConfig().screenWidth, wmcMain.instance.getConfig().screenHeight);
		        if (logoImage != null)   g.drawImage(logoImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 40, Graphics.HCENTER | Graphics.VCENTER);
		        if (waitImage != null)   g.drawImage(waitImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + 40, Graphics.HCENTER | Graphics.VCENTER);
		        timer++;
		        break;
            case 100:
                state = 1;
                break;
            default:
                timer++;
                break;
            }
            break;

	    case 1:
            // state stays 1 afterwards, so each later paint repeats this hand-off while loading is
            // false: it pauses the game, sets page 9, turn 0 and screen 1, and clears loaded.
            if (!wmcMain.instance.getConfig().loading)
            {
                game.paused = true;
                wmcMain.instance.getConfig().loading = true;
                wmcMain.instance.getConfig().page = 9;
                wmcMain.instance.getConfig().turn = 0;
                wmcMain.instance.getConfig().screen = 1;
                wmcMain.instance.getConfig().loaded = false;
                wmcMain.instance.getConfig().loading = false;
            }
            break;

        default:
            break;
        }
    }



    public void onInput(int key)
    {
        switch (state)
        {
        case 0:
            // Skipping works only after the splash has been drawn (timer above 1); the next paint
            // then enters state 1.
            if (timer > 1 && timer < 100)
            {
                timer = 100;
            }
            break;
            
        default:
            break;
        }
    }
}
