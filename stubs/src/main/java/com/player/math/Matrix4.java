/*
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): a 4x4 matrix, its
 * entries by row and column.
 */
package com.player.math;

public class Matrix4 {
    public float m00, m01, m02, m03;
    public float m10, m11, m12, m13;
    public float m20, m21, m22, m23;
    public float m30, m31, m32, m33;
}
