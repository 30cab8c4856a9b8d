/*
 * Runs one stage screen. Each frame, render dispatches on config.mode to a drawing routine, and
 * each key press goes through handleInput to the matching key handler. Both read and write the
 * shared wmcMain.instance config (mode, page, turn, points, upgradeLevels). Gameplay frames
 * advance the Racer held in camera, rebuild the view matrix, and render the stage map, the
 * ShotManager items and the effects before the 2D HUD is drawn on top. Key handlers mostly raise
 * flags such as fireRequested or weaponChangeRequested, and the next gameplay frame serves them,
 * so shots, flashes and sounds happen in the draw pass. start must run before the first render,
 * because it sets game, the sky background, the ShotManager, the SquadController and the radar
 * size; release drops all of them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Transform;

/**
 * Draws and takes keys for every config mode of a stage, from briefing through play, menus and
 * results to the ending. Values passed to com.welvelor.nf3d are 16.16 fixed point: 0x10000 is 1.0,
 * and the >> 16 in drawRadar takes the whole part.
 */
public class StageScreen
{
	/**
	 * Scratch vectors. updateTransforms writes tmpVecG and tmpVecA as cameraPos plus the tmpVecM
	 * and tmpVecK offsets turned by the Racer orientation, with tmpVecB and tmpVecD holding the
	 * turned offsets in between.
	 */
	private com.welvelor.nf3d.Vector3Data tmpVecA;
	private com.welvelor.nf3d.Vector3Data tmpVecG;
	private com.welvelor.nf3d.Vector3Data tmpVecK;
	private com.welvelor.nf3d.Vector3Data tmpVecM;
	private com.welvelor.nf3d.Vector3Data tmpVecD;
	private com.welvelor.nf3d.Vector3Data tmpVecB;
	/**
	 * tmpVecC holds the aim point on each gameplay frame: the Racer position plus tmpVecI turned
	 * by its orientation. fireShot draws its shot line from the camera to this point and puts the
	 * miss effect at its x and z.
	 */
	private com.welvelor.nf3d.Vector3Data tmpVecC;
	private com.welvelor.nf3d.Vector3Data tmpVecI;
	/**
	 * Live AnimatedSprite effects, owned by this screen. fireShot and addEffect append to it,
	 * removeExpiredEffects drops each one whose step returns false, renderEffects draws the rest,
	 * and release releases every one.
	 */
	java.util.Vector effects;
	private com.welvelor.nf3d.Vector4Data rayBuffer;
	private com.welvelor.nf3d.Vector3Data tmpVecN;
	private com.welvelor.nf3d.Vector3Data tmpVecL;
	private com.welvelor.nf3d.BlendData pose;
	/**
	 * Set by fireShot once a shot is committed. drawWeapons clears it after drawing the muzzle
	 * images and starting the sound, so the flash lasts a single frame.
	 */
	private boolean shotFired;
	private com.welvelor.nf3d.BlendData shadowMatrix;
	private com.welvelor.nf3d.BlendData lightMatrix;
	/**
	 * Horizontal crop offset into the sky background. Wrapping in updateScroll and updateSky keeps
	 * it within -255..0. scrollY shakes the sky crop and the whole HUD with the camera bounce.
	 */
	private int scrollX;
	private int scrollY;
	/**
	 * Holds the stage vehicles, whose items vector feeds the radar. It also tests shots through
	 * findHit and draws itself each frame; release calls dispose on it.
	 */
	private ShotManager navigator;
	private SoundPlayer soundPlayer;
	/**
	 * Briefing controller. selectFormation picks the round's formation, selected is the first
	 * briefing line shown, and update runs on every gameplay frame that has a skyGroup.
	 */
	private SquadController menu;
	/**
	 * The player's Racer. Its position, orientation, heading, speed, health, ammo and weapon drive
	 * the view, the aim point, the HUD and the radar; getPlayer hands it out.
	 */
	private Racer camera;
	private com.welvelor.nf3d.Vector3Data cameraPos;
	/**
	 * Used as the eye height in updateCamera, not as a width: 0x960000 is 150.0 in 16.16.
	 */
	private int viewWidth;
	private com.welvelor.nf3d.BlendData cameraMatrix;
	private com.welvelor.nf3d.BlendData viewMatrix;
	/**
	 * Set by start and cleared by release. Most methods dereference it, so it must be set before
	 * any render or key call reaches this screen.
	 */
	private wmcMain game;
	/**
	 * Turned on by startWarning and off by drawWarning once its 3800 ms timeline ends.
	 * drawGameplay calls drawWarning only while this is true.
	 */
	public boolean warningActive;
	/**
	 * Radar layout in pixels. radarOffset is the centre's distance below the HUD top, radarX the
	 * centre column and radarRadiusSq the square of the visible radius, so 196 means 14 px.
	 * radarScale is world units per radar pixel, moved within 100..1000 by keys 7 and 9.
	 */
	private int radarOffset;
	private int radarX;
	private int radarCenterY;
	private int radarRadiusSq;
	private int radarScale;
	/**
	 * Rotation by minus the Racer heading, rebuilt on each drawRadar call so the radar turns with
	 * the player. radarVec receives each rotated offset.
	 */
	private com.welvelor.nf3d.BlendData radarMatrix;
	private com.welvelor.nf3d.Vector3Data radarVec;
	/**
	 * Set to 32768 (65536 for the bomb) each time this class starts a clip, and soundQueued is
	 * cleared at the same moment.
	 */
	public int soundLevel;
	public boolean soundQueued;
	/**
	 * Requests that keys raise and the draw pass serves: weaponChangeRequested by key 1 and
	 * fireRequested by FIRE. bombRequested is public, is only cleared in this class, and is served
	 * by drawWeapons.
	 */
	private boolean weaponChangeRequested;
	public boolean bombRequested;
	private boolean fireRequested;
	/**
	 * Fire lockout measured in frame steps. A shot may fire only while this is negative.
	 * drawGameplay subtracts the frame step while it is 0 or more, and the bomb sets it to 32768,
	 * about half a second of 16.16 frame steps.
	 */
	private int cooldown;
	/**
	 * tmpVecF is the turned forward offset in updateTransforms. tmpVecE is the spawn point that
	 * fireShot hands to each new AnimatedSprite.
	 */
	com.welvelor.nf3d.Vector3Data tmpVecF;
	com.welvelor.nf3d.Vector3Data tmpVecE;
	/**
	 * Price in points of the next level of the selected upgrade, level * 6 + 3. handleResultKey
	 * and handleUpgradeKey set it, and drawUpgradeMenu shows it.
	 */
	public int upgradeCost;
	/**
	 * shortOfPointsTime is the gameTime of the failed purchase that started the 1200 ms message.
	 */
	public boolean shortOfPoints;
	public long shortOfPointsTime;
	/**
	 * Backdrop model for the ending. initStage creates it and updateSky swaps it among four
	 * models. It stays null until the first ending frame, which is why updateSprites checks it.
	 */
	private SceneActor skyBackdrop;
	/**
	 * Index of the backdrop model on show, cycling 0..3.
	 */
	private int skyPhase;
	/**
	 * Ending state. 0 means the next drawEnding frame runs initStage; 1 means the ending is set up
	 * and updateSky runs on each frame.
	 */
	public int stage;
	/**
	 * Backdrop angle. It counts down from 360.0 (0x1680000 in 16.16) by 3.0 per ending frame, and
	 * each time it drops below zero skyPhase advances.
	 */
	private int skyTimer;
	/**
	 * ScrollingMessage objects on screen during the ending. messageTimer counts frames to the next
	 * line (25 apart), messageIndex is the next endingLines entry, and messageStarted records that
	 * the ending music has begun.
	 */
	private java.util.Vector messages;
	private int messageTimer;
	private int messageIndex;
	private boolean messageStarted;
	/**
	 * The five bonus values printed beside labels 27..31 on the results screen; each starts at 10.
	 */
	public int bonusHealth;
	public int bonusSpeed;
	public int bonusDefense;
	public int bonusLuck;
	public int bonusGold;
	/**
	 * The last vehicle fireShot aimed at, shown by the health bar. targetElapsed counts
	 * milliseconds of frameTime since that shot, and drawTargetBar drops the target once it passes
	 * 2000.
	 */
	private Vehicle target;
	private long targetElapsed;
	private final long trailDurationMs;
	private javax.microedition.m3g.Transform tmpTransform;
	/**
	 * gameTime when startWarning ran. drawWarning measures its blink timeline from this value and
	 * sets it back to 0 when the timeline ends.
	 */
	public long warningStartTime;
	private javax.microedition.m3g.Transform tmpTransformB;

	/**
	 * Only allocates. radarX is read from the config here, so wmcMain.instance must already exist.
	 * The radar size set here is the large-screen one, and start replaces it to suit the screen
	 * width.
	 */
	public StageScreen()
	{
		tmpVecA = new com.welvelor.nf3d.Vector3Data();
		tmpVecG = new com.welvelor.nf3d.Vector3Data();
		tmpVecK = new com.welvelor.nf3d.Vector3Data();
		tmpVecM = new com.welvelor.nf3d.Vector3Data();
		tmpVecD = new com.welvelor.nf3d.Vector3Data();
		tmpVecB = new com.welvelor.nf3d.Vector3Data();
		tmpVecC = new com.welvelor.nf3d.Vector3Data();
		tmpVecI = new com.welvelor.nf3d.Vector3Data();
		effects = new java.util.Vector(5, 5);
		rayBuffer = new com.welvelor.nf3d.Vector4Data();
		tmpVecN = new com.welvelor.nf3d.Vector3Data();
		tmpVecL = new com.welvelor.nf3d.Vector3Data();
		pose = new com.welvelor.nf3d.BlendData();
		shotFired = false;
		shadowMatrix = new com.welvelor.nf3d.BlendData();
		lightMatrix = new com.welvelor.nf3d.BlendData();
		scrollX = 0;
		scrollY = 0;
		navigator = new ShotManager();
		soundPlayer = null;
		menu = null;
		camera = new Racer();
		cameraPos = new com.welvelor.nf3d.Vector3Data();
		viewWidth = 0x960000;
		cameraMatrix = new com.welvelor.nf3d.BlendData();
		viewMatrix = new com.welvelor.nf3d.BlendData();
		game = null;
		warningActive = false;
		radarOffset = 40;
		// radarX is fixed at construction, so a later change to centerX does not move the radar.
		radarX = wmcMain.instance.getConfig().centerX;
		radarCenterY = 42;
		radarRadiusSq = 196;
		radarScale = 300;
		radarMatrix = new com.welvelor.nf3d.BlendData();
		radarVec = new com.welvelor.nf3d.Vector3Data();
		soundLevel = 0;
		soundQueued = false;
		weaponChangeRequested = false;
		bombRequested = false;
		fireRequested = false;
		cooldown = 0;
		tmpVecF = new com.welvelor.nf3d.Vector3Data();
		tmpVecE = new com.welvelor.nf3d.Vector3Data();
		upgradeCost = 0;
		shortOfPoints = false;
		shortOfPointsTime = 0L;
		skyBackdrop = null;
		skyPhase = 0;
		stage = 0;
		// 360.0 in 16.16, the starting backdrop angle.
		skyTimer = 0x1680000;
		messages = new java.util.Vector(5, 5);
		// The first ending line appears on the 25th drawMessages call.
		messageTimer = 25;
		messageIndex = 0;
		messageStarted = false;
		bonusHealth = 10;
		bonusSpeed = 10;
		bonusDefense = 10;
		bonusLuck = 10;
		bonusGold = 10;
		target = null;
		targetElapsed = 0L;
		trailDurationMs = 2000L;
		tmpTransform = new Transform();
		warningStartTime = 0L;
		tmpTransformB = new Transform();
	}

