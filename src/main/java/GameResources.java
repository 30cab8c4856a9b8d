/*
 * Loads and holds the game's images and 3D scenes, and frees them again. Loading is split into
 * steps that must run in a fixed order. loadHud allocates the arrays that later steps fill.
 * loadTargetsAndSky creates the PolygonMode that the stage meshes reuse. loadEffects creates
 * modelParts and model04, and loadWeapons walks into models 04 to 07, which the steps before it
 * loaded. Each step ends by drawing one letter of a "LOADING..." caption, each a little further
 * right of centerX, so the screen shows progress; images come from /img/ and models from /data/.
 */
import com.welvelor.nf3d.AnimationController;
import com.welvelor.nf3d.DataInput;
import com.welvelor.nf3d.GroupNode;
import com.welvelor.nf3d.M3gLoader;
import com.welvelor.nf3d.SpriteNode;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;

public class GameResources {
	public Image[] menuImages = null;
	public Image[] upgradeIcons = null;
	public Image optionsImage = null;
	public Image logoImage = null;
	public Image waitImage = null;
	public Image brandImage = null;
	public Image buttonBarImage = null;
	public Image[] buttonImages = null;
	public Image medalImage = null;

	/**
	 * Four large explosion sprites, built in loadEffects from bomb01 to bomb04 and scaled 200.
	 */
	public GroupNode[] bombEffects = null;
	public GroupNode[] bombSmallEffects = null;
	/**
	 * Four effect sprites from effect01 to effect04, drawn without depth testing.
	 */
	public GroupNode[] effectNodes = null;
	public GroupNode npcEffect = null;
	public Image n1Image = null;
	public Image n2Image = null;
	/**
	 * Six weapon overlays in left/right pairs: even indices hold the left image and odd indices
	 * the right one, for machine, gatling and missile in that order.
	 */
	public Image[] weaponImages = null;
	public Image[] fireImages = null;
	public Group skyGroup = null;
	public Group groundGroup = null;
	public Group mapGroup = null;
	public Group cloudGroup = null;
	/**
	 * Set only by getStageGroups; release clears it.
	 */
	private Group[] stageGroups = null;
	/**
	 * Animation controllers by slot: 0 is model04, 1 is model06, 2 is model05 and 3 is model07, so
	 * slots 1 and 2 do not follow file order.
	 */
	public AnimationController[] modelParts = null;
	/**
	 * Each model's extraInts[0] is set at load time and read by SceneActor as the model's radius
	 * in collidesWith and isNear.
	 */
	public GroupNode model04 = null;
	public GroupNode model06 = null;
	public GroupNode model05 = null;
	public GroupNode model07 = null;
	/**
	 * Nodes taken from inside model04 to model07 by fixed child indices in loadWeapons.
	 */
	public GroupNode[] turretMounts = null;
	public GroupNode[] tankGuns = null;
	public GroupNode[] cannonMounts = null;
	public GroupNode[] bossGuns = null;
	public Image upArrowImage = null;
	public Image downArrowImage = null;
	public Image[] speedImages = null;
	public Image[] weaponIcons = null;
	public Image brokenImage = null;
	public Image warningImage = null;
	public Image[] energyImages = null;
	public Image[] targetImages = null;
	/**
	 * Digit sprites s0 to s9, present only when the screen is at most 160 pixels wide.
	 */
	public Image[] digitImages = null;
	public Image2D skyImage2D = null;
	private wmcMain game = null;
	/**
	 * One perspective-correcting mode shared by the sky, ground, map and cloud meshes, so changing
	 * it changes all of them; loadStageModels needs it to exist already.
	 */
	PolygonMode polygonMode;

