/*
 * MIDlet entry point that owns the shared game objects and runs the frame loop. startApp creates
 * config, sets the static instance, loads saved settings and shows the canvas. Each canvas paint
 * calls paintFrame, which runs one step of a screen state machine into an off-screen image, copies
 * that image to the screen and queues a RepaintTask 10 ms later, which keeps frames coming.
 * Loading is spread over frames: screen 0 builds the title, 1 jumps to 10, 10 to 19 load one
 * resource group each, 20 builds the menu, and 2 starts a battle. Settings persist as one record,
 * rewritten by saveRecords when the app is destroyed.
 */
import com.welvelor.nf3d.FixedPoint;
import com.welvelor.nf3d.Renderer;
import com.welvelor.nf3d.Skeleton;
import com.welvelor.nf3d.Vector3Data;
import com.welvelor.nf3d.Vector4Data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Fog;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Other classes reach this object through the static instance field, so instance must be set
 * before anything calls getConfig through it.
 */
public class wmcMain extends MIDlet {

    /**
     * Set to "TheLastAge" in startApp and used as the record store name by loadRecords and
     * saveRecords.
     */
    private String recordName = null;
    /**
     * Set in startApp before loadRecords, because loadRecords and serialize read config through
     * it. Cleared in destroyApp.
     */
    public static wmcMain instance = null;
    private Display display = null;
    private GameCanvas gameCanvas = null;
    private Timer timer = null;
    /**
     * The single pending repaint. paintFrame cancels it and schedules a new one on each frame, so
     * paintFrame keeps at most one queued.
     */
    private TimerTask repaintTask = null;
    public Renderer scene3D = null;
    private Fog fog = null;
    /**
     * Passed to the renderer as its background color in setupScene3D.
     */
    private int fogColor = 0x008AB1FF;
    private Skeleton world = null;
    public SplashScreen splashScreen = null;
    public MenuScreen menuScreen = null;
    // game scene -------------------------
    public StageScreen stageScreen = null;
    public GameResources gameResources = null;
    public StageMap stageMap = null;
    private SoundPlayer soundPlayer = null;
    /**
     * Starts true. Only steps 0, 2 and 20 set it false. Steps 10 to 19 leave it true, so they run
     * on consecutive frames, one group per frame.
     */
    public boolean idle = true;
    int frameCounter = 0;
    public boolean paused = false;
    /**
     * Every frame is drawn here first; paintFrame then copies offscreenImage to the screen with
     * one drawImage call.
     */
    public Graphics offscreenGraphics = null;
    public Image offscreenImage = null;
    public Image spareImage = null;
    private GameText text;
    private GameState config;
    private RenderUtil resources;

    public Display getDisplay() {
        return this.display;
    }

    public RenderUtil getResources() {
            return this.resources;
    }

    public GameCanvas getGameCanvas() {
        return this.gameCanvas;
    }

    public GameState getConfig() {
        return this.config;
    }

    public GameText getText() {
        return this.text;
    }

    public SoundPlayer getSoundPlayer() {
        return this.soundPlayer;
    }

    public Renderer getScene3D() {
        return scene3D;
    }

    public Skeleton getWorld() {
        return world;
    }

    public StageMap getStageMap() {
        return stageMap;
    }

    public GameResources getGameResources() {
        return gameResources;
    }

    public void startApp() {
        // After pauseApp the host calls startApp again: the game and its timer stand, so the
        // canvas is only shown again.
        if (this.gameCanvas != null) {
            display.setCurrent(gameCanvas);
            gameCanvas.repaint();
            return;
        }
        // Order matters here: config must exist and instance must be set before loadRecords, which
        // reads and writes config through instance. The screen size in config must be known before
        // offscreenImage is created.
        this.resources = new RenderUtil();
        resources.reset();
        this.config = new GameState();
        this.config.reset();
        wmcMain.instance = this;
        this.recordName = "TheLastAge";
        this.loadRecords();
        // Created before the first paint, because paintFrame schedules its repaints on this timer.
        this.timer = new Timer();
        this.display = Display.getDisplay(this);
        world = new Skeleton();
        gameResources = new GameResources();
        stageMap = new StageMap();
        text = new GameText();
        this.gameCanvas = new GameCanvas(this);
        // The off-screen buffer matches the configured screen size, the same area RepaintTask asks
        // to repaint.
        this.offscreenImage = Image.createImage(wmcMain.instance.getConfig().screenWidth, wmcMain.instance.getConfig().screenHeight);
        this.offscreenGraphics = offscreenImage.getGraphics();
        display.setCurrent(gameCanvas);
        gameCanvas.repaint();
    }

