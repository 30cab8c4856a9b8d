/*
 * Runs the front-end menus: a scrolling 3D backdrop, an intro with a sliding logo, a six-row main
 * list, settings, scores, credits, a confirmation dialog, a scrolling story and a two-option
 * choice screen. paint and keyPressed both switch on config().page, so a key handler changes
 * screen only by writing page and turn, and the next paint draws the result. start must run before
 * any paint or key handling: it stores the game, places the world and builds the actors and
 * transforms that drawScene reads, and dispose later releases them. State kept across frames
 * includes scrollX for the backdrop, phase and slideIndex for the intro, the items Vector of story
 * messages and listOffset for the credits.
 */
import com.welvelor.nf3d.Renderer;
import com.welvelor.nf3d.AnimationController;
import com.welvelor.nf3d.Vector3Data;
import com.welvelor.nf3d.Vector4Data;
import com.welvelor.nf3d.Skeleton;
import com.welvelor.nf3d.FixedPoint;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Transform;

/**
 * Front-end menu screens. config().page selects which draw method paint uses and which key
 * handler keyPressed runs. config().turn is the cursor row on the current screen. Key codes 49..57
 * are the number keys 1..9, and -7 acts as confirm throughout the handlers.
 */
public class MenuScreen {
    /**
     * Set by start and cleared by dispose; most draw methods and several handlers dereference it,
     * so they rely on start having run.
     */
    private wmcMain game = null;
    /**
     * Set only by handleOverwriteKey's confirm branch; keyPressed reads it after the handler
     * returns and clears it, so it lasts a single key press.
     */
    private boolean needsRefresh = false;
    /**
     * ScrollingMessage objects now on the story screen, added by drawStoryLines and dropped once
     * their advance returns false. Initial capacity 5, growing 5 at a time.
     */
    private Vector items = new Vector(5, 5);
    /**
     * Frames left until drawStoryLines starts the next message; it counts down to 0 and is reset
     * to 4.
     */
    private int spawnCounter = 4;
    /**
     * Index of the next storyLines entry to spawn. Nothing in this class moves it back, so each
     * line is spawned once per MenuScreen.
     */
    private int spawnIndex = 0;
    /**
     * True while the intro logo is sliding in; drawIntro clears it when the slide ends, and until
     * then advanceIntro ignores keys.
     */
    private boolean introRunning = true;
    /**
     * Intro stage read by drawIntro: 0 slides the logo in, 1 holds it and blinks the prompt, 2
     * slides it back out.
     */
    private int phase = 0;
    /**
     * Size of the slots array built by initSprites.
     */
    private final int maxSlots = 6;
    /**
     * Logo offset in steps of slideStep. Starting at 6 puts the logo 6 * 40 = 240 px right of
     * centre; it counts down to 0 on slide-in and back up to 6 on slide-out.
     */
    private int slideIndex = 6;
    private int slideStep = 40;
    /**
     * Six model actors rendered by drawSprites in drawScene.
     */
    private SceneActor[] slots = null;
    /**
     * One actor showing groundGroup, rendered in drawScene before the per-frame transform is
     * applied.
     */
    private SceneActor[] headers = null;
    /**
     * transformCount transforms, each shifted along z; drawScene multiplies in the one at
     * transformIndex.
     */
    private Transform[] transforms = null;
    /**
     * Cycles 0..transformCount-1, advanced once per updateSprites call.
     */
    private int transformIndex = 0;
    private int transformCount = 15;
    /**
     * Running value handed to each AnimationController.update. It grows by 60 for every non-null
     * part on every frame and is never reset here.
     */
    public int scrollOffset = 0;
    /**
     * Crop x of the sky background; it runs from 0 down to -255 and wraps to 0.
     */
    private int scrollX = 0;
    /**
     * Index of the first credit line shown by drawAbout, kept between 0 and credits.length - 6 by
     * handleAboutKey and reset to 0 whenever the credits page is entered or left.
     */
    public int listOffset = 0;

    /**
     * Draws one backdrop frame: scroll the sky crop, clear, then render the arena with the world
     * pose if resources are loaded. Every page except the intro is painted over this, and the 2D
     * drawing comes after endFrame.
     */
    public void drawBackground(Graphics g) {
    	Renderer renderer = game.getScene3D();
    	GameResources resources = game.getGameResources();
    	StageMap arena = game.getStageMap();
    	Skeleton world = game.getWorld();

        renderer.beginFrame(g);
        int flags = 3;
        // Scroll the background crop window to the left, wrapping after 255 pixels
        scrollX--;
        // Offsets 0 through -255 are used; the decrement to -256 wraps to 0, so the scroll repeats
        // every 256 frames.
        if (scrollX < -255) {
            scrollX = 0;
        }
        // The crop width and height come from config, so the visible sky area is fixed while only
        // its x origin moves.
        renderer.background.setCrop(scrollX, 0, wmcMain.instance.getConfig().skyCropWidth, wmcMain.instance.getConfig().skyCropHeight);
        renderer.clearScreen(flags);
        
        // Until skyGroup is loaded, only the cleared background shows and the world pose is not
        // applied.
        if (resources.skyGroup != null) {
        	// The world pose is installed before arena.render, so the arena is drawn in world
        	// space.
        	renderer.setTransformMatrix(FixedPoint.toTransform(world.pose.matrix));
        	arena.render(renderer);
        }
        // endFrame must pair with beginFrame even when the arena was skipped.
        renderer.endFrame();	
    }
    /**
     * The intro's version of drawBackground. It also renders the header actor and, after applying
     * the current cycling transform, the six slot models. Because paint calls only one of the two
     * per frame, the sky scrolls one pixel a frame on every page.
     */
    public void drawScene(Graphics g) {
        Renderer renderer = game.getScene3D();
        GameResources resources = game.getGameResources();
        StageMap arena = game.getStageMap();
        Skeleton world = game.getWorld();
        renderer.beginFrame(g);
        int flags = 3;
        scrollX--;
        if (scrollX < -255) {
            scrollX = 0;
        }
        renderer.background.setCrop(scrollX, 0, wmcMain.instance.getConfig().skyCropWidth, wmcMain.instance.getConfig().skyCropHeight);
        renderer.clearScreen(flags);
        
        if (resources.skyGroup != null) {
            renderer.setTransformMatrix(FixedPoint.toTransform(world.pose.matrix));
            arena.render(renderer);
            // headers and transforms come from initSprites, so this needs start to have run and
            // dispose not yet.
            for (int i = 0; i < headers.length; i++) {
                headers[i].renderGroup(renderer);
            }
            // The header is rendered before this multiply, so only the slot models drawn
            // afterwards come after the z-shifted transform.
            renderer.multiplyTransform(transforms[transformIndex]);
            // drawSprites also steps the animations through updateSprites, so model animation and
            // the transform cycle advance only while the intro page is painted.
            drawSprites(renderer);
        }
        
        renderer.endFrame();
    }