	/**
	 * Nothing is loaded here; every field stays null until the load steps run.
	 */
	public GameResources() {
		menuImages = null;
		upgradeIcons = null;
		optionsImage = null;
		logoImage = null;
		waitImage = null;
		brandImage = null;
		buttonBarImage = null;
		buttonImages = null;
		upArrowImage = null;
		downArrowImage = null;
		speedImages = null;
		weaponIcons = null;
		brokenImage = null;
		warningImage = null;
		energyImages = null;
		targetImages = null;
		skyImage2D = null;
		n1Image = null;
		n2Image = null;
		weaponImages = null;
		fireImages = null;
		bombEffects = null;
		bombSmallEffects = null;
		effectNodes = null;
		npcEffect = null;
		skyGroup = null;
		groundGroup = null;
		mapGroup = null;
		cloudGroup = null;
		stageGroups = null;
		modelParts = null;
		model04 = null;
		model06 = null;
		model05 = null;
		model07 = null;
		turretMounts = null;
		tankGuns = null;
		cannonMounts = null;
		bossGuns = null;
		game = null;
	}

	public void setGame(wmcMain game) {
		this.game = game;
	}

	/**
	 * Drops every reference so images and scene graphs can be collected, and calls dispose() on
	 * GroupNode fields first. The mount and gun arrays, which point at nodes inside model04 to
	 * model07, are disposed before those models. A second call does nothing more, because each
	 * section checks its field for null first.
	 */
	public void release() {
		medalImage = null;
		if (menuImages != null) {
			for (int i = 0; i < menuImages.length; i++) {
				if (menuImages[i] != null) {
					menuImages[i] = null;
				}
			}
			menuImages = null;
		}
		upgradeIcons = null;
		this.optionsImage = null;
		logoImage = null;
		this.waitImage = null;
		brandImage = null;
		buttonBarImage = null;
		buttonImages = null;
		upArrowImage = null;
		downArrowImage = null;
		speedImages = null;
		weaponIcons = null;
		brokenImage = null;
		warningImage = null;
		energyImages = null;
		targetImages = null;
		skyImage2D = null;
		n1Image = null;
		n2Image = null;
		weaponImages = null;
		fireImages = null;
		if (skyGroup != null) {
			skyGroup = null;
		}
		if (groundGroup != null) {
			groundGroup = null;
		}
		if (mapGroup != null) {
			mapGroup = null;
		}
		if (cloudGroup != null) {
			cloudGroup = null;
		}
		if (stageGroups != null) {
			for (int i = 0; i < stageGroups.length; i++) {
				if (stageGroups[i] != null) {
					stageGroups[i] = null;
				}
			}
			stageGroups = null;
		}
		if (turretMounts != null) {
			for (int i = 0; i < turretMounts.length; i++) {
				if (turretMounts[i] != null) {
					turretMounts[i].dispose();
					turretMounts[i] = null;
				}
			}
			turretMounts = null;
		}
		if (tankGuns != null) {
			for (int i = 0; i < tankGuns.length; i++) {
				tankGuns[i].dispose();
				tankGuns[i] = null;
			}
			tankGuns = null;
		}
		if (cannonMounts != null) {
			for (int i = 0; i < cannonMounts.length; i++) {
				cannonMounts[i].dispose();
				cannonMounts[i] = null;
			}
			cannonMounts = null;
		}
		if (bossGuns != null) {
			for (int i = 0; i < bossGuns.length; i++) {
				bossGuns[i].dispose();
				bossGuns[i] = null;
			}
			bossGuns = null;
		}
		// Controllers are only dropped, not disposed; they belong to the models disposed below.
		if (modelParts != null) {
			for (int i = 0; i < modelParts.length; i++) {
				modelParts[i] = null;
			}
			modelParts = null;
		}
		if (model04 != null) {
			model04.dispose();
			model04 = null;
		}
		if (model06 != null) {
			model06.dispose();
			model06 = null;
		}
		if (model05 != null) {
			model05.dispose();
			model05 = null;
		}
		if (model07 != null) {
			model07.dispose();
			model07 = null;
		}
		if (bombEffects != null) {
			for (int i = 0; i < bombEffects.length; i++) {
				if (bombEffects[i] != null) {
					bombEffects[i].dispose();
					bombEffects[i] = null;
				}
			}
			bombEffects = null;
		}
		if (bombSmallEffects != null) {
			for (int i = 0; i < bombSmallEffects.length; i++) {
				if (bombSmallEffects[i] != null) {
					bombSmallEffects[i].dispose();
					bombSmallEffects[i] = null;
				}
			}
			bombSmallEffects = null;
		}
		if (effectNodes != null) {
			for (int i = 0; i < effectNodes.length; i++) {
				if (effectNodes[i] != null) {
					effectNodes[i].dispose();
					effectNodes[i] = null;
				}
			}
			effectNodes = null;
		}
		if (npcEffect != null) {
			npcEffect.dispose();
			npcEffect = null;
		}
		if (digitImages != null) {
			for (int i = 0; i < digitImages.length; i++) {
				if (digitImages[i] != null) {
					digitImages[i] = null;
				}
			}
			digitImages = null;
		}
	}

