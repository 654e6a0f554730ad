/*
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): a 3-component vector.
 */
package com.player.math;

public class Vector3 {
    public float x, y, z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Scales this vector to length 1; a zero vector stays as it is. */
    public void normalize() {
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        if (len != 0) {
            x /= len;
            y /= len;
            z /= len;
        }
    }
}
