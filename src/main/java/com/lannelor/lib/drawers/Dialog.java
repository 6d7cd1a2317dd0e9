/*
 * Lays out a dialog from up to three TextFrames: a title band at the top, a menu band at the
 * bottom and a message that fills the space between. All three are added as elements, so
 * Panel.draw paints them. setMessage computes its area from the title and menu that exist at that
 * moment, so call setTitle and setMenu first. The FIRE key, or a tap in the bottom band, clears
 * the dialog and sends DIALOG_CLOSE to the callback.
 */
package com.lannelor.lib.drawers;

import com.lannelor.lib.ui.VisualScreen;

import javax.microedition.lcdui.Font;

public class Dialog extends Panel {
    private String title; // title string
    private Font menuFont;
    /**
     * Records that a tap produced the FIRE, so that only that pointer release is passed on as a
     * key release.
     */
    private boolean menuPressed;

    private TextFrame titleFrame;
    private TextFrame menuFrame;
    private TextFrame messageFrame;
    /**
     * The command sent to the callback when the dialog closes.
     */
    public static final int DIALOG_CLOSE = 100;

    public Dialog(final Size size, final ICmdCallback callback) {
        super(size, callback);
    }

    public Dialog(final Size size, final int bkgColor, final ICmdCallback callback) {
        super(size, bkgColor, callback);
    }

    public Dialog(final Size size, final int bkgColor, final int border, int borderColor,
                  final ICmdCallback callback) {
        super(size, bkgColor, border, borderColor, callback);
    }


    /**
     * Height is the font height plus twice the padding. The frame is added to the elements, and
     * each call adds a further frame.
     */
    public void setTitle(final String title, final Font font, final int textColor, final int bkgColor) {
        this.title = title;

        int startx = 0;
        int starty = 0;
        int width = this.size.width();
        int height = 0;

        height += font.getHeight() + (padding << 1);
        if (this.hasBorder()) {
            ++startx;
            --width;
            ++starty;
            --height;
        }

        Point start = new Point(startx, starty);
        Point end = new Point(width, height);
        this.titleFrame = new TextFrame(new Size(start, end), title, font, textColor,
                true, false, textColor);
        titleFrame.bkgColor = bkgColor;

        addElement(this.titleFrame);
    }

    public void setTitle(final String title) {
        this.title = title;
        if (this.titleFrame != null) {
            this.titleFrame.setText(title);
        }
    }

    public void setTitleFont(final Font font, final int textColor) {
        if (this.titleFrame != null) {
            this.titleFrame.setTextFont(font, textColor);
        }
    }

    public void setTitleColor(final int textColor) {
        if (this.titleFrame != null) {
            this.titleFrame.setTextColor(textColor);

        }
    }

    public void setTitleBkgColor(final int bkgColor) {
        if (this.titleFrame != null) {
            this.titleFrame.bkgColor = bkgColor;
        }
    }

    public void setTitleColor(final int textColor, final int bkgColor) {
        if (this.titleFrame != null) {
            this.titleFrame.setTextColor(textColor);
            this.titleFrame.bkgColor = bkgColor;
        }
    }

    /**
     * The band's top is the panel height minus the font height and twice the padding. Example:
     * height 100, font 12 and padding 2 give a start of 84 and an end of 100; with a border the
     * band runs from (1,85) to (width-1,99).
     */
    public void setMenu(final String menu, final Font menuFont,
                        final int textColor, final int bkgColor) {
        this.menuFont = menuFont;
        int startx = 0;
        int starty = 0;

        int width = this.size.width();
        int height = this.size.height();
        starty = height - menuFont.getHeight() - (padding << 1);

        if (this.hasBorder()) {
            ++startx;
            --width;
            ++starty;
            --height;
        }

        Point start = new Point(startx, starty);
        Point end = new Point(width, height);
        this.menuFrame = new TextFrame(new Size(start, end), menu, menuFont, textColor,
                true, false, textColor);
        this.menuFrame.bkgColor = bkgColor;
        this.addElement(this.menuFrame);
    }