	/**
	 * First loading step. It loads the medal, chooses whether to load digit sprites by screen
	 * width, and allocates the arrays that loadButtons, loadIcons and loadTargetsAndSky fill by
	 * index, so it must run before them.
	 */
	public void loadHud(Graphics g) {

		medalImage = loadImage("medal.png");
		// Above screen width 160 the digit sprites are not loaded and digitImages stays null, so
		// readers must handle a null array.
		if (wmcMain.instance.getConfig().screenWidth > 160) {
			digitImages = null;
		} else {
			this.digitImages = new Image[10];
			for (int i = 0; i < this.digitImages.length; i++) {
				this.digitImages[i] = loadImage("s" + i + ".png");
			}
		}
		Image img = null;
		// Sizes must match the loops that fill these arrays: 3 energy, 8 speed, 3 weapon icons, 2
		// targets, 4 upgrades and 4 buttons; loadButtons fills only index 1 of menuImages.
		this.energyImages = new Image[3];
		if (this.energyImages == null) {
			return;
		}
		this.speedImages = new Image[8];
		if (this.speedImages == null) {
			return;
		}
		this.menuImages = new Image[2];
		if (this.menuImages == null) {
			return;
		}
		this.weaponIcons = new Image[3];
		if (this.weaponIcons == null) {
			return;
		}
		this.targetImages = new Image[2];
		if (this.targetImages == null) {
			return;
		}
		this.upgradeIcons = new Image[4];
		if (this.upgradeIcons == null) {
			return;
		}
		this.buttonImages = new Image[4];
		if (this.buttonImages == null) {
			return;
		}
		// each loading step draws the next letter of the progress caption
		wmcMain.instance.getResources().drawOutlinedText(g, "L", wmcMain.instance.getResources().colorRed,
				16777215, wmcMain.instance.getConfig().centerX - 32, wmcMain.instance.getConfig().centerY - 10, 0x10 | 0x4);
	}

	/**
	 * Second step. The first image that fails to load ends the step early, which leaves the later
	 * fields null and skips the progress letter.
	 */
	public void loadButtons(Graphics g) {

		Image img = null;
		this.buttonImages[0] = loadImage("buttonleft.png");
		if (this.buttonImages[0] == null) {
			return;
		}
		this.buttonImages[1] = loadImage("buttonright.png");
		if (this.buttonImages[1] == null) {
			return;
		}
		this.buttonImages[2] = loadImage("buttonup.png");
		if (this.buttonImages[2] == null) {
			return;
		}
		this.buttonImages[3] = loadImage("buttondown.png");
		if (this.buttonImages[3] == null) {
			return;
		}
		this.waitImage = loadImage("wait4u.png");
		if (this.waitImage == null) {
			return;
		}
		this.brandImage = loadImage("welvelor.png");
		if (this.brandImage == null) {
			return;
		}
		this.buttonBarImage = loadImage("buttonbar.png");
		if (this.buttonBarImage == null) {
			return;
		}
		this.logoImage = loadImage("logo.png");
		if (this.logoImage == null) {
			return;
		}
		this.menuImages[1] = loadImage("menualbox.png");
		if (this.menuImages[1] == null) {
			return;
		}
		wmcMain.instance.getResources().drawOutlinedText(g, "O", wmcMain.instance.getResources().colorRed,
				16777215, wmcMain.instance.getConfig().centerX - 24, wmcMain.instance.getConfig().centerY - 10, 0x10 | 0x4);
	}

