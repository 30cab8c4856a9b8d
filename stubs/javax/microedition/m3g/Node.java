// Stand-in for JSR-184 (javax.microedition.m3g) with no renderer: only the members the game calls.

package javax.microedition.m3g;

public abstract class Node extends Transformable {

    Group parent;
}
