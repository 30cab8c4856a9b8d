/*
 * Holds the current stage's map regions and sky. setup stores the game, loads the scene groups,
 * builds collision data per part type, reads stage00.map and binds every part to the group and
 * collision data of its type. setTheme swaps the sky image and, for themes 1 and 2, the textures
 * of the sky meshes. render draws the sky and the current region, while isClear and isShotBlocked
 * test an actor or a line against that region.
 */
import com.welvelor.nf3d.Renderer;

import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;

public class StageMap 
{
	public int stageIndex = -1;
	
	// viewport
	private Transform transform = null;
	
	// visibility
	private int visibleExtent = 325222400;
	/**
	 * isOutside rejects positions beyond visibleExtent on x or z, or whose |x| + |z| exceeds
	 * visibleRadius.
	 */
	private int visibleRadius = 521830400;
	
	// map data
	private FileHeader map = null;
	private String[] mapFiles = null;
	
	public int currentSegment;
	
	/**
	 * Both arrays are indexed by a part's type in bindSegments.
	 */
	private Group[] sceneGroups = null;
	private Object[] collisionData = null;
	
	private wmcMain game = null;
	
	/**
	 * Setup sets stageIndex to -1, so the first call always loads. Cases 1 and 2 read children of
	 * resources.skyGroup, which this method assigns only in case 0, so theme 0 must have been set
	 * first. An index outside 0..2 leaves image null.
	 */
	public void setTheme(int theme)
	{
		if(stageIndex == theme)
			return;
		else
			stageIndex = theme;
		
		GameResources resources = game.getGameResources();
		
		Image image = null;
		{
			Group[] group = null;
			Mesh[] mesh = null;
			Texture2D[] tex = null;
			Image[] img = null;
			
			PolygonMode polyMode2 = new PolygonMode();
			
			polyMode2.setPerspectiveCorrectionEnable(true);
			
			switch(stageIndex)
			{
				case 0:
				{
					// desert map
					image = wmcMain.instance.getGameResources().loadImage("map_desert_sky.png");
					
					group = new Group[1];
					group[0] = (Group) resources.loadNode("00.m3g");
					// The sky is child 1 of the loaded root and is detached so it can be rendered
					// alone; themes 1 and 2 only retexture it.
					resources.skyGroup = (Group) group[0].getChild(1);
					
					// detach it from the loaded group
					group[0].removeChild(resources.skyGroup);
					group = null;
					
					// set polygonmode to perspective correction
					mesh = new Mesh[2];
					mesh[0] = (Mesh) (((Group) resources.skyGroup.getChild(1)).getChild(0));
					mesh[1] = (Mesh) (((Group) resources.skyGroup.getChild(0)).getChild(0));
					
					// Both sky meshes share one PolygonMode with perspective correction on.
					mesh[0].getAppearance(0).setPolygonMode(polyMode2);
					mesh[1].getAppearance(0).setPolygonMode(polyMode2);
					
					mesh = null;
				}
				break;
				
				case 1:
				{
					// frozen map
					image = wmcMain.instance.getGameResources().loadImage("map_desert_sky.png");
					
					tex = new Texture2D[2];
					// Child 0's mesh gets the plane image and child 1's the wall image, set onto
					// the existing textures.
					tex[0] = ((Texture2D) ( ((Mesh) ((Group) resources.skyGroup.getChild(0)).getChild(0) ).getAppearance(0).getTexture(0) ));
					tex[1] = ((Texture2D) ( ((Mesh) ((Group) resources.skyGroup.getChild(1)).getChild(0) ).getAppearance(0).getTexture(0) ));
			
					img = new Image[2];
					img[0] = wmcMain.instance.getGameResources().loadImage("map_frozen_plane.png");
					img[1] = wmcMain.instance.getGameResources().loadImage("map_frozen_wall.png");
					tex[0].setImage(new Image2D(100, img[0]));
					tex[1].setImage(new Image2D(100, img[1]));
					
					tex = null;
					img = null;
				}
				break;
				
				case 2:
				{
					// space map
					image = wmcMain.instance.getGameResources().loadImage("map_space_sky.png");
					
					tex = new Texture2D[2];
					tex[0] = ((Texture2D) ( ((Mesh) ((Group) resources.skyGroup.getChild(0)).getChild(0) ).getAppearance(0).getTexture(0) ));
					tex[1] = ((Texture2D) ( ((Mesh) ((Group) resources.skyGroup.getChild(1)).getChild(0) ).getAppearance(0).getTexture(0) ));
			
					img = new Image[2];
					img[0] = wmcMain.instance.getGameResources().loadImage("map_space_plane.png");
					img[1] = wmcMain.instance.getGameResources().loadImage("map_space_wall.png");
					tex[0].setImage(new Image2D(100, img[0]));
					tex[1].setImage(new Image2D(100, img[1]));
					
					tex = null;
					img = null;
					
					// Only this case changes skyCropWidth, which sets the sky crop width below.
					wmcMain.instance.getConfig().skyCropWidth = 256;
				}
				break;
			}
			
			polyMode2 = null;
		}
		
		resources.skyImage2D = new Image2D(Image2D.RGB, image);
		
		Background sky = game.scene3D.background;
		sky.setImage(resources.skyImage2D);
		sky.setImageMode(Background.REPEAT, Background.BORDER);
		// setTheme never restores skyCropWidth, so after theme 2 later themes keep the width of
		// 256.
		sky.setCrop(0, 0, wmcMain.instance.getConfig().skyCropWidth, wmcMain.instance.getConfig().skyCropHeight);
	}
	