	/**
	 * File numbering differs by group: upgrade_icon00 to 03 starts at zero, while speed, w_icon
	 * and energe start at one, hence the i + 1.
	 */
	public void loadIcons(Graphics g) {

		Image img = null;
		for (int i = 0; i < 4; i++) {
			this.upgradeIcons[i] = loadImage("upgrade_icon0" + i + ".png");
			if (this.upgradeIcons[i] == null) {
				return;
			}
		}
		this.optionsImage = loadImage("options.png");
		if (optionsImage == null) {
			return;
		}
		this.upArrowImage = loadImage("up.png");
		if (this.upArrowImage == null) {
			return;
		}
		this.downArrowImage = loadImage("down.png");
		if (this.downArrowImage == null) {
			return;
		}
		this.brokenImage = loadImage("broken.png");
		if (this.brokenImage == null) {
			return;
		}
		for (int i = 0; i < 8; i++) {
			this.speedImages[i] = loadImage("speed0" + (i + 1) + ".png");
			if (this.speedImages[i] == null) {
				return;
			}
		}
		for (int i = 0; i < 3; i++) {
			this.weaponIcons[i] = loadImage("w_icon0" + (i + 1) + ".png");
			if (this.weaponIcons[i] == null) {
				return;
			}
		}
		for (int i = 0; i < 3; i++) {
			this.energyImages[i] = loadImage("energe0" + (i + 1) + ".png");
			if (this.energyImages[i] == null) {
				return;
			}
		}
		wmcMain.instance.getResources().drawOutlinedText(g, "A", wmcMain.instance.getResources().colorRed,
				16777215, wmcMain.instance.getConfig().centerX - 16, wmcMain.instance.getConfig().centerY - 10, 0x10 | 0x4);
	}

	/**
	 * Loads the target and warning images, then takes the sky group from 00.m3g and retextures its
	 * two meshes with images from /img/.
	 */
	public void loadTargetsAndSky(Graphics g) {

		Image skyImg = null;
		this.targetImages[0] = loadImage("target00.png");
		if (this.targetImages[0] == null) {
			return;
		}
		// Above screen width 160 a second target image is loaded; otherwise both slots share the
		// same image.
		if (wmcMain.instance.getConfig().screenWidth > 160) {
			this.targetImages[1] = loadImage("target01.png");
		} else {
			this.targetImages[1] = this.targetImages[0];
		}
		this.warningImage = loadImage("warning.png");
		skyImg = loadImage("map_space_sky.png");
		// Format 99 is Image2D.RGB, so the sky backdrop has no alpha; the textures below use 100,
		// Image2D.RGBA.
		this.skyImage2D = new Image2D(99, skyImg);
		// Child 1 of the loaded root is detached because an M3G node may have only one parent, so
		// skyGroup can be added to another scene.
		Group sky = (Group) this.loadNode("00.m3g");
		this.skyGroup = (Group) sky.getChild(1);
		sky.removeChild(this.skyGroup);
		this.polygonMode = new PolygonMode();
		this.polygonMode.setPerspectiveCorrectionEnable(true);
		Appearance appearance = ((Mesh) ((Group) this.skyGroup.getChild(1)).getChild(0)).getAppearance(0);
		appearance.setPolygonMode(this.polygonMode);
		appearance = ((Mesh) ((Group) this.skyGroup.getChild(0)).getChild(0)).getAppearance(0);
		appearance.setPolygonMode(this.polygonMode);
		Texture2D texture = null;
		Image img = null;
		// Only the image of each mesh's first Texture2D is replaced, so the filtering and wrapping
		// set in the model file are kept.
		texture = ((Mesh) ((Group) this.skyGroup.getChild(0)).getChild(0)).getAppearance(0).getTexture(0);
		img = loadImage("map_space_plane.png");
		texture.setImage(new Image2D(100, img));
		texture = ((Mesh) ((Group) this.skyGroup.getChild(1)).getChild(0)).getAppearance(0).getTexture(0);
		img = loadImage("map_space_wall.png");
		texture.setImage(new Image2D(100, img));
		wmcMain.instance.getResources().drawOutlinedText(g, "D", wmcMain.instance.getResources().colorRed,
				16777215, wmcMain.instance.getConfig().centerX - 8, wmcMain.instance.getConfig().centerY - 10, 0x10 | 0x4);
	}

