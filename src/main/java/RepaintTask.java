/*
 * Timer callback that asks the game canvas to repaint the whole configured screen area.
 */
import java.util.TimerTask;

class RepaintTask extends TimerTask {

    @Override
    public void run() {
        wmcMain.instance.getGameCanvas().repaint(0, 0, wmcMain.instance.getConfig().screenWidth, wmcMain.instance.getConfig().screenHeight);
    }
}
