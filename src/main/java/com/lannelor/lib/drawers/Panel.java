/*
 * Pairs a Conteiner with drawing and input. draw fills the background, draws the border, calls the
 * overridable drawElements hook, then restores the origin, color and clip. The pressed flag is set
 * on any press and cleared on any release; subclasses read it. notifyCmd passes commands to the
 * callback given in the constructor.
 */
package com.lannelor.lib.drawers;

import com.lannelor.lib.ui.AbstractScreen;
import com.lannelor.lib.ui.KeyListener;
import com.lannelor.lib.ui.PointerListener;

import javax.microedition.lcdui.Graphics;

public class Panel extends Conteiner implements Drawable, KeyListener, PointerListener {
    public int bkgColor = -1;
    public int borderColor = -1;
    public int border;
    public Size size;
    protected int padding = 2;
    /**
     * ListBox.drawElements shifts items only while this is true.
     */
    protected boolean pressed;
    private ICmdCallback callback;
    private int savedColor;
    private int clipX, clipY, clipWidth, clipHeight;

    public Panel(final Size size, final ICmdCallback callback) {
        this.size = size;
        this.callback = callback;
    }

    public Panel(final Size size, final int bkgColor, final ICmdCallback callback) {
        this(size, callback);
        this.bkgColor = bkgColor;
    }

    public Panel(final Size size, final int bkgColor, final int border, int borderColor,
                 final ICmdCallback callback) {
        this(size, bkgColor, callback);
        this.border = border;
        this.borderColor = borderColor;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public Size getSize() {
        return this.size;
    }

    public boolean hasBorder() {
        if (border > 0) return true;
        return false;
    }


    protected void drawElements(final Graphics g) {
        Drawable[] items = super.getAllElements();
        for (int i = 0; i < items.length; i++) {
            items[i].draw(g);
        }
    }

    public void draw(final Graphics g) {
        this.savedColor = g.getColor();
        this.clipX = g.getClipX();
        this.clipY = g.getClipY();
        this.clipWidth = g.getClipWidth();
        this.clipHeight = g.getClipHeight();
        // Offsets by the clip origin and clamps to the clip size, the same way Frame does.
        int startx = this.clipX + this.size.Start.X;
        int starty = this.clipY + this.size.Start.Y;
        int width = this.size.width();
        int height = this.size.height();

        if (width > this.clipWidth) {
            width = this.clipWidth;
        }

        if (height > this.clipHeight) {
            height = this.clipHeight;
        }
        // Children are drawn inside this narrowed clip, and they read its origin as their own
        // base. Example: a panel at (10,20) draws a child at (1,17) at (11,37).
        g.setClip(startx, starty, width, height);
        if (this.bkgColor > -1) {
            g.setColor(this.bkgColor);
            g.fillRect(startx, starty, width, height);
        }
        // Unlike Frame, the border is drawn even when borderColor is -1, in whatever color is
        // already set.
        if (this.hasBorder()) {
            if (this.borderColor > -1) {
                g.setColor(this.borderColor);
            }
            g.drawRect(startx, starty, width - 1, height - 1);
        }
        // Draw childs
        drawElements(g);
        // restore clipping and color
        AbstractScreen.setAbsOrg(g, 0, 0);
        g.setColor(this.savedColor);
        g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);

    }

    public void pressedKey(int key) {
        pressed = true;
    }

    public void releasedKey(int key) {
        pressed = false;
    }

    public void pointerPressed(int x, int y) {
        pressed = true;
    }

    public void pointerReleased(int x, int y) {
        pressed = false;
    }


    /**
     * The callback must be non-null by the time a command is sent.
     */
    protected final void notifyCmd(int cmd) {
        callback.executeCmd(cmd);
    }

}