    /**
     * Builds the fixed 3D content for drawScene. Transform i is a pure z translation of 100 * i,
     * so the 15 transforms span z = 0 to 1400.
     */
    private void initSprites() {
        this.transforms = new Transform[transformCount];
        GameResources resources = game.getGameResources();
        for (int i = 0; i < this.transforms.length; i++) {
            this.transforms[i] = new Transform();
            this.transforms[i].setIdentity();
            this.transforms[i].postTranslate(0.0f, 0.0f, 100.0f * (float) i);
        }
        // A single header actor that shares the groundGroup resource and sits at the same position
        // as slot 0.
        this.headers = new SceneActor[1];
        for (int i = 0; i < this.headers.length; i++) {
            headers[i] = new SceneActor();
            this.headers[i].resetTransform();
            this.headers[i].group = resources.groundGroup;
            this.headers[i].transformDirty = true;
        }
        this.headers[0].position.set(12288000, 0, 0);
        // Six actors that all share model04. The positions below form two columns, x 12288000 and
        // x 0, each with three rows at z 0, 98304000 and twice that.
        this.slots = new SceneActor[maxSlots];
        for (int i = 0; i < this.slots.length; i++) {
            slots[i] = new SceneActor();
            this.slots[i].resetTransform();
            this.slots[i].model = resources.model04;
            this.slots[i].transformDirty = true;
        }
        this.slots[0].position.set(12288000, 0, 0);
        this.slots[1].position.set(12288000, 0, 98304000);
        this.slots[2].position.set(12288000, 0, 196608000);
        this.slots[3].position.set(0, 0, 0);
        this.slots[4].position.set(0, 0, 98304000);
        this.slots[5].position.set(0, 0, 196608000);
    }

    /**
     * Releases every actor and drops all three arrays. The null checks let it run before
     * initSprites or a second time without error; transforms are only dereferenced, since they
     * hold nothing to release.
     */
    private void releaseSprites() {
        int i;
        if (slots != null) {
            for (i = 0; i < this.slots.length; i++) {
                if (slots[i] != null) {
                    slots[i].release();
                    slots[i] = null;
                }
            }
            slots = null;
        }
        if (headers != null) {
            for (i = 0; i < headers.length; i++) {
                if (headers[i] != null) {
                    headers[i].release();
                    headers[i] = null;
                }
            }
            headers = null;
        }
        if (transforms != null) {
            for (i = 0; i < transforms.length; i++) {
                if (transforms[i] != null) {
                    transforms[i] = null;
                }
            }
            transforms = null;
        }
    }

