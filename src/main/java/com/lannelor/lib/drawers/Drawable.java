/*
 * Anything that paints itself on a Graphics and reports its bounds.
 */
package com.lannelor.lib.drawers;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
    public abstract void draw(final Graphics g);

    public abstract Size getSize();

}
