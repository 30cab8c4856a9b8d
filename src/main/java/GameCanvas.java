/*
 * Full-screen MIDP canvas that hands each paint and key event to the game. paint first advances
 * the shared frame clock kept in wmcMain.instance's config, then lets the game draw. Keys are
 * routed by the config's screen number to the splash, menu or stage handler. The constructor
 * writes screen size and clock values into that config, so the instance must exist before the
 * canvas is built.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class GameCanvas extends Canvas{
  private wmcMain game = null;

  // Recalculate frame timing
  private void updateFrameTime(){
    // A gap outside 1..299 ms, such as after a pause, keeps the previous frameTime, so gameTime
    // still advances by one normal step: a 16 ms gap sets frameTime to 16, and a later 5000 ms gap
    // adds 16 again.
    if(wmcMain.instance == null)
      return;
    if(wmcMain.instance.getConfig() == null)
      return;
    wmcMain.instance.getConfig().frameStart = System.currentTimeMillis();
    long delta = wmcMain.instance.getConfig().frameStart - wmcMain.instance.getConfig().lastFrameStart;
    if(delta > 0L && delta < 300L)
      wmcMain.instance.getConfig().frameTime = delta;
    wmcMain.instance.getConfig().gameTime += wmcMain.instance.getConfig().frameTime;
    wmcMain.instance.getConfig().lastFrameStart = wmcMain.instance.getConfig().frameStart;
  }

  // Constructor
  GameCanvas(wmcMain game){
    setFullScreenMode(true);
    wmcMain.instance.getConfig().screenWidth = getWidth();
    wmcMain.instance.getConfig().screenHeight = getHeight();
    wmcMain.instance.getConfig().centerX = (short)(wmcMain.instance.getConfig().screenWidth / 2);
    wmcMain.instance.getConfig().centerY = (short)(wmcMain.instance.getConfig().screenHeight / 2);
    this.game = game;
    wmcMain.instance.getConfig().gameTime = 0L;
    // Setting both stamps to now keeps the first paint's delta near zero instead of measuring from
    // 0.
    wmcMain.instance.getConfig().lastFrameStart = wmcMain.instance.getConfig().frameStart = System.currentTimeMillis();
  }

  // Paint handler
  public void paint(Graphics graphics){
    updateFrameTime();
    game.paintFrame(graphics);
  }

  // Key handler
  public void keyPressed(int keyCode){
    if(wmcMain.instance == null)
      return;
    if(game == null)
      return;
    // Screen 100 receives keys before the idle and loaded checks, so it works while the others are
    // blocked.
    if(wmcMain.instance.getConfig().screen == 100){
      wmcMain.instance.onKey(keyCode);
      return;
    }
    if(game.idle)
      return;
    if(!wmcMain.instance.getConfig().loaded)
      return;

    switch(wmcMain.instance.getConfig().screen){
      case 0:
        game.splashScreen.onInput(keyCode);
        break;

      case 1:
        if(game.menuScreen != null)
          game.menuScreen.keyPressed(keyCode);
        break;

      case 2:
        game.stageScreen.handleInput(keyCode);
        break;
    }
  }

  public void keyRepeated(int keyCode){}
  public void keyReleased(int keyCode){
    if(game.idle)
      return;
    if(!wmcMain.instance.getConfig().loaded)
      return;

    switch(wmcMain.instance.getConfig().screen){
      case 2:
        game.stageScreen.clearAction(keyCode);
        break;
    }
  }
  // Pointer input is ignored
  public void pointerDragged(int x,int y){}
  public void pointerPressed(int x,int y){}
  public void pointerReleased(int x,int y){}
}