    /**
     * Steps the per-frame animation. transformIndex wraps from 14 to 0, and it advances even when
     * modelParts is missing, because the null check comes later.
     */
    private void updateSprites() {
        GameResources resources = game.getGameResources();
        transformIndex++;
        // For example, index 14 becomes 15, which is greater than 14, so it wraps to 0.
        if (transformIndex > transformCount - 1) {
            transformIndex = 0;
        }
        AnimationController[] parts = resources.modelParts;
        int i;
        if (parts == null) {
            return;
        }
        // scrollOffset is increased before each update, so every part in the same frame gets a
        // different value. With three non-null parts, the first gets old+60, the next old+120, the
        // last old+180, and the offset ends 180 higher.
        for (i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                scrollOffset += 0x3c;
                parts[i].update(scrollOffset);
            }
        }
    }

    /**
     * Steps the animations, then renders every slot. With slots released it returns before
     * updateSprites, so the transform cycle also stops.
     */
    private void drawSprites(Renderer renderer) {
        int i;
        if (slots == null) {
            return;
        }
        updateSprites();
        for (i = 0; i < this.slots.length; i++) {
            this.slots[i].renderNode(renderer);
        }
    }

    /**
     * Must come before any paint: it stores game, which draw methods and handlers use, and builds
     * the actors drawScene needs.
     */
    public void start(wmcMain game) {
        this.game = game;
        // The world is placed with this fixed position and rotation pair before initSprites;
        // drawBackground and drawScene then read world.pose each frame.
        game.getWorld().setTransform(new Vector3Data(19660800, 3932160, 181534720), new Vector4Data(0, 65536, 0, 32032));
        initSprites();
    }

    /**
     * Releases the 3D actors, empties and drops the story message list, then clears game. After
     * this, items is null, so the story screen must not be painted again with this instance.
     */
    public void dispose() {
        releaseSprites();
        if (items != null) {
            items.removeAllElements();
            items = null;
        }
        // With game cleared, keyPressed stops before the sound calls.
        game = null;
    }

    /**
     * Each page pairs the backdrop with its own 2D overlay. Page 9 calls drawIntro, which renders
     * the full 3D scene itself, and page 6 or any unknown page draws nothing.
     */
    public void paint(Graphics g) {
        switch (wmcMain.instance.getConfig().page) {
        case 0:
            drawBackground(g);
            drawMainList(g);
            return;
        case 1:
            drawBackground(g);
            drawInstructions(g);
            return;
        case 2:
            drawBackground(g);
            drawSettingsList(g);
            return;
        case 3:
            drawBackground(g);
            drawScores(g);
            return;
        case 4:
            drawBackground(g);
            drawAbout(g);
            return;
        case 5:
            drawBackground(g);
            drawOverwriteQuestion(g);
            return;
        case 7:
            drawBackground(g);
            drawStory(g);
            return;
        case 8:
            drawBackground(g);
            drawChoices(g);
            return;
        case 9:
            drawIntro(g);
            return;
        default:
            return;
        }
    }
    
    /**
     * Dispatches the key to the current page's handler, then plays the key sound. Handlers only
     * change config state, and paint shows the new page on the next frame.
     */
    public void keyPressed(int keyCode) {
        if (wmcMain.instance == null) {
            return;
        }
        // Every handler below reads config again through wmcMain.instance, so this null check
        // covers them too.
        GameState state = wmcMain.instance.getConfig();
        if (state == null) {
        	return;
        }
        int keyCode2 = 0;
        switch (state.page) {
        case 0:
            // true comes back only when confirm on row 5 reaches game.quit directly and quit
            // returns true; then no key sound plays. Number key 6 and the fire action reach quit
            // through a nested call whose result is discarded, so those presses still fall through
            // to the sound.
            if (handleMainListKey(keyCode)) {
                return;
            }
            break;
        case 1:
            handleInstructionsKey(keyCode);
            break;
        case 2:
            handleSettingsKey(keyCode);
            break;
        case 3:
            handleScoreKey(keyCode);
            break;
        case 4:
            handleAboutKey(keyCode);
            break;
        case 5:
            handleOverwriteKey(keyCode);
            break;
        case 7:
            handleStoryKey(keyCode);
            break;
        case 8:
            handleMenuKey(keyCode);
            break;
        case 9:
            advanceIntro(keyCode);
            // While the logo is still sliding in (phase 0), a key does nothing at all, not even
            // the key sound. In phases 1 and 2 the key sound below plays.
            if (phase < 1) {
                return;
            }
            break;
        default:
            break;
        }
        
        // The handlers above have already run; this guards only the sound calls once
        // dispose() has cleared game.
        if (game == null) {
        	return;
        }
        
        // Every key that reaches this point gets stopCurrent and play(2); the branches above that
        // return early get neither.
        game.getSoundPlayer().stopCurrent();
        // Number keys that a handler swallows without any change, such as 8 on the main list,
        // still reach this and play the key sound.
        game.getSoundPlayer().play(2);
        // needsRefresh is set by handleOverwriteKey during this same call, so the looping playSound
        // follows straight after the single one, and the flag is consumed once.
        if (needsRefresh) {
            game.getSoundPlayer().stopCurrent();
            game.getSoundPlayer().playSound(1, true);
            needsRefresh = false;
        }
    }
    
    /**
     * Keys for the two-option screen on page 8. Row 0 either opens the overwrite question or, with
     * noSavedGame set, starts a fresh round straight away. Row 1 leaves the menu by setting
     * config().screen to 2.
     */
    private void handleMenuKey(int keyCode) {
    	switch (keyCode) {
        case 49:
            wmcMain.instance.getConfig().turn = 0;
            wmcMain.instance.getResources();
            // Choosing by number jumps straight to confirm through a nested call, so keys 1 and 2
            // act like selecting the row and pressing confirm.
            handleMenuKey(-7);
            return;
        case 50:
            // Option 2 cannot be chosen while noSavedGame is set; drawChoices greys it out in that
            // state.
            if (wmcMain.instance.getConfig().noSavedGame) {
                return;
            }
            wmcMain.instance.getConfig().turn = 1;
            wmcMain.instance.getResources();
            handleMenuKey(-7);
            return;
        // These number keys return before the getGameAction lookup in the default branch, so they
        // never move the cursor here.
        case 52:
        case 54:
        case 56:
            return;
        case -7:
            switch (wmcMain.instance.getConfig().turn) {
            case 0:
                // With noSavedGame set, choosing the first option clears it, saves, and then starts a
                // fresh round exactly as the list screen's confirm does.
                if (wmcMain.instance.getConfig().noSavedGame) {
                    wmcMain.instance.getConfig().noSavedGame = false;
                    game.saveRecords();
                    // handleOverwriteKey sets needsRefresh, so when this confirm came through
                    // keyPressed, the looping sound starts as well.
                    handleOverwriteKey(-7);
                    return;
                }
                // With a saved game present, confirming row 0 asks first: page 5 shows the
                // overwrite question, whose confirm then starts the round.
                wmcMain.instance.getConfig().mainMenuSelected = true;
                wmcMain.instance.getConfig().page = 5;
                return;
            case 1:
                // loaded is cleared along with the screen change; the story skip and the end of
                // drawStoryLines make the same pair of changes.
                wmcMain.instance.getConfig().loaded = false;
                wmcMain.instance.getConfig().screen = 2;
                return;
            default:
                return;
            }
        // Back returns to the main list with row 0, the row that opened this screen, highlighted.
        case -6:
            wmcMain.instance.getConfig().turn = 0;
            wmcMain.instance.getConfig().page = 0;
            return;
        default:
            // These are the MIDP Canvas game actions: 1 is UP, 6 is DOWN and 8 is FIRE.
            switch (wmcMain.instance.getGameCanvas().getGameAction(keyCode)) {
            case 1:
            case 6:
                // Up and down toggle between the two rows, but never move onto row 1 while noSavedGame
                // is set.
                if (wmcMain.instance.getConfig().turn == 1) {
                    wmcMain.instance.getConfig().turn = 0;
                    return;
                } else if (!wmcMain.instance.getConfig().noSavedGame) {
                    wmcMain.instance.getConfig().turn = 1;
                    return;
                } else {
                    return;
                }
            // FIRE confirms whichever row is highlighted.
            case 8:
                handleMenuKey(-7);
                return;
            default:
                return;
            }
        }
    }
    
    /**
     * keyCode is ignored: any key, once the slide-in has ended, starts the slide-out. Further keys
     * during phase 2 set the same value again and change nothing.
     */
    private void advanceIntro(int keyCode) {
        if (introRunning) {
            return;
        }
        phase = 2;
    }
    
    /**
     * Draws page 8. The highlighted row is red and the other white; option 2 is always grey while
     * noSavedGame is set, matching handleMenuKey refusing to move onto it.
     */
    private void drawChoices(Graphics g) {
    	GameText text = game.getText();
        GameResources resources = game.getGameResources();
        // The anchor 1 | 2 is HCENTER | VCENTER, so the panel is centred 5 px above screen centre;
        // the same panel is used on every page except the main list.
        g.drawImage(resources.menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 1 | 2);
        wmcMain.instance.getResources().drawOutlinedText(g, new StringBuffer().append("1 ").append(text.labels[22]).toString(), wmcMain.instance.getConfig().turn == 0 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 23, 16 | 1);
        if (wmcMain.instance.getConfig().noSavedGame) {
            wmcMain.instance.getResources().drawOutlinedText(g, new StringBuffer().append("2 ").append(text.labels[23]).toString(), wmcMain.instance.getResources().colorGray, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + 17, 16 | 1);
        } else {
            wmcMain.instance.getResources().drawOutlinedText(g, new StringBuffer().append("2 ").append(text.labels[23]).toString(), wmcMain.instance.getConfig().turn == 1 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + 17, 16 | 1);
        }
        // HCENTER | BOTTOM anchors the soft-key bar to the bottom edge. The two labels sit 8 px in
        // from the left and right edges, 16 px above the bottom, using LEFT and RIGHT anchors with
        // TOP.
        g.drawImage(resources.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 32);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[40], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 4);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[41], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().screenWidth - 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 8);
    }
    
    /**
     * Draws the 3D scene, then the logo for the current phase. Phase 0 decrements slideIndex after
     * drawing, so the logo appears at offsets 240, 200, ..., 40 over six frames and then holds at
     * centre in phase 1.
     */
    private void drawIntro(Graphics g) {
        drawScene(g);
        GameText text = game.getText();
        GameResources resources = game.getGameResources();
        switch (phase) {
        case 0:
            g.drawImage(resources.logoImage, wmcMain.instance.getConfig().centerX + (slideIndex * slideStep), wmcMain.instance.getConfig().screenHeight >> 2, 16 | 1);
            slideIndex--;
            // Reaching 0 ends the slide-in: phase 1 draws the logo centred and introRunning false
            // lets advanceIntro accept a key.
            if (slideIndex == 0) {
                phase = 1;
                introRunning = false;
            }
            break;
        case 1:
            g.drawImage(resources.logoImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight >> 2, 16 | 1);
            // Blink the prompt: visible for 600 ms of every second
            if (wmcMain.instance.getConfig().gameTime % 1000 < 600) {
                // The prompt lines stack 12 px apart starting at screen centre.
                for (int i = 0; i < text.pressAnyKeyText.length; i++) {
                    wmcMain.instance.getResources().drawOutlinedText(g, text.pressAnyKeyText[i], wmcMain.instance.getResources().shadowColor, wmcMain.instance.getResources().colorWhite, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + (i * 12), 16 | 1);
                }
            }
            // The two images hug the bottom-left and bottom-right corners, 10 px from the sides
            // and 5 px above the bottom, anchored BOTTOM | LEFT and BOTTOM | RIGHT.
            g.drawImage(resources.brandImage, 10, wmcMain.instance.getConfig().screenHeight - 5, 32 | 4);
            g.drawImage(resources.waitImage, wmcMain.instance.getConfig().screenWidth - 10, wmcMain.instance.getConfig().screenHeight - 5, 32 | 8);
            break;
        case 2:
            // Slide-out increments after drawing, so the logo is shown at offsets 0, 40, ..., 200,
            // and after the sixth frame the main list opens with row 0 highlighted.
            g.drawImage(resources.logoImage, wmcMain.instance.getConfig().centerX + (slideIndex * slideStep), wmcMain.instance.getConfig().screenHeight >> 2, 16 | 1);
            slideIndex++;
            if (slideIndex == 6) {
                wmcMain.instance.getConfig().page = 0;
                wmcMain.instance.getConfig().turn = 0;
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Draws the six-row main list, which uses no panel image. The local named centerX is the top
     * margin, a sixth of the screen height. For example, with height 320 the first row is at y 53
     * and rows are 32 px apart.
     */
    private void drawMainList(Graphics g) {
        int i;
        int centerX = wmcMain.instance.getConfig().screenHeight / 6;
        int gap = wmcMain.instance.getConfig().screenHeight / 10;
        int markerX = 0;
        int markerY = 0;
        GameText text = game.getText();
        GameResources resources = game.getGameResources();
        // Font by width: above 190 px large, 161 to 190 medium, otherwise small.
        if (wmcMain.instance.getConfig().screenWidth > 190) {
            g.setFont(wmcMain.instance.getResources().fontLarge);
        } else if (wmcMain.instance.getConfig().screenWidth > 160) {
            g.setFont(wmcMain.instance.getResources().fontMedium);
        } else {
            g.setFont(wmcMain.instance.getResources().fontSmall);
        }
        // menuTitles must hold at least six entries; row numbers shown are 1..6.
        for (i = 0; i < 6; i++) {
            wmcMain.instance.getResources().drawTwoToneText(g, new StringBuffer().append("").append(i + 1).append(". ").append(text.menuTitles[i]).toString(), wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, (i * gap) + centerX, 16 | 1);
        }
        // The selected row is drawn a second time in green over its white copy, so turn must be
        // 0..5 to index menuTitles.
        wmcMain.instance.getResources().drawTwoToneText(g, new StringBuffer().append("").append(wmcMain.instance.getConfig().turn + 1).append(". ").append(text.menuTitles[wmcMain.instance.getConfig().turn]).toString(), wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, (wmcMain.instance.getConfig().turn * gap) + centerX, 16 | 1);
        // The medium font is restored before the soft-key labels, whatever font the list used.
        g.setFont(wmcMain.instance.getResources().fontMedium);
        g.drawImage(resources.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 32);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[39], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 4);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[41], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().screenWidth - 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 8);
    }

    
    /**
     * Shows labels 14..20 as seven left-aligned lines starting 70 px above centre and 20 px apart.
     * The only soft-key label is back, matching handleInstructionsKey, which acts only on -6.
     */
    private void drawInstructions(Graphics g) {
    	GameResources resources = game.getGameResources();
        g.drawImage(resources.menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 1 | 2);
        
        int listY = wmcMain.instance.getConfig().centerY - 70;
        int gap = 20;
        int itemY = listY;
        GameText text = game.getText();
        for (int i = 0; i < 7; i++) {
            wmcMain.instance.getResources().drawOutlinedText(g, text.labels[i + 14], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX - 70, itemY, 16 | 4);
            itemY += gap;
        }
        g.drawImage(resources.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 32);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[40], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 4);
    }
    
    /**
     * Draws four setting rows 40 px apart, at centreY -63, -23, +17 and +57. The row name sits on
     * the left, and the current value is centred 40 px right of centre.
     */
    private void drawSettingsList(Graphics g) {
        GameText text = game.getText();
        GameResources resources = game.getGameResources();
        g.drawImage(resources.menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 1 | 2);
        wmcMain.instance.getResources().drawOutlinedText(g, new StringBuffer().append("1 ").append(text.labels[8]).toString(), wmcMain.instance.getConfig().turn == 0 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX - 70, wmcMain.instance.getConfig().centerY - 63, 16 | 4);
        wmcMain.instance.getResources().drawOutlinedText(g, new StringBuffer().append("2 ").append(text.labels[9]).toString(), wmcMain.instance.getConfig().turn == 1 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX - 70, wmcMain.instance.getConfig().centerY - 23, 16 | 4);
        wmcMain.instance.getResources().drawOutlinedText(g, new StringBuffer().append("3 ").append(text.labels[10]).toString(), wmcMain.instance.getConfig().turn == 2 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX - 70, wmcMain.instance.getConfig().centerY + 17, 16 | 4);
        wmcMain.instance.getResources().drawOutlinedText(g, new StringBuffer().append("4 ").append(text.labels[11]).toString(), wmcMain.instance.getConfig().turn == 3 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX - 70, wmcMain.instance.getConfig().centerY + 57, 16 | 4);
        // Sound and vibration use the same pair of labels, 45 when on and 46 when off.
        wmcMain.instance.getResources().drawOutlinedText(g, wmcMain.instance.getConfig().soundOn ? text.labels[45] : text.labels[46], wmcMain.instance.getResources().colorYellow, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX + 40, wmcMain.instance.getConfig().centerY - 63, 16 | 1);
        wmcMain.instance.getResources().drawOutlinedText(g, wmcMain.instance.getConfig().vibrationOn ? text.labels[45] : text.labels[46], wmcMain.instance.getResources().colorYellow, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX + 40, wmcMain.instance.getConfig().centerY - 23, 16 | 1);
        // A difficulty outside 0..2 draws no value.
        switch (wmcMain.instance.getConfig().difficulty) {
        case 0:
            wmcMain.instance.getResources().drawOutlinedText(g, text.labels[47], wmcMain.instance.getResources().colorYellow, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX + 40, wmcMain.instance.getConfig().centerY + 17, 16 | 1);
            break;
        case 1:
            wmcMain.instance.getResources().drawOutlinedText(g, text.labels[48], wmcMain.instance.getResources().colorYellow, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX + 40, wmcMain.instance.getConfig().centerY + 17, 16 | 1);
            break;
        case 2:
            wmcMain.instance.getResources().drawOutlinedText(g, text.labels[49], wmcMain.instance.getResources().colorYellow, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX + 40, wmcMain.instance.getConfig().centerY + 17, 16 | 1);
            break;
        }
        // The fourth row always shows label 56 rather than a per-language value, and it is drawn
        // at +54 while its row name is at +57.
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[56], wmcMain.instance.getResources().colorYellow, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX + 40, wmcMain.instance.getConfig().centerY + 54, 16 | 1);
        // The two arrow images bracket the selected row's value, 40 px either side of it, or 32 px
        // on the fourth row. A turn outside 0..3 draws no arrows.
        switch (wmcMain.instance.getConfig().turn) {
        case 0:
            g.drawImage(resources.buttonImages[0], (wmcMain.instance.getConfig().centerX + 40) - 40, wmcMain.instance.getConfig().centerY - 63, 16 | 4);
            g.drawImage(resources.buttonImages[1], (wmcMain.instance.getConfig().centerX + 40) + 40, wmcMain.instance.getConfig().centerY - 63, 16 | 8);
            break;
        case 1:
            g.drawImage(resources.buttonImages[0], (wmcMain.instance.getConfig().centerX + 40) - 40, wmcMain.instance.getConfig().centerY - 23, 16 | 4);
            g.drawImage(resources.buttonImages[1], (wmcMain.instance.getConfig().centerX + 40) + 40, wmcMain.instance.getConfig().centerY - 23, 16 | 8);
            break;
        case 2:
            g.drawImage(resources.buttonImages[0], (wmcMain.instance.getConfig().centerX + 40) - 40, wmcMain.instance.getConfig().centerY + 17, 16 | 4);
            g.drawImage(resources.buttonImages[1], (wmcMain.instance.getConfig().centerX + 40) + 40, wmcMain.instance.getConfig().centerY + 17, 16 | 8);
            break;
        case 3:
            g.drawImage(resources.buttonImages[0], (wmcMain.instance.getConfig().centerX + 40) - 32, wmcMain.instance.getConfig().centerY + 57, 16 | 4);
            g.drawImage(resources.buttonImages[1], (wmcMain.instance.getConfig().centerX + 40) + 32, wmcMain.instance.getConfig().centerY + 57, 16 | 8);
            break;
        }
        g.drawImage(resources.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 32);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[52], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 4);
    }
    
    /**
     * Lists each high score as rank, medal row and value, then a total row marked "-". Rows are 20
     * px apart, starting 41 px above centre.
     */
    private void drawScores(Graphics g) {
        int i;
        int curY = wmcMain.instance.getConfig().centerY - 41;
        int deltaY = 20;
        int scoreY = curY;
        GameText text = game.getText();
        GameResources resources = game.getGameResources();
        g.drawImage(resources.menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 1 | 2);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[5], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 71, 16 | 1);
        for (int i2 = 0; i2 < wmcMain.instance.getConfig().highScores.length; i2++) {
            wmcMain.instance.getResources().drawOutlinedText(g, new StringBuffer().append("").append(i2 + 1).toString(), wmcMain.instance.getResources().colorYellow, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX - 75, scoreY, 16 | 4);
            // highScoreDates is indexed in step with highScores, so it must be at least as long. A zero date
            // marks an empty entry, shown as dashes.
            if (wmcMain.instance.getConfig().highScoreDates[i2] == 0) {
                wmcMain.instance.getResources().drawOutlinedText(g, "---", wmcMain.instance.getResources().colorRed, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX + 80, scoreY, 16 | 8);
            } else {
                // One bar segment per 40 points, at most 9
                int barCount = wmcMain.instance.getConfig().highScores[i2] / 40;
                if (barCount > 9) {
                    barCount = 9;
                }
                for (i = 0; i < barCount; i++) {
                    g.drawImage(resources.medalImage, (wmcMain.instance.getConfig().centerX - 50) + (i * 13), scoreY, 16 | 8);
                }
                wmcMain.instance.getResources().drawOutlinedText(g, new StringBuffer().append("").append(wmcMain.instance.getConfig().highScores[i2]).toString(), wmcMain.instance.getResources().colorRed, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX + 80, scoreY, 16 | 8);
            }
            scoreY += deltaY;
        }
        // The total row follows the last score row, since scoreY has already moved past it.
        wmcMain.instance.getResources().drawOutlinedText(g, "-", wmcMain.instance.getResources().colorYellow, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX - 75, scoreY, 16 | 4);
        int totalBarCount = wmcMain.instance.getConfig().totalScore / 40;
        if (totalBarCount > 9) {
            totalBarCount = 9;
        }
        for (i = 0; i < totalBarCount; i++) {
            g.drawImage(resources.medalImage, (wmcMain.instance.getConfig().centerX - 50) + (i * 13), scoreY, 16 | 8);
        }
        wmcMain.instance.getResources().drawOutlinedText(g, new StringBuffer().append("").append(wmcMain.instance.getConfig().totalScore).toString(), wmcMain.instance.getResources().colorRed, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX + 80, scoreY, 16 | 8);
        g.drawImage(resources.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 32);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[40], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 4);
    }
    
    /**
     * Draws page 5, the overwrite question, using the lines of dialogs[0], 20 px apart from 40 px
     * above centre. On screens 190 px wide or less it switches to the small font and restores
     * medium afterwards.
     */
    private void drawOverwriteQuestion(Graphics g) {
        GameText text = game.getText();
        GameResources resources = game.getGameResources();
        g.drawImage(resources.menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 1 | 2);
        int i;
        if (wmcMain.instance.getConfig().screenWidth > 190) {
            for (i = 0; i < text.dialogs[0].length; i++) {
                wmcMain.instance.getResources().drawOutlinedText(g, text.dialogs[0][i], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, (wmcMain.instance.getConfig().centerY - 40) + (i * 20), 16 | 1);
            }
        } else {
            g.setFont(wmcMain.instance.getResources().fontSmall);
            for (i = 0; i < text.dialogs[0].length; i++) {
                wmcMain.instance.getResources().drawOutlinedText(g, text.dialogs[0][i], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, (wmcMain.instance.getConfig().centerY - 40) + (i * 20), 16 | 1);
            }
            g.setFont(wmcMain.instance.getResources().fontMedium);
        }
        g.drawImage(resources.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 32);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[40], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 4);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[41], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().screenWidth - 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 8);
    }

    
    /**
     * Draws the credits page. It reads text and resources through wmcMain.instance rather than the
     * game field, and draws the soft-key bar before the title and lines.
     */
    private void drawAbout(Graphics g) {
        int i;
        GameText text = wmcMain.instance.getText();
        GameResources resources = wmcMain.instance.getGameResources();
        g.drawImage(resources.menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 1 | 2);
        g.drawImage(resources.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 32);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[6], 16777215, 255, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 73, 16 | 1);
        int curY = wmcMain.instance.getConfig().centerY - 45;
        int deltaY = 19;
        // Lines are centred and 19 px apart, starting 45 px above centre.
        int listY = curY;
        // Only six lines fit; longer lists scroll and show up/down arrows
        if (text.credits.length > 6) {
            // The up arrow shows whenever the list is scrolled down at all.
            if (listOffset != 0) {
                g.drawImage(resources.buttonImages[2], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 55, 16 | 1);
            }
            // listOffset must stay between 0 and length-6, which handleAboutKey enforces, or the
            // loop below reads past the array. The down arrow disappears exactly at the last full
            // page.
            if (listOffset != text.credits.length - 6) {
                g.drawImage(resources.buttonImages[3], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + 67, 16 | 1);
            }
            for (i = 0; i < 6; i++) {
                wmcMain.instance.getResources().drawOutlinedText(g, text.credits[listOffset + i], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, listY, 16 | 1);
                listY += deltaY;
            }
        } else {
            for (i = 0; i < text.credits.length; i++) {
                wmcMain.instance.getResources().drawOutlinedText(g, text.credits[i], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, listY, 16 | 1);
                listY += deltaY;
            }
        }
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[40], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 4);
    }
    
    /**
     * Frames the story messages on the panel. Screens 190 px wide or less use the small font,
     * restored to medium after the messages are drawn.
     */
    private void drawStory(Graphics g) {
        GameText text = game.getText();
        GameResources resources = game.getGameResources();
        g.drawImage(resources.menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 1 | 2);
        if (wmcMain.instance.getConfig().screenWidth > 190) {
            drawStoryLines(g);
        } else {
            g.setFont(wmcMain.instance.getResources().fontSmall);
            drawStoryLines(g);
            g.setFont(wmcMain.instance.getResources().fontMedium);
        }
        g.drawImage(resources.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 32);
        wmcMain.instance.getResources().drawOutlinedText(g, text.labels[50], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight - 16, 16 | 4);
    }
    
    /**
     * Called once per frame. Every fourth frame it starts the next story line as a
     * ScrollingMessage. It then advances every live message, drawing those still running and
     * dropping the finished ones.
     */
    private void drawStoryLines(Graphics g) {
        spawnCounter--;
        ScrollingMessage sc = null;
        GameText text = game.getText();
        // Every fourth frame start the next message; leave once all have scrolled away
        if (spawnCounter == 0) {
            spawnCounter = 4;
            if (spawnIndex < text.storyLines.length) {
                sc = new ScrollingMessage(text.storyLines[spawnIndex]);
                spawnIndex++;
                items.addElement(sc);
                sc = null;
            }
            // Checked only on spawn ticks and after any new message is added, so the screen ends
            // only when all lines have been spawned and none remain. This can be up to three
            // frames after the last message finishes.
            if (items.size() == 0) {
                // This is the same state change as the skip in handleStoryKey and the second
                // choice in handleMenuKey.
                wmcMain.instance.getConfig().loaded = false;
                wmcMain.instance.getConfig().screen = 2;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            sc = (ScrollingMessage) items.elementAt(i);
            if (!sc.advance()) {
                // Stepping i back keeps the index on the element that moved into the removed slot,
                // so none are skipped.
                items.removeElementAt(i);
                i--;
            } else {
                sc.draw(g);
            }
        }
    }
    
    /**
     * Keys for the main list. Number keys 1..6 pick the row and confirm at once. Back opens the
     * two-option screen just as row 0 does, and up and down wrap through the six rows.
     */
    private boolean handleMainListKey(int keyCode) {
        switch (keyCode) {
        case 49:
            wmcMain.instance.getConfig().turn = 0;
            handleMainListKey(-7);
            break;
        case 50:
            wmcMain.instance.getConfig().turn = 1;
            handleMainListKey(-7);
            break;
        case 51:
            wmcMain.instance.getConfig().turn = 2;
            handleMainListKey(-7);
            break;
        case 52:
            wmcMain.instance.getConfig().turn = 3;
            handleMainListKey(-7);
            break;
        case 53:
            wmcMain.instance.getConfig().turn = 4;
            handleMainListKey(-7);
            break;
        case 54:
            wmcMain.instance.getConfig().turn = 5;
            handleMainListKey(-7);
            break;
        case 56:
            break;
        case -7:
            switch (wmcMain.instance.getConfig().turn) {
            case 0:
                // Rows 0 and 2 reset turn, because the pages they open use it as a cursor; the
                // instructions and scores pages ignore it.
                wmcMain.instance.getConfig().page = 8;
                wmcMain.instance.getConfig().turn = 0;
                break;
            case 1:
                wmcMain.instance.getConfig().page = 1;
                break;
            case 2:
                wmcMain.instance.getConfig().page = 2;
                wmcMain.instance.getConfig().turn = 0;
                break;
            case 3:
                wmcMain.instance.getConfig().page = 3;
                break;
            case 4:
                // Credits always open at the top.
                listOffset = 0;
                wmcMain.instance.getConfig().page = 4;
                break;
            case 5:
                // The only path that returns true; keyPressed then skips the key sound. When
                // reached through the nested confirm calls above, the result is discarded.
                return this.game.quit();
            default:
                break;
            }
            break;
        case -6:
            wmcMain.instance.getConfig().page = 8;
            wmcMain.instance.getConfig().turn = 0;
            break;
        default:
            switch (wmcMain.instance.getGameCanvas().getGameAction(keyCode)) {
            case 1:
                // Up from row 0 wraps to row 5, and down from row 5 wraps to row 0.
                wmcMain.instance.getConfig().turn--;
                if (wmcMain.instance.getConfig().turn < 0) {
                    wmcMain.instance.getConfig().turn = 5;
                }
                break;
            case 6:
                wmcMain.instance.getConfig().turn++;
                if (wmcMain.instance.getConfig().turn > 5) {
                    wmcMain.instance.getConfig().turn = 0;
                }
                break;
            case 8:
                handleMainListKey(-7);
                break;
            }
        }
        return false;
    }
    
    /**
     * Back returns to the main list with row 1, the instructions row, highlighted again.
     */
    private void handleInstructionsKey(int keyCode) {
        switch (keyCode) {
        case -6:
            wmcMain.instance.getConfig().page = 0;
            wmcMain.instance.getConfig().turn = 1;
            break;
        default:
            break;
        }
    }
    
    /**
     * Keys for the settings page. Number keys 1..4 select a row and change it as the right key
     * does. Left and right change the highlighted row's value in either direction, and up and down
     * wrap through rows 0..3. Both soft-key codes save before leaving.
     */
    private void handleSettingsKey(int keyCode) {
        switch (keyCode) {
        case -8:
        case -6:
            // Settings are saved only on leaving, so values changed by the other keys are not
            // stored until then.
            game.saveRecords();
            wmcMain.instance.getConfig().page = 0;
            // Back lands on row 2 of the main list, the settings row.
            wmcMain.instance.getConfig().turn = 2;
            break;
        case 49:
            wmcMain.instance.getConfig().turn = 0;
            wmcMain.instance.getConfig().soundOn = !wmcMain.instance.getConfig().soundOn;
            break;
        case 50:
            wmcMain.instance.getConfig().turn = 1;
            wmcMain.instance.getConfig().vibrationOn = !wmcMain.instance.getConfig().vibrationOn;
            break;
        case 51:
            wmcMain.instance.getConfig().turn = 2;
            // difficulty cycles 0, 1, 2 and wraps; drawSettingsList has a label for only these three
            // values.
            wmcMain.instance.getConfig().difficulty++;
            if (wmcMain.instance.getConfig().difficulty > 2) {
                wmcMain.instance.getConfig().difficulty = 0;
            }
            break;
        case 52:
            wmcMain.instance.getConfig().turn = 3;
            // language cycles 0..4, and the text is reloaded for the new value on each change, along
            // all three paths.
            wmcMain.instance.getConfig().language++;
            if (wmcMain.instance.getConfig().language > 4) {
                wmcMain.instance.getConfig().language = 0;
            }
            game.getText().loadLanguage(wmcMain.instance.getConfig().language);
            break;
        case 54:
        case 56:
            break;
        default:
            switch (wmcMain.instance.getGameCanvas().getGameAction(keyCode)) {
            case 1:
                // Up from row 0 wraps to 3. The early return and the plain one that follows have
                // the same effect.
                wmcMain.instance.getConfig().turn--;
                if (wmcMain.instance.getConfig().turn < 0) {
                    wmcMain.instance.getConfig().turn = 3;
                    return;
                }
                return;
            // Game action 2 is LEFT. Sound and vibration flip just as RIGHT does, while difficulty
            // and language step backward.
            case 2:
                switch (wmcMain.instance.getConfig().turn) {
                case 0:
                    wmcMain.instance.getConfig().soundOn = !wmcMain.instance.getConfig().soundOn;
                    return;
                case 1:
                    wmcMain.instance.getConfig().vibrationOn = !wmcMain.instance.getConfig().vibrationOn;
                    return;
                case 2:
                    wmcMain.instance.getConfig().difficulty--;
                    if (wmcMain.instance.getConfig().difficulty < 0) {
                        wmcMain.instance.getConfig().difficulty = 2;
                        return;
                    }
                    return;
                case 3:
                    wmcMain.instance.getConfig().language--;
                    if (wmcMain.instance.getConfig().language < 0) {
                        // For example, language 0 stepped left becomes -1 and wraps to 4, and the
                        // text for language 4 is loaded.
                        wmcMain.instance.getConfig().language = 4;
                    }
                    game.getText().loadLanguage(wmcMain.instance.getConfig().language);
                    return;
                default:
                    return;
                }
            // Game action 5 is RIGHT, which steps values forward exactly as number keys 3 and 4
            // do.
            case 5:
                switch (wmcMain.instance.getConfig().turn) {
                case 0:
                    wmcMain.instance.getConfig().soundOn = !wmcMain.instance.getConfig().soundOn;
                    return;
                case 1:
                    wmcMain.instance.getConfig().vibrationOn = !wmcMain.instance.getConfig().vibrationOn;
                    return;
                case 2:
                    wmcMain.instance.getConfig().difficulty++;
                    if (wmcMain.instance.getConfig().difficulty > 2) {
                        wmcMain.instance.getConfig().difficulty = 0;
                        return;
                    }
                    return;
                case 3:
                    wmcMain.instance.getConfig().language++;
                    if (wmcMain.instance.getConfig().language > 4) {
                        wmcMain.instance.getConfig().language = 0;
                    }
                    game.getText().loadLanguage(wmcMain.instance.getConfig().language);
                    return;
                default:
                    return;
                }
            case 6:
                wmcMain.instance.getConfig().turn++;
                if (wmcMain.instance.getConfig().turn > 3) {
                    wmcMain.instance.getConfig().turn = 0;
                    return;
                }
                return;
            default:
                return;
            }
        }
    }
    
    /**
     * Back returns to the main list with row 3, the scores row, highlighted.
     */
    private void handleScoreKey(int keyCode) {
        switch (keyCode) {
        case -6:
            wmcMain.instance.getConfig().page = 0;
            wmcMain.instance.getConfig().turn = 3;
            break;
        default:
            break;
        }
    }
    
    /**
     * Keys for the credits page: back leaves and resets the scroll, while up and down move
     * listOffset one line.
     */
    private void handleAboutKey(int keyCode) {
        switch (keyCode) {
        // These number keys return before getGameAction, so on handsets where they map to game
        // actions they never scroll the list.
        case 50:
        case 52:
        case 54:
        case 56:
            return;
        case -6:
            listOffset = 0;
            wmcMain.instance.getConfig().page = 0;
            // Back lands on row 4 of the main list, the credits row.
            wmcMain.instance.getConfig().turn = 4;
            return;
        default:
            int gameAction = wmcMain.instance.getGameCanvas().getGameAction(keyCode);
            GameText text = game.getText();
            switch (gameAction) {
            case 1:
                listOffset--;
                // Clamped at the top: listOffset never goes below 0.
                if (listOffset < 0) {
                    listOffset = 0;
                    return;
                }
                return;
            case 6:
                // For example, with 10 lines an offset of 4 stepped down becomes 5, which exceeds
                // 10 - 6, so it is clamped back to 4.
                listOffset++;
                // With six or fewer lines this clamp lands at zero or below. drawAbout reads
                // listOffset only for longer lists, so such a value is never used as an index.
                if (listOffset > text.credits.length - 6) {
                    listOffset = text.credits.length - 6;
                    return;
                }
                return;
            default:
                return;
            }
        }
    }
    
    /**
     * Confirm starts a new round from a clean state; back returns to the main list with turn left
     * as it was. Every other key does nothing here.
     */
    private void handleOverwriteKey(int keyCode) {
        switch (keyCode) {
        case -7:
            // keyPressed reads this after the handler returns and adds the looping playSound.
            needsRefresh = true;
            // round is zeroed before resetRound runs, and noSavedGame is cleared before
            // saveRecords, so both changes are in place when the records are saved.
            wmcMain.instance.getConfig().round = 0;
            wmcMain.instance.getConfig().resetRound();
            wmcMain.instance.getConfig().noSavedGame = false;
            game.saveRecords();
            wmcMain.instance.getConfig().mainMenuSelected = true;
            // After the reset state is saved, the scrolling message screen opens; paint draws
            // page 7 with drawStory.
            wmcMain.instance.getConfig().page = 7;
            return;
        case -6:
            wmcMain.instance.getConfig().page = 0;
            return;
        default:
            return;
        }
    }
    
    /**
     * Back or FIRE skips the story at once: the screen switches as it does when the story ends,
     * and the live messages are dropped.
     */
    private void handleStoryKey(int keyCode) {
        switch (keyCode) {
        case -6:
            wmcMain.instance.getConfig().loaded = false;
            wmcMain.instance.getConfig().screen = 2;
            // spawnIndex is not reset, so lines already spawned would not be shown again if this
            // screen were reopened.
            items.removeAllElements();
            return;
        default:
            switch (wmcMain.instance.getGameCanvas().getGameAction(keyCode)) {
            case 8:
                // FIRE reuses the back branch through a nested call, so both skip paths share one
                // set of steps.
                handleStoryKey(-6);
                return;
            default:
                return;
            }
        }
    }
}
