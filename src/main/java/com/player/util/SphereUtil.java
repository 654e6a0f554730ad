/*
 * Converts a screen touch point into a unit direction on a sphere, and separately rotates a vector
 * about an axis. cal_sphere_xyz runs three private steps in a fixed order that pass their results
 * through fields. First it maps the touch to x and y in [-1, 1]. Then it turns those into the
 * angles theta in [-π, π] and phi in [-π/2, π/2]. Last it writes the direction into the public dx,
 * dy and dz. The normalization divides by width and height, so the sized constructor is the one to
 * use before calling it.
 */
package com.player.util;

import com.player.math.Matrix4;
import com.player.math.Vector3;

public class SphereUtil {
	private static float M_PI_2 = ((float)3.1415926535897932384626433832795 / 2.0f);
	private static float M_PI = (float)3.1415926535897932384626433832795;
	public float dx, dy, dz; 
	private float phi, theta;
	private float x, y;
	private int width, height;
	
	public SphereUtil(){};
	
	public SphereUtil(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Rotates pv in place around the axis pAxis by rfAngle radians.
	 */
	public void Rotation(Vector3 pAxis, float rfAngle, Vector3 pv) {
		// The matrix terms below assume a unit-length axis; the result of normalize is not
		// assigned, so it only helps if it normalizes in place.
		pAxis.normalize();
		
		float sinA = (float) Math.sin(rfAngle);
		float cosA = (float) Math.cos(rfAngle);
		float vcos = 1.0f - cosA;
		
		Matrix4 pm = new Matrix4();
		pm.m00 = vcos*pAxis.x*pAxis.x + cosA;
		pm.m01 = vcos*pAxis.x*pAxis.y + pAxis.z*sinA;
		pm.m02 = (vcos*pAxis.z*pAxis.x) - pAxis.y*sinA;
		pm.m03 = 0;
		
		pm.m10 = vcos*pAxis.x*pAxis.y - pAxis.z*sinA;
		pm.m11 = vcos*pAxis.y*pAxis.y + cosA;
		pm.m12 = vcos*pAxis.y*pAxis.z + pAxis.x*sinA;
		pm.m13 = 0;
		
		pm.m20 = vcos*pAxis.z*pAxis.x + pAxis.y*sinA;
		pm.m21 = vcos*pAxis.y*pAxis.z - sinA*pAxis.x;
		pm.m22 = vcos*pAxis.z*pAxis.z + cosA;
		pm.m23 = 0;
		
		pm.m30 = 0;
		pm.m31 = 0;
		pm.m32 = 0;
		pm.m33 = 1;

		// New coordinates go into temporaries first because each row reads the original pv.x, pv.y
		// and pv.z; the m03, m13 and m23 terms are zero, so no translation is applied.
		float x2 = pm.m00 * pv.x + pm.m01 * pv.y + pm.m02 * pv.z + pm.m03;
		float y2 = pm.m10 * pv.x + pm.m11 * pv.y + pm.m12 * pv.z + pm.m13;
		float z2 = pm.m20 * pv.x + pm.m21 * pv.y + pm.m22 * pv.z + pm.m23;
		pv.x = x2;
		pv.y = y2;
		pv.z = z2;
	}
	
	// maps touch coordinates to the range [-1, 1]
	private void setNormalizedPosition(int touchX, int touchY) {
		// Example with width 1080: touchX 0 gives -1, 540 gives 0, 1080 gives 1.
		x =  (touchX * 2.0f / (width * 1.0f))  - 1f;
		y = (touchY * 2.0f / (height * 1.0f)) - 1f;
	}
	
	private void computeAngles() {
		theta = x * M_PI;
		phi =  y * M_PI_2;
	}
	
	private void computeDirection() {
		float cosPhi = (float) Math.cos(phi);
		float sinPhi = (float) Math.sin(phi);
		float cosTheta = (float) Math.cos(theta);
		float sinTheta = (float) Math.sin(theta);
		// Example: the screen center gives x = y = 0, so theta = phi = 0 and the direction is (0,
		// 1, 0); phi alone sets the height dz.
		dy = cosTheta * cosPhi;
		dz = sinPhi;
		dx = cosPhi * sinTheta;
	}
	
	public void cal_sphere_xyz(int touchX, int touchY) {
		setNormalizedPosition(touchX, touchY);
		computeAngles();
		computeDirection();
	}
}
