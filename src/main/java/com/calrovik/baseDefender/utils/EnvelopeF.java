/*
 * Moves a float linearly toward a target at a given rate, advanced by timePass calls. A speed of
 * zero or less jumps straight to the target.
 */
package com.calrovik.baseDefender.utils;

public class EnvelopeF {

	private float tValue;
	private float tDesiredValue;
	private float tChangeSpeed;
	private float tFadeLeft;
	private float tOverFade;
	private boolean bJustFinished;
	
	public EnvelopeF(){
	}
	
	public EnvelopeF(float startVal){
		tValue = startVal;
		tDesiredValue = startVal;
	}
	
	public float get(){
		return tValue;
	}
	
	public float getOverFade(){
		return tOverFade;
	}
	
	public boolean justFinished(){
		return bJustFinished;
	}
	
	public void set(float desiredValue, float speed){
		if (speed > 0f){
			float delta = desiredValue - tValue;
			// The fade time is distance over speed. Example: going from 0 to 10 at speed 5 gives
			// 2, and each timePass(0.5) adds 2.5 until the last step snaps to 10.
			tFadeLeft = Math.abs(delta)/speed;
			tDesiredValue = desiredValue;
			tChangeSpeed = speed*Math.signum(delta);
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
				tOverFade = timeToPass - tFadeLeft;
				tFadeLeft = 0f;
				tValue = tDesiredValue;
			} else {
				tOverFade = 0f;
				tFadeLeft -= timeToPass;
				tValue += tChangeSpeed*timeToPass;
			}
		}
		// True only on the call during which the fade reached zero.
		bJustFinished = prevFade > 0 && tFadeLeft == 0;
		return (tFadeLeft > 0f);
	}
	
}