    /**
     * Only sets config.paused; the timer is not cancelled here. While inBattle is set,
     * runStateMachine draws the pause screen instead of the stage.
     */
    public void pauseApp() {
        this.config.paused = true;
    }

    /**
     * Sets loading first, so any paintFrame that still arrives returns early. saveRecords runs
     * next because serialize reads config through instance, and both are cleared further down.
     * This method calls notifyDestroyed itself.
     */
    public void destroyApp(boolean flag) {
        wmcMain.instance.getConfig().loading = true;
        this.saveRecords();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (repaintTask != null) {
            repaintTask.cancel();
            repaintTask = null;
        }
        wmcMain.instance = null;
        this.display = null;
        this.gameCanvas = null;
        this.disposeScene3D();
        fog = null;
        recordName = null;
        world = null;
        if (gameResources != null) {
            gameResources.release();
            gameResources = null;
        }
        if (soundPlayer != null) {
            soundPlayer.stopCurrent();
            soundPlayer.releasePlayers();
            soundPlayer = null;
        }
        if (this.splashScreen != null) {
            this.splashScreen.destroy();
            this.splashScreen = null;
        }
        if (this.menuScreen != null) {
            this.menuScreen.dispose();
            this.menuScreen = null;
        }
        if (stageMap != null) {
            stageMap.release();
            stageMap = null;
        }
        if (stageScreen != null) {
            stageScreen.release();
            stageScreen = null;
        }
        offscreenGraphics = null;
        offscreenImage = null;
        spareImage = null;
        if (text != null) {
            text.clear();
            text = null;
        }
        wmcMain.instance = null;
        if (this.config != null) {
            this.config.clear();
            this.config = null;
        }
        if (this.resources != null) {
            this.resources.release();
            this.resources = null;
        }
        // Only a hint to the VM to reclaim memory before the app ends.
        Runtime.getRuntime().gc();
        this.notifyDestroyed();
    }