	/**
	 * Sets up one stage. game is assigned first because resetCamera goes through updateCamera,
	 * which calls game.getWorld. The Racer's transform is reset before the camera reads its
	 * position. The SquadController is built after the ShotManager is initialised, because attach
	 * takes both.
	 */
	public void start(wmcMain wmcmain)
	{
		game = wmcmain;
		camera.resetTransform();
		resetCamera();
		Background background = game.scene3D.background;
		background.setImage(game.getGameResources().skyImage2D);
		// M3G Background modes: 33 is REPEAT and 32 is BORDER. The sky image therefore tiles
		// sideways, which lets scrollX scroll it, but does not tile vertically.
		background.setImageMode(33, 32);
		// The crop starts at 0,0. The drawing passes move it by scrollX each frame, and gameplay
		// also moves it by scrollY.
		background.setCrop(0, 0, wmcMain.instance.getConfig().skyCropWidth, wmcMain.instance.getConfig().skyCropHeight);
		navigator.init(game, this, game.getStageMap());
		// Side offsets (±23.0, -15.0, -50.0) and a forward offset (0, 0, -1200.0) in 16.16.
		// updateTransforms turns them by the Racer orientation on each gameplay frame. tmpVecC
		// starts equal to tmpVecI until the first updateTransforms replaces it with a world aim
		// point.
		tmpVecK.set(-1507328, -983040, -3276800);
		tmpVecM.set(1507328, -983040, -3276800);
		tmpVecI.set(0, 0, -78643200);
		tmpVecC.set(0, 0, -78643200);
		menu = new SquadController();
		// attach gives the SquadController the Racer and the ShotManager. selectFormation uses
		// config.round, and handleBriefingKey later reads menu.formation to bound the briefing
		// scroll.
		menu.attach(camera, navigator);
		menu.selectFormation(wmcMain.instance.getConfig().round);
		// Mode 0 is the briefing, so a stage always opens on it.
		wmcMain.instance.getConfig().mode = 0;
		soundPlayer = game.getSoundPlayer();
		// Radar size by screen width. Above 190 px the radius is 14 px with the centre 40 px down.
		// Above 160 px it is 11 px at 29 px down. Otherwise it is 8 px at 20 px down.
		if(wmcMain.instance.getConfig().screenWidth > 190)
		{
			radarOffset = 40;
			radarRadiusSq = 196;
		} else
		if(wmcMain.instance.getConfig().screenWidth > 160)
		{
			radarOffset = 29;
			radarRadiusSq = 121;
		} else
		{
			radarOffset = 20;
			radarRadiusSq = 64;
		}
	}

	/**
	 * Restarts the round in place from the continue choice. The same round's formation is picked
	 * again, the Racer is reset, any pending weapon change is dropped, the view is rebuilt and
	 * mode 0 reopens the briefing.
	 */
	private void resume()
	{
		menu.selectFormation(wmcMain.instance.getConfig().round);
		camera.reset();
		weaponChangeRequested = false;
		resetCamera();
		wmcMain.instance.getConfig().mode = 0;
	}

	/**
	 * Drops every reference and releases the owned effects, Racer, ShotManager and
	 * SquadController. Afterwards every draw and key method would dereference a null field. The
	 * instance cannot be used again, not even through start, which calls camera.resetTransform.
	 */
	public void release()
	{
		tmpVecA = null;
		tmpVecG = null;
		tmpVecK = null;
		tmpVecM = null;
		tmpVecD = null;
		tmpVecB = null;
		tmpVecC = null;
		tmpVecI = null;
		if(effects != null)
		{
			AnimatedSprite animatedsprite = null;
			// Each sprite gets release before the vector is cleared and dropped.
			for(int i = 0; i < effects.size(); i++)
			{
				animatedsprite = (AnimatedSprite)effects.elementAt(i);
				animatedsprite.release();
				animatedsprite = null;
			}

			effects.removeAllElements();
			effects = null;
		}
		rayBuffer = null;
		tmpVecN = null;
		tmpVecL = null;
		pose = null;
		shadowMatrix = null;
		lightMatrix = null;
		if(camera != null)
		{
			camera.release();
			camera = null;
		}
		cameraPos = null;
		cameraMatrix = null;
		viewMatrix = null;
		game = null;
		radarMatrix = null;
		radarVec = null;
		if(navigator != null)
		{
			navigator.dispose();
			navigator = null;
		}
		if(menu != null)
		{
			menu.release();
			menu = null;
		}
		soundPlayer = null;
	}

	/**
	 * This is the frame time as a 16.16 tick. 66 is about 1/1000 of 1.0 (66/65536), so a
	 * frameTime of 50 ms gives 50 * 66 = 3300, about 0.05. It is the time step for the camera,
	 * effects, scrolling and cooldown.
	 */
	private int calcFrameStep()
	{
		return com.welvelor.nf3d.FixedPoint.mul(com.welvelor.nf3d.FixedPoint.fromInt((int)wmcMain.instance.getConfig().frameTime), 66);
	}

	/**
	 * steer receives the frame step from calcFrameStep. scrollX moves by the Racer steer times
	 * that step times -51, whole part only. It wraps by jumping: a value below -255 becomes 0 and
	 * one above 0 becomes -255. From -250, a move of -10 therefore lands on 0, not -5.
	 */
	private void updateScroll(int steer)
	{
		scrollX = scrollX + (com.welvelor.nf3d.FixedPoint.toInt(com.welvelor.nf3d.FixedPoint.mul(camera.steer, steer) * -51));
		// The bounce divided by 8 and negated. The same scrollY shifts the sky crop and every HUD
		// element.
		scrollY = -com.welvelor.nf3d.FixedPoint.toInt(camera.bounceForce >> 3);
		if(scrollX < -255)
			scrollX = 0;
		if(scrollX > 0)
			scrollX = -255;
	}

	/**
	 * cameraPos is the camera position with y replaced by viewWidth plus bounceForce, and it must
	 * be filled in before setTransform reads it. The tilt is resetCamera's value plus
	 * bounceForce >> 15. viewMatrix is rebuilt on every call.
	 */
	private void updateCamera()
	{
		com.welvelor.nf3d.Skeleton world = game.getWorld();
		int temp = 0;
		com.welvelor.nf3d.Vector3Data position = camera.position;
		cameraPos.set(position.coords[temp = 0], position.coords[temp = 1], position.coords[temp = 2]);
		cameraPos.coords[1] = viewWidth + camera.bounceForce;
		world.setTransform(cameraPos, camera.rotation);
		cameraMatrix.setRotation(0x10000, 0, 0, 9151 + (camera.bounceForce >> 15));
		viewMatrix.multiply(cameraMatrix, world.pose);
	}

	/**
	 * Needs updateCamera first in the same frame, because tmpVecG and tmpVecA are built from
	 * cameraPos. tmpVecC, the aim point read by fireShot, starts from the Racer position instead,
	 * so it does not carry the eye-height replacement that cameraPos has.
	 */
	private void updateTransforms(int tick)
	{
		com.welvelor.nf3d.BlendData transform = camera.orientation;
		com.welvelor.nf3d.Vector3Data pos = camera.position;
		tmpVecB.transformBy(tmpVecM, transform);
		tmpVecG.add(cameraPos, tmpVecB);
		tmpVecD.transformBy(tmpVecK, transform);
		tmpVecA.add(cameraPos, tmpVecD);
		tmpVecF.transformBy(tmpVecI, transform);
		tmpVecC.add(pos, tmpVecF);
	}

	/**
	 * Modes: 0 briefing, 1 gameplay, 2 menu, 3 results, 4 the two-way choice of drawContinueQuestion, 5
	 * ending, 13 upgrades. Any other mode draws nothing here. handleInput uses the same table.
	 */
	public void render(Graphics g)
	{
		switch(wmcMain.instance.getConfig().mode)
		{
		case 0: // '\0'
			drawBriefing(g);
			break;

		case 1: // '\001'
			drawGameplay(g);
			break;

		case 2: // '\002'
			drawMenu(g);
			break;

		case 3: // '\003'
			drawResults(g);
			break;

		case 4: // '\004'
			drawContinueQuestion(g);
			break;

		case 5: // '\005'
			drawEnding(g);
			break;

		case 13: // '\r'
			drawUpgradeMenu(g);
			break;
		}
	}

