/*
 * Drives one computer-controlled vehicle. Each update picks intents, applies them as motion, then
 * refreshes lastPos, the far end of its shot line. Phase 1 toggles random intents until the
 * player's Racer is within nearDistance; phase 5 turns toward it, holds it between set distances,
 * and tries a hit when it is straight ahead. In updatePhysics leftFlag drives along the facing
 * direction and rightFlag the other way, while turningLeft and turningRight change heading. init
 * must precede update, and release nulls the state both use.
 */
import com.welvelor.nf3d.BlendData;
import com.welvelor.nf3d.FixedPoint;
import com.welvelor.nf3d.GroupNode;
import com.welvelor.nf3d.Renderer;
import com.welvelor.nf3d.Vector3Data;

/**
 * AI-driven actor with two phases: phase 1 wanders at random, phase 5 pursues the Racer from
 * course.getPlayer(). Values are 16.16 fixed point, so 65536 is 1.0.
 */
class Vehicle extends SceneActor {

  /**
   * steer is the drive magnitude, 0..steerLimit; steerState holds its direction and band: 1 to 4
   * forward, -1 or -2 backward, 0 stopped.
   */
  public int steer = 0;
  private int steerLimit = 13107200 ;
  private int steerStage3 = 9830400 ;
  private int steerStage2 = 6553600 ;
  public int steerState = 0;
  public int steerSpeed = 0;
  private int steerStep = 1024000 ;
  private boolean resetPending = false;
  private int recenterStep = 4096000 ;
  private int returnStep = 1024000 ;
  public int spinRate = 45752;
  private Vector3Data pivot = new Vector3Data();
  private Vector3Data axisVec = new Vector3Data();
  public int heading = 0;
  public int angularVel = 0;
  public int maxAngularVel = 51472;
  private Vector3Data tmpVec = new Vector3Data();
  private Vector3Data forceVec = new Vector3Data();
  public BlendData rotation2 = new BlendData();
  private Vector3Data posVec = new Vector3Data();
  public int health = 100;
  public int maxHealth = 100;
  private StageMap world = null;
  private ShotManager course = null;
  private boolean leftFlag = false;
  private boolean rightFlag = false;
  private boolean turningLeft = false;
  private boolean turningRight = false;
  /**
   * farDistance (800.0) is below nearDistance (1000.0): pursuit starts inside nearDistance, backs
   * off inside farDistance, and closes in beyond maxDistance less 100.0 (1100.0).
   */
  private int nearDistance = 65536000 ;
  private int farDistance = 52428800 ;
  private int maxDistance = 78643200 ;
  public int damageAmount = 20;
  public int hitChancePercent = 20;
  public int lapCount = 0;
  private int turnThreshold = 1748;
  private Vector3Data lastPos = new Vector3Data();
  private Vector3Data camOffset = new Vector3Data();
  private Vector3Data camPos = new Vector3Data();
  private boolean hitPending = false;
  private boolean hitSent = false;
  private GroupNode[] sprites = null;
  private int phase = 1;
  private Vector3Data probe = new Vector3Data();
  private Vector3Data scratchVec = new Vector3Data();

  /**
   * Returns tenths, not percent: 45 of 100 gives 4 by integer division.
   */
  public int getHealthPercent(){
    return health * 10 / maxHealth;
  }

  public Vehicle(){
    super();
  }

  /**
   * pivot is the local facing (0,0,-1), and lastPos starts maxDistance along it, so a shot line
   * exists before the first update.
   */
  public void init(ShotManager course, StageMap world, Vector3Data start){
    this.world = world;
    this.course = course;
    position.set(start.coords[0], start.coords[1], start.coords[2]);
    posVec.set(start.coords[0], start.coords[1], start.coords[2]);
    rotation.set(0, 65536, 0, 0);
    pivot.set(0, 0, -65536);
    axisVec.set(0, 0, -65536);
    camOffset.set(0, 0, -maxDistance);
    lastPos.set(0, 0, -maxDistance);
  }

