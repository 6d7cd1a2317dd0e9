/*
 * A rectangle given by two corner points; width and height are End minus Start, so changing a
 * Point moves every holder of that point.
 */
package com.lannelor.lib.drawers;

public class Size {
    public Point Start;
    public Point End;

    public Size(Point s, Point e) {
        Start = s;
        End = e;
    }

    /**
     * Makes new Points, so moving the copy leaves the original unchanged.
     */
    public Size copy() {
        return new Size(new Point(this.Start.X, this.Start.Y), new Point(this.End.X, this.End.Y));
    }

    public int width() {
        return this.End.X - this.Start.X;
    }

    public int height() {
        return this.End.Y - this.Start.Y;
    }

}
