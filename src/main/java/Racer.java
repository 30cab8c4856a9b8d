/*
 * Simulates one player vehicle per frame from the shared key state and carries its combat stats.
 * update leaves gear 0 when keyState 1 or 2 is held, runs the throttle, speed and engine sound
 * updates, sets a local z velocity, turns the heading, and moves position by that velocity rotated
 * to the heading. If the stage map or the shot manager reports a block, the saved position is
 * restored and the device vibrates.
 */
import com.welvelor.nf3d.BlendData;
import com.welvelor.nf3d.FixedPoint;
import com.welvelor.nf3d.GroupNode;
import com.welvelor.nf3d.Vector3Data;

public class Racer extends SceneActor
{
	// velocity
	public int speed = 0;
	/**
	 * Speed bands in the same units as speed: updateSpeed caps at topSpeed and derives the gear
	 * from the two lower marks, and gearTwoSpeed is also one bounce cycle in updateBounce.
	 */
	public int topSpeed = 13107200;
	public int gearThreeSpeed = 9830400;
	public int gearTwoSpeed = 6553600;
	public int gear = 0;
	public int throttle = 0;
	/**
	 * Throttle rises or falls by time << 4 per frame, so with time 1000 it gains 16000 and needs
	 * 64 frames to reach this cap.
	 */
	private int maxThrottle = 1024000;
	/**
	 * Set when the key for the opposite direction is pressed; the next updateSpeed with zero
	 * throttle takes shiftDrop off speed once and clears it.
	 */
	private boolean shiftPending = false;
	private int shiftDrop = 4096000;
	private int coastRate = 1024000;
	
	// steering
	public int turnRate = 45752;
	public int heading = 0;
	public int steer = 0;
	public int maxSteer = 51472;
	
	// movement vectors
	private Vector3Data step = new Vector3Data();
	private Vector3Data velocity = new Vector3Data();
	public BlendData orientation = new BlendData();
	
	// misc
	private int lapTimer = 0;
	private int boundsLimit = 41943040;
	private int maxDistance = boundsLimit >> 1;
	private int idleCounter = 0;
	
	// work vars
	private Vector3Data position2 = new Vector3Data();
	
	public int health = 1000;
	
	public int shotDamage = 20;
	public int hitChance = shotDamage;
	
	public int evadeChance = 30;
	
	public byte weapon = 0;

	public int gatlingAmmo = 0;
	public int missileAmmo = 0;
	
	public boolean hit = false;
	
	int bounceForce = 0;
	
	int phase = 0;
	
	private boolean bouncing = false;
	
	public Racer()
	{
		super();
	}
	
	public void release()
	{
		step = null;
		velocity = null;
		orientation = null;
		position2 = null;
		
		super.release();
	}
	
	public void resetTransform()
	{
		model = new GroupNode();
		model.extraInts[0] = 2457600;
		position.set(-188153856, 0, 177078272);
		velocity.set(0, 0, 0);
		rotation.set(0, 65536, 0, 0);
		heading = 0;
		orientation.setRotation(0, 65536, 0, heading);
		
		gatlingAmmo = 40;
		missileAmmo = 10;
	}
	
	/**
	 * Wraps at most once each way, so add must stay within 411775 either side; heading 411000 plus
	 * 1000 gives 412000, which wraps to 225.
	 */
	public void addHeading(int add)
	{
		heading += add;
		if(0 > heading)
			heading += 411775;
		if(411775 < heading)
			heading -= 411775;
		
		rotation.values[3] = heading;
	}
	
	public void reset()
	{
		position.set(-188153856, 0, 177078272);
		velocity.set(0, 0, 0);
		rotation.set(0, 65536, 0, 0);
		heading = 0;
		orientation.setRotation(0, 65536, 0, heading);
		health = 1000;
		speed = 0;
		heading = 0;
		gear = 0;
		lapTimer = 0;
		throttle = 0;
		gatlingAmmo = 40;
		missileAmmo = 10;
		weapon = 0;
		shotDamage = 20;
		// This matches weapon 0 in changeWeapon, not the field initializer.
		hitChance = 30;
	}
	
