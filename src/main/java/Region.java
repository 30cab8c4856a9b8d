/*
 * Describes a map region by a center read from the first eight bytes and a fixed square extent of
 * radius on each side. It forwards collision, line-crossing and drawing calls to its obstacle
 * parts. parts is assigned elsewhere; findPartAt, render and crosses need it set and not yet
 * disposed.
 */
import com.welvelor.nf3d.Renderer;
import com.welvelor.nf3d.Vector3Data;

/**
 *  A map region holding a set of obstacles
 *
 */
public class Region
{
    public Obstacle[] parts = null;

    public int centerX, centerZ;
    public final int radius = 32768000;

    public int minX, maxX;
    public int minZ, maxZ;

    private Vector3Data origin = null;


    public Region(byte[] data)
    {
        origin = new Vector3Data();

        // Two little-endian 32-bit ints: bytes 0-3 give x and bytes 4-7 give z.
        int x = (((int)data[3] & 0xff) << 24) + (((int)data[2] & 0xff) << 16) + (((int)data[1] & 0xff) << 8) + ((int)data[0] & 0xff);
        int z = (((int)data[7] & 0xff) << 24) + (((int)data[6] & 0xff) << 16) + (((int)data[5] & 0xff) << 8) + ((int)data[4] & 0xff);

        centerX = x;
        centerZ = z;

        // The extent is a square, not a circle, reaching radius from the center along each axis.
        minX = centerX - radius;
        maxX = centerX + radius;
        minZ = centerZ - radius;
        maxZ = centerZ + radius;
    }

    public void dispose()
    {
        if (parts != null)
        {
            for (int i = 0; i < parts.length; i++)
            {
                if (parts[i] != null)
                {
                    // Each part releases its own resources before the array is dropped.
                    parts[i].release();
                    parts[i] = null;
                }
            }
            parts = null;
        }
        origin = null;
    }


    //==================================================================================================
    // Methods
    //==================================================================================================

    public Obstacle findPartAt(SceneActor actor)
    {
        int len = parts.length;
        for (int i = 0; i < len; i++)
        {
            // Returns the first part in array order that the actor overlaps, or null.
            if (parts[i].collidesWith(actor))   return parts[i];
        }

        return null;
    }

    public void render(Renderer r)
    {
        int len = parts.length;
        
        for (int i = 0; i < len; i++)
        {
            parts[i].renderGroup(r);
        }
    }

    public boolean crosses(long a, long b, long c, int sx, int sz, int ex, int ez)
    {
        int len = parts.length;
        for (int i = 0; i < len; i++)
        {
            if (parts[i].crossesEdge(a, b, c, sx, sz, ex, ez))   return true;
        }
        return false;
    }
}