	/**
	 * Takes child 0 of 01.m3g, 02.m3g and 03.m3g as the ground, map and cloud groups, detaching
	 * each one from its loaded root. It then gives the first mesh under each the shared
	 * polygonMode. The mesh sits three Group levels below the ground and cloud groups and one
	 * level below the map group, as laid out in those files.
	 */
	public void loadStageModels(Graphics g) {

		Group group = (Group) this.loadNode("01.m3g");
		this.groundGroup = (Group) group.getChild(0);
		group.removeChild(this.groundGroup);
		Mesh mesh = (Mesh) ((Group) ((Group) ((Group) this.groundGroup
				.getChild(0)).getChild(0)).getChild(0)).getChild(0);
		Appearance appearance = mesh.getAppearance(0);
		appearance.setPolygonMode(this.polygonMode);
		group = (Group) this.loadNode("02.m3g");
		this.mapGroup = (Group) group.getChild(0);
		group.removeChild(this.mapGroup);
		mesh = (Mesh) ((Group) this.mapGroup.getChild(0)).getChild(0);
		appearance = mesh.getAppearance(0);
		appearance.setPolygonMode(this.polygonMode);
		group = (Group) this.loadNode("03.m3g");
		this.cloudGroup = (Group) group.getChild(0);
		group.removeChild(this.cloudGroup);
		mesh = (Mesh) ((Group) ((Group) ((Group) this.cloudGroup.getChild(0)).getChild(0)).getChild(0)).getChild(0);
		appearance = mesh.getAppearance(0);
		appearance.setPolygonMode(this.polygonMode);

		wmcMain.instance.getResources().drawOutlinedText(g, "I", wmcMain.instance.getResources().colorRed,
				16777215, wmcMain.instance.getConfig().centerX, wmcMain.instance.getConfig().centerY - 10, 0x10 | 0x4);
	}

	/**
	 * Builds sprite nodes for explosions and effects, then loads model04 and fills its animation
	 * slot. gameAppearance turns depth testing off, so the large bombs, effects and npc marker are
	 * not hidden by nearer geometry. gameAppearance2 keeps depth testing for the two small bombs.
	 * Both blend by alpha, and each Appearance is shared by every sprite that uses it.
	 */
	public void loadEffects(Graphics g) {

		this.bombEffects = new GroupNode[4];
		this.effectNodes = new GroupNode[4];
		GroupNode groupNode = null;
		SpriteNode sprite = null;
		Image2D displayImg = null;
		Image displayableImg = null;
		CompositingMode compositingMode = new CompositingMode();
		compositingMode.setDepthTestEnable(false);
		compositingMode.setBlending(CompositingMode.ALPHA);
		Appearance gameAppearance = new Appearance();
		gameAppearance.setCompositingMode(compositingMode);
		CompositingMode compositingMode2 = new CompositingMode();
		compositingMode2.setDepthTestEnable(true);
		compositingMode2.setBlending(CompositingMode.ALPHA);
		Appearance gameAppearance2 = new Appearance();
		gameAppearance2.setCompositingMode(compositingMode2);

		this.bombSmallEffects = new GroupNode[2];
		for (int i = 0; i < 2; i++) {
			displayableImg = loadImage("bomb_s0" + (i + 1) + ".png");

			this.bombSmallEffects[i] = new GroupNode();
			sprite = new SpriteNode(true, new Image2D(100, displayableImg), gameAppearance2);
			// Sprite sizes: 100 for small bombs and effects, 200 for large bombs and 40 for the
			// npc marker.
			sprite.scale(100.0F, 100.0F, 1.0F);
			this.bombSmallEffects[i].addChild(sprite);
		}

		for (int i = 0; i < 4; i++) {
			displayableImg = loadImage("effect0" + (i + 1) + ".png");

			this.effectNodes[i] = new GroupNode();
			sprite = new SpriteNode(true, new Image2D(100, displayableImg), gameAppearance);
			sprite.scale(100.0F, 100.0F, 1.0F);
			this.effectNodes[i].addChild(sprite);
		}
		for (int i = 0; i < 4; i++) {
			displayableImg = loadImage("bomb0" + (i + 1) + ".png");

			this.bombEffects[i] = new GroupNode();
			sprite = new SpriteNode(true, new Image2D(100, displayableImg), gameAppearance);
			sprite.scale(200.0F, 200.0F, 1.0F);
			this.bombEffects[i].addChild(sprite);
		}
		displayableImg = loadImage("npceffect.png");
		this.npcEffect = new GroupNode();
		sprite = new SpriteNode(true, new Image2D(100, displayableImg), gameAppearance);
		sprite.scale(40.0F, 40.0F, 1.0F);
		this.npcEffect.addChild(sprite);
		this.n1Image = loadImage("n-1.png");
		this.n2Image = loadImage("n-2.png");
		// modelParts is created here, so loadModel05, loadModel06 and loadModel07 must run after
		// this step.
		this.modelParts = new AnimationController[4];
		this.model04 = loadModel("04.m3g");
		this.model04.extraInts[0] = 2457600;
		this.modelParts[0] = this.model04.getAnimation();
		this.modelParts[0].selectSequence(-1);

		wmcMain.instance.getResources().drawOutlinedText(g, "N", wmcMain.instance.getResources().colorRed,
				16777215, wmcMain.instance.getConfig().centerX + 3, wmcMain.instance.getConfig().centerY - 10, 0x10 | 0x4);
	}