  /**
   * Nearly every vector and reference becomes null, so no update, render or hit check may run
   * afterwards.
   */
  public void release(){
    world = null;
    course = null;
    sprites = null;
    pivot = null;
    axisVec = null;
    tmpVec = null;
    forceVec = null;
    rotation2 = null;
    posVec = null;
    lastPos = null;
    camOffset = null;
    camPos = null;
    sprites = null;
    super.release();
  }

  public void setSprite(GroupNode sprite){
    model = sprite;
  }

  public void setSprites(GroupNode[] sprites){
    this.sprites = sprites;
  }
  /**
   * A pending hit adds the npc effect node to one random sprite for this render only. index is kept
   * so the same sprite loses the node afterwards. After a hit is shown, hitSent skips the next
   * pending hit for one frame, so the effect appears at most every other frame.
   */
  public void renderNode(Renderer renderer){
    int index = 0;
    if(hitPending && !hitSent && sprites != null){
      index = Math.abs(wmcMain.instance.getConfig().random.nextInt() % sprites.length);
      sprites[index].addChild(wmcMain.instance.getGameResources().npcEffect);
    }
    super.renderNode(renderer);
    if(hitPending){
      if(!hitSent){
        if(sprites != null)
          sprites[index].removeChild(wmcMain.instance.getGameResources().npcEffect);
        hitPending = false;
        hitSent = true;
      } else
        hitSent = false;
    }
  }

  // Phase FSM called each update
  private void updateState(){
    switch(phase){
      case 1:
        decide();
        break;
      case 5:
        trackCourse();
        break;
    }
  }

  private void decide(){
    Racer target = course.getPlayer();
    probe.subtract(target.position, position);
    if(wmcMain.instance.getResources().isWithinRange(probe, nearDistance)){
      phase = 5;
      return;
    }
    // Math.abs(nextInt()) % 8 stays in 0..7 even for Integer.MIN_VALUE, which is divisible by 8.
    // Only 0, 2 and 3 change anything, so five of eight draws leave the intents as they are.
    switch(Math.abs(wmcMain.instance.getConfig().random.nextInt()) % 8){
      case 0:
        leftFlag = !leftFlag;
        break;
      case 2:
        turningLeft = !turningLeft;
        if(turningLeft) turningRight = false;
        break;
      case 3:
        turningRight = !turningRight;
        if(turningRight) turningLeft = false;
        break;
    }
  }

  // Pursue the target and try a hit once it is straight ahead
  private void trackCourse(){
    boolean onTarget = false;
    Racer target = course.getPlayer();
    probe.subtract(target.position, position);
    // Leaving needs a further 300.0 beyond nearDistance, so a target near that edge does not flip
    // the phase every frame.
    if(!wmcMain.instance.getResources().isWithinRange(probe, nearDistance + 19660800 )){
      phase = 1;
      return;
    }
    long side = sideOf(target.position);
    // A positive side sets turningRight, which lowers angularVel. A |side| up to turnThreshold
    // counts as straight ahead.
    if(side > turnThreshold){
      turningLeft = false;
      turningRight = true;
    } else if(side < -turnThreshold){
      turningLeft = true;
      turningRight = false;
    } else {
      // On target - stop turning
      turningLeft = false;
      turningRight = false;
      onTarget = true;
    }
    // Closer than farDistance sets rightFlag to back away; beyond maxDistance - 100.0 leftFlag
    // drives closer; between the two the flags keep their values.
    if(wmcMain.instance.getResources().isWithinRange(probe, farDistance)){
      leftFlag = false;
      rightFlag = true;
    } else if(!wmcMain.instance.getResources().isWithinRange(probe, maxDistance - 6553600)){
      leftFlag = true;
      rightFlag = false;
    }
    if(onTarget){
      checkHit();
    }
  }