	/**
	 * Upgrade screen drawn over the frozen world. Four rows sit 20 px apart from centerY - 38,
	 * with the selected row (turn) in red and its icon beside it. Levels are right-aligned at
	 * centerX + 75 and the points total is drawn above them. The cost row appears only while the
	 * selected level is below 10.
	 */
	private void drawUpgradeMenu(Graphics g)
	{
		drawWorld(g);
		GameResources res = game.getGameResources();
		GameText txt = game.getText();
		// Anchor 3 is HCENTER | VCENTER, so the panel image is centred 5 px above the screen
		// centre. Every mode screen except gameplay and the ending uses the same panel.
		g.drawImage(res.menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 3);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[33], 0xffffff, 0, wmcMain.instance.getConfig().centerX - 73, wmcMain.instance.getConfig().centerY - 73, 20);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[35], wmcMain.instance.getConfig().turn == 0 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, 0, wmcMain.instance.getConfig().centerX - 68, wmcMain.instance.getConfig().centerY - 38, 20);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[36], wmcMain.instance.getConfig().turn == 1 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, 0, wmcMain.instance.getConfig().centerX - 68, wmcMain.instance.getConfig().centerY - 18, 20);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[37], wmcMain.instance.getConfig().turn == 2 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, 0, wmcMain.instance.getConfig().centerX - 68, wmcMain.instance.getConfig().centerY + 2, 20);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[38], wmcMain.instance.getConfig().turn == 3 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, 0, wmcMain.instance.getConfig().centerX - 68, wmcMain.instance.getConfig().centerY + 22, 20);
		// The icon follows the selection at y = centerY - 38 + 20 * turn. For example, turn 2
		// gives centerY + 2, the third row's y.
		g.drawImage(res.upgradeIcons[wmcMain.instance.getConfig().turn], wmcMain.instance.getConfig().centerX + -80, wmcMain.instance.getConfig().turn * 20 + (wmcMain.instance.getConfig().centerY - 38), 17);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[34], 0xffffff, 0, wmcMain.instance.getConfig().centerX + 75, wmcMain.instance.getConfig().centerY - 58, 24);
		// Points total. handleUpgradeKey subtracts purchases from this same config value.
		wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(wmcMain.instance.getConfig().points).append(" P").toString(), wmcMain.instance.getResources().colorGreen, 0, wmcMain.instance.getConfig().centerX + 75, wmcMain.instance.getConfig().centerY - 78, 24);
		wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(wmcMain.instance.getConfig().upgradeLevels[0]).append(" Lv").toString(), wmcMain.instance.getConfig().turn == 0 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, 0, wmcMain.instance.getConfig().centerX + 75, wmcMain.instance.getConfig().centerY - 38, 24);
		wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(wmcMain.instance.getConfig().upgradeLevels[1]).append(" Lv").toString(), wmcMain.instance.getConfig().turn == 1 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, 0, wmcMain.instance.getConfig().centerX + 75, wmcMain.instance.getConfig().centerY - 18, 24);
		wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(wmcMain.instance.getConfig().upgradeLevels[2]).append(" Lv").toString(), wmcMain.instance.getConfig().turn == 2 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, 0, wmcMain.instance.getConfig().centerX + 75, wmcMain.instance.getConfig().centerY + 2, 24);
		wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(wmcMain.instance.getConfig().upgradeLevels[3]).append(" Lv").toString(), wmcMain.instance.getConfig().turn == 3 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, 0, wmcMain.instance.getConfig().centerX + 75, wmcMain.instance.getConfig().centerY + 22, 24);
		if(wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn] != 10)
		{
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[51], wmcMain.instance.getResources().colorYellow, 0, wmcMain.instance.getConfig().centerX + -68, wmcMain.instance.getConfig().centerY + 42, 20);
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(upgradeCost).append(" P").toString(), wmcMain.instance.getResources().colorRed, 0, wmcMain.instance.getConfig().centerX + 75, wmcMain.instance.getConfig().centerY + 42, 24);
			// The short-of-points text shows for 1200 ms after a failed purchase; after that,
			// shortOfPoints is cleared here.
			if(shortOfPoints)
				if(wmcMain.instance.getConfig().gameTime - shortOfPointsTime < 1200L)
					wmcMain.instance.getResources().drawTwoToneText(g, txt.dialogs[2][0], wmcMain.instance.getResources().colorRed, 0, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + 62, 17);
				else
					shortOfPoints = false;
		}
		// Graphics anchor 1 | 0x20 is HCENTER | BOTTOM, so the button bar sits centred on the
		// bottom edge.
		g.drawImage(res.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 0x20);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[41], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().screenWidth - 8, wmcMain.instance.getConfig().screenHeight + -16, 24);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[44], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight + -16, 20);
	}

	/**
	 * First ending frame. The sky tiles both ways (REPEAT, REPEAT), the backdrop gets the phase 0
	 * model and position, and the view is reset to identity. The current clip is stopped before
	 * sound 0 starts. This method sets stage to 0 itself, and updateStage then moves it to 1.
	 */
	private void initStage()
	{
		com.welvelor.nf3d.Renderer scene3d = game.getScene3D();
		Background background = scene3d.background;
		GameResources res = game.getGameResources();
		background.setImageMode(33, 33);
		skyBackdrop = new SceneActor();
		skyBackdrop.resetTransform();
		skyBackdrop.position.set(0, -7553600, -20553600);
		skyBackdrop.model = res.model04;
		stage = 0;
		skyBackdrop.transformDirty = true;
		viewMatrix.setIdentity();
		// Loaded into the renderer once here. drawEnding never sets the transform again, so this
		// identity view stays in place for the ending.
		game.getScene3D().setTransformMatrix(com.welvelor.nf3d.FixedPoint.toTransform(viewMatrix.matrix));
		SoundPlayer sp = game.getSoundPlayer();
		sp.stopCurrent();
		sp.playSound(0, true);
		soundLevel = 32768;
		soundQueued = false;
	}

	/**
	 * Example of the phase timing: from 360.0 the countdown reaches 0.0 after 120 calls, and the
	 * 121st call gives -3.0, which wraps to 357.0 and advances the phase. From 357.0, the 120th
	 * call gives -3.0, so every later phase lasts 120 frames.
	 */
	private void updateSky()
	{
		GameResources res = game.getGameResources();
		int temp = 0;
		temp = scrollX;
		// One pixel per frame to the left, wrapping from below -255 to 0.
		scrollX = --temp;
		if(scrollX < -255)
			scrollX = 0;
		// Subtracts 3.0 (196608 in 16.16) per frame.
		skyTimer = skyTimer -= 196608;
		if(skyTimer < 0)
		{
			skyTimer = skyTimer += 0x1680000;
			{
				int temp1 = 0;
				temp1 = skyPhase;
				// The phase advances before the switch, so the first wrap selects phase 1. Phase 0
				// was already set up by initStage.
				skyPhase = ++temp1;
			}
			if(skyPhase > 3)
				skyPhase = 0;
			switch(skyPhase)
			{
			case 0: // '\0'
				skyBackdrop.position.set(0, -7553600, -20553600);
				skyBackdrop.model = res.model04;
				break;

			case 1: // '\001'
				skyBackdrop.position.set(0, -7553600, -20553600);
				skyBackdrop.model = res.model05;
				break;

			case 2: // '\002'
				skyBackdrop.model = res.model06;
				// Phases 2 and 3 place the backdrop further along negative z than phases 0 and 1.
				skyBackdrop.position.set(0, -7553600, -30553600);
				break;

			case 3: // '\003'
				skyBackdrop.position.set(0, -7553600, -30553600);
				skyBackdrop.model = res.model07;
				break;
			}
		}
		// The countdown itself is the angle about the y axis, so the backdrop turns continuously
		// while the phase timer runs.
		skyBackdrop.rotation.set(0, 0x10000, 0, skyTimer);
		skyBackdrop.transformDirty = true;
	}

	/**
	 * Two-step state. The first call after stage is set to 0 builds the ending scene, and every
	 * later call animates it. Any other stage value does nothing.
	 */
	private void updateStage()
	{
		switch(stage)
		{
		case 0: // '\0'
			initStage();
			{
				int temp = 0;
				temp = stage;
				stage = ++temp;
			}
			break;

		case 1: // '\001'
			updateSky();
			break;
		}
	}

	/**
	 * gameTime is cast to int, which keeps only its low 32 bits.
	 */
	private void updateSprites(com.welvelor.nf3d.Renderer scene3d)
	{
		com.welvelor.nf3d.AnimationController as[] = game.getGameResources().modelParts;
		for(int i = 0; i < as.length; i++)
			if(as[i] != null)
				as[i].update((int)wmcMain.instance.getConfig().gameTime);

		// The backdrop is drawn only after initStage has created it.
		if(skyBackdrop != null)
			skyBackdrop.renderNode(scene3d);
	}

	/**
	 * Ending frame. updateStage runs first so the backdrop exists before updateSprites draws it,
	 * and the crop follows the scrollX that updateSky moves. The scrolling text is 2D and is drawn
	 * after endFrame. Narrow screens draw it in fontSmall and restore fontMedium afterwards.
	 */
	private void drawEnding(Graphics g)
	{
		updateStage();
		com.welvelor.nf3d.Renderer scene3d = game.getScene3D();
		Background background = scene3d.background;
		int turn = 0;
		turn = calcFrameStep();
		scene3d.beginFrame(g);
		int clearCode = 3;
		background.setCrop(scrollX, 0, wmcMain.instance.getConfig().skyCropWidth, wmcMain.instance.getConfig().skyCropHeight);
		scene3d.clearScreen(clearCode);
		updateSprites(scene3d);
		scene3d.endFrame();
		if(wmcMain.instance.getConfig().screenWidth > 190)
			drawMessages(g);
		else
		{
			g.setFont(wmcMain.instance.getResources().fontSmall);
			drawMessages(g);
			g.setFont(wmcMain.instance.getResources().fontMedium);
		}
	}

	/**
	 * Ends the ending. It clears the message list and leaves the stage by clearing inBattle and
	 * loaded and returning screen, page and mode to 0.
	 */
	private void resetMessages()
	{
		messages.removeAllElements();
		wmcMain.instance.getConfig().inBattle = false;
		wmcMain.instance.getConfig().loaded = false;
		wmcMain.instance.getConfig().screen = 0;
		wmcMain.instance.getConfig().page = 0;
		wmcMain.instance.getConfig().mode = 0;
	}

	/**
	 * Called once per ending frame. Every 25 calls, one more endingLines entry starts scrolling,
	 * and the first such tick also switches to sound 9. Once every line has been queued and every
	 * message has scrolled off, the next tick calls resetMessages, so the reset can trail the last
	 * line's exit by up to 25 frames. With 3 lines, they start on calls 25, 50 and 75.
	 */
	private void drawMessages(Graphics g)
	{
		int temp = 0;
		temp = messageTimer;
		messageTimer = --temp;
		String msg = null;
		GameText txt = game.getText();
		GameResources res = game.getGameResources();
		if(messageTimer == 0)
		{
			if(!messageStarted)
			{
				SoundPlayer sp = game.getSoundPlayer();
				sp.stopCurrent();
				sp.playSound(9, true);
				soundQueued = false;
				messageStarted = true;
			}
			messageTimer = 25;
			// Once messageIndex reaches the line count, no more messages are added; only the
			// scroll-off and the reset remain.
			if(messageIndex < txt.endingLines.length)
			{
				ScrollingMessage sm = new ScrollingMessage(txt.endingLines[messageIndex]);
				sm.scrollSpeed = 1;
				messageIndex = (1 + messageIndex) + 0;
				messages.addElement(sm);
				sm = null;
			}
			// Checked after the add, so the list can be empty here only once every line has been
			// queued and has finished.
			if(messages.size() == 0)
				resetMessages();
		}
		for(int i = 0; i < messages.size(); i++)
		{
			ScrollingMessage sm = (ScrollingMessage)messages.elementAt(i);
			// advance returns false when a message is done. Stepping i back after the removal
			// keeps the next element from being skipped.
			if(!sm.advance())
			{
				messages.removeElementAt(i);
				i--;
			} else
			{
				sm.draw(g);
			}
		}

		g.drawImage(res.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 0x20);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[50], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight + -16, 20);
	}

	/**
	 * In-game menu drawn over the frozen world. page selects the panel, and any other page draws
	 * only the world and the panel image.
	 */
	private void drawMenu(Graphics g)
	{
		int turn = 0;
		drawWorld(g);
		GameText txt = game.getText();
		GameResources res = game.getGameResources();
		g.drawImage(res.menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 3);
		switch(wmcMain.instance.getConfig().page)
		{
		case 101: // 'e'
			// Six numbered rows 20 px apart from centerY - 63, at centerX - 70, with the selected
			// row in red. Rows 3 and 4 (turn 2 and 3) also show their on/off text. When one of
			// them is selected, the two arrow buttons appear 40 px on either side of centerX + 40.
			int top = wmcMain.instance.getConfig().centerY - 63;
			int spacing = 20;
			int y = top;
			turn = 0;
			turn = 0;
			int left = wmcMain.instance.getConfig().centerX - 70;
			int right = wmcMain.instance.getConfig().centerX + 40;
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("1. ").append(txt.labels[12]).toString(), wmcMain.instance.getConfig().turn == 0 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, turn, left, top + spacing * 0, 20);
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("2. ").append(txt.labels[3]).toString(), wmcMain.instance.getConfig().turn == 1 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, turn, left, top + spacing * 1, 20);
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("3. ").append(txt.labels[8]).toString(), wmcMain.instance.getConfig().turn == 2 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, turn, left, top + spacing * 2, 20);
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("4. ").append(txt.labels[9]).toString(), wmcMain.instance.getConfig().turn == 3 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, turn, left, top + spacing * 3, 20);
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("5. ").append(txt.labels[13]).toString(), wmcMain.instance.getConfig().turn == 4 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, turn, left, top + spacing * 4, 20);
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("6. ").append(txt.labels[7]).toString(), wmcMain.instance.getConfig().turn == 5 ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, turn, left, top + spacing * 5, 20);
			wmcMain.instance.getResources().drawOutlinedText(g, wmcMain.instance.getConfig().soundOn ? txt.labels[45] : txt.labels[46], wmcMain.instance.getResources().colorYellow, wmcMain.instance.getResources().shadowColor, right, top + spacing * 2, 17);
			wmcMain.instance.getResources().drawOutlinedText(g, wmcMain.instance.getConfig().vibrationOn ? txt.labels[45] : txt.labels[46], wmcMain.instance.getResources().colorYellow, wmcMain.instance.getResources().shadowColor, right, top + spacing * 3, 17);
			if(wmcMain.instance.getConfig().turn == 2 || wmcMain.instance.getConfig().turn == 3)
			{
				g.drawImage(res.buttonImages[0], right + -40, top + spacing * wmcMain.instance.getConfig().turn, 20);
				g.drawImage(res.buttonImages[1], right + 40, top + spacing * wmcMain.instance.getConfig().turn, 24);
			}
			g.drawImage(res.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 0x20);
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[52], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight + -16, 20);
			break;

		case 102: // 'f'
			top = wmcMain.instance.getConfig().centerY - 75;
			spacing = 20;
			y = top;
			left = wmcMain.instance.getConfig().centerX - 70;
			for(int i = 0; i < 7; i++)
			{
				wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[14 + i], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorBlue, left, y, 20);
				y += spacing;
			}

			g.drawImage(res.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 0x20);
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[40], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight + -16, 20);
			break;

		case 103: // 'g'
			wmcMain.instance.getResources().drawOutlinedText(g, txt.dialogs[1][0], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorBlue, wmcMain.instance.getConfig().centerX, 100, 17);
			g.drawImage(res.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 0x20);
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[53], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight + -16, 20);
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[54], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().screenWidth - 8, wmcMain.instance.getConfig().screenHeight + -16, 24);
			break;
		}
	}

	/**
	 * Backdrop for the menu and result screens. It does the same scroll, clear and map render as
	 * drawGameplay, but without camera.update, shots, effects or the fire check, so the world
	 * stands at the last gameplay view. updateScroll still runs, so the sky keeps moving if the
	 * Racer steer is non-zero. The HUD is drawn last.
	 */
	private void drawWorld(Graphics g)
	{
		int temp = 0;
		temp = calcFrameStep();
		game.getScene3D().beginFrame(g);
		int clearCode = 3;
		updateScroll(temp);
		game.getScene3D().background.setCrop(scrollX, 0, wmcMain.instance.getConfig().skyCropWidth, wmcMain.instance.getConfig().skyCropHeight);
		game.getScene3D().clearScreen(clearCode);
		if(game.getGameResources().skyGroup != null)
		{
			updateCamera();
			game.getScene3D().setTransformMatrix(com.welvelor.nf3d.FixedPoint.toTransform(viewMatrix.matrix));
			game.getStageMap().render(game.getScene3D());
		}
		game.getScene3D().endFrame();
		drawHud(g, scrollY);
	}

	/**
	 * On a cleared stage, labels 27..31, a red separator and label 32 run down the left in 20 px
	 * steps, with the bonuses right-aligned at centerX + 75 beside them. A failed stage shows only
	 * label 24, centred.
	 */
	private void drawResults(Graphics g)
	{
		drawWorld(g);
		GameText txt = game.getText();
		GameResources res = game.getGameResources();
		g.drawImage(game.getGameResources().menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 3);
		int left = wmcMain.instance.getConfig().centerX - 75;
		int right = wmcMain.instance.getConfig().centerX + 75;
		int top = wmcMain.instance.getConfig().centerY - 73;
		int spacing = 20;
		int y = top;
		if(wmcMain.instance.getConfig().missionCleared)
		{
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[27], 0xffffff, 0, left, y, 20);
			y += spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[28], 0xffffff, 0, left, y, 20);
			y += spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[29], 0xffffff, 0, left, y, 20);
			y += spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[30], 0xffffff, 0, left, y, 20);
			y += spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[31], 0xffffff, 0, left, y, 20);
			y += spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, "--------------------------", wmcMain.instance.getResources().colorRed, 0, wmcMain.instance.getConfig().centerX, y, 1 | 0x10);
			y += spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[32], 0xffffff, 0, left, y, 20);
			// right column: bonus points next to each label, then the total
			y = top;
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("+").append(bonusHealth).append(" P").toString(), 0xffffff, 0, right, y, 24);
			y += spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("+").append(bonusSpeed).append(" P").toString(), 0xffffff, 0, right, y, 24);
			y += spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("+").append(bonusDefense).append(" P").toString(), 0xffffff, 0, right, y, 24);
			y += spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("+").append(bonusLuck).append(" P").toString(), 0xffffff, 0, right, y, 24);
			y += spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("+").append(bonusGold).append(" P").toString(), 0xffffff, 0, right, y, 24);
			// Skips the separator row, so the total lands on row 6 (top + 120), beside label 32.
			y += spacing + spacing;
			wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(wmcMain.instance.getConfig().points).append(" P").toString(), wmcMain.instance.getResources().colorGreen, 0, right, y, 24);
		} else
		{
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[24], 0xffffff, 0, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY, 17);
		}
		g.drawImage(res.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 0x20);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[44], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, 8, wmcMain.instance.getConfig().screenHeight + -16, 20);
	}

	/**
	 * Two-option choice after the results or upgrades. Label 42 is red while mainMenuSelected is
	 * false and label 13 is red while it is true, matching handleContinueKey. The text above comes
	 * from dialogs[4] on a cleared stage and from dialogs[3][0] otherwise, in fontSmall on narrow
	 * screens.
	 */
	private void drawContinueQuestion(Graphics g)
	{
		drawWorld(g);
		GameText txt = game.getText();
		GameResources res = game.getGameResources();
		g.drawImage(res.menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 3);
		if(wmcMain.instance.getConfig().missionCleared)
		{
			if(wmcMain.instance.getConfig().screenWidth > 190)
			{
				for(int i = 0; i < txt.dialogs[4].length; i++)
					wmcMain.instance.getResources().drawOutlinedText(g, txt.dialogs[4][i], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorBlue, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 63 + i * 20, 17);

			} else
			{
				g.setFont(wmcMain.instance.getResources().fontSmall);
				for(int i = 0; i < txt.dialogs[4].length; i++)
					wmcMain.instance.getResources().drawOutlinedText(g, txt.dialogs[4][i], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorBlue, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 63 + i * 20, 17);

				g.setFont(wmcMain.instance.getResources().fontMedium);
			}
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[42], !wmcMain.instance.getConfig().mainMenuSelected ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY, 17);
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[13], wmcMain.instance.getConfig().mainMenuSelected ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + 30, 17);
		} else
		{
			if(wmcMain.instance.getConfig().screenWidth > 190)
			{
				wmcMain.instance.getResources().drawOutlinedText(g, txt.dialogs[3][0], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorBlue, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 40, 17);
			} else
			{
				g.setFont(wmcMain.instance.getResources().fontSmall);
				wmcMain.instance.getResources().drawOutlinedText(g, txt.dialogs[3][0], wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorBlue, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 40, 17);
				g.setFont(wmcMain.instance.getResources().fontMedium);
			}
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[42], !wmcMain.instance.getConfig().mainMenuSelected ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY, 17);
			wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[13], wmcMain.instance.getConfig().mainMenuSelected ? wmcMain.instance.getResources().colorRed : wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + 30, 17);
		}
		g.drawImage(res.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 0x20);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[41], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().screenWidth - 8, wmcMain.instance.getConfig().screenHeight + -16, 24);
	}

	/**
	 * Briefing drawn over the frozen world. The SquadController draws the text from its selected
	 * line, which handleBriefingKey moves.
	 */
	private void drawBriefing(Graphics g)
	{
		drawWorld(g);
		g.drawImage(game.getGameResources().menuImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 5, 3);
		drawBriefingText(g);
	}

	private void drawBriefingText(Graphics g)
	{
		if(wmcMain.instance.getConfig().screenWidth > 190)
			menu.drawSquadInfo(g);
		else
		{
			g.setFont(wmcMain.instance.getResources().fontSmall);
			menu.drawSquadInfo(g);
			g.setFont(wmcMain.instance.getResources().fontMedium);
		}
		GameResources res = game.getGameResources();
		GameText txt = game.getText();
		g.drawImage(res.buttonBarImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight, 1 | 0x20);
		wmcMain.instance.getResources().drawOutlinedText(g, txt.labels[41], wmcMain.instance.getResources().colorGreen, wmcMain.instance.getResources().shadowColor, wmcMain.instance.getConfig().screenWidth - 8, wmcMain.instance.getConfig().screenHeight + -16, 24);
	}

	/**
	 * Returns the Racer this screen drives, the same object that the field camera holds.
	 */
	public Racer getPlayer()
	{
		return camera;
	}

	/**
	 * Order within the frame: scroll and clear first, then camera.update before updateCamera and
	 * updateTransforms so that the view and the aim follow this frame. The 2D HUD is drawn after
	 * endFrame. Without a skyGroup the world does not advance, but the HUD and shot
	 * handling still run.
	 */
	private void drawGameplay(Graphics g)
	{
		int turn = 0;
		turn = calcFrameStep();
		game.getScene3D().beginFrame(g);
		int clearCode = 2;
		updateScroll(turn);
		game.getScene3D().background.setCrop(scrollX, scrollY, wmcMain.instance.getConfig().skyCropWidth, wmcMain.instance.getConfig().skyCropHeight);
		game.getScene3D().clearScreen(clearCode);
		if(game.getGameResources().skyGroup != null)
		{
			camera.update(game.getStageMap(), navigator, turn);
			updateCamera();
			game.getScene3D().setTransformMatrix(com.welvelor.nf3d.FixedPoint.toTransform(viewMatrix.matrix));
			game.getStageMap().render(game.getScene3D());
			navigator.removeExpired(turn);
			navigator.draw(game.getScene3D());
			updateTransforms(turn);
			removeExpiredEffects(turn);
			renderEffects(game.getScene3D());
			menu.update();
		}
		// A FIRE press is served only when cooldown is below zero, and the request is cleared
		// either way, so a press during the lockout is dropped rather than kept. cooldown starts
		// at 0, so the first shot can fire only from the second gameplay frame on. With a
		// frameTime of 0 the step is 0 and cooldown never drops.
		if(fireRequested)
		{
			if(cooldown < 0)
				fireShot();
			fireRequested = false;
		}
		// Example: the bomb sets 32768. At 50 ms frames the step is 3300, so ten frames later
		// cooldown is -232 and firing is allowed again. Once negative, it stops changing.
		if(cooldown >= 0)
			cooldown -= turn;
		game.getScene3D().endFrame();
		// HUD order: the weapons and flash, then the HUD, then the target bar and options icon,
		// with the warning last so it covers the rest.
		drawWeapons(g, scrollY);
		drawHud(g, scrollY);
		drawTargetBar(g, scrollY);
		// Anchor 40 is BOTTOM | RIGHT, so the options icon sits in the lower right corner and
		// moves with scrollY.
		g.drawImage(game.getGameResources().optionsImage, wmcMain.instance.getConfig().screenWidth - 1, scrollY + wmcMain.instance.getConfig().screenHeight + -3, 40);
		if(warningActive)
			drawWarning(g);
	}

	/**
	 * Shows the health of the last vehicle that fireShot aimed at, for 2000 ms of frameTime or
	 * until its health reaches 0. getHealthPercent is used directly as the cell count, one cell
	 * every 5 px (4 px on narrow screens).
	 */
	private void drawTargetBar(Graphics g, int offset)
	{
		if(target != null)
			if(targetElapsed > 2000L || target.health <= 0)
			{
				targetElapsed = 0L;
				target = null;
			} else
			{
				// Elapsed time is added before drawing. At 50 ms frames the bar therefore shows on
				// 41 calls and is dropped on the 42nd, the first call that finds more than 2000
				// ms.
				targetElapsed += wmcMain.instance.getConfig().frameTime;
				com.welvelor.nf3d.Vector3Data position = target.position;
				GameResources res = game.getGameResources();
				int healthPixels = target.getHealthPercent();
				// Three layouts by width. Above 190 px and above 160 px share the x positions and
				// differ by 10 px in y. Narrow screens move 10 px left and use 4 px cells.
				if(wmcMain.instance.getConfig().screenWidth > 190)
				{
					g.drawImage(res.n1Image, wmcMain.instance.getConfig().screenWidth - 55, offset + 52, 20);
					for(int i = 0; i < healthPixels; i++)
						g.drawImage(res.n2Image, wmcMain.instance.getConfig().screenWidth - 53 + i * 5, offset + 62, 20);

				} else
				if(wmcMain.instance.getConfig().screenWidth > 160)
				{
					g.drawImage(res.n1Image, wmcMain.instance.getConfig().screenWidth - 55, offset + 42, 20);
					for(int i = 0; i < healthPixels; i++)
						g.drawImage(res.n2Image, wmcMain.instance.getConfig().screenWidth - 53 + i * 5, offset + 52, 20);

				} else
				{
					g.drawImage(res.n1Image, wmcMain.instance.getConfig().screenWidth - 45, offset + 34, 20);
					for(int i = 0; i < healthPixels; i++)
						g.drawImage(res.n2Image, wmcMain.instance.getConfig().screenWidth - 43 + i * 4, offset + 45, 20);

				}
			}
	}

	/**
	 * Restarts the timeline even if a warning is already showing, because it only overwrites the
	 * start time.
	 */
	public void startWarning()
	{
		warningStartTime = wmcMain.instance.getConfig().gameTime;
		warningActive = true;
	}

	private void drawWarning(Graphics g)
	{
		// Timeline in ms after startWarning: the image is drawn during 0–800, 1000–1800 and
		// 2000–2800, hidden in the gaps between, and drawn steadily during 3000–3800. The effect
		// switches off after 3800, or when the clock reads earlier than warningStartTime.
		long elapsed = wmcMain.instance.getConfig().gameTime - warningStartTime;
		if(elapsed < 0L || elapsed > 3800L)
		{
			warningActive = false;
			warningStartTime = 0L;
		} else
		if(elapsed > 3000L)
		{
			g.drawImage(game.getGameResources().warningImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight + -59, 1 | 0x20);
		} else
		if(elapsed <= 2800L)
		{
			// the image blinks: shown in the 800 ms before each full second, hidden for 200 ms
			if(elapsed > 2000L)
			{
				g.drawImage(game.getGameResources().warningImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight + -59, 1 | 0x20);
			} else
			if(elapsed <= 1800L)
			{
				if(elapsed > 1000L)
					g.drawImage(game.getGameResources().warningImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight + -59, 1 | 0x20);
				else
				if(elapsed <= 800L)
					g.drawImage(game.getGameResources().warningImage, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().screenHeight + -59, 1 | 0x20);
			}
		}
	}

	/**
	 * Draws the weapon overlays and serves pending requests in the HUD pass. When a shot was
	 * committed this frame, the weapon's two flash images are drawn and its sound starts. offset2
	 * = 10 then pushes the two weapon images 10 px further out to each side and 10 px down for
	 * that frame. After that, a pending weapon change and a pending bomb are served, each with its
	 * own sound.
	 */
	private void drawWeapons(Graphics g, int offset)
	{
		GameResources res = game.getGameResources();
		SoundPlayer sp = game.getSoundPlayer();
		// The gatling count is drawn at fixed 48, 280 + offset, for every weapon and every screen
		// size.
		wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(camera.gatlingAmmo).toString(), wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorRed, 48, offset + 280, 20);
		int offset2 = 0;
		if(shotFired)
		{
			switch(camera.weapon)
			{
			case 0: // '\0'
				if(wmcMain.instance.getConfig().screenWidth > 190)
				{
					// Anchors 36 and 40 are BOTTOM | LEFT and BOTTOM | RIGHT, so each flash pair
					// mirrors across the two lower corners.
					g.drawImage(res.fireImages[0], 9, offset + wmcMain.instance.getConfig().screenHeight + -68, 36);
					g.drawImage(res.fireImages[3], wmcMain.instance.getConfig().screenWidth - 9, offset + wmcMain.instance.getConfig().screenHeight + -68, 40);
				} else
				if(wmcMain.instance.getConfig().screenWidth > 160)
				{
					g.drawImage(res.fireImages[0], 9, offset + wmcMain.instance.getConfig().screenHeight + -56, 36);
					g.drawImage(res.fireImages[3], wmcMain.instance.getConfig().screenWidth - 9, offset + wmcMain.instance.getConfig().screenHeight + -56, 40);
				} else
				{
					g.drawImage(res.fireImages[0], 1, offset + wmcMain.instance.getConfig().screenHeight + -34, 36);
					g.drawImage(res.fireImages[3], wmcMain.instance.getConfig().screenWidth - 1, offset + wmcMain.instance.getConfig().screenHeight + -34, 40);
				}
				// The same sound rule is used throughout. The playing clip is stopped only when
				// the player's level is at most the new clip's level (5 for shots, 10 for
				// changeWeapon, 15 for the bomb); level then takes the new value. The shot sound is
				// skipped while bombRequested is set, because the bomb block below plays its own
				// clip in this same call.
				if(!bombRequested)
				{
					if(soundPlayer.level <= 5)
						soundPlayer.stopCurrent();
					soundPlayer.level = 5;
					try
					{
						soundPlayer.sounds[3].setMediaTime(-1L);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					soundPlayer.play(3);
					soundLevel = 32768;
					soundQueued = false;
				}
				break;

			case 1: // '\001'
				if(wmcMain.instance.getConfig().screenWidth > 190)
				{
					g.drawImage(res.fireImages[1], 2, offset + wmcMain.instance.getConfig().screenHeight + -43, 36);
					g.drawImage(res.fireImages[4], wmcMain.instance.getConfig().screenWidth - 2, offset + wmcMain.instance.getConfig().screenHeight + -43, 40);
				} else
				if(wmcMain.instance.getConfig().screenWidth > 160)
				{
					g.drawImage(res.fireImages[1], 15, offset + wmcMain.instance.getConfig().screenHeight + -41, 36);
					g.drawImage(res.fireImages[4], wmcMain.instance.getConfig().screenWidth - 15, offset + wmcMain.instance.getConfig().screenHeight + -41, 40);
				} else
				{
					g.drawImage(res.fireImages[1], 2, offset + wmcMain.instance.getConfig().screenHeight + -24, 36);
					g.drawImage(res.fireImages[4], wmcMain.instance.getConfig().screenWidth - 2, offset + wmcMain.instance.getConfig().screenHeight + -24, 40);
				}
				if(!bombRequested)
				{
					if(soundPlayer.level <= 5)
						soundPlayer.stopCurrent();
					soundPlayer.level = 5;
					try
					{
						soundPlayer.sounds[4].setMediaTime(-1L);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					soundPlayer.play(4);
					soundLevel = 32768;
					soundQueued = false;
				}
				break;

			case 2: // '\002'
				if(wmcMain.instance.getConfig().screenWidth > 190)
				{
					g.drawImage(res.fireImages[2], 6, offset + wmcMain.instance.getConfig().screenHeight + -63, 36);
					g.drawImage(res.fireImages[5], wmcMain.instance.getConfig().screenWidth - 6, offset + wmcMain.instance.getConfig().screenHeight + -63, 40);
				} else
				if(wmcMain.instance.getConfig().screenWidth > 160)
				{
					g.drawImage(res.fireImages[2], 12, offset + wmcMain.instance.getConfig().screenHeight + -48, 36);
					g.drawImage(res.fireImages[5], wmcMain.instance.getConfig().screenWidth - 12, offset + wmcMain.instance.getConfig().screenHeight + -48, 40);
				} else
				{
					g.drawImage(res.fireImages[2], 3, offset + wmcMain.instance.getConfig().screenHeight + -27, 36);
					g.drawImage(res.fireImages[5], wmcMain.instance.getConfig().screenWidth - 3, offset + wmcMain.instance.getConfig().screenHeight + -27, 40);
				}
				if(!bombRequested)
				{
					if(soundPlayer.level <= 5)
						soundPlayer.stopCurrent();
					soundPlayer.level = 5;
					try
					{
						soundPlayer.sounds[5].setMediaTime(-1L);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					soundPlayer.play(5);
					soundLevel = 32768;
					soundQueued = false;
				}
				break;
			}
			// Cleared here, so the flash and sound happen once per committed shot.
			shotFired = false;
			offset2 = 10;
		}
		switch(camera.weapon)
		{
		case 0: // '\0'
			if(wmcMain.instance.getConfig().screenWidth > 160)
			{
				// The left image is pushed off the left edge by offset2 and the right one past the
				// right edge, and both are lowered by it.
				g.drawImage(res.weaponImages[0], -offset2, offset + wmcMain.instance.getConfig().screenHeight - 6 + offset2, 36);
				g.drawImage(res.weaponImages[1], wmcMain.instance.getConfig().screenWidth + offset2, offset + wmcMain.instance.getConfig().screenHeight - 6 + offset2, 40);
			} else
			{
				// On narrow screens each weapon's pair sits at its own height: 3 px above the
				// bottom for weapon 0, on it for weapon 1 and 5 px below it for weapon 2, before
				// offset2 is applied.
				g.drawImage(res.weaponImages[0], -offset2, offset + wmcMain.instance.getConfig().screenHeight - 3 + offset2, 36);
				g.drawImage(res.weaponImages[1], wmcMain.instance.getConfig().screenWidth + offset2, offset + wmcMain.instance.getConfig().screenHeight - 3 + offset2, 40);
			}
			break;

		case 1: // '\001'
			if(wmcMain.instance.getConfig().screenWidth > 160)
			{
				g.drawImage(res.weaponImages[2], -offset2, offset + wmcMain.instance.getConfig().screenHeight - 6 + offset2, 36);
				g.drawImage(res.weaponImages[3], wmcMain.instance.getConfig().screenWidth + offset2, offset + wmcMain.instance.getConfig().screenHeight - 6 + offset2, 40);
			} else
			{
				g.drawImage(res.weaponImages[2], -offset2, offset + wmcMain.instance.getConfig().screenHeight + offset2, 36);
				g.drawImage(res.weaponImages[3], wmcMain.instance.getConfig().screenWidth + offset2, offset + wmcMain.instance.getConfig().screenHeight + offset2, 40);
			}
			break;

		case 2: // '\002'
			if(wmcMain.instance.getConfig().screenWidth > 160)
			{
				g.drawImage(res.weaponImages[4], -offset2, offset + wmcMain.instance.getConfig().screenHeight - 6 + offset2, 36);
				g.drawImage(res.weaponImages[5], wmcMain.instance.getConfig().screenWidth + offset2, offset + wmcMain.instance.getConfig().screenHeight - 6 + offset2, 40);
			} else
			{
				g.drawImage(res.weaponImages[4], -offset2, offset + wmcMain.instance.getConfig().screenHeight + 5 + offset2, 36);
				g.drawImage(res.weaponImages[5], wmcMain.instance.getConfig().screenWidth + offset2, offset + wmcMain.instance.getConfig().screenHeight + 5 + offset2, 40);
			}
			break;
		}
		// Key '1' sets weaponChangeRequested during gameplay. The request is served here, in the HUD pass
		// after endFrame.
		if(weaponChangeRequested)
		{
			// The weapon changes after the weapon images were drawn, so the new one appears on the
			// next frame.
			camera.changeWeapon();
			if(soundPlayer.level <= 10)
				soundPlayer.stopCurrent();
			soundPlayer.level = 10;
			try
			{
				soundPlayer.sounds[8].setMediaTime(-1L);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			soundPlayer.play(8);
			soundLevel = 32768;
			soundQueued = false;
			weaponChangeRequested = false;
		}
		// bombRequested also held back the shot sound above during this call. After starting sound
		// 0, it arms a cooldown of 32768, which keeps drawGameplay from calling fireShot until the
		// value drops below zero.
		if(bombRequested)
		{
			if(sp.level <= 15)
				sp.stopCurrent();
			sp.level = 15;
			try
			{
				sp.sounds[0].setMediaTime(-1L);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			sp.play(0);
			soundLevel = 65536;
			cooldown = 32768;
			soundQueued = false;
			bombRequested = false;
		}
	}

	private void drawRadar(Graphics g, int y)
	{
		int dotY = 0;
		// Follows the y offset, so the radar shakes with scrollY.
		radarCenterY = radarOffset + y;
		radarMatrix.setRotation(0, 0x10000, 0, -camera.heading);
		g.setColor(wmcMain.instance.getResources().colorBlue);
		// Five blue pixels in a plus sign mark the player at the centre.
		g.fillRect(radarX, radarCenterY, 1, 1);
		g.fillRect(radarX - 1, radarCenterY, 1, 1);
		g.fillRect(radarX + 1, radarCenterY, 1, 1);
		g.fillRect(radarX, radarCenterY - 1, 1, 1);
		g.fillRect(radarX, radarCenterY + 1, 1, 1);
		java.util.Vector vehicles = navigator.items;
		Vehicle v = null;
		g.setColor(wmcMain.instance.getResources().colorRed);
		for(int i = 0; i < vehicles.size(); i++)
		{
			Vehicle v2 = (Vehicle)vehicles.elementAt(i);
			// Only the horizontal offset counts. Height is set to 0 before the offset is turned by
			// minus the heading.
			radarVec.setTransformed(v2.position.coords[0] - camera.position.coords[0], 0, v2.position.coords[2] - camera.position.coords[2], radarMatrix);
			// Whole units (>> 16) are divided by radarScale, truncating toward zero. With scale
			// 300, a rotated offset of (600.0, -1500.0) gives dot offsets (2, -5).
			int dotX = (radarVec.coords[0] >> 16) / radarScale + radarX;
			dotY = (radarVec.coords[2] >> 16) / radarScale + radarCenterY;
			// Strict test against the squared radius. (2, -5) gives 4 + 25 = 29, so the dot is
			// drawn on every layout. At scale 100 the same offset gives (6, -15) and 261, so it is
			// hidden even on the 196 layout.
			if(radarRadiusSq > (dotX - radarX) * (dotX - radarX) + (dotY - radarCenterY) * (dotY - radarCenterY))
				g.fillRect(dotX - 1, dotY - 1, 3, 3);
		}

	}

	/**
	 * Shared HUD for gameplay and the frozen-world screens, drawn from top offset y so it shakes
	 * with scrollY. It draws, in order, a one-frame hit overlay, the crosshair, the two arrows,
	 * the weapon icon and ammo, the speed steps, the energy cells and the radar.
	 */
	private void drawHud(Graphics g, int y)
	{
		GameResources res = game.getGameResources();
		// The hit overlay tiles brokenImage over the whole screen in 48 px steps (32 px on narrow
		// screens) and clears camera.hit, so it shows for one frame per hit.
		if(camera.hit)
		{
			if(wmcMain.instance.getConfig().screenWidth > 160)
			{
				for(int x = 0; x < wmcMain.instance.getConfig().screenWidth; x += 48)
				{
					for(int iy = 0; iy < wmcMain.instance.getConfig().screenHeight; iy += 48)
						g.drawImage(res.brokenImage, x, iy, 20);

				}

			} else
			{
				for(int x = 0; x < wmcMain.instance.getConfig().screenWidth; x += 32)
				{
					for(int iy = 0; iy < wmcMain.instance.getConfig().screenHeight; iy += 32)
						g.drawImage(res.brokenImage, x, iy, 20);

				}

			}
			camera.hit = false;
		}
		if(wmcMain.instance.getConfig().screenWidth > 160)
		{
			// Stage index 2 uses the second crosshair image. Narrow screens always use the first,
			// shifted 16 px right and 3 px down.
			if(game.getStageMap().stageIndex == 2)
				g.drawImage(game.getGameResources().targetImages[1], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + y, 3);
			else
				g.drawImage(game.getGameResources().targetImages[0], wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY + y, 3);
		} else
		{
			g.drawImage(game.getGameResources().targetImages[0], wmcMain.instance.getConfig().centerX + 16, wmcMain.instance.getConfig().centerY + y + 3, 3);
		}
		g.drawImage(res.upArrowImage, wmcMain.instance.getConfig().centerX, y + -3, 17);
		g.drawImage(res.downArrowImage, wmcMain.instance.getConfig().centerX, y + wmcMain.instance.getConfig().screenHeight + 3, 33);
		if(wmcMain.instance.getConfig().screenWidth > 190)
		{
			switch(camera.weapon)
			{
			case 0: // '\0'
				g.drawImage(res.weaponIcons[0], wmcMain.instance.getConfig().centerX + -116, (y + wmcMain.instance.getConfig().screenHeight) - 2, 36);
				break;

			case 1: // '\001'
				g.drawImage(res.weaponIcons[1], wmcMain.instance.getConfig().centerX + -103, (y + wmcMain.instance.getConfig().screenHeight) - 2, 36);
				// Wide layout: the icon position depends on the weapon. The gatling or missile
				// count is right-aligned at centerX - 57, two pixels above the bottom; weapon 0
				// shows no count.
				wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(camera.gatlingAmmo).toString(), wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorRed, wmcMain.instance.getConfig().centerX - 57, (y + wmcMain.instance.getConfig().screenHeight) - 2, 40);
				break;

			case 2: // '\002'
				g.drawImage(res.weaponIcons[2], wmcMain.instance.getConfig().centerX + -88, (y + wmcMain.instance.getConfig().screenHeight) - 2, 36);
				wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(camera.missileAmmo).toString(), wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorRed, wmcMain.instance.getConfig().centerX - 57, (y + wmcMain.instance.getConfig().screenHeight) - 2, 40);
				break;
			}
		} else
		if(wmcMain.instance.getConfig().screenWidth > 160)
		{
			switch(camera.weapon)
			{
			case 0: // '\0'
				g.drawImage(res.weaponIcons[0], wmcMain.instance.getConfig().centerX + -85, y + wmcMain.instance.getConfig().screenHeight + 0, 36);
				break;

			case 1: // '\001'
				g.drawImage(res.weaponIcons[1], wmcMain.instance.getConfig().centerX + -75, y + wmcMain.instance.getConfig().screenHeight + 0, 36);
				wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(camera.gatlingAmmo).toString(), wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorRed, wmcMain.instance.getConfig().centerX - 41, y + wmcMain.instance.getConfig().screenHeight + 3, 40);
				break;

			case 2: // '\002'
				g.drawImage(res.weaponIcons[2], wmcMain.instance.getConfig().centerX + -65, y + wmcMain.instance.getConfig().screenHeight + 0, 36);
				wmcMain.instance.getResources().drawOutlinedText(g, (new StringBuffer()).append("").append(camera.missileAmmo).toString(), wmcMain.instance.getResources().colorWhite, wmcMain.instance.getResources().colorRed, wmcMain.instance.getConfig().centerX - 41, y + wmcMain.instance.getConfig().screenHeight + 3, 40);
				break;
			}
		} else
		{
			switch(camera.weapon)
			{
			case 0: // '\0'
				g.drawImage(res.weaponIcons[0], 1, y + wmcMain.instance.getConfig().screenHeight + 2, 36);
				break;

			case 1: // '\001'
				g.drawImage(res.weaponIcons[1], 1, y + wmcMain.instance.getConfig().screenHeight + 2, 36);
				// Narrow screens draw the ammo with digit images, tens then ones: 37 draws digits
				// 3 and 7, and 5 draws 0 and 5.
				g.drawImage(res.digitImages[camera.gatlingAmmo / 10], 26, y + wmcMain.instance.getConfig().screenHeight + 0, 36);
				g.drawImage(res.digitImages[camera.gatlingAmmo % 10], 30, y + wmcMain.instance.getConfig().screenHeight + 0, 36);
				break;

			case 2: // '\002'
				g.drawImage(res.weaponIcons[2], 1, y + wmcMain.instance.getConfig().screenHeight + 2, 36);
				g.drawImage(res.digitImages[camera.missileAmmo / 10], 26, y + wmcMain.instance.getConfig().screenHeight + 0, 36);
				g.drawImage(res.digitImages[camera.missileAmmo % 10], 30, y + wmcMain.instance.getConfig().screenHeight + 0, 36);
				break;
			}
		}
		if(wmcMain.instance.getConfig().screenWidth > 190)
		{
			// Speed steps stack. Any speed above 0 shows the first pair, reaching gearTwoSpeed and
			// gearThreeSpeed adds the next two, and only exactly topSpeed adds the fourth. The
			// pairs sit on either side of centerX, 34 px out here and 24 or 18 px on smaller
			// screens.
			if(camera.speed > 0)
			{
				g.drawImage(res.speedImages[4], wmcMain.instance.getConfig().centerX + -34, (y + wmcMain.instance.getConfig().screenHeight) + 1, 40);
				g.drawImage(res.speedImages[0], wmcMain.instance.getConfig().centerX + 34, (y + wmcMain.instance.getConfig().screenHeight) + 1, 36);
			}
			if(camera.speed >= camera.gearTwoSpeed)
			{
				g.drawImage(res.speedImages[5], wmcMain.instance.getConfig().centerX + -34, (y + wmcMain.instance.getConfig().screenHeight) - 5, 40);
				g.drawImage(res.speedImages[1], wmcMain.instance.getConfig().centerX + 34, (y + wmcMain.instance.getConfig().screenHeight) - 5, 36);
			}
			if(camera.speed >= camera.gearThreeSpeed)
			{
				g.drawImage(res.speedImages[6], wmcMain.instance.getConfig().centerX + -34, (y + wmcMain.instance.getConfig().screenHeight) - 10, 40);
				g.drawImage(res.speedImages[2], wmcMain.instance.getConfig().centerX + 34, (y + wmcMain.instance.getConfig().screenHeight) - 10, 36);
			}
			if(camera.speed == camera.topSpeed)
			{
				g.drawImage(res.speedImages[7], wmcMain.instance.getConfig().centerX + -34, (y + wmcMain.instance.getConfig().screenHeight) - 15, 40);
				g.drawImage(res.speedImages[3], wmcMain.instance.getConfig().centerX + 34, (y + wmcMain.instance.getConfig().screenHeight) - 15, 36);
			}
		} else
		if(wmcMain.instance.getConfig().screenWidth > 160)
		{
			int start = 24;
			if(camera.speed > 0)
			{
				g.drawImage(res.speedImages[4], wmcMain.instance.getConfig().centerX + -start, (y + wmcMain.instance.getConfig().screenHeight) + 1, 40);
				g.drawImage(res.speedImages[0], wmcMain.instance.getConfig().centerX + start, (y + wmcMain.instance.getConfig().screenHeight) + 1, 36);
			}
			if(camera.speed >= camera.gearTwoSpeed)
			{
				g.drawImage(res.speedImages[5], wmcMain.instance.getConfig().centerX + -start, (y + wmcMain.instance.getConfig().screenHeight) - 3, 40);
				g.drawImage(res.speedImages[1], wmcMain.instance.getConfig().centerX + start, (y + wmcMain.instance.getConfig().screenHeight) - 3, 36);
			}
			if(camera.speed >= camera.gearThreeSpeed)
			{
				g.drawImage(res.speedImages[6], wmcMain.instance.getConfig().centerX + -start, (y + wmcMain.instance.getConfig().screenHeight) - 7, 40);
				g.drawImage(res.speedImages[2], wmcMain.instance.getConfig().centerX + start, (y + wmcMain.instance.getConfig().screenHeight) - 7, 36);
			}
			if(camera.speed == camera.topSpeed)
			{
				g.drawImage(res.speedImages[7], wmcMain.instance.getConfig().centerX + -start, (y + wmcMain.instance.getConfig().screenHeight) - 11, 40);
				g.drawImage(res.speedImages[3], wmcMain.instance.getConfig().centerX + start, (y + wmcMain.instance.getConfig().screenHeight) - 11, 36);
			}
		} else
		{
			int start = 18;
			if(camera.speed > 0)
			{
				g.drawImage(res.speedImages[4], wmcMain.instance.getConfig().centerX + -start, (y + wmcMain.instance.getConfig().screenHeight) + 1, 40);
				g.drawImage(res.speedImages[0], wmcMain.instance.getConfig().centerX + start, (y + wmcMain.instance.getConfig().screenHeight) + 1, 36);
			}
			if(camera.speed >= camera.gearTwoSpeed)
			{
				g.drawImage(res.speedImages[5], wmcMain.instance.getConfig().centerX + -start, (y + wmcMain.instance.getConfig().screenHeight) - 1, 40);
				g.drawImage(res.speedImages[1], wmcMain.instance.getConfig().centerX + start, (y + wmcMain.instance.getConfig().screenHeight) - 1, 36);
			}
			if(camera.speed >= camera.gearThreeSpeed)
			{
				g.drawImage(res.speedImages[6], wmcMain.instance.getConfig().centerX + -start, (y + wmcMain.instance.getConfig().screenHeight) - 4, 40);
				g.drawImage(res.speedImages[2], wmcMain.instance.getConfig().centerX + start, (y + wmcMain.instance.getConfig().screenHeight) - 4, 36);
			}
			if(camera.speed == camera.topSpeed)
			{
				g.drawImage(res.speedImages[7], wmcMain.instance.getConfig().centerX + -start, (y + wmcMain.instance.getConfig().screenHeight) - 7, 40);
				g.drawImage(res.speedImages[3], wmcMain.instance.getConfig().centerX + start, (y + wmcMain.instance.getConfig().screenHeight) - 7, 36);
			}
		}
		// One energy cell per 100 health, by integer division: 450 gives 4 cells and 99 gives
		// none. The first and tenth cells use their own images, and every other cell uses the
		// middle image. On wide screens, cell i sits at centerX - 113 + 19 * i.
		int yy = camera.health / 100;
		if(wmcMain.instance.getConfig().screenWidth > 190)
		{
			for(int i = 1; i <= yy; i++)
				if(i == 1)
					g.drawImage(game.getGameResources().energyImages[0], wmcMain.instance.getConfig().centerX + -113 + i * 19, y + 4, 20);
				else
				if(i == 10)
					g.drawImage(game.getGameResources().energyImages[1], wmcMain.instance.getConfig().centerX + -113 + i * 19, y + 4, 20);
				else
					g.drawImage(game.getGameResources().energyImages[2], wmcMain.instance.getConfig().centerX + -113 + i * 19, y + 4, 20);

		} else
		if(wmcMain.instance.getConfig().screenWidth > 160)
		{
			for(int i = 1; i <= yy; i++)
				if(i == 1)
					g.drawImage(game.getGameResources().energyImages[0], wmcMain.instance.getConfig().centerX + -84 + i * 14, y + 2, 20);
				else
				if(i == 10)
					g.drawImage(game.getGameResources().energyImages[1], wmcMain.instance.getConfig().centerX + -84 + i * 14, y + 2, 20);
				else
					g.drawImage(game.getGameResources().energyImages[2], wmcMain.instance.getConfig().centerX + -84 + i * 14, y + 2, 20);

		} else
		{
			for(int i = 1; i <= yy; i++)
				if(i == 1)
					g.drawImage(game.getGameResources().energyImages[0], wmcMain.instance.getConfig().centerX + -60 + i * 10, y + 1, 20);
				else
				if(i == 10)
					g.drawImage(game.getGameResources().energyImages[1], wmcMain.instance.getConfig().centerX + -60 + i * 10, y + 1, 20);
				else
					g.drawImage(game.getGameResources().energyImages[2], wmcMain.instance.getConfig().centerX + -60 + i * 10, y + 1, 20);

		}
		drawRadar(g, y);
	}

	/**
	 * Sends a key to the handler for the current mode; keys in any other mode are ignored.
	 */
	public void handleInput(int keyCode)
	{
		switch(wmcMain.instance.getConfig().mode)
		{
		case 0: // '\0'
			handleBriefingKey(keyCode);
			break;

		case 1: // '\001'
			handleGameKey(keyCode);
			break;

		case 2: // '\002'
			handleMenuKey(keyCode);
			break;

		case 3: // '\003'
			handleResultKey(keyCode);
			break;

		case 4: // '\004'
			handleContinueKey(keyCode);
			break;

		case 5: // '\005'
			handleEndingKey(keyCode);
			break;

		case 13: // '\r'
			handleUpgradeKey(keyCode);
			break;
		}
	}

	/**
	 * The next level costs level * 6 + 3: level 0 costs 3 P and level 4 costs 27 P. When points
	 * are short, shortOfPoints and shortOfPointsTime show the short-of-points text for 1200 ms. The cost is
	 * recomputed whenever the selection changes, except at level 10, where drawUpgradeMenu hides
	 * it and nothing is bought.
	 */
	private void handleUpgradeKey(int keyCode)
	{
		switch(keyCode)
		{
		case -7: // -7
			if(wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn] == 10)
				break;
			// Points must cover the cost. Example: 20 points at level 2 (cost 15) leaves 5 points,
			// level 3 and a new cost of 21.
			if(wmcMain.instance.getConfig().points < upgradeCost)
			{
				shortOfPoints = true;
				shortOfPointsTime = wmcMain.instance.getConfig().gameTime;
			} else
			{
				int temp = 0;
				temp = wmcMain.instance.getConfig().points;
				wmcMain.instance.getConfig().points = temp -= upgradeCost;
				temp = wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn];
				wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn] = ++temp;
				upgradeCost = wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn] * 6 + 3;
			}
			break;

		// Leaving goes to mode 4 with mainMenuSelected false, and the purchases are saved.
		case -6: // -6
			wmcMain.instance.getConfig().mode = 4;
			wmcMain.instance.getConfig().mainMenuSelected = false;
			shortOfPoints = false;
			game.saveRecords();
			break;

		// Digits 2, 4, 6 and 8 stop here, so they never reach getGameAction, which on many devices
		// maps them to UP, LEFT, RIGHT and DOWN.
		case 50: // '2'
		case 52: // '4'
		case 54: // '6'
		case 56: // '8'
			break;

		default:
			switch(wmcMain.instance.getGameCanvas().getGameAction(keyCode))
			{
			// Game action 1 is UP and 6 is DOWN, and the selection wraps within 0..3. The cost
			// refreshes only for rows below level 10, so a level-10 row keeps the previous row's
			// cost, which drawUpgradeMenu hides.
			case 1: // '\001'
				{
					int temp = 0;
					temp = wmcMain.instance.getConfig().turn;
					wmcMain.instance.getConfig().turn = (byte) --temp;
				}
				if(wmcMain.instance.getConfig().turn < 0)
					wmcMain.instance.getConfig().turn = 3;
				if(wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn] != 10)
					upgradeCost = wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn] * 6 + 3;
				shortOfPoints = false;
				break;

			case 6: // '\006'
				{
					int temp = 0;
					temp = wmcMain.instance.getConfig().turn;
					wmcMain.instance.getConfig().turn = (byte) ++temp;
				}
				if(wmcMain.instance.getConfig().turn > 3)
					wmcMain.instance.getConfig().turn = 0;
				if(wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn] != 10)
					upgradeCost = wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn] * 6 + 3;
				shortOfPoints = false;
				break;

			// FIRE buys by re-entering with the -7 key code.
			case 8: // '\b'
				handleUpgradeKey(-7);
				break;
			}
			break;
		}
	}

	/**
	 * Key -6 ends the ending early, but only once initStage has run (stage 1). stage returns to 0
	 * so the next ending builds its scene again.
	 */
	private void handleEndingKey(int keyCode)
	{
		switch(keyCode)
		{
		case -6: // -6
			if(stage == 1)
			{
				resetMessages();
				stage = 0;
			}
			break;
		}
	}

	/**
	 * page 101 is the six-item menu, 102 the text page showing labels 14..20, and 103 the
	 * quit confirmation.
	 */
	private void handleMenuKey(int keyCode)
	{
		switch(wmcMain.instance.getConfig().page)
		{
		// Key -6 and digits 1 to 6 set the selection, then re-enter with key code -5. That code
		// reaches the default branch and getGameAction, so what happens next depends on the action
		// the device reports for -5.
		case 101: // 'e'
			switch(keyCode)
			{
			case -6: // -6
				wmcMain.instance.getConfig().turn = 0;
				handleMenuKey(-5);
				break;

			case 49: // '1'
				wmcMain.instance.getConfig().turn = 0;
				handleMenuKey(-5);
				break;

			case 50: // '2'
				wmcMain.instance.getConfig().turn = 1;
				handleMenuKey(-5);
				break;

			case 51: // '3'
				wmcMain.instance.getConfig().turn = 2;
				handleMenuKey(-5);
				break;

			case 52: // '4'
				wmcMain.instance.getConfig().turn = 3;
				handleMenuKey(-5);
				break;

			case 53: // '5'
				wmcMain.instance.getConfig().turn = 4;
				handleMenuKey(-5);
				break;

			case 54: // '6'
				wmcMain.instance.getConfig().turn = 5;
				handleMenuKey(-5);
				break;

			case 56: // '8'
				break;

			default:
				switch(wmcMain.instance.getGameCanvas().getGameAction(keyCode))
				{
				case 1: // '\001'
					wmcMain.instance.getConfig().turn--;
					if(wmcMain.instance.getConfig().turn < 0)
						wmcMain.instance.getConfig().turn = 5;
					break;

				case 2: // '\002'
				case 5: // '\005'
					handleMenuKey(-5);
					break;

				case 6: // '\006'
					wmcMain.instance.getConfig().turn++;
					if(wmcMain.instance.getConfig().turn > 5)
						wmcMain.instance.getConfig().turn = 0;
					break;

				// FIRE acts on the selected row. Row 0 returns to play, row 1 opens the text page,
				// rows 2 and 3 toggle sound and vibration, row 4 leaves the stage for screen 1,
				// and row 5 asks before quitting.
				case 8: // '\b'
					switch(wmcMain.instance.getConfig().turn)
					{
					case 0: // '\0'
						wmcMain.instance.getConfig().mode = 1;
						break;

					case 1: // '\001'
						wmcMain.instance.getConfig().page = 102;
						break;

					case 2: // '\002'
						wmcMain.instance.getConfig().soundOn = !wmcMain.instance.getConfig().soundOn;
						break;

					case 3: // '\003'
						wmcMain.instance.getConfig().vibrationOn = !wmcMain.instance.getConfig().vibrationOn;
						break;

					case 4: // '\004'
						wmcMain.instance.getConfig().inBattle = false;
						wmcMain.instance.getConfig().loaded = false;
						wmcMain.instance.getConfig().page = 0;
						wmcMain.instance.getConfig().screen = 1;
						wmcMain.instance.getConfig().turn = 0;
						break;

					case 5: // '\005'
						wmcMain.instance.getConfig().page = 103;
						break;
					}
					break;
				}
				break;
			}
			break;

		case 102: // 'f'
			switch(keyCode)
			{
			case -6: // -6
				// Returns with row 2 selected, the item that opened this page.
				wmcMain.instance.getConfig().turn = 1;
				wmcMain.instance.getConfig().page = 101;
				break;
			}
			break;

		case 103: // 'g'
			switch(keyCode)
			{
			case -7: // -7
				// Cancel keeps the quit row selected.
				wmcMain.instance.getConfig().turn = 5;
				wmcMain.instance.getConfig().page = 101;
				break;

			case -6: // -6
				// Returns at once, skipping the click sound.
				game.quit();
				return;
			}
			break;
		}
		// Every other key on a menu page ends with the click sound, sound 1, after the current
		// clip is stopped. The null check skips the sound if release has already cleared game.
		if(game == null)
			return;
		game.getSoundPlayer().stopCurrent();
		game.getSoundPlayer().play(1);
		soundLevel = 32768;
		soundQueued = false;
	}

	/**
	 * On a cleared stage the next screen is the upgrade list, with the first item's cost set.
	 * Otherwise it is the mode 4 choice with mainMenuSelected false.
	 */
	private void handleResultKey(int keyCode)
	{
		switch(keyCode)
		{
		case -6: // -6
			if(wmcMain.instance.getConfig().missionCleared)
			{
				wmcMain.instance.getConfig().mode = 13;
				wmcMain.instance.getConfig().turn = 0;
				// The first row's cost is set here, because handleUpgradeKey recomputes it only on
				// a selection change or a purchase.
				if(wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn] != 10)
					upgradeCost = wmcMain.instance.getConfig().upgradeLevels[wmcMain.instance.getConfig().turn] * 6 + 3;
				break;
			}
			wmcMain.instance.getConfig().mode = 4;
			wmcMain.instance.getConfig().mainMenuSelected = false;
			break;
		}
	}

	/**
	 * mainMenuSelected chooses between two options. true leaves the stage, with inBattle and loaded cleared
	 * and screen 1, and resets the briefing scroll. false restarts the round through
	 * resume(). UP and DOWN simply flip it.
	 */
	private void handleContinueKey(int keyCode)
	{
		switch(keyCode)
		{
		// Key -7, or FIRE through the recursive call below, applies the current choice.
		case -7: // -7
			if(wmcMain.instance.getConfig().mainMenuSelected)
			{
				// Resetting menu.selected to 0 starts the briefing text again at its first line.
				menu.selected = 0;
				wmcMain.instance.getConfig().inBattle = false;
				wmcMain.instance.getConfig().loaded = false;
				wmcMain.instance.getConfig().screen = 1;
				wmcMain.instance.getConfig().page = 0;
				wmcMain.instance.getConfig().mode = 0;
			} else
			{
				resume();
			}
			break;

		case 50: // '2'
		case 52: // '4'
		case 54: // '6'
		case 56: // '8'
			break;

		default:
			switch(wmcMain.instance.getGameCanvas().getGameAction(keyCode))
			{
			case 1: // '\001'
			case 6: // '\006'
				wmcMain.instance.getConfig().mainMenuSelected = !wmcMain.instance.getConfig().mainMenuSelected;
				break;

			case 8: // '\b'
				handleContinueKey(-7);
				break;
			}
			break;
		}
	}

	/**
	 * Key -7 or FIRE starts play in mode 1 with the briefing scroll reset. UP and DOWN move the
	 * first shown line within 0..length - 6, a six-line window, so a 10-line briefing scrolls
	 * 0..4. Digits 2, 4, 6 and 8 are held back as in handleUpgradeKey.
	 */
	private void handleBriefingKey(int keyCode)
	{
		GameText txt = game.getText();
		switch(keyCode)
		{
		case -7: // -7
			wmcMain.instance.getConfig().mode = 1;
			menu.selected = 0;
			break;

		case 50: // '2'
		case 52: // '4'
		case 54: // '6'
		case 56: // '8'
			break;

		default:
			switch(wmcMain.instance.getGameCanvas().getGameAction(keyCode))
			{
			case 1: // '\001'
				{
					int temp = 0;
					temp = menu.selected;
					menu.selected = --temp;
				}
				if(menu.selected < 0)
					menu.selected = 0;
				break;

			case 6: // '\006'
				{
					int temp = 0;
					temp = menu.selected;
					menu.selected = ++temp;
				}
				if(menu.selected > txt.missionBriefings[menu.formation].length - 6)
					menu.selected = txt.missionBriefings[menu.formation].length - 6;
				break;

			case 8: // '\b'
				handleBriefingKey(-7);
				break;
			}
			break;
		}
	}

	/**
	 * keyState records the held direction until clearAction resets it. LEFT and RIGHT also turn
	 * the heading by 3431 per press. FIRE only raises fireRequested, which drawGameplay serves.
	 */
	private void handleGameKey(int keyCode)
	{
		switch(keyCode)
		{
		default:
			switch(wmcMain.instance.getGameCanvas().getGameAction(keyCode))
			{
			case 1: // '\001'
				wmcMain.instance.getResources().keyState = 1;
				break;

			case 6: // '\006'
				wmcMain.instance.getResources().keyState = 2;
				break;

			case 5: // '\005'
				camera.addHeading(-3431);
				wmcMain.instance.getResources().keyState = 4;
				break;

			case 2: // '\002'
				camera.addHeading(3431);
				wmcMain.instance.getResources().keyState = 3;
				break;

			case 8: // '\b'
				if(fireRequested == false)
					fireRequested = true;
				break;
			}
			break;

		// Key -7 opens the menu on page 101 with the first row selected and stops the current
		// clip.
		case -7: // -7
			{
				wmcMain.instance.getConfig().page = 101;
				wmcMain.instance.getConfig().turn = 0;
				wmcMain.instance.getConfig().mode = 2;
				game.getSoundPlayer().stopCurrent();
				break;
			}

		case 49: // '1'
			if(!weaponChangeRequested)
				weaponChangeRequested = true;
			break;

		// Keys 9 and 7 zoom the radar out and in by 100 units per pixel, kept within 100..1000.
		case 57: // '9'
			radarScale = radarScale += 100;
			if(radarScale > 1000)
				radarScale = 1000;
			break;

		case 55: // '7'
			radarScale = radarScale -= 100;
			if(radarScale < 100)
				radarScale = 100;
			break;
		}
	}

	/**
	 * Any key release clears the held direction, whichever key it was.
	 */
	public void clearAction(int keyCode)
	{
		wmcMain.instance.getResources().keyState = 0;
	}

	/**
	 * Rebuilds cameraPos and viewMatrix from the Racer's current position with the base tilt 9151.
	 * updateCamera recomputes the tilt itself and adds the bounce.
	 */
	private void resetCamera()
	{
		cameraMatrix.setRotation(0x10000, 0, 0, 9151);
		updateCamera();
	}

	/**
	 * step advances each effect by the frame step and returns false when it has finished. That
	 * effect is removed and i is stepped back so the next one is not skipped.
	 */
	private void removeExpiredEffects(int tick)
	{
		AnimatedSprite animatedsprite = null;
		for(int i = 0; i < effects.size(); i++)
		{
			animatedsprite = (AnimatedSprite)effects.elementAt(i);
			if(!animatedsprite.step(tick))
			{
				effects.removeElementAt(i);
				i--;
			}
		}

	}

	/**
	 * Draws the effects that survived this frame's removeExpiredEffects, in the order they were
	 * added.
	 */
	private void renderEffects(com.welvelor.nf3d.Renderer scene3d)
	{
		AnimatedSprite animatedsprite = null;
		for(int i = 0; i < effects.size(); i++)
		{
			animatedsprite = (AnimatedSprite)effects.elementAt(i);
			animatedsprite.draw(scene3d);
		}

	}

	/**
	 * Fires the current weapon along the line from the Racer to the aim point tmpVecC, in the xz
	 * plane. It needs this frame's updateTransforms for tmpVecC, and drawGameplay calls it only
	 * while cooldown is negative.
	 */
	private void fireShot()
	{
		// Weapon 1 spends one gatlingAmmo count per shot and weapon 2 one missileAmmo count. At
		// zero the shot is dropped before shotFired is set, so there is no flash and no sound.
		// Weapon 0 keeps no count.
		switch(camera.weapon)
		{
		case 1: // '\001'
			if(camera.gatlingAmmo == 0)
				return;
			camera.gatlingAmmo--;
			break;

		case 2: // '\002'
			if(camera.missileAmmo == 0)
				return;
			camera.missileAmmo--;
			break;
		}
		// From this point the shot is committed. The count above is already spent, and the flash
		// shows even when isShotBlocked below cancels the hit.
		shotFired = true;
		// line through the camera position and the aim point, tested against the vehicles
		long cx = camera.position.coords[0];
		long cz = camera.position.coords[2];
		long tx = tmpVecC.coords[0];
		long tz = tmpVecC.coords[2];
		// a x + b z + c = 0 is the line through both points, with products taken through mulFixed.
		// At the camera, (tz - cz)cx + (cx - tx)cz + tx cz - cx tz = 0, and the same holds at the
		// aim point. d and e are a z - b x at the camera and at the aim point. Since (-b, a) is
		// the direction from camera to aim, they are the two ends' positions along the shot.
		long a = tz - cz;
		long b = -tx + cx;
		long c = wmcMain.instance.getResources().mulFixed(tx, cz) - wmcMain.instance.getResources().mulFixed(cx, tz);
		long d = wmcMain.instance.getResources().mulFixed(a, cz) - wmcMain.instance.getResources().mulFixed(b, cx);
		long e = wmcMain.instance.getResources().mulFixed(a, tz) - wmcMain.instance.getResources().mulFixed(b, tx);
		Vehicle target = null;
		// findHit receives the line and the two end positions and returns the struck vehicle, or
		// null.
		target = navigator.findHit(a, b, c, d, e);
		if(target != null)
		{
			// A blocked shot returns with no effect and without updating the target bar, though
			// the ammo and the flash are already spent.
			if(game.getStageMap().isShotBlocked(a, b, c, camera.position.coords[0], camera.position.coords[2], target.position.coords[0], target.position.coords[2]))
				return;
			// Level upgradeLevels[3] adds a tenth of the base chance per level, truncated after the
			// multiply: base 50 at level 4 gives 50 + 200 / 10 = 70. The roll never exceeds 99, so
			// a value of 100 or more always hits.
			int value = camera.hitChance + camera.hitChance * wmcMain.instance.getConfig().upgradeLevels[3] / 10;
			// Math.abs leaves Integer.MIN_VALUE negative, so that one roll gives -48 and hits
			// whenever value is above -48.
			int test = java.lang.Math.abs(wmcMain.instance.getConfig().random.nextInt()) % 100;
			if(test < value)
			{
				int damage = 0;
				// upgradeLevels[1] raises damage in the same way: 20 at level 5 gives 20 + 100 / 10 =
				// 30.
				damage = camera.shotDamage + camera.shotDamage * wmcMain.instance.getConfig().upgradeLevels[1] / 10;
				target.applyDamage(damage);
			}
			// The target bar follows this vehicle whether or not the roll hit, and its 2000 ms
			// start again.
			this.target = target;
			targetElapsed = 0L;
			// The hit effect goes at the target's x and z, 100.0 up (6553600 in 16.16). A miss
			// puts the small blast at the aim point, 10.0 up.
			tmpVecE.set(target.position.coords[0], 6553600, target.position.coords[2]);
			effects.addElement(new AnimatedSprite(tmpVecE, game.getGameResources().effectNodes, 32768));
		} else
		{
			tmpVecE.set(tmpVecC.coords[0], 655360, tmpVecC.coords[2]);
			effects.addElement(new AnimatedSprite(tmpVecE, game.getGameResources().bombSmallEffects, 32768));
		}
	}

	/**
	 * Public entry for adding an effect. Type 0 is the hit effect and type 3 the bomb effect; any
	 * other type adds nothing. pos is handed to the sprite as it is.
	 */
	public void addEffect(int type, com.welvelor.nf3d.Vector3Data pos)
	{
		switch(type)
		{
		default:
			break;

		case 0: // '\0'
			effects.addElement(new AnimatedSprite(pos, game.getGameResources().effectNodes, 32768));
			break;

		case 3: // '\003'
			effects.addElement(new AnimatedSprite(pos, game.getGameResources().bombEffects, 32768));
			break;
		}
	}

	/**
	 * The highScores table is read as sorted from high to low. config.totalScore goes into the first slot
	 * holding a smaller value, and every later entry moves down one place together with its highScoreDates
	 * entry; the last entry falls off. Equal values stay ahead of the new one, and if no value is
	 * smaller nothing changes. Example: {50, 30, 10} with totalScore 40 becomes {50, 40, 30}.
	 */
	private void insertHighScore()
	{
		int tmpvalue = 0;
		long tmptime = 0L;
		int value = 0;
		long time = 0L;
// tmpvalue and tmptime carry the displaced entry down one slot at a time. Breaking out through
// label0 ends the outer loop after the single insertion, so only one slot ever receives
// totalScore.
label0:
		for(int i = 0; i < wmcMain.instance.getConfig().highScores.length; i++)
		{
			if(wmcMain.instance.getConfig().highScores[i] >= wmcMain.instance.getConfig().totalScore)
				continue;
			tmpvalue = wmcMain.instance.getConfig().highScores[i];
			tmptime = wmcMain.instance.getConfig().highScoreDates[i];
			wmcMain.instance.getConfig().highScores[i] = wmcMain.instance.getConfig().totalScore;
			// The inserted entry gets the current wall-clock time in highScoreDates.
			wmcMain.instance.getConfig().highScoreDates[i] = System.currentTimeMillis();
			int j = i;
			do
			{
				if(j >= wmcMain.instance.getConfig().highScores.length - 1)
					break label0;
				value = wmcMain.instance.getConfig().highScores[j + 1];
				time = wmcMain.instance.getConfig().highScoreDates[j + 1];
				wmcMain.instance.getConfig().highScores[j + 1] = tmpvalue;
				wmcMain.instance.getConfig().highScoreDates[j + 1] = tmptime;
				tmpvalue = value;
				tmptime = time;
				j++;
			} while(true);
		}

	}

	/**
	 * Closes a finished stage: it records the high score, saves, and moves to mode 5, the ending.
	 * Setting stage to 0 makes the first drawEnding frame run initStage, and round is set to 0
	 * before resetRound runs.
	 */
	public void finishStage()
	{
		// insertHighScore runs before saveRecords so that the new entry is part of what gets saved.
		insertHighScore();
		game.saveRecords();
		stage = 0;
		wmcMain.instance.getConfig().round = 0;
		wmcMain.instance.getConfig().resetRound();
		wmcMain.instance.getConfig().mode = 5;
	}
}
