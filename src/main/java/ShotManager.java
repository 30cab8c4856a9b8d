/*
 * Keeps a list of Vehicle objects for the stage. spawn builds a vehicle from a type table and
 * appends it. removeExpired advances each vehicle by the frame time and removes those whose update
 * returns false, asking the StageScreen for an effect and a bomb for each one. draw first advances
 * the shared model-part animations to the game time, then renders every vehicle. findHit and
 * findPlayerHit run the same three position checks against the vehicles or the player. clearAll
 * and dispose release the vehicles.
 */
import com.welvelor.nf3d.AnimationController;
import com.welvelor.nf3d.Renderer;
import com.welvelor.nf3d.Vector3Data;

import java.util.Vector;

/**
 * Owns the live Vehicle list. init must run before removeExpired, draw, spawn, getPlayer or
 * findPlayerHit, because they read game, scene or sprites, which stay null until then.
 */
public class ShotManager {

    /**
     * Holds only Vehicle objects. The loops cast each element to Vehicle, and isFreeOf casts each
     * one to SceneActor. It starts with room for 5 and grows by 5.
     */
    Vector items = null;
    public int speed = 100;
    private wmcMain game = null;
    private StageScreen scene = null;
    /**
     * One vector reused for every effect request from removeExpired, so no new vector is made for
     * each removed vehicle.
     */
    private Vector3Data particles = null;
    private StageMap sprites = null;

    public ShotManager() {
        this.items = new Vector(5, 5);
        this.particles = new Vector3Data();
    }

    /**
     * Calls update with the elapsed milliseconds on each vehicle in list order and reacts to a
     * false result in place.
     */
    public void removeExpired(int frameTimeMs) {
        Vehicle item = null;
        for (int i = 0; i < this.items.size(); ++i) {
            item = (Vehicle) this.items.elementAt(i);
            if (!item.update(frameTimeMs)) {
                // Only x and z come from the vehicle. y is always 655360 * 10 = 6553600, whatever
                // the vehicle's own height.
                this.particles.set(item.position.coords[0], 655360 * 10, item.position.coords[2]);
                this.scene.addEffect(3, this.particles);
                this.scene.bombRequested = true;
                this.items.removeElementAt(i);
                // Removing at i shifts every later element down one slot. Stepping i back makes
                // the loop visit the element that moved into i; without this step that vehicle
                // would be skipped for this frame.
                --i;
            }
        }
    }

    /**
     * Null slots in modelParts are skipped. The controllers are updated once per call before any
     * vehicle is rendered, so every vehicle drawn in this call sees the same animation time.
     */
    public void draw(Renderer currentLayer) {
        Vehicle item = null;
        AnimationController[] mgr = this.game.getGameResources().modelParts;
        AnimationController controller = null;
        for (int i = 0; i < mgr.length; ++i) {
            controller = mgr[i];
            if (controller != null) {
                controller.update((int) wmcMain.instance.getConfig().gameTime);
            }
        }
        for (int i = 0; i < this.items.size(); ++i) {
            item = (Vehicle) this.items.elementAt(i);
            item.renderNode(currentLayer);
        }
    }

    public void init(wmcMain sceneRenderer, StageScreen scene, StageMap sprites) {
        this.game = sceneRenderer;
        this.scene = scene;
        this.sprites = sprites;
    }

    public Racer getPlayer() {
        return this.scene.getPlayer();
    }

    /**
     * Does nothing when items is null. Otherwise it calls release on each non-null element and
     * then empties the list.
     */
    public void clearAll() {
        Vehicle bullet = null;
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                bullet = null;
                if (this.items.elementAt(i) != null) {
                    bullet = (Vehicle) this.items.elementAt(i);
                    bullet.release();
                }
            }
            this.items.removeAllElements();
        }
    }

    /**
     * type chooses the model, mount sprites, base health, hit chance and damage. A type outside 0
     * to 3 matches no case, and the vehicle is still added with whatever values Vehicle gives it
     * by default.
     */
    public void spawn(int type, Vector3Data position) {
        Vehicle bullet = new Vehicle();
        bullet.init(this, this.sprites, position);
        bullet.transformDirty = true;
        int difficulty = wmcMain.instance.getConfig().difficulty;
        switch (type) {
            case 0:
                bullet.setSprite(this.game.getGameResources().model04);
                bullet.setSprites(this.game.getGameResources().turretMounts);
                // Health doubles with each difficulty step. For example, type 1 at difficulty 2 gets 300
                // << 2 = 1200.
                bullet.health = bullet.maxHealth = 100 << difficulty;
                bullet.hitChancePercent = 10;
                bullet.damageAmount = 30;
                break;
            case 1:
                bullet.setSprite(this.game.getGameResources().model05);
                bullet.setSprites(this.game.getGameResources().cannonMounts);
                bullet.health = bullet.maxHealth = 300 << difficulty;
                bullet.hitChancePercent = 20;
                bullet.damageAmount = 50;
                break;
            case 2:
                bullet.setSprite(this.game.getGameResources().model06);
                bullet.setSprites(this.game.getGameResources().tankGuns);
                bullet.health = bullet.maxHealth = 500 << difficulty;
                bullet.hitChancePercent = 30;
                bullet.damageAmount = 70;
                break;
            case 3:
                bullet.setSprite(this.game.getGameResources().model07);
                bullet.setSprites(this.game.getGameResources().bossGuns);
                bullet.health = bullet.maxHealth = 1000 << difficulty;
                bullet.hitChancePercent = 50;
                bullet.damageAmount = 100;
        }
        this.items.addElement(bullet);
    }

    /**
     * Releases the vehicles through clearAll before dropping the references. init does not
     * recreate items or particles, so the manager cannot be used again after this.
     */
    public void dispose() {
        this.clearAll();
        this.items = null;
        this.game = null;
        this.scene = null;
        this.particles = null;
        this.sprites = null;
    }

    /**
     * Returns false at the first vehicle that collides with source. Returns true when none does,
     * including when the list is empty.
     */
    public boolean isFreeOf(SceneActor source) {
        for (int i = 0; i < this.items.size(); ++i) {
            if (((SceneActor) this.items.elementAt(i)).collidesWith(source)) {
                return false;
            }

        }
        return true;
    }

    /**
     * Returns the first vehicle in list order for which isInFront is false at targetZ, isInFront
     * is true at sourceZ, and isNear holds for x, y, z. Returns null if there is none. isInFront
     * is given y and then -x, in that order.
     */
    public Vehicle findHit(long x, long y, long z, long targetZ, long sourceZ) {
        Vehicle bullet = null;
        for (int i = 0; i < this.items.size(); ++i) {
            bullet = (Vehicle) this.items.elementAt(i);
            if (!bullet.isInFront(y, -x, targetZ) && bullet.isInFront(y, -x, sourceZ) && bullet.isNear(x, y, z)) {
                return bullet;
            }
        }
        return null;
    }

    /**
     * Runs the same three checks as findHit, but only against the player's Racer.
     */
    public Racer findPlayerHit(long x, long y, long z, long targetZ, long sourceZ) {
        // The player is fetched from the scene on every call rather than cached, so this method
        // depends on init having set the scene.
        Racer player = this.scene.getPlayer();
        if (player.isInFront(y, -x, targetZ)) {
            return null;
        } else if (!player.isInFront(y, -x, sourceZ)) {
            return null;
        } else if (player.isNear(x, y, z)) {
            return player;
        } else {
            return null;
        }
    }
}
