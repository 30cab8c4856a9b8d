/*
 * Places a static obstacle from a 13-byte record and turns its local collision rectangles into
 * world-space, axis-aligned XZ boxes for hit tests. The constructor decodes type, position and
 * rotation. setup must run next: buildBounds rotates each rectangle by that rotation, moves it to
 * the position and stores the boxes in userData. collidesWith, intersects and crossesEdge all read
 * those boxes, so calling them before setup fails on a null userData.
 */
import com.welvelor.nf3d.BlendData;
import com.welvelor.nf3d.FixedPoint;
import com.welvelor.nf3d.Vector3Data;

import javax.microedition.m3g.Group;

/**
 *  A static scene obstacle whose collision bounds are kept as XZ rectangles
 *
 */
public class Obstacle extends SceneActor
{
    // Obstacle kind id
    public byte type = -1;


    public Obstacle(byte[] data)
    {
        // Bytes 1-4, 5-8 and 9-12 each hold a little-endian 32-bit int, lowest byte first, so the
        // bytes 01 00 00 00 give x = 1. The y coordinate is left as it was.
        type = data[0];     // <id>
        int x = (((int)data[4] & 0xff) << 24) + (((int)data[3] & 0xff) << 16) + (((int)data[2] & 0xff) << 8) + ((int)data[1] & 0xff);
        int z = (((int)data[8] & 0xff) << 24) + (((int)data[7] & 0xff) << 16) + (((int)data[6] & 0xff) << 8) + ((int)data[5] & 0xff);
        int rotation = (((int)data[12] & 0xff) << 24) + (((int)data[11] & 0xff) << 16) + (((int)data[10] & 0xff) << 8) + ((int)data[9] & 0xff);

        position.coords[0] = x;
        position.coords[2] = z;

        // Rotation is kept as an axis plus an angle: the axis points along Y, and the decoded
        // value is stored as the angle.
        this.rotation.values[0] = 0;
        this.rotation.values[1] = 65536;
        this.rotation.values[2] = 0;
        this.rotation.values[3] = rotation;

        transformDirty = true;
    }

    public void release()
    {
        super.release();
    }


    //==================================================================================================
    // Internal methods
    //==================================================================================================

    private void buildBounds(Object data)
    {
        int[] rect = null;
        Vector3Data v = null;
		int[][] input = (int[][])data;
		int[][] output = new int[input.length][];
        BlendData trans = new BlendData();
        // Builds a rotation about Y by the stored angle, scaled through FixedPoint.mul, with the
        // obstacle position as the translation in the matrix's X and Z slots, so each corner is
        // turned and then placed in world space.
        trans.setRotation(0, 65536, 0, FixedPoint.mul(rotation.values[3], 1144));
        trans.matrix[12] = position.coords[0];
        trans.matrix[14] = position.coords[2];
        
        Vector3Data[] temp = new Vector3Data[4];
        // Each input row is a local rectangle {x1, z1, x2, z2}. All four corners are transformed,
        // because a turned rectangle is no longer axis-aligned.
        for(int j=0; j<input.length; j++){
            // 1st Vertex pair
            rect = input[j];

            // Points Rotation
            temp[0] = new Vector3Data();
            temp[0].transformBy(new Vector3Data(rect[0], 0, rect[1]), trans);

            // 2nd Vertex pair
            temp[1] = new Vector3Data();
            temp[1].transformBy(new Vector3Data(rect[2], 0, rect[1]), trans);

            // 3rd Vertex pair
            temp[2] = new Vector3Data();
            temp[2].transformBy(new Vector3Data(rect[2], 0, rect[3]), trans);

            // 4th Vertex pair
            temp[3] = new Vector3Data();
            temp[3].transformBy(new Vector3Data(rect[0], 0, rect[3]), trans);
            
            // The output box is the min/max of the transformed corners, stored as {minX, minZ,
            // maxX, maxZ}; for corner x values 5, -3, 8 and 1 it gets minX -3 and maxX 8. The
            // else-if is enough because a value below the running minimum can't also exceed the
            // running maximum.
            rect = new int[4];
            rect[0] = rect[2] = temp[0].coords[0];
            rect[1] = rect[3] = temp[0].coords[2];
            for(int i=1; i<4; i++){
                if(rect[0] > temp[i].coords[0]){
                    rect[0] = temp[i].coords[0];
                }else if(rect[2] < temp[i].coords[0]){
                    rect[2] = temp[i].coords[0];
                }
                if(rect[1] > temp[i].coords[2]){
                    rect[1] = temp[i].coords[2];
                }else if(rect[3] < temp[i].coords[2]){
                    rect[3] = temp[i].coords[2];
                }
            }
            output[j] = rect;
            rect = null;
        }

        trans = null;
        temp = null;

        v = null;
        rect = null;

        // Replaces any earlier bounds; the output has one box per input row.
        userData = output;
    }


