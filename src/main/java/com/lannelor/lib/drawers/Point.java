/*
 * A mutable coordinate pair whose public fields are shared by reference.
 */
package com.lannelor.lib.drawers;

public class Point {
    public int X, Y;

    public Point(int x, int y) {
        X = x;
        Y = y;
    }
}