  // Physics - steering, movement, and world collision
  private void updatePhysics(int dt){
    if(steerState == 0){
      if(leftFlag)
        steerState = 1;
      else if(rightFlag)
        steerState = -1;
    }

    updateSteer(dt);
    updateSteerState();

    // Forward states move along local -z, which rotation2 turns into axisVec's direction, by steer
    // scaled by dt.
    if(steerState > 0)
      forceVec.coords[2] = FixedPoint.mul(-steer, dt);
    else
      forceVec.coords[2] = FixedPoint.mul(steer, dt);

    updateSpin(dt);

    rotation2.setRotation(0, 65536, 0, heading);
    axisVec.transformBy(pivot, rotation2);

    posVec.set(position.coords[0], position.coords[1], position.coords[2]);
    if(forceVec.coords[2] != 0){
      tmpVec.transformBy(forceVec, rotation2);
      position.add(posVec, tmpVec);
    }
    if(!world.isClear(this))
      position.set(posVec.coords[0], posVec.coords[1], posVec.coords[2]);
  }

  /**
   * Holding the current direction raises steerSpeed by dt<<4 per call up to steerStep (dt 50 adds
   * 800). The opposite flag zeroes it and requests one recentre, and no flag lets it fall back to
   * 0.
   */
  private void updateSteer(int dt){
    if(steerState > 0){
      if(leftFlag){
        steerSpeed += dt << 4;
        if(steerSpeed > steerStep)
          steerSpeed = steerStep;
      } else if(rightFlag){
        steerSpeed = 0;
        resetPending = true;
      } else{
        steerSpeed -= dt << 4;
        if(steerSpeed < 0)
          steerSpeed = 0;
      }
    } else if(steerState < 0){
      if(rightFlag){
        steerSpeed += dt << 4;
        if(steerSpeed > steerStep)
          steerSpeed = steerStep;
      } else if(leftFlag){
        steerSpeed = 0;
        resetPending = true;
      } else{
        steerSpeed -= dt << 4;
        if(steerSpeed < 0)
          steerSpeed = 0;
      }
    }
  }

  /**
   * While steerSpeed is nonzero, steer climbs toward steerLimit; otherwise it drops once by
   * recenterStep or decays by returnStep to the floor of its band. The state is then recomputed:
   * 7000000 lies between steerStage2 and steerStage3, giving 2, and it decays no lower than
   * 6553600. States 4 and -2 have no decay case, so they hold until the opposite flag sets
   * resetPending.
   */
  private void updateSteerState(){
    if(steerSpeed != 0){
      if(steerState == 4)
        return;
      steer += steerSpeed;
      if(steerState > 0){
        if(steer > steerLimit)
          steer = steerLimit;
      } else if(steer > steerLimit)
        steer = steerLimit;
    } else{
      if(resetPending){
        steer -= recenterStep;
        resetPending = false;
      } else{
        switch(steerState){
          case 1:
          case -1:
            if(steer > 0){
              steer -= returnStep;
              if(steer < 0)
                steer = 0;
            }
            break;
          case 2:
            if(steer > steerStage2){
              steer -= returnStep;
              if(steer < steerStage2)
                steer = steerStage2;
            }
            break;
          case 3:
            if(steer > steerStage3){
              steer -= returnStep;
              if(steer < steerStage3)
                steer = steerStage3;
            }
            break;
        }
      }
      if(steer < 0)
        steer = 0;
    }
    if(steerState > 0){
      if(steer == steerLimit)
        steerState = 4;
      else if(steer >= steerStage3)
        steerState = 3;
      else if(steer >= steerStage2)
        steerState = 2;
      else if(steer > 0)
        steerState = 1;
      else
        steerState = 0;
    } else if(steer == steerLimit)
      steerState = -2;
    else if(steer > 0)
      steerState = -1;
    else
      steerState = 0;
  }