	private void updateThrottle(int time)
	{
		if(gear > 0)
		{
			// forwards
			if(wmcMain.instance.getResources().keyState == 1)
			{
				throttle += (time << 4);
				if(throttle > maxThrottle)
					throttle = maxThrottle;
			}
			else if(wmcMain.instance.getResources().keyState == 2)
			{
				throttle = 0;
				shiftPending = true;
			}
			else
			{
				throttle -= (time << 4);
				if(throttle < 0)
					throttle = 0;
			}
		}
		else if(gear < 0)
		{
			// backwards
			if(wmcMain.instance.getResources().keyState == 2)
			{
				throttle += (time << 4);
				if(throttle > maxThrottle)
					throttle = maxThrottle;
			}
			else if(wmcMain.instance.getResources().keyState == 1)
			{
				throttle = 0;
				shiftPending = true;
			}
			else
			{
				throttle -= (time << 4);
				if(throttle < 0)
					throttle = 0;
			}
		}
	}
	
	private void updateSpeed()
	{
		// Throttle is added straight to speed, so gear 1 at speed 0 with throttle 16000 gives
		// speed 16000 and stays in gear 1. Gear 4 returns before the gear is recomputed, so speed
		// and gear stay as they are.
		if(throttle != 0)
		{
			if(gear == 4)
				return;
			
			speed += throttle;
			// check top speed
			if(gear > 0)
			{
				if(speed > topSpeed)
					speed = topSpeed;
			}
			else
			{
				if(speed > topSpeed)
					speed = topSpeed;
			}
		}
		else
		{
			if(shiftPending)
			{
				speed -= shiftDrop;
				shiftPending = false;
			}
			else
			{
				// Coasting stops at the lower mark of the current band and the gear recomputed
				// below stays the same, so speed settles at gearThreeSpeed in gear 3 and
				// gearTwoSpeed in gear 2, and only gears 1 and -1 coast to 0. Gears 4 and -2 have
				// no case.
				switch(gear)
				{
					case 3:
						if(speed > gearThreeSpeed)
						{
							speed -= coastRate;
							if(speed < gearThreeSpeed)
								speed = gearThreeSpeed;
						}
						break;
					
					case 2:
						if(speed > gearTwoSpeed)
						{
							speed -= coastRate;
							if(speed < gearTwoSpeed)
								speed = gearTwoSpeed;
						}
						break;
					
					case 1:
					case -1:
						if(speed > 0)
						{
							speed -= coastRate;
							if(speed < 0)
								speed = 0;
						}
						break;
				}
			}
			
			// stop
			if(speed < 0)
				speed = 0;
		}
		
		// gears: reverse,[-2 / -1 / 0 stop / 1 / 2 / 3 / 4 top]
		if(gear > 0)
		{
			if(speed == topSpeed)
				gear = 4;
			else if(speed >= gearThreeSpeed)
				gear = 3;
			else if(speed >= gearTwoSpeed)
				gear = 2;
			else if(speed > 0)
				gear = 1;
			else
				gear = 0;
		}
		else
		{
			if(speed == topSpeed)
				gear = -2;
			else if(speed > 0)
				gear = -1;
			else
				gear = 0;
		}
	}
	
	/**
	 * Steer ramps toward the held side up to maxSteer and springs back to 0 at twice that rate;
	 * heading then advances by steer times time and wraps like addHeading.
	 */
	private void updateSteering(int time)
	{
		if(wmcMain.instance.getResources().keyState == 3)
		{
			steer += FixedPoint.mul(turnRate, time);
			if(steer > maxSteer)
				steer = maxSteer;
		}
		else if(wmcMain.instance.getResources().keyState == 4)
		{
			steer -= FixedPoint.mul(turnRate, time);
			if(steer < -maxSteer)
				steer = -maxSteer;
		}
		else
		{
			// return to 0
			if(steer > 0)
			{
				steer -= FixedPoint.mul(turnRate, time << 1);
				if(steer < 0)
					steer = 0;
			}
			else if(steer < 0)
			{
				steer += FixedPoint.mul(turnRate, time << 1);
				if(steer > 0)
					steer = 0;
			}
		}
		
		heading += FixedPoint.mul(steer, time);
		if(0 > heading)
			heading += 411775;
		if(411775 < heading)
			heading -= 411775;
		
		rotation.values[3] = heading;
	}
	
	private void updateBounce()
	{
		// phase accumulates the distance moved along local z in either direction, and angle is its
		// position within one gearTwoSpeed-long cycle.
		phase += (velocity.coords[2] > 0) ? velocity.coords[2] : -velocity.coords[2];
		
		int angle = FixedPoint.div(phase % gearTwoSpeed, gearTwoSpeed);
		
		int force = FixedPoint.sin(FixedPoint.mul(angle, 411775));
		// Negative halves of the sine get the smaller scale, and both scales double at or above
		// gearThreeSpeed; bouncing turns true when the force goes negative and false once it is
		// positive again.
		bounceForce = FixedPoint.mul(force, (speed < gearThreeSpeed) ? ((force < 0) ? 262144 : 1048576) : ((force < 0) ? 524288 : 2097152) );
		if(bouncing)
		{
			if(bounceForce > 0)
				bouncing = false;
		}
		else
		{
			if(bounceForce < 0)
				bouncing = true;
		}
	}
	
