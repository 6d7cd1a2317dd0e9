/*
 * Extends Box with a scrolling viewport: only the items that fit the height of baseSize are drawn,
 * from firstVisible up to but not including lastVisible. notifyUp and notifyDown set scrollStep
 * and a direction flag. The next drawElements call, while pressed is true, subtracts scrollStep
 * from every item's y coordinates and then clears the flags. Moves wrap at both ends, and
 * scrollItems then lays the items out again before the shift. The visible count is cached until
 * reset or resetCount.
 */
package com.lannelor.lib.drawers;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ListBox extends Box {

    /**
     * A copy of the constructor size; draw sets this.size back to it, so the viewport height is
     * fixed.
     */
    private Size baseSize;
    /**
     * A copy of the first item's bounds taken by countVisible; scrollItems uses it as the top
     * slot.
     */
    private Size itemSize;
    private int firstVisible; // index first visible element
    private int lastVisible; // index last visible element
    /**
     * Pixels to move every item up on the next pressed draw; a negative value moves them down.
     */
    private int scrollStep;
    private int visibleCount; // sizeof visible items in box
    private boolean wrapped;
    private boolean scrollingUp;
    private boolean scrollingDown;

    public ListBox(final Size size, final ICmdCallback callback) {
        super(size, callback);
        baseSize = this.size.copy();
    }

    /**
     * Narrows the title to x from 10 to width-10, with y starting at 0. Example: width 120 gives
     * 10..110.
     */
    public void setTitle(final String title, final Font font, final int textColor, final int bkgColor) {
        super.setTitle(title, font, textColor, bkgColor);
        int width = this.size.width() - 10;
        Size s = new Size(new Point(10, 0), new Point(width, titleFrame.size.height()));
        titleFrame.setSize(s);
    }

    /**
     * Counts leading items while the running bottom, made of the base top, the title and the item
     * heights, stays at or below the base height. Example: top 0, height 100, title 16 and items
     * of 16 give 5. A zero result for an empty list is not cached.
     */
    private int countVisible() {
        if (visibleCount > 0) {
            return visibleCount;
        }
        int count = 0;
        final int height = this.baseSize.height();
        int bottom = this.baseSize.Start.Y;
        if (this.titleFrame != null) {
            bottom += this.titleFrame.getSize().height();
        }
        Drawable[] item = this.getAllElements();
        if (item.length == 0) {
            return 0;
        }
        itemSize = item[0].getSize().copy();

        for (int i = 0; i < item.length; i++) {
            Drawable itm = item[i];
            bottom += itm.getSize().height();
            if (bottom <= height) {
                count++;
            } else {
                break;
            }
        }
        visibleCount = count;
        return count;
    }

    public void draw(Graphics g) {
        // Drops the height that addItem added, so drawing and clipping use the fixed viewport.
        this.size = this.baseSize;
        super.draw(g);
    }

    public void reset() {
        super.reset();
        firstVisible = 0;
        lastVisible = 0;
        scrollStep = 0;
        wrapped = false;
        visibleCount = 0;

    }

    public void resetCount() {
        visibleCount = 0;
    }

    protected final void drawElements(final Graphics g) {
        Size s;
        if (titleFrame != null) {
            titleFrame.draw(g);
        }
        Drawable[] items = super.getAllElements();
        int visible = countVisible();
        lastVisible = firstVisible + visible;
        for (int i = 0; i < items.length; i++) {
            s = items[i].getSize();
            // Every item is shifted, including hidden ones, so their spacing is kept; the shift
            // changes the items' own Size objects and so builds up over moves.
            if (pressed) {
                if (this.scrollingUp || this.scrollingDown) {
                    s.Start.Y -= this.scrollStep;
                    s.End.Y -= this.scrollStep;
                }
            }
            if (i < firstVisible) continue;
            else if (i >= lastVisible) {
                continue;
            }

            items[i].draw(g);
        }
        // Clearing the flags stops a later redraw without a move from shifting the items again.
        this.scrollingUp = false;
        this.scrollingDown = false;
    }

    /**
     * Moving past the last item wraps to the first. Moving onto the row just below the window
     * scrolls by one row. Example: 5 visible rows, firstVisible 0, and a move from index 4 to 5
     * give firstVisible 1 and scrollStep 16.
     */
    public void notifyDown() {
        if (getElementCount() == 0) return;
        int itemHeight;

        this.scrollingDown = true;
        TextFrame tf = getCurrentItem();
        itemHeight = tf.size.height();
        tf.setTextSelected(false);
        ++selectedIndex;
        if (selectedIndex >= getElementCount()) {

            selectedIndex = 0;
            firstVisible = 0;
            lastVisible = 0;
            scrollStep = 0;
            wrapped = false;
            // The items are laid out again from the top, and scrollStep is 0, so the next draw
            // does not shift them.
            scrollItems(itemHeight);

        } else if (selectedIndex == countVisible() + firstVisible) {
            //scrolling
            ++firstVisible;
            scrollStep = itemHeight;
        } else if (wrapped && firstVisible > 0) {
            scrollStep = 0;
        } else if (firstVisible > 0) {
            scrollStep = 0;
        }
        // Moving down inside the first window never shifts the list.
        if (selectedIndex == 1 && firstVisible == 0) {
            scrollStep = 0;
        }
        tf = getCurrentItem();
        tf.setTextSelected(true);
    }

    /**
     * Moving up from index 0 wraps to the last item and shifts the list up so the last rows fill
     * the window. Example: 8 items, 5 visible and a row height of 16 give firstVisible 3 and
     * scrollStep 48.
     */
    public void notifyUp() {
        if (getElementCount() == 0) return;
        TextFrame tf;
        int itemHeight;

        this.scrollingUp = true;
        tf = getCurrentItem();
        itemHeight = tf.size.height();
        tf.setTextSelected(false);
        --selectedIndex;
        if (selectedIndex < 0) {
            selectedIndex = getElementCount() - 1;
            firstVisible = getElementCount() - countVisible();
            scrollItems(itemHeight);
            scrollStep = itemHeight * firstVisible;
            wrapped = true;
        } else {
            if (firstVisible > 0) {
                scrollStep = 0;
            }
            // The selection has gone above the window, so the items move down one row; at the top
            // the window is reset.
            if (lastVisible > 0 && selectedIndex < firstVisible) {
                scrollStep = -itemHeight;
                --firstVisible;
                if (firstVisible <= 0) {
                    firstVisible = 0;
                    lastVisible = 0;
                }
            }
        }


        tf = getCurrentItem();
        tf.setTextSelected(true);

    }

    // lays all items out again from the first item's saved position
    private void scrollItems(int yStep) {
        if (getElementCount() == 0) return;

        this.scrollingDown = true;
        this.scrollingUp = true;

        Drawable[] items = this.getAllElements();
        Size itemSize = items[0].getSize();
        // Needs itemSize, which countVisible sets when items exist. Each later item is placed
        // yStep below the item before it.
        itemSize.Start.Y = this.itemSize.Start.Y;
        itemSize.End.Y = this.itemSize.End.Y;
        for (int i = 1; i < items.length; i++) {
            final Size previous = items[i - 1].getSize();
            itemSize = items[i].getSize();
            itemSize.Start.Y = previous.Start.Y + yStep;
            itemSize.End.Y = previous.End.Y + yStep;
        }
    }
}