    public void setMenu(final String menu) {
        if (this.menuFrame != null) {
            this.menuFrame.setText(menu);
        }
    }

    public void setMenuFont(final Font menuFont, final int textColor, final int bkgColor) {
        this.menuFont = menuFont;

        if (this.menuFrame != null) {
            this.menuFrame.setTextFont(menuFont, textColor);
            this.menuFrame.bkgColor = bkgColor;
        }
    }

    public void setMenuColor(final int textColor, final int bkgColor) {
        if (this.menuFrame != null) {
            this.menuFrame.setTextColor(textColor);
            this.menuFrame.bkgColor = bkgColor;
        }
    }

    public void setMenuBkgColor(final int bkgColor) {
        if (this.menuFrame != null) {
            this.menuFrame.bkgColor = bkgColor;
        }
    }

    /**
     * Example: panel height 100, a 16-pixel title and a 16-pixel menu give a message area from
     * (0,16) to (width,84) when there is no border.
     */
    public void setMessage(final String message, final Font font, final int textColor) {
        int startx = 0;
        int starty = 0;
        int width;
        int height;

        if (this.titleFrame != null) {
            starty += this.titleFrame.size.height();
        }
        width = this.size.width();
        height = this.size.height();
        if (this.menuFrame != null) {
            height -= this.menuFrame.size.height();
        }

        if (this.hasBorder()) {
            ++startx;
            --width;
            ++starty;
            --height;
        }
        Point start = new Point(startx, starty);
        Point end = new Point(width, height);
        this.messageFrame = new TextFrame(new Size(start, end), message, font, textColor,
                false, false, textColor);
        // The message uses the dialog's own background color.
        this.messageFrame.bkgColor = bkgColor;
        this.addElement(this.messageFrame);
    }


    public void setMessage(final String s) {
        if (this.messageFrame != null) {
            this.messageFrame.setText(s);
        }
    }

    public void setMessageFont(final Font font, final int textColor) {
        if (this.messageFrame != null) {
            this.messageFrame.setTextFont(font, textColor);
        }
    }

    public void setMessageColor(final int textColor) {
        if (this.messageFrame != null) {
            this.messageFrame.setTextColor(textColor);
        }
    }

    /**
     * Clears the elements and frame references, so the setters do nothing until the dialog is
     * built again, and pointerPressed returns early before it reads the now-null menuFont.
     */
    public void notifyFire() {
        clear();
        this.menuFont = null;
        this.messageFrame = null;
        this.menuFrame = null;
        this.titleFrame = null;
        notifyCmd(DIALOG_CLOSE);
    }

    public void pressedKey(int key) {
        // Only FIRE closes the dialog. Other keys are ignored and do not set pressed.
        if (key == VisualScreen.FIRE) {
            notifyFire();
        }
    }

    public void releasedKey(int key) {

    }

    /**
     * Taps are ignored until setMenu has run, and taps on the outer edge are ignored.
     */
    public void pointerPressed(int x, int y) {
        if (this.menuFrame == null) {
            return;
        }
        if (x <= this.size.Start.X || x >= this.size.End.X
                || y <= this.size.Start.Y || y >= this.size.End.Y) {
            return;
        }
        // The hit band is one font height tall, with no padding, so it is narrower than the menu
        // frame. Example: with End.Y 100 and a font of 12, only y from 89 to 99 fires.
        int height = this.menuFont.getHeight();
        int starty = this.size.End.Y - height;
        if (y > starty) {
            menuPressed = true;
            pressedKey(VisualScreen.FIRE);
        }
    }

    public void pointerReleased(int x, int y) {
        if (menuPressed) {
            menuPressed = false;
            releasedKey(VisualScreen.FIRE);
        }
    }

    public String toString() {
        return "Dialog." + title;
    }

}