	public void loadModel05(Graphics g) {

		this.model05 = loadModel("05.m3g");
		this.model05.extraInts[0] = 2457600;
		// model05 goes into slot 2; slot 1 is model06's.
		this.modelParts[2] = this.model05.getAnimation();
		this.modelParts[2].selectSequence(-1);

		wmcMain.instance.getResources().drawOutlinedText(g, "G", wmcMain.instance.getResources().colorRed,
				16777215, wmcMain.instance.getConfig().centerX + 11,
				wmcMain.instance.getConfig().centerY - 10, 0x10 | 0x4);
	}

	public void loadModel06(Graphics g) {

		this.model06 = loadModel("06.m3g");
		this.model06.extraInts[0] = 3768320;
		this.modelParts[1] = this.model06.getAnimation();
		this.modelParts[1].selectSequence(-1);

		wmcMain.instance.getResources().drawOutlinedText(g, ".", wmcMain.instance.getResources().colorRed,
				16777215, wmcMain.instance.getConfig().centerX + 20,
				wmcMain.instance.getConfig().centerY - 10, 0x10 | 0x4);
	}

	public void loadModel07(Graphics g) {

		this.model07 = loadModel("07.m3g");
		this.model07.extraInts[0] = 74 * 0x10000;
		this.modelParts[3] = this.model07.getAnimation();
		// If the model has no animation, slot 3 stays null and no sequence is selected.
		if (this.modelParts[3] != null) {
			this.modelParts[3].selectSequence(-1);
		}

		wmcMain.instance.getResources().drawOutlinedText(g, ".", wmcMain.instance.getResources().colorRed,
				16777215, wmcMain.instance.getConfig().centerX + 25,
				wmcMain.instance.getConfig().centerY - 10, 0x10 | 0x4);
	}

