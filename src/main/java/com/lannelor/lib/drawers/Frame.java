/*
 * Paints a plain rectangle: a background fill and an optional one-pixel outline inside the current
 * clip. The Graphics origin, color and clip are then put back. A color of -1 means that part is
 * skipped.
 */
package com.lannelor.lib.drawers;

import com.lannelor.lib.ui.AbstractScreen;

import javax.microedition.lcdui.Graphics;

public class Frame implements Drawable {

    public int bkgColor = -1;
    public int borderColor = -1;
    /**
     * Any value above zero turns the outline on; the outline is always one pixel wide.
     */
    public int border;
    public Size size;
    protected int padding = 2;
    protected int clipY;
    protected int clipX;
    private int savedColor;
    private int clipWidth, clipHeight;


    public Frame(Size size) {
        this.size = size;
    }

    public Frame(Size size, int bkgColor) {
        this(size);
        this.bkgColor = bkgColor;
    }

    public Frame(Size size, int bkgColor, int border, int borderColor) {
        this(size, bkgColor);
        this.border = border;
        this.borderColor = borderColor;
    }

    public void setBorder(final int bordr, final int borderColor) {
        this.border = bordr;
        this.borderColor = borderColor;
    }

    public boolean hasBorder() {
        if (border > 0) return true;
        return false;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public Size getSize() {
        return this.size;
    }

    protected final void restoreGraphics(final Graphics g) {
        AbstractScreen.setAbsOrg(g, 0, 0);
        g.setColor(this.savedColor);
        g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
    }


    public void draw(final Graphics g) {
        this.savedColor = g.getColor();
        this.clipX = g.getClipX();
        this.clipY = g.getClipY();
        this.clipWidth = g.getClipWidth();
        this.clipHeight = g.getClipHeight();
        // Offsets by the current clip origin, so size is relative to the enclosing clip. Example:
        // clip at (10,20) and start (1,1) draw at (11,21).
        int startx = this.clipX + this.size.Start.X;
        int starty = this.clipY + this.size.Start.Y;
        int width = this.size.width();
        int height = this.size.height();

        // The clamp keeps the frame no larger than the enclosing clip.
        if (width > this.clipWidth) {
            width = this.clipWidth;
        }

        if (height > this.clipHeight) {
            height = this.clipHeight;
        }
        g.setClip(startx, starty, width, height);
        if (this.bkgColor > -1) {
            g.setColor(this.bkgColor);
            g.fillRect(startx, starty, width, height);
        }
        if (this.hasBorder() && this.borderColor > -1) {
            g.setColor(this.borderColor);
            // One pixel is taken from each dimension because MIDP drawRect covers width+1 by
            // height+1 pixels.
            g.drawRect(startx, starty, width - 1, height - 1);
        }

        restoreGraphics(g);
    }

}