	private void updateEngineSound(int time)
	{
		StageScreen controller = wmcMain.instance.stageScreen;
		SoundPlayer soundPlayer = wmcMain.instance.getSoundPlayer();
		
		// Speed picks the sound: below half gearTwoSpeed none, then index 2, 10 from gearTwoSpeed
		// and 11 from gearThreeSpeed, so speed 7000000 gives 10.
		int index = 0;
		if(speed >= gearTwoSpeed >> 1)
		{
			if(speed >= gearThreeSpeed)
				index = 11;
			else if(speed >= gearTwoSpeed)
				index = 10;
			else
				index = 2;
			
			if(controller.soundQueued)
			{
				if(index == soundPlayer.getCurrentIndex())
				{
					// already playing this sound
					return;
				}
			}
			
			// This method only lowers soundLevel; while it stays below 0, each call reaching here
			// restarts the sound at the new index, and a failing setMediaTime is printed without
			// stopping playback.
			controller.soundLevel -= time;
			if(controller.soundLevel < 0)
			{
				soundPlayer.stopCurrent();
				
				try
				{
					soundPlayer.sounds[index].setMediaTime(-1);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				if(soundPlayer.playSound(index, true))
				{
					controller.soundQueued = true;
					soundPlayer.level = 0;
				}
			}
		}
		else
		{
			if(controller.soundQueued)
			{
				// stop current
				if(soundPlayer.stopCurrent())
					controller.soundQueued = false;
			}
		}
	}
	
	public void update(StageMap level, ShotManager shots, int time)
	{
		// The gear leaves 0 before updateThrottle runs, so the first frame of a key press already
		// ramps throttle in the new direction.
		if(gear == 0)
		{
			if(wmcMain.instance.getResources().keyState == 1)
				gear = 1;
			else if(wmcMain.instance.getResources().keyState == 2)
				gear = -1;
		}

		updateThrottle(time);
		updateSpeed();
		
		updateEngineSound(time);
		
		// Forward gears move along negative local z and reverse gears along positive z; gear 0 has
		// speed 0, so velocity is 0.
		if(gear > 0)
			velocity.coords[2] = FixedPoint.mul(-speed, time);
		else
			velocity.coords[2] = FixedPoint.mul(speed, time);
		
		updateSteering(time);
		
		orientation.setRotation(0, 65536, 0, heading);
		
		// The old position is saved first so either collision check below can put the vehicle
		// back; speed and heading are kept.
		position2.set(position.coords[0], position.coords[1], position.coords[2]);
		if(velocity.coords[2] != 0)
		{
			updateBounce();
			step.transformBy(velocity, orientation);
			position.add(position2, step);
		}
			
		if(! level.isClear(this))
		{
			position.set(position2.coords[0], position2.coords[1], position2.coords[2]);
			wmcMain.instance.getConfig().vibrate(1000);
			return;
		}
		
		if(! shots.isFreeOf(this))
		{
			position.set(position2.coords[0], position2.coords[1], position2.coords[2]);
			wmcMain.instance.getConfig().vibrate(1000);
			return;
		}
	}
	
	public void takeHit(int damage)
	{
		// This is the chance in percent to ignore the hit: evadeChance 30 with upgradeLevels[2] 5
		// gives 30 + 15 = 45.
		int accuracy = evadeChance + ((evadeChance * wmcMain.instance.getConfig().upgradeLevels[2]) / 10);
		if((Math.abs(wmcMain.instance.getConfig().random.nextInt()) % 100) < accuracy)
			return;
		
		hit = true;
		// Each upgradeLevels[0] point cuts damage by 5 percent using integer division, so 100 damage
		// at 5 points becomes 75.
		damage -= ((damage * wmcMain.instance.getConfig().upgradeLevels[0]) / 20);
		health -= damage;
	}
	
	public void changeWeapon()
	{
		weapon++;
		if(weapon > 2)
			weapon = 0;

		switch(weapon)
		{
			case 0:
			{
				shotDamage = 20;
				hitChance = 30;
			}
			break;
			
			case 1:
			{
				shotDamage = 50;
				hitChance = 40;
			}
			break;
			
			case 2:
			{
				shotDamage = 100;
				hitChance = 50;
			}
			break;
		}
	}
}
