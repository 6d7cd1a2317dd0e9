/*
 * Shows a vertical menu of one-line text items stacked under an optional title frame, with an int
 * command stored for each item. addItem places each new item below the title and the items before
 * it, and grows the box's bottom edge to fit. The commands vector runs parallel to the element
 * list, and selectedIndex indexes both. UP and DOWN move the highlight, and FIRE or a tap on an
 * item sends that item's command through the Panel callback. Call setItemFont before addItem,
 * since the item font is read there, and call setTitle before adding items, because only items
 * added afterwards leave room for the title.
 */
package com.lannelor.lib.drawers;

import com.lannelor.lib.ui.KeyListener;
import com.lannelor.lib.ui.PointerListener;
import com.lannelor.lib.ui.VisualScreen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Box extends Panel implements KeyListener, PointerListener {
    /**
     * Entry i holds the command of element i; addItem appends to both lists together, so their
     * indexes stay aligned.
     */
    private Vector commands = new Vector(); // команды для каждого итема
    private String title;
    private Font itemFont;

    protected TextFrame titleFrame;
    /**
     * No bounds check here; on an empty box getCurrentItem returns null because
     * Conteiner.getElement returns null for an out-of-range index.
     */
    protected int selectedIndex;


    private int textColor;
    private int selectedTextColor;
    private boolean showSelected;

    public Box(final Size size, final ICmdCallback callback) {
        super(size, callback);
    }

    public Box(final Size size, final int bkgColor, final ICmdCallback callback) {
        super(size, bkgColor, callback);
    }

    public Box(final Size size, final int bkgColor, final int border, int borderColor,
               final ICmdCallback callback) {
        super(size, bkgColor, border, borderColor, callback);
    }

    /**
     * A null title returns early and keeps any existing frame. The title frame is not added to the
     * element list, so element indexes stay equal to item indexes. Example: font height 12 and
     * padding 2 give a height of 16; with a border the frame runs from (1,1) to (width-1,15).
     */
    public void setTitle(final String title, final Font font, final int textColor, final int bkgColor) {
        if (title == null) {
            return;
        }
        this.title = title;

        int startx = 0;
        int starty = 0;

        int width = this.size.width();
        int height = 0;

        height += font.getHeight() + (padding << 1);
        // Moves the frame one pixel inside the border line on the top and left and shrinks it by
        // one pixel on the far side.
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
        this.titleFrame.bkgColor = bkgColor;
    }

    /**
     * The title field changes even without a frame, so toString still reports it.
     */
    public void setTitle(final String s) {
        this.title = s;
        if (this.titleFrame != null) {
            this.titleFrame.setText(s);
        }
    }

    public String getTitle() {
        return this.title;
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

    public void setItemFont(final Font font, final int textColor, final int selectedTextColor) {
        this.itemFont = font;
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
    }

    public void setItemFont(final Font font, final int textColor) {
        this.itemFont = font;
        this.textColor = textColor;
    }

    /**
     * Only the selected text color is stored; the background argument is not read.
     */
    public void setItemColor(final int selectedTextColor, final int bkgColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * Takes effect only for items added afterwards, because addItem copies the flag into each new
     * TextFrame.
     */
    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }


    /**
     * The new item's top is the title height plus the heights of all current items. Example: with
     * no border, a 16-pixel title, two 16-pixel items and a 12-pixel font, the new item runs from
     * y=48 to y=64.
     */
    public void addItem(final String s, final int cmd) {
        int startx = 0;
        int starty = 0;


        int width = this.size.width();
        int height = 0;

        if (this.titleFrame != null) {
            height += this.titleFrame.getSize().height();
        }
        for (int i = 0; i < this.getElementCount(); ++i) {
            TextFrame tf = (TextFrame) getElement(i);
            height += tf.getSize().height();
        }
        starty = height;

        height += this.itemFont.getHeight() + (padding << 1);
        if (this.hasBorder()) {
            ++startx;
            --width;
            ++starty;
            --height;
        }
        Point start = new Point(startx, starty);
        Point end = new Point(width, height);
        this.itemFont.stringWidth(s);
        final TextFrame tf =
                new TextFrame(new Size(start, end), s, this.itemFont, this.textColor,
                        false, false, this.selectedTextColor);
        tf.bkgColor = this.bkgColor;
        tf.setTextOneLine(true);
        tf.setShowSelected(showSelected);

        this.addElement(tf);
        this.commands.addElement(new Integer(cmd));
        // Moves the box's bottom edge to the new item's bottom, so the drawn and clipped area
        // covers every item.
        this.size.End.Y = height;
    }

    public TextFrame getCurrentItem() {
        return (TextFrame) getElement(selectedIndex);
    }

    public int getCurrentItemCmd() {
        return ((Integer) this.commands.elementAt(selectedIndex)).intValue();
    }

    public int getCurrentIndex() {
        return selectedIndex;
    }

    public String toString() {
        String items = "Menu." + title + "[";

        for (int i = 0; i < this.getElementCount(); i++) {
            TextFrame tf = (TextFrame) this.getElement(i);
            items += tf.getText() + ",";
        }
        items += "]";
        return items;
    }

    /**
     * Highlights the first item only when there is one; with no items only the index is reset.
     */
    public void reset() {
        selectedIndex = 0;
        if (getElementCount() > 0) {
            selectItem(selectedIndex);
        }
    }

    /**
     * Clears the highlight on every item before setting it on index, so exactly one item is
     * highlighted; index must be in 0..count-1.
     */
    public void selectItem(int index) {
        selectedIndex = index;
        TextFrame tf;

        for (int i = 0; i < getElementCount(); i++) {
            tf = (TextFrame) getElement(i);
            tf.setTextSelected(false);
        }

        tf = (TextFrame) getElement(index);
        tf.setTextSelected(true);
    }

    /**
     * Stops at the first item without wrapping.
     */
    public void notifyUp() {
        if (selectedIndex <= 0) {
            return;
        }

        TextFrame tf;
        tf = getCurrentItem();
        tf.setTextSelected(false);
        --selectedIndex;

        tf = getCurrentItem();
        tf.setTextSelected(true);
    }

    /**
     * Stops at the last item without wrapping.
     */
    public void notifyDown() {
        if (selectedIndex < getElementCount() - 1) {
            TextFrame tf;
            tf = getCurrentItem();
            tf.setTextSelected(false);

            ++selectedIndex;

            tf = getCurrentItem();
            tf.setTextSelected(true);
        }
    }


    /**
     * An empty box ignores keys entirely, and pressed is not set. Otherwise UP moves up, DOWN moves
     * down and FIRE fires the selected command.
     */
    public void pressedKey(int key) {
        if (getElementCount() == 0) {
            return; //nop menu
        }

        // Sets pressed before the move; ListBox reads that flag when it draws.
        super.pressedKey(key);
        if (key == VisualScreen.UP) {
            notifyUp();
        } else if (key == VisualScreen.DOWN) {
            notifyDown();
        } else if (key == VisualScreen.FIRE) {
            notifyCmd(this.getCurrentItemCmd());
        }
    }

    public void releasedKey(int key) {
        super.releasedKey(key);
    }

    /**
     * Taps on an empty box are ignored and do not set pressed.
     */
    public void pointerPressed(int x, int y) {
        if (getElementCount() == 0) {
            return; //nop menu
        }

        super.pointerPressed(x, y);
        // The comparisons are strict, so a tap on the box's outer edge pixel is ignored.
        if (x <= this.size.Start.X || x >= this.size.End.X
                || y <= this.size.Start.Y || y >= this.size.End.Y) {
            return;
        }
        // Converts y to box-relative form, which is the form item positions are stored in.
        y -= this.size.Start.Y;
        for (int i = 0; i < getElementCount(); i++) {
            TextFrame tf = (TextFrame) this.getElement(i);
            Size size = tf.size;
            int starty = size.Start.Y;
            int endy = size.End.Y;
            // The bottom bound is exclusive, so a y on the shared edge of two items selects only
            // the lower one.
            if (y >= starty && y < (endy)) {
                selectItem(i);
                notifyCmd(this.getCurrentItemCmd());
            }
        }

    }

    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
    }

    /**
     * The title is drawn first and separately because it is not in the element list.
     */
    protected void drawElements(final Graphics g) {
        if (this.titleFrame != null) {
            this.titleFrame.draw(g);
        }
        super.drawElements(g);
    }
}