    //==================================================================================================
    // Override methods
    //==================================================================================================

    void setup(Group group, Object data)
    {
        // Cache collision mesh
        this.group = group;

        buildBounds(data);
    }

    /**
     * Each box is widened by the actor's extraInts[0] on every side, and the comparisons are strict.
     * For a box 0..100 and size 10, x must lie strictly inside -10..110.
     */
    public boolean collidesWith(SceneActor actor)
    {
        int[][] rects = (int[][])userData;
        int[] rect = null;
        
        int x = 0, z = 0, size = 0;
        
        x = actor.position.coords[0];
        z = actor.position.coords[2];
        // The actor's model supplies its collision size in extraInts[0]. The first overlapping box
        // ends the search.
        size = actor.model.extraInts[0];
        
        for(int i=0; i<rects.length; i++){
            rect = rects[i];
            if(x > rect[0] - size && z > rect[1] - size
              && x < rect[2] + size && z < rect[3] + size){
                //collision occurs
                return true;
            }
        }
        return false;
    }

    public boolean intersects(int sx, int sz, int ex, int ez)
    {
        // Check if the box spanned by <start, end> overlaps any bounds rectangle
        int x1 = 0, z1 = 0;
        int x2 = 0, z2 = 0;

        // The segment's ends may come in any order, so they are sorted into a min/max box first.
        if (sx < ex)
        {
            x1 = sx;
            x2 = ex;
        }
        else
        {
            x1 = ex;
            x2 = sx;
        }

        if (sz < ez)
        {
            z1 = sz;
            z2 = ez;
        }
        else
        {
            z1 = ez;
            z2 = sz;
        }
        
        int[][] rects = (int[][])userData;
        int[] rect = null;
        

        for (int i = 0; i < rects.length; i++)
        {
            rect = rects[i];
            // Test XZ Box
            if (rect[0] < x2 && rect[2] > x1 && rect[1] < z2 && rect[3] > z1)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests whether the line a*x + b*z + c = 0, evaluated with the resources' mulFixed products,
     * passes through any bounds box that also overlaps the box spanned by the segment ends. It
     * returns true on the first such box.
     */
    public boolean crossesEdge(long a, long b, long c, int sx, int sz, int ex, int ez)
    {
        int[][] rects = (int[][])userData;
        int[] rect = null;
        
        long n1 = 0L, n2 = 0L;
        
        for(int i=0; i<rects.length; i++){
            rect = rects[i];
            // Test XZ Box
            if(rect[0] < Math.max(sx, ex) && rect[2] > Math.min(sx, ex) && rect[1] < Math.max(sz, ez) && rect[3] > Math.min(sz, ez)){
                long x1, z1, x2, z2;
                // Pick the diagonal of the rectangle to test against the line
                if(a < 0L && b < 0L || a > 0L && b > 0L){
                    x1 = rect[0];
                    z1 = rect[1];
                    x2 = rect[2];
                    z2 = rect[3];
                }else{
                    x1 = rect[2];
                    z1 = rect[1];
                    x2 = rect[0];
                    z2 = rect[3];
                }

                // The line crosses the rectangle if the diagonal's ends lie on opposite sides
                n1 = wmcMain.instance.getResources().mulFixed(a, x1) + wmcMain.instance.getResources().mulFixed(b, z1) + c;
                n2 = wmcMain.instance.getResources().mulFixed(a, x2) + wmcMain.instance.getResources().mulFixed(b, z2) + c;

                // A corner lying exactly on the line gives zero and does not count as a crossing.
                if (n1 < 0L && n2 > 0L || n1 > 0L && n2 < 0L)
                {
                    return true;
                }
            }
        }
        
        return false;
    }
}