	public void loadGroups()
	{
		sceneGroups = game.getGameResources().getStageGroups();
	}
	
	/**
	 * The sky is drawn under an identity transform pushed on top of the current one, then popped,
	 * before the current region draws itself.
	 */
	void render(Renderer r)
	{
		if(game.getGameResources().skyGroup != null)
		{
			r.pushTransform();
				transform.setIdentity();
				r.multiplyTransform(transform);
				r.renderNode(game.getGameResources().skyGroup);
			r.popTransform();
		}
		
		// Only the region at currentSegment is drawn, and loadStage sets it to 0.
		map.entries[currentSegment].render(r);
	}
	
	private Obstacle findCollision(SceneActor actor)
	{
		return map.entries[currentSegment].findPartAt(actor);
	}
	
	public boolean isShotBlocked(long a, long b, long c, int fromX, int fromZ, int toX, int toZ)
	{
		return map.entries[currentSegment].crosses(a, b, c, fromX, fromZ, toX, toZ);
	}
	
	private void loadStage(int index)
	{
		map = readMapFile(index);
		currentSegment = 0;
		
		bindSegments(map);
	}
	
	/**
	 * Reads a 6-byte header whose first two bytes multiply to the region count, then per region an
	 * 8-byte record, a 1-byte part count and 13 bytes per part; a header of 3 and 4 gives 12
	 * regions. The 13-byte buffer, sized for the largest record, is reused throughout.
	 */
	private FileHeader readMapFile(int index)
	{
		FileHeader bundleHeader = null;
		
		final InputStream input = this.getClass().getResourceAsStream("/map/" + mapFiles[index]);

		byte[] buffer = new byte[13];
		
		int counter = 0;
		int partCount = 0;
		int totalParts = 0;

		try
		{
			input.read(buffer, 0, 6);
			bundleHeader = new FileHeader(buffer);
			
			int totalRegions = buffer[0] * buffer[1];
			bundleHeader.entries = new Region[totalRegions];
			for(counter = 0; counter < totalRegions; counter++)
			{
				input.read(buffer, 0, 8);
				Region region = new Region(buffer);
				
				input.read(buffer, 0, 1);
				partCount = buffer[0];
				region.parts = new Obstacle[partCount];
				
				for(totalParts = 0; totalParts < partCount; totalParts++)
				{
					input.read(buffer, 0, 13);
					region.parts[totalParts] = new Obstacle(buffer);
				}
				
				bundleHeader.entries[counter] = region;
			}
		}
		catch(Exception ex)
		{
			// Any exception, including a missing resource, ends reading silently, so the result
			// may have trailing null regions or be null.
			;
		}
		finally
		{
			try
			{
				input.close();
			}
			catch(Exception ex)
			{
			}
		}

		return bundleHeader;
	}
	
