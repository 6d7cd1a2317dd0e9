/*
 * Draws a direction control with up, down, left and right arrow images around a row of filled and
 * unfilled bar segments. Each flag can hide the arrows or the bar. pressBtn picks which arrow
 * shows the second image. volume sets what share of the segments is filled. All of these are read
 * when draw next runs.
 */
package com.lannelor.lib.drawers;

import com.lannelor.lib.ui.AbstractScreen;
import com.lannelor.lib.ui.VisualScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class VolumeBar extends Frame{

    private Image[] images;
    /**
     * An arrow uses images[1] when this value equals its VisualScreen direction constant;
     * otherwise it uses images[0].
     */
    private int pressedButton = -100;
    private int volume=0;
    private int inset=4;
    private int filledColor;
    private int unfilledColor;
    private boolean showLine;
    private boolean showUpDown;
    private boolean showLeftRight;

    public VolumeBar(Size size, Image[] icons) {
        super(size);
        this.images=icons;
        showLine=true;
        showUpDown=true;
        showLeftRight=true;
    }

    public void setFilledCollor(int color) {
        filledColor=color;
    }

    public void setUnfilledCollor(int color) {
        unfilledColor=color;
    }

    public void pressBtn(int button) {
        pressedButton=button;
    }

    public void volume(int percent){
         volume=percent;
    }

    public void showLine(boolean show) {
        showLine=show;
    }

    public void showUpDown(boolean show) {
        showUpDown=show;
    }

    public void showLeftRight(boolean show) {
        showLeftRight=show;
    }

    public void draw(Graphics g) {
        super.draw(g);
        int x = size.Start.X;
        int y = size.Start.Y;
        // Every arrow position and each segment's size derive from the first image's dimensions,
        // so images must hold at least two entries of the same size.
        int h=images[0].getHeight();
        int w=images[0].getWidth();
        int wFrame=size.width();
        // Painting is clipped to the frame before the origin moves, so nothing spills outside it.
        g.setClip(x, y, wFrame, size.height());
        AbstractScreen.setAbsOrg(g, x, y);
        int center_x= wFrame/2;
        int padd=2*padding;
        int y_start=h;
        int x_start_left=padding+inset;
        // The right arrow mirrors the left one: it sits the same distance, plus the image width,
        // in from the right edge.
        int x_start_right=wFrame-x_start_left-w;

        if(showLeftRight){
            // The source image is rotated 270 degrees for the left arrow and 90 for the right one,
            // so the same picture serves both.
            drawImage(g, this.images[(pressedButton==VisualScreen.LEFT ? 1 : 0)], x_start_left, y_start+h/4-padd, Sprite.TRANS_ROT270);
            drawImage(g, this.images[(pressedButton==VisualScreen.RIGHT ? 1 : 0)], x_start_right, y_start+h/4-padd, Sprite.TRANS_ROT90);
        }

        if (showUpDown) {
            drawImage(g, this.images[(pressedButton == VisualScreen.UP ? 1 : 0)], center_x - w / 2, padd - 1, Sprite.TRANS_NONE);
            drawImage(g, this.images[(pressedButton == VisualScreen.DOWN ? 1 : 0)], center_x - w / 2, y_start + h - padd, Sprite.TRANS_ROT180);
        }
        //-- percent of total units=(w+padding+padding)

        if (showLine) {
            int segmentHeight = h / 2;
            int x_start2 = w;
            // Each segment counts as the image width plus two paddings. A frame 180 wide with
            // inset 4, w 10 and padding 2 gives 172 / 14 = 12 segments.
            int segmentCount = (wFrame - 2 * inset) / (x_start2 + 2 * padding);
            // Taken before the narrow-frame decrement, so 50% of 12 gives 6. Segments 0..lastFilled
            // are filled, which makes 7.
            int lastFilled = segmentCount * volume / 100;
            // The first segment starts past the left arrow. With the numbers above, x = 2 + 4 + 10
            // + 2 + 1 = 19.
            x_start2 = x_start_left + x_start2 + padding + 1;
            if (wFrame < 200) segmentCount--;
            for (int i = 0; i < segmentCount; i++) {
                // When lastFilled is 0, every segment is unfilled, so a volume below one segment's
                // share shows empty.
                if (i <= lastFilled && lastFilled > 0) {
                    g.setColor(this.filledColor);
                } else {
                    g.setColor(this.unfilledColor);
                }
                g.fillRect(x_start2, y_start + padding, w, segmentHeight);
                // Segments advance by w + padding, one padding less than the unit used in the
                // count above.
                x_start2 += w + padding;
            }
        }
        this.restoreGraphics(g);
    }

     /**
      * Copies the whole image through drawRegion with the given transform, anchoring its top-left
      * corner at x, y.
      */
     private static void drawImage(Graphics g, Image img, int x, int y, int transform) {
        int w=img.getWidth();
        int h=img.getHeight();

        g.drawRegion(img, 0, 0, w, h,
               transform, x, y, Graphics.LEFT|Graphics.TOP);

    }
    
}
