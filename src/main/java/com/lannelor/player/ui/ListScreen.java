/*
 * Abstract base for the full-screen list screens. Subclasses supply a title and a selection
 * handler, and in `setupList` call this `setupList` to build a fresh `ListBox` before filling it
 * and calling `attachListBox`. The list box receives key and pointer events only while attached,
 * and showing the menu box detaches it. Up and down moves need `canNavigate` to be true, and each
 * move clears it again.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.drawers.Box;
import com.lannelor.lib.drawers.ListBox;
import com.lannelor.lib.drawers.Point;
import com.lannelor.lib.drawers.Size;
import com.lannelor.lib.themes.Fonts;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class ListScreen extends MainScreen {

    protected ListBox listBox;

    protected Vector entries;

    protected abstract String getListTitle();

    protected abstract void onItemSelected();

    protected ListScreen(AbstractMidlet _midlet,IConfigStore _configStore,Vector _entries) {
        super(_midlet,_configStore);
        entries = _entries;
    }

    public void initUI() {
        super.initUI();
        leftLabel = locale.getString("MAIN");
    }

    /**
     * Detaching the old box first keeps the replaced box from receiving input. For a 240x320
     * canvas, the box spans x 5..235 and y 0..261, where 261 = 320 - 320/5 + 5.
     */
    protected void setupList() {
        if(listBox!=null) detachListBox();
        int startX,startY,endX,endY;
        startX = 5;
        startY = 0;
        endX = canvasWidth - 5;
        int y = canvasHeight / 5;
        endY = canvasHeight -y;

        Point p1 = new Point(startX, startY);
        Point p2 = new Point(endX, endY + 5);
        Size boxSz = new Size(p1, p2);
        ListBox box = new ListBox(boxSz, this);
        box.setShowSelected(true);
        Font font = fontSchema.getFont(Fonts.FONT_TITLE);
        int fcolor = fontSchema.getFontColor(Fonts.COLOR_POPUP_MENU_SELECTED_ITEM);
        int bcolor = colorSchema.getColor(1);
        String title = getListTitle();
        box.setTitle(title,font,fcolor,bcolor);
        font = fontSchema.getFont(Fonts.FONT_MENU_ITEM);
        fcolor = fontSchema.getFontColor(Fonts.COLOR_POPUP_MENU_ITEM);
        bcolor = fontSchema.getFontColor(Fonts.COLOR_SELECTED_MENU_ITEM);
        box.setItemFont(font,fcolor,bcolor);
        listBox = box;
    }

    /**
     * Cancelling releases pressed state, closes any open boxes and returns to the player screen.
     */
    public void declineNotify() {
        markReleased();
        closeBoxes();
        PlayerScreen playerScreen = PlayerScreen.getInstance();
        playerScreen.show();
    }

    /**
     * The list is drawn before the base overlay, so the menu and sub boxes appear on top of it.
     */
    protected final void drawOverlay(Graphics g) {
        if (listBox != null)
            listBox.draw(g);
        super.drawOverlay(g);
    }

    protected final void attachListBox() {
        addKeyListener(listBox);
        addPointerListener(listBox);
    }

    private void detachListBox() {
        removeKeyListener(listBox);
        removePointerListener(listBox);
    }

    /**
     * While a menu or sub box is open, the list box is detached so keys reach only that box;
     * `removeBox` reattaches it.
     */
    protected final void addBox(Box _box) {
        super.addBox(_box);
        detachListBox();
    }

    protected final void removeBox(Box _box) {
        super.removeBox(_box);
        attachListBox();
    }

    /**
     * Ignored while any box or error is shown. Because `canNavigate` is cleared after one step,
     * each further move needs it set again, as `pointerPressed` does in `MainScreen`.
     */
    public void notifyUp() {
        if (menuShown || subBoxShown || errorShown) return;
        if (listBox == null) return;
        if (!canNavigate) return;
        listBox.notifyUp();
        canNavigate = false;
    }

    public void notifyDown() {
        if (menuShown || subBoxShown || errorShown) return;
        if (listBox == null) return;
        if (!canNavigate) return;
        listBox.notifyDown();
        canNavigate = false;
    }

    /**
     * Command 0 acts on the current list item; every other command goes to the shared menu
     * handling.
     */
    public void executeCmd(int command) {
        switch (command) {
            case 0:
                canNavigate = false;
                onItemSelected();
                break;
            default:
                super.executeCmd(command);
        }
    }
}