	/**
	 * A part's type must index both sceneGroups and collisionData, which has three entries, so
	 * loadGroups and initCollisionData must run first, as setup does.
	 */
	public void bindSegments(FileHeader header)
	{
		Obstacle part;
		
		for(int id = 0; id < header.entries.length; id++)
		{
			Region lookup = header.entries[id];
			
			for(int entry = 0; entry < lookup.parts.length; entry++)
			{
				part = lookup.parts[entry];
				
				// bind the part to its scene group and collision data
				part.setup(sceneGroups[part.type], collisionData[part.type]);
			}
		}
	}
	
	public void setup(wmcMain gameRef)
	{
		game = gameRef;
		
		// viewport
		transform = new Transform();
		
		// stage map files
		mapFiles = new String[1];
		
		mapFiles[0] = "stage00.map";
		stageIndex = -1;
		
		// This order is required: bindSegments, reached through loadStage, reads both arrays
		// filled by the first two calls.
		loadGroups();
		initCollisionData();
		loadStage(0);
	}
	
	public void release()
	{
		// game is cleared first, so render, setTheme and loadGroups cannot run after release.
		game = null;
		
		if(collisionData != null)
		{
			for(int i = 0; i < collisionData.length; i++)
			{
				if(collisionData[i] != null)
				{
					collisionData[i] = null;
				}
			}
			
			collisionData = null;
		}
		
		if(sceneGroups != null)
			sceneGroups = null;
		
		transform = null;
		
		if(map != null)
		{
			map.release();
			map = null;
		}
		
		mapFiles = null;
	}
	
	public boolean isClear(SceneActor actor)
	{
		if(isOutside(actor))
			return false;
		
		if(collides(actor))
			return false;
		
		return true;
	}
	
	private boolean isOutside(SceneActor actor)
	{
		// The bounds are a square cut by a diamond: x = z = 300000000 lies inside the square of
		// 325222400, but |x| + |z| = 600000000 exceeds 521830400, so it is outside.
		if(actor.position.coords[0] > visibleExtent || actor.position.coords[0] < -visibleExtent || actor.position.coords[2] > visibleExtent || actor.position.coords[2] < -visibleExtent)
			return true;
		
		int len = 0;
		
		len += (actor.position.coords[0] < 0) ? -actor.position.coords[0] : actor.position.coords[0];
		len +=	(actor.position.coords[2] < 0) ? -actor.position.coords[2] : actor.position.coords[2];
		
		if(len > visibleRadius)
			return true;

		return false;
	}
	
	private boolean collides(SceneActor actor)
	{
		Obstacle part = findCollision(actor);
		
		if(part != null)
		{
			return true;
		}
		
		return false;
	}
	
	private void initCollisionData()
	{
		// Each array holds four values scaled by 16384, so 412 * 16384 = 6750208; part types 0, 1
		// and 2 get two, one and three arrays.
		int[] siloRamp = { -1460 * 16384, -872 * 16384, 412 * 16384, 800 * 16384 };
		int[] siloLower = { 412 * 16384, -728 * 16384, 1320 * 16384, 424 * 16384 };
		int[] siloWalls = { -1840 * 16384, -1160 * 16384, 1840 * 16384, 1360 * 16384 };
		int[] siloRoof = { -2120 * 16384, -1180 * 16384, -1100 * 16384, 1680 * 16384 };
		int[] towerBody = { 800 * 16384, -1180 * 16384, 1360 * 16384, 1168 * 16384 };
		int[] towerDoor = { 1152 * 16384, -1608 * 16384, 2144 * 16384, -616 * 16384 };
		
		int[][] siloModel = {siloRamp, siloLower};
		int[][] siloModel2 = {siloWalls};
		int[][] siloModel3 = {siloRoof, towerBody, towerDoor};
		
		collisionData = new Object[3];
	    collisionData[0] = siloModel;
	    collisionData[1] = siloModel2;
	    collisionData[2] = siloModel3;
	}
}