	/**
	 * Picks mount and gun nodes out of models 04 to 07 by fixed child indices, so it must run
	 * after all four model steps and depends on the node order inside those files. It then loads
	 * the six weapon overlays and fire01 to fire06.
	 */
	public void loadWeapons(Graphics g) {

		this.turretMounts = new GroupNode[1];
		this.turretMounts[0] = (GroupNode) (((GroupNode) ((GroupNode) this.model04.getChild(0)).getChild(0)).getChild(3));
		this.cannonMounts = new GroupNode[1];
		this.cannonMounts[0] = (GroupNode) ((GroupNode) ((GroupNode) ((GroupNode) this.model05.getChild(0)).getChild(0)).getChild(1)).getChild(1);
		this.tankGuns = new GroupNode[3];
		// The same three indices 5, 6 and 7 under the second-level node are used for both model06
		// and model07.
		this.tankGuns[0] = (GroupNode) ((GroupNode) ((GroupNode) this.model06.getChild(0)).getChild(0)).getChild(5);
		this.tankGuns[1] = (GroupNode) ((GroupNode) ((GroupNode) this.model06.getChild(0)).getChild(0)).getChild(6);
		this.tankGuns[2] = (GroupNode) ((GroupNode) ((GroupNode) this.model06.getChild(0)).getChild(0)).getChild(7);
		this.bossGuns = new GroupNode[3];
		this.bossGuns[0] = (GroupNode) ((GroupNode) ((GroupNode) this.model07.getChild(0)).getChild(0)).getChild(5);
		this.bossGuns[1] = (GroupNode) ((GroupNode) ((GroupNode) this.model07.getChild(0)).getChild(0)).getChild(6);
		this.bossGuns[2] = (GroupNode) ((GroupNode) ((GroupNode) this.model07.getChild(0)).getChild(0)).getChild(7);
		Image img = null;

		this.weaponImages = new Image[6];
		this.fireImages = new Image[6];
		img = loadImage("weapon_machineL.png");
		this.weaponImages[0] = img;
		img = loadImage("weapon_machineR.png");
		this.weaponImages[1] = img;
		img = loadImage("weapon_gatlingL.png");
		this.weaponImages[2] = img;
		img = loadImage("weapon_gatlingR.png");
		this.weaponImages[3] = img;
		img = loadImage("weapon_missileL.png");
		this.weaponImages[4] = img;
		img = loadImage("weapon_missileR.png");
		this.weaponImages[5] = img;
		for (int i = 0; i < this.fireImages.length; i++) {
			this.fireImages[i] = loadImage("fire0" + (i + 1) + ".png");
		}
		wmcMain.instance.getResources().drawOutlinedText(g, ".", wmcMain.instance.getResources().colorRed,
				16777215, wmcMain.instance.getConfig().centerX + 30,
				wmcMain.instance.getConfig().centerY - 10, 0x10 | 0x4);
	}

	/**
	 * A scale of 0 means setVertexScale is never called, so the loader keeps its own vertex scale.
	 */
	public GroupNode loadModel(String name) {
		return loadModel(name, 0);
	}

	/**
	 * Parses an M3G file from /data/ into a GroupNode with the engine's M3gLoader. On any
	 * exception it prints the trace and returns null; the stream is closed in every case.
	 */
	public GroupNode loadModel(String name, int scale) {
		GroupNode group = null;
		InputStream in = getClass().getResourceAsStream("/data/" + name);
		try {
			DataInput loader = new DataInput(new DataInputStream(in));
			M3gLoader parser = new M3gLoader();
			if (scale != 0) {
				parser.setVertexScale(scale);
			}
			group = (GroupNode) parser.load(loader);

			// Asks the VM to collect garbage after each model load, as loadNode and loadImage also
			// do.
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return group;
	}

	/**
	 * Each call builds a new six-slot array with ground, map and cloud in slots 0 to 2, leaves
	 * slots 3 to 5 null, and keeps the array in stageGroups so release can clear it.
	 */
	public Group[] getStageGroups() {
		this.stageGroups = new Group[6];
		this.stageGroups[0] = this.groundGroup;
		this.stageGroups[1] = this.mapGroup;
		this.stageGroups[2] = this.cloudGroup;
		return this.stageGroups;
	}

	/**
	 * Uses the standard M3G Loader and keeps only the first root object of the file, cast to Node;
	 * a failed load prints the trace and returns null.
	 */
	public Node loadNode(String name) {
		Node node = null;
		try {

			node = (Node) Loader.load("/data/" + name)[0];
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return node;
	}

	/**
	 * Returns null on failure, and the load steps test for that null to stop early.
	 */
	public Image loadImage(String name) {
		try {
			Runtime.getRuntime().gc();
			return Image.createImage("/img/" + name);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