  /**
   * Turning changes angularVel by spinRate*dt, capped at ±maxAngularVel. With no turn it decays at
   * twice that rate and stops at zero rather than crossing it.
   */
  private void updateSpin(int dt){
    if(turningLeft){
      angularVel += FixedPoint.mul(spinRate, dt);
      if(angularVel > maxAngularVel)
        angularVel = maxAngularVel;
    } else if(turningRight){
      angularVel -= FixedPoint.mul(spinRate, dt);
      if(angularVel < -maxAngularVel)
        angularVel = -maxAngularVel;
    } else if(angularVel > 0){
      angularVel -= FixedPoint.mul(spinRate, dt << 1);
      if(angularVel < 0)
        angularVel = 0;
    } else if(angularVel < 0){
      angularVel += FixedPoint.mul(spinRate, dt << 1);
      if(angularVel > 0)
        angularVel = 0;
    }
    heading += FixedPoint.mul(angularVel, dt);
    if(0 > heading)
      heading += 411775 ;
    if(411775  < heading)
      heading -= 411775 ;
    rotation.values[3] = 11796480 + FixedPoint.mul(heading, 3754936);
  }

  // Main update - called each frame
  public boolean update(int dt){
    // Order matters: intents first, then motion, then lastPos from the new position and rotation2.
    // Returns false once health is 0.
    updateState();
    updatePhysics(dt);
    updateCamera();
    transformDirty = true;
    if(health == 0)
      return false;
    return true;
  }

  /**
   * Any damage sends a wandering vehicle into pursuit. health stops at 0, after which update
   * returns false.
   */
  public void applyDamage(int amount){
    if(phase == 1)
      phase = 5;
    health -= amount;
    if(health < 0)
      health = 0;
  }

  // Signed turn towards the point on the ground plane, clamped to about +-1.0
  long sideOf(Vector3Data point){
    // Zeroing y compares ground directions only. The cross of the facing and the unit direction
    // has length |sin| of the angle between them, and its y sign picks the side. A target straight
    // ahead gives 0.
    scratchVec.subtract(point, position);
    scratchVec.coords[1] = 0;
    wmcMain.instance.getResources().normalize(scratchVec);
    Vector3Data cross = wmcMain.instance.getResources().cross(axisVec, scratchVec);
    long side = wmcMain.instance.getResources().vectorLength(cross);
    if(cross.coords[1] > 0)
      side = -side;
    if(side <= -65535L)
      side = -65535L;
    else
      if(side >= 65536L)
        side = 65536L;
    return side;
  }

  private void updateCamera(){
    // camOffset rotated by the heading and added to position puts lastPos maxDistance ahead of the
    // vehicle.
    camPos.transformBy(camOffset, rotation2);
    lastPos.add(position, camPos);
  }

  private void checkHit(){
    long px = position.coords[0];
    long pz = position.coords[2];
    long cx = lastPos.coords[0];
    long cz = lastPos.coords[2];

    // With P = (px,pz) and C = (cx,cz), dz·x + dx·z + c6 = 0 is the ground line through both
    // points, in 16.16 via mulFixed. c7 and c8 are dz·z - dx·x evaluated at P and at C, the
    // endpoints measured along that line.
    long dz = cz - pz;
    long dx = -cx + px;
    long c6 = wmcMain.instance.getResources().mulFixed(cx, pz) - wmcMain.instance.getResources().mulFixed(px, cz);
    long c7 = wmcMain.instance.getResources().mulFixed(dz, pz) - wmcMain.instance.getResources().mulFixed(dx, px);
    long c8 = wmcMain.instance.getResources().mulFixed(dz, cz) - wmcMain.instance.getResources().mulFixed(dx, cx);

    Racer target = course.findPlayerHit(dz, dx, c6, c7, c8);
    if(target == null)
      return;
    // The line to the target itself is tested against the world. hitPending is set whenever that
    // line is clear, so the effect shows even when the damage roll fails.
    if(world.isShotBlocked(dz, dx, c6, position.coords[0], position.coords[2], target.position.coords[0], target.position.coords[2]))
      return;
    hitPending = true;
    // Damage lands on about hitChancePercent of every 100 draws, 20 by default.
    if(Math.abs(wmcMain.instance.getConfig().random.nextInt()) % 100 < hitChancePercent)
      target.takeHit(damageAmount);
  }
}
