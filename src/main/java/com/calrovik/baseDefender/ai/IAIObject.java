/*
 * Operations the AI layer needs from a controlled object: state queries, position, speed and
 * direction setters, aiming and shooting. AIController.bind sets direction and speed instantly,
 * and onBaseReached by default zeroes speed and disables movement.
 */
package com.calrovik.baseDefender.ai;

import android.graphics.PointF;

import com.calrovik.baseDefender.world.GameWorld;

public interface IAIObject
{
	boolean isTargeting();
	boolean isRotating();
	boolean isMoving();
	boolean canShoot();

	boolean isMoveEnabled();
	void enableMove(boolean enabled);

	GameWorld getWorld();
	float getX();
	float getY();
	PointF getPosition();
	float getSpeedK();

	void setSpeed(float speedMultiplier, boolean instant);
	void setMoveDir(float angle, boolean instant);
	void setMoveDir(PointF dir, boolean instant);
	void targetToZero(boolean instant);
	void targetToPos(PointF pos, boolean instant);
	boolean tryShoot();
}
