/*
 * Moves an angle in radians toward a target at a fixed rate, taking the shorter way around the
 * circle. A caller sets a target with setRad or setDeg, then calls timePass each frame to advance
 * it. timePass reports whether motion is still running, and justFinished reports whether the last
 * call ended it.
 */
package com.calrovik.baseDefender.utils;

public class EnvelopeAngle {

	private float tValue;
	private float tDesiredValue;
	private float tChangeSpeed;
	private float tFadeLeft;
	private float tOverFade;
	private boolean bJustFinished;
	
	public EnvelopeAngle(){
	}
	
	public EnvelopeAngle(float startVal){
		tValue = startVal;
		tDesiredValue = startVal;
	}
	
	public float getDeg(){
		return MathUtils.rad2deg(tValue);
	}
	
	public float getOverFade(){
		return tOverFade;
	}
	
	public float getRad(){
		return tValue;
	}
	
	public boolean isChanging(){
		return tValue != tDesiredValue;
	}
	
	public boolean justFinished(){
		return bJustFinished;
	}
	
	public void setDeg(float value, float speed){
		setRad(MathUtils.deg2rad(value), MathUtils.deg2rad(speed));
	}
	
	public void setRad(float desiredValue, float speed){
		if (speed > 0f){
			// Both angles are wrapped into [0, 2π), so the raw delta lies in (-2π, 2π). The next
			// checks fold it into [-π, π]. Example: current 0.1, target 6.2 gives delta -6.1;
			// adding 2π gives about 0.18, so the angle turns backward through zero.
			desiredValue = (desiredValue+MathUtils.F_2_PI)%MathUtils.F_2_PI;
			tValue = (tValue+MathUtils.F_2_PI)%MathUtils.F_2_PI;
			float delta = tValue - desiredValue;
			if (delta > MathUtils.F_PI){
				delta = tValue - desiredValue-MathUtils.F_2_PI;
			} else if (delta < -MathUtils.F_PI){
				delta = tValue - desiredValue + MathUtils.F_2_PI;
			}
			float duration = Math.abs(delta)/speed;
			// Targets reachable within 0.01 time units are snapped to at once, with no fade.
			if (duration <= 0.01f){
				tValue = desiredValue;
				tDesiredValue = desiredValue;
				tFadeLeft = 0f;
			} else {
				tFadeLeft = duration;
				tDesiredValue = desiredValue;
				if (delta == 0f){
					tDesiredValue = tValue;
					tFadeLeft = 0f;
				} else {
					// delta is current minus target, so the negated sign moves the value toward
					// the target.
					tChangeSpeed = -speed*Math.signum(delta);
				}
			}
		} else {
			tValue = desiredValue;
			tDesiredValue = desiredValue;
			tFadeLeft = 0f;
		}
	}
	
	public boolean timePass(float timeToPass){
		float prevFade = tFadeLeft;
		if (tFadeLeft > 0f){
			if (tFadeLeft <= timeToPass){
				// Time left over after arriving is kept in tOverFade for callers to use.
				tOverFade = timeToPass - tFadeLeft;
				tFadeLeft = 0f;
				tValue = tDesiredValue;
			} else {
				tOverFade = 0f;
				tFadeLeft -= timeToPass;
				tValue += tChangeSpeed*timeToPass;
			}
		}
		bJustFinished = prevFade > 0 && tFadeLeft == 0;
		return (tFadeLeft > 0f);
	}
	
}