    /**
     * Returns without drawing after destroyApp, when the canvas is null, or while loading is set.
     * Otherwise one state-machine step is drawn off-screen and shown, so each repaint advances the
     * game by exactly one step.
     */
    public void paintFrame(Graphics screenGraphics) {
        if (this.gameCanvas == null) {
            return;
        }
        if (wmcMain.instance.getConfig().loading) {
            return;
        }
        if (this.repaintTask != null) {
            // Cancelling first keeps a single RepaintTask queued even when the system repaints the
            // canvas on its own.
            this.repaintTask.cancel();
            this.repaintTask = null;
        }
        this.runStateMachine(offscreenGraphics);
        screenGraphics.drawImage(offscreenImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        repaintTask = new RepaintTask();
        // A one-shot task, so the next frame comes about 10 ms after this paint finishes, not at a
        // fixed rate.
        this.timer.schedule(repaintTask, 10L);
    }

    /**
     * The viewport starts at x = -1 and is 2 pixels wider than the screen, so it overlaps each
     * edge by one pixel. The aspect ratio uses the same widened width: for a 240 x 320 screen it
     * is 242 / 320 = 0.75625. The field of view is 60 degrees, the near plane 20 and the far plane
     * 12000.
     */
    private void setupScene3D() {
        this.scene3D = new Renderer(wmcMain.instance.getConfig().screenWidth, wmcMain.instance.getConfig().screenHeight);
        this.scene3D.setViewport(-1, 0, wmcMain.instance.getConfig().screenWidth + 2, wmcMain.instance.getConfig().screenHeight);
        this.scene3D.setPerspectiveCamera(60.0f, (float) (wmcMain.instance.getConfig().screenWidth + 2) / wmcMain.instance.getConfig().screenHeight, 20.0f, 12000.0f);
        this.scene3D.setBackgroundColor(this.fogColor);
    }

    /**
     * FixedPoint.reset runs even when no renderer exists.
     */
    private void disposeScene3D() {
        if (scene3D != null) {
            scene3D.release();
            scene3D = null;
        }
        FixedPoint.reset();
    }

    /**
     * Dispatches on config.screen. When inBattle is set, the pause screen or stage is drawn.
     * Otherwise, when loaded is set, the title or menu is painted. Otherwise, when idle, one
     * transition step runs. If none of these hold, the loading text is drawn and idle is set, so
     * the step runs on the next frame.
     */
    private void runStateMachine(Graphics g) {
        // Screen 100 is set by showOutOfMemory. The message is drawn and dispatch still continues below.
        if (wmcMain.instance.getConfig().screen == 100) {
            drawOutOfMemory(g);
        }
        if (wmcMain.instance.getConfig().inBattle) {
            if (wmcMain.instance.getConfig().paused) {
                this.drawPause(g);
            } else if (stageScreen != null) {
                stageScreen.render(g);
            }
        } else if (wmcMain.instance.getConfig().loaded) {
            switch (wmcMain.instance.getConfig().screen) {
                case 0:
                    if (this.splashScreen != null) {
                        this.splashScreen.paint(g);
                    }
                    break;
                case 1:
                    if (this.menuScreen != null) {
                        this.menuScreen.paint(g);
                    }
                    break;
            }
        } else if (this.idle) {
            switch (wmcMain.instance.getConfig().screen) {
                case 0: // goto title screen
                    // Clears out any battle and menu, rebuilds the renderer and the sound player,
                    // reloads the language text, and starts a new splash screen.
                    if (this.stageScreen != null) {
                        this.stageScreen.release();
                        this.stageScreen = null;
                        System.gc();
                    }
                    if (this.menuScreen != null) {
                        this.menuScreen.dispose();
                        this.menuScreen = null;
                    }
                    if (this.scene3D != null) {
                        this.disposeScene3D();
                    }
                    // A new renderer each time, so the camera and viewport follow the current
                    // config.
                    this.setupScene3D();
                    // The language value is the one loadRecords read, or the default after a
                    // reset.
                    this.text.loadLanguage(wmcMain.instance.getConfig().language);

                    if (soundPlayer != null) {
                        soundPlayer.releasePlayers();
                        soundPlayer = null;
                        System.gc();
                    }
                    soundPlayer = new SoundPlayer();
                    soundPlayer.reset();
                    // Releasing these makes the chain from screen 10 reload them.
                    gameResources.release();
                    stageMap.release();

                    if (this.splashScreen != null) {
                        this.splashScreen.destroy();
                        this.splashScreen = null;
                        System.gc();
                    }
                    // Case 10 later tests for this splash screen to decide whether the resources
                    // must be loaded again.
                    this.splashScreen = new SplashScreen();
                    this.splashScreen.init(wmcMain.instance);

                    // With loaded set, the next frames paint the splash screen while screen stays
                    // 0.
                    wmcMain.instance.getConfig().loaded = true;
                    this.idle = false;
                    break;
                case 1:
                    // Screen 1 means the menu while loaded is set. Once loaded is cleared, the next
                    // idle pass starts the loading chain at 10.
                    wmcMain.instance.getConfig().screen = 10;
                    break;
                case 2: // goto battle screen
                    if (this.menuScreen != null) {
                        this.menuScreen.dispose();
                        this.menuScreen = null;
                        System.gc();
                    }
                    // Uses the soundPlayer created in case 0, so case 2 must come after it.
                    this.soundPlayer.loadSounds();
                    stageScreen = new StageScreen();
                    stageScreen.start(wmcMain.instance);
                    wmcMain.instance.getConfig().loaded = true;
                    // From now on the frames render the stage, or the pause screen while paused is
                    // set.
                    wmcMain.instance.getConfig().inBattle = true;
                    this.idle = false;
                    break;
                case 10:
                    // splashScreen exists only after case 0, which also released the resources.
                    // Without it, the resources are still loaded and the chain jumps straight to
                    // 20.
                    if (this.splashScreen != null) {
                        this.splashScreen.destroy();
                        this.splashScreen = null;
                        // The game reference is given to gameResources before any of its load
                        // steps runs.
                        this.gameResources.setGame(wmcMain.instance);
                        // Each step from here to 19 loads one group into gameResources and
                        // advances screen by one. Because idle stays true, the next frame runs the
                        // next step.
                        this.gameResources.loadHud(g);
                        wmcMain.instance.getConfig().screen = 11;
                    } else {
                        wmcMain.instance.getConfig().screen = 20;
                    }
                    break;
                case 11:
                    this.gameResources.loadButtons(g);
                    wmcMain.instance.getConfig().screen = 12;
                    break;
                case 12:
                    this.gameResources.loadIcons(g);
                    wmcMain.instance.getConfig().screen = 13;
                    break;
                case 13:
                    this.gameResources.loadTargetsAndSky(g);
                    wmcMain.instance.getConfig().screen = 14;
                    break;
                case 14:
                    this.gameResources.loadStageModels(g);
                    wmcMain.instance.getConfig().screen = 15;
                    break;
                case 15:
                    this.gameResources.loadEffects(g);
                    wmcMain.instance.getConfig().screen = 16;
                    break;
                case 16:
                    this.gameResources.loadModel05(g);
                    wmcMain.instance.getConfig().screen = 17;
                    break;
                case 17:
                    this.gameResources.loadModel06(g);
                    wmcMain.instance.getConfig().screen = 18;
                    break;
                case 18:
                    this.gameResources.loadModel07(g);
                    wmcMain.instance.getConfig().screen = 19;
                    break;
                case 19:
                    this.gameResources.loadWeapons(g);
                    this.stageMap.setup(wmcMain.instance);

                    // scene3D is the renderer built in case 0. By the M3G Background rules, REPEAT
                    // tiles the sky image horizontally and BORDER fills the area above and below
                    // it with the background color.
                    Background background = scene3D.background;
                    background.setImage(this.gameResources.skyImage2D);
                    background.setImageMode(Background.REPEAT, Background.BORDER);

                    // Sets the world's fixed starting transform once all models have been loaded.
                    world.setTransform(
                            new Vector3Data(19660800, 3932160, 181534720),
                            new Vector4Data(0, 65536, 0, 19000));
                    System.gc();
                    wmcMain.instance.getConfig().screen = 20;
                    break;
                case 20: // goto menu screen
                    // Any stage still held is released before the menu is built.
                    if (this.stageScreen != null) {
                        this.stageScreen.release();
                        this.stageScreen = null;
                        System.gc();
                    }
                    this.menuScreen = new MenuScreen();
                    this.menuScreen.start(wmcMain.instance);

                    soundPlayer.loadIntroSounds();
                    soundPlayer.playSound(0, true);

                    wmcMain.instance.getConfig().loaded = true;
                    // With loaded set, screen 1 makes the next frames paint menuScreen.
                    wmcMain.instance.getConfig().screen = 1;

                    this.idle = false;
                    break;
            }
        } else {
            // The loading text is drawn only while a splash screen exists. Otherwise the previous
            // off-screen image is copied to the screen again unchanged.
            if (this.splashScreen != null) {
                this.drawLoadingText(g);
            }
            // The next frame runs the idle branch for the current screen.
            this.idle = true;
        }
    }

    private void drawLoadingText(Graphics g) {
        Font font = null;
        font = wmcMain.instance.getResources().fontSmall;
        g.setFont(font);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, wmcMain.instance.getConfig().screenWidth, wmcMain.instance.getConfig().screenHeight);
        wmcMain.instance.getResources().drawOutlinedText(g, "L", 0, 0xffffff, wmcMain.instance.getConfig().centerX - 32, wmcMain.instance.getConfig().centerY - 10, Graphics.LEFT | Graphics.TOP);
        wmcMain.instance.getResources().drawOutlinedText(g, "O", 0, 0xffffff, wmcMain.instance.getConfig().centerX - 24, wmcMain.instance.getConfig().centerY - 10, Graphics.LEFT | Graphics.TOP);
        wmcMain.instance.getResources().drawOutlinedText(g, "A", 0, 0xffffff, wmcMain.instance.getConfig().centerX - 16, wmcMain.instance.getConfig().centerY - 10, Graphics.LEFT | Graphics.TOP);
        wmcMain.instance.getResources().drawOutlinedText(g, "D", 0, 0xffffff, wmcMain.instance.getConfig().centerX - 8, wmcMain.instance.getConfig().centerY - 10, Graphics.LEFT | Graphics.TOP);
        wmcMain.instance.getResources().drawOutlinedText(g, "I", 0, 0xffffff, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 10, Graphics.LEFT | Graphics.TOP);
        wmcMain.instance.getResources().drawOutlinedText(g, "N", 0, 0xffffff, wmcMain.instance.getConfig().centerX + 3, wmcMain.instance.getConfig().centerY - 10, Graphics.LEFT | Graphics.TOP);
        wmcMain.instance.getResources().drawOutlinedText(g, "G", 0, 0xffffff, wmcMain.instance.getConfig().centerX + 11, wmcMain.instance.getConfig().centerY - 10, Graphics.LEFT | Graphics.TOP);
        wmcMain.instance.getResources().drawOutlinedText(g, ".", 0, 0xffffff, wmcMain.instance.getConfig().centerX + 20, wmcMain.instance.getConfig().centerY - 10, Graphics.LEFT | Graphics.TOP);
        wmcMain.instance.getResources().drawOutlinedText(g, ".", 0, 0xffffff, wmcMain.instance.getConfig().centerX + 25, wmcMain.instance.getConfig().centerY - 10, Graphics.LEFT | Graphics.TOP);
        wmcMain.instance.getResources().drawOutlinedText(g, ".", 0, 0xffffff, wmcMain.instance.getConfig().centerX + 30, wmcMain.instance.getConfig().centerY - 10, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Clears the screen to black and draws the pause label in white, centred horizontally at the
     * screen centre.
     */
    private void drawPause(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, wmcMain.instance.getConfig().screenWidth, wmcMain.instance.getConfig().screenHeight);
        g.setColor(255, 255, 255);
        g.drawString("< P A U S E >", wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Always returns true.
     */
    public boolean quit() {
        this.destroyApp(false);
        this.notifyDestroyed();
        return true;
    }

    /**
     * Reads every record in order, and each one overwrites the same config fields, so the last
     * record read wins; saveRecords keeps only one record. The read order must match serialize
     * exactly. If the store does not exist, opening without create throws and control goes to the
     * catch below.
     */
    private void loadRecords() {
        RecordStore recordStore = null;
        RecordEnumeration iterator = null;
        ByteArrayInputStream in = null;
        DataInputStream data = null;
        int index = 0;

        try {
            recordStore = RecordStore.openRecordStore(this.recordName, false);
            iterator = recordStore.enumerateRecords(null, null, true);
            try {
                // An IOException, such as from a record shorter than the layout, stops reading.
                // Fields already read keep their new values and the rest keep their old ones.
                while (iterator.hasNextElement()) {
                    index = iterator.nextRecordId();
                    in = new ByteArrayInputStream(recordStore.getRecord(index));
                    data = new DataInputStream(in);
                    wmcMain.instance.getConfig().noSavedGame = data.readBoolean();
                    wmcMain.instance.getConfig().soundOn = data.readBoolean();
                    wmcMain.instance.getConfig().vibrationOn = data.readBoolean();
                    wmcMain.instance.getConfig().difficulty = data.readByte();
                    wmcMain.instance.getConfig().language = data.readByte();
                    wmcMain.instance.getConfig().round = data.readByte();
                    wmcMain.instance.getConfig().points = data.readInt();
                    wmcMain.instance.getConfig().upgradeLevels[0] = data.readInt();
                    wmcMain.instance.getConfig().upgradeLevels[1] = data.readInt();
                    wmcMain.instance.getConfig().upgradeLevels[2] = data.readInt();
                    wmcMain.instance.getConfig().upgradeLevels[3] = data.readInt();
                    wmcMain.instance.getConfig().highScores[0] = data.readInt();
                    wmcMain.instance.getConfig().highScores[1] = data.readInt();
                    wmcMain.instance.getConfig().highScores[2] = data.readInt();
                    wmcMain.instance.getConfig().highScores[3] = data.readInt();
                    wmcMain.instance.getConfig().highScores[4] = data.readInt();
                    wmcMain.instance.getConfig().totalScore = data.readInt();
                    wmcMain.instance.getConfig().highScoreDates[0] = data.readLong();
                    wmcMain.instance.getConfig().highScoreDates[1] = data.readLong();
                    wmcMain.instance.getConfig().highScoreDates[2] = data.readLong();
                    wmcMain.instance.getConfig().highScoreDates[3] = data.readLong();
                    wmcMain.instance.getConfig().highScoreDates[4] = data.readLong();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException storeException) {
            // no usable saved data: create the store with default settings
            wmcMain.instance.getConfig().reset();
            // If even creating the store fails, showOutOfMemory puts the game into the memory message
            // state.
            try {
                recordStore = RecordStore.openRecordStore(recordName, true);
                byte[] bf = this.serialize();
                recordStore.addRecord(bf, 0, bf.length);
                recordStore.closeRecordStore();
            } catch (RecordStoreException storeException2) {
                storeException2.printStackTrace();
                this.showOutOfMemory();
            }
        }
    }

    /**
     * Deletes every existing record and then adds one newly serialized record, so the store ends
     * with a single record. If the store does not exist, opening fails and nothing is saved.
     */
    public void saveRecords() {
        int id = 0;
        RecordStore recordStore = null;
        RecordEnumeration iterator = null;

        try {
            recordStore = RecordStore.openRecordStore(this.recordName, false);
            iterator = recordStore.enumerateRecords(null, null, false);
            while (iterator.hasNextElement()) {
                id = iterator.nextRecordId();
                recordStore.deleteRecord(id);
            }
            byte[] bf = this.serialize();
            recordStore.addRecord(bf, 0, bf.length);
            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Layout in order: 3 booleans, 3 bytes, 11 ints and 5 longs, which is 3 + 3 + 44 + 40 = 90
     * bytes. difficulty, language and round keep only their low 8 bits and are read back sign-extended, so
     * they must stay within -128 to 127.
     */
    private byte[] serialize() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream buf = new DataOutputStream(baos);

        int lvl = 0;

        try {
            buf.writeBoolean(wmcMain.instance.getConfig().noSavedGame);
            buf.writeBoolean(wmcMain.instance.getConfig().soundOn);
            buf.writeBoolean(wmcMain.instance.getConfig().vibrationOn);
            buf.writeByte(wmcMain.instance.getConfig().difficulty);
            buf.writeByte(wmcMain.instance.getConfig().language);
            buf.writeByte(wmcMain.instance.getConfig().round);
            buf.writeInt(wmcMain.instance.getConfig().points);
            buf.writeInt(wmcMain.instance.getConfig().upgradeLevels[0]);
            buf.writeInt(wmcMain.instance.getConfig().upgradeLevels[1]);
            buf.writeInt(wmcMain.instance.getConfig().upgradeLevels[2]);
            buf.writeInt(wmcMain.instance.getConfig().upgradeLevels[3]);
            buf.writeInt(wmcMain.instance.getConfig().highScores[0]);
            buf.writeInt(wmcMain.instance.getConfig().highScores[1]);
            buf.writeInt(wmcMain.instance.getConfig().highScores[2]);
            buf.writeInt(wmcMain.instance.getConfig().highScores[3]);
            buf.writeInt(wmcMain.instance.getConfig().highScores[4]);
            buf.writeInt(wmcMain.instance.getConfig().totalScore);
            buf.writeLong(wmcMain.instance.getConfig().highScoreDates[0]);
            buf.writeLong(wmcMain.instance.getConfig().highScoreDates[1]);
            buf.writeLong(wmcMain.instance.getConfig().highScoreDates[2]);
            buf.writeLong(wmcMain.instance.getConfig().highScoreDates[3]);
            buf.writeLong(wmcMain.instance.getConfig().highScoreDates[4]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Returns whatever bytes were written before any failure.
        return baos.toByteArray();
    }

    /**
     * Every key code passed here quits the app.
     */
    protected void onKey(int key) {
        this.quit();
    }

    /**
     * Reads config through the field instead of instance, fills the screen black and centres the
     * message horizontally at the screen centre.
     */
    private void drawOutOfMemory(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, config.screenWidth, config.screenHeight);
        g.setColor(0xffffff);
        g.drawString("NOT ENOUGH MEMORY!!", config.centerX, config.centerY, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Called by loadRecords when the record store cannot even be created.
     */
    public void showOutOfMemory() {
        // While screen is 100, runStateMachine draws the memory message on every frame, and no
        // screen switch case matches.
        config.screen = 100;
    }
}
