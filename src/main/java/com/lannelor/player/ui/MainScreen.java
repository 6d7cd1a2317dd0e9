/*
 * Shared base for the player's screens, providing the pop-up menu, the volume bar and error
 * display. Static fields hold state that every screen sees: the config store, locale, group
 * vector, favorites table, current group and last menu choice. `executeCmd` maps menu command ids
 * to screens, creating each singleton screen on first use. Key and pointer input is routed by
 * adding a box as listener while it is shown and removing it when closed, and the `menuShown`,
 * `subBoxShown` and `errorShown` flags decide what responds and what is drawn.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.common.Locale;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.drawers.Box;
import com.lannelor.lib.drawers.Dialog;
import com.lannelor.lib.drawers.Point;
import com.lannelor.lib.drawers.Size;
import com.lannelor.lib.drawers.VolumeBar;
import com.lannelor.lib.player.StreamPlayer;
import com.lannelor.lib.themes.ColorSchema;
import com.lannelor.lib.themes.Fonts;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.ui.VisualScreen;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class MainScreen extends VisualScreen {

    /**
     * Static, so each constructor overwrites it for all screens.
     */
    protected static IConfigStore configStore;

    /**
     * Set in `initUI` and read by every subclass.
     */
    protected static Locale locale;

    private AbstractMidlet midlet;

    protected Box menuBox;

    protected Box subBox;

    protected Dialog dialog;

    protected boolean menuShown;

    protected boolean subBoxShown;

    /**
     * While true, blocks volume changes, menu toggling and list navigation, until
     * `closeErrorDialog` clears it.
     */
    protected boolean errorShown;

    /**
     * Allows one list move; `pointerPressed` sets it and `ListScreen` clears it after each move.
     */
    protected boolean canNavigate;

    protected StreamPlayer player;

    protected String caption;

    /**
     * Changed in steps of 10 and kept within 0..100 by `notifyLeft` and `notifyRight`.
     */
    private int volumeLevel;

    protected StringBuffer errorText = new StringBuffer();

    private VolumeBar volumeBar;

    private Image[] navIcons;

    /**
     * The first icon's height sizes the volume bar in `initUI`.
     */
    private static final String[] NAV_ICON_PATHS = {
        "/i/up.png", "/i/up_pressed.png"
    };

    private static Vector groups;

    private static Hashtable favorites;

    private static String currentGroup;

    /**
     * Index of the last chosen menu entry; `showNotify` highlights it again whenever any screen is
     * shown.
     */
    private static int selectedIndex = 0;

    protected MainScreen(AbstractMidlet _midlet, IConfigStore _configStore) {
        super();
        configStore = _configStore;
        midlet = _midlet;
        // A stored level is applied to the bar, the store and the player, if present.
        if (configStore.hasItem("volume level"))
            volumeLevel = configStore.getInteger("volume level");
        applyVolume(volumeLevel);
    }

    public void initUI() {
        super.initUI();

        // The bar is set up with level 80.
        volumeLevel = 80;
        navIcons = new Image[NAV_ICON_PATHS.length];
        for (int i = 0; i < NAV_ICON_PATHS.length; i++) {
            try {
                navIcons[i] = Image.createImage(NAV_ICON_PATHS[i]);
            } catch (Exception e) {
                Log.write("Cannot load navigation icons " + e.getMessage());
            }
        }

        locale = UIManager.getLocale();

        int startX, startY, endX, endY;

        Size size;

        rightLabel = locale.getString("MENU");

        menuBox = createBox(null);
        menuBox.addItem(locale.getString("PLAYER"), 10);
        menuBox.addItem(locale.getString("GROUPS"), 11);
        menuBox.addItem(locale.getString("LIST"), 12);
        menuBox.addItem(locale.getString("FAV"), 13);
        menuBox.addItem(locale.getString("ACCOUNT"), 14);
        menuBox.addItem(locale.getString("WAP"), 15);
        menuBox.addItem(locale.getString("SETTINGS"), 16);
        menuBox.addItem(locale.getString("MINI"), 17);
        menuBox.addItem(locale.getString("EXIT"), -1);
        // The menu occupies the right 40 percent of the screen and ends one menu-font height above
        // the bottom. On a 240-wide canvas it starts at x = 120 + 24 = 144.
        int h = menuBox.size.height();
        startX = canvasWidth / 2 + canvasWidth / 10;
        Font font = fontSchema.getFont(Fonts.FONT_MENU_ITEM);
        int infoFontHeight = font.getHeight();
        startY = canvasHeight - infoFontHeight - h;
        endY = startY + h;
        endX = canvasWidth;

        size = new Size(new Point(startX, startY), new Point(endX, endY));

        menuBox.setSize(size);
        menuBox.reset();

        // The bar's bottom edge sits at canvasHeight - 2*fontHeight + 4, and its top is three icon
        // heights higher. For example, height 320, font 16 and icon 16 give y 244..292.
        startY = canvasHeight - (infoFontHeight * 2) + 4;
        startX = 16;
        endY = startY - navIcons[0].getHeight() * 3;
        endX = canvasWidth - 16;
        size = new Size(new Point(startX, endY), new Point(endX, startY));
        volumeBar = new VolumeBar(size, navIcons);
        volumeBar.setBorder(0, colorSchema.getColor(Display.COLOR_BORDER));
        volumeBar.volume(volumeLevel);
        int fillCollor = colorSchema.getColor(ColorSchema.VOLUME_FILL_COLOR);
        int unfillCollor = colorSchema.getColor(ColorSchema.VOLUME_UNFILL_COLOR);
        volumeBar.setFilledCollor(fillCollor);
        volumeBar.setUnfilledCollor(unfillCollor);
    }

    /**
     * Creates the groups screen on the first call and otherwise refreshes its list, so that screen
     * always shows the latest vector.
     */
    protected final void setGroups(Vector _groups) {
        groups = _groups;
        if(groups!=null){
            if (groups.size() > 0)
                Log.write("Playlist group item: " + groups.elementAt(0));
        }
        GroupsScrean groupsScrean = GroupsScrean.getInstance();
        if (groupsScrean == null)
            groupsScrean = GroupsScrean.getInstance(midlet, configStore, groups);
        else groupsScrean.setGroupList(groups);
    }

    protected static void setFavorites(Hashtable _favorites) {
        favorites = _favorites;
    }

    protected static void setCurrentGroup(String _category) {
        currentGroup = _category;
    }

    protected final void drawFrame(Graphics g) {
        super.drawFrame(g);
        volumeBar.draw(g);
    }

    /**
     * Updates the bar and writes the level to the store without saving it, then sets the player
     * volume when a player exists.
     */
    private void applyVolume(int volLevel) {
        volumeBar.volume(volumeLevel);
        configStore.putInteger("volume level", volumeLevel);
        if (player != null) player.setVolume(volLevel);
    }

    /**
     * For example, 80 becomes 70; at 0 the level stays 0.
     */
    public void notifyLeft() {
        if (errorShown) return;
        if (volumeLevel > 0)
            volumeLevel -= 10;
        else volumeLevel = 0;
        volumeBar.pressBtn(VisualScreen.LEFT);
        applyVolume(volumeLevel);
    }

    public void notifyRight() {
        if (errorShown) return;
        if (volumeLevel < 100)
            volumeLevel += 10;
        else volumeLevel = 100;
        volumeBar.pressBtn(VisualScreen.RIGHT);
        applyVolume(volumeLevel);
    }

    /**
     * Open boxes are closed first so the chosen screen appears without the menu. Each menu command
     * records its position for `showNotify`, and ids not listed here only close the boxes.
     */
    public void executeCmd(int command) {
        closeBoxes();
        switch (command) {
            case 10:
                selectedIndex = 0;
                showPlayer();
                break;
            case 11:
                selectedIndex = 1;
                GroupsScrean groupsScrean = GroupsScrean.getInstance();
                if (groupsScrean == null)
                    groupsScrean = GroupsScrean.getInstance(midlet, configStore, groups);
                groupsScrean.show();
                break;
            case 12:
                selectedIndex = 2;
                showRadios();
                break;
            case 13:
                selectedIndex = 3;
                FavoritesScreen favoritesScreen = FavoritesScreen.getInstance();
                if (favoritesScreen == null)
                    favoritesScreen = FavoritesScreen.getInstance(midlet, configStore, groups, favorites);
                else favoritesScreen.setupList();
                favoritesScreen.show();
                break;
            case 14:
                selectedIndex = 4;
                // Without a stored user id, a warning screen is shown instead of the account form.
                if (!configStore.hasItem("user_id")) {
                    WarningScreen warningScreen = new WarningScreen(midlet, configStore);
                    warningScreen.show();
                    break;
                }

                PlayerScreen playerScreen = PlayerScreen.getInstance();

                AccountScreen accountScreen = AccountScreen.getInstance();
                if (accountScreen == null)
                    accountScreen = AccountScreen.getInstance(configStore, locale.getString("ACCOUNT"), playerScreen);
                accountScreen.show();
                break;
            case 15:
                selectedIndex = 5;
                String wapUrl = configStore.getString("Wap-URL");
                Log.write("Openning site " + wapUrl);
                try {
                    // Opens the configured address through the platform; a failure shows a
                    // localized error with the exception text.
                    midlet.platformRequest(wapUrl);
                } catch (Exception e) {
                    String err = locale.getString("WapError");
                    showError(err + e.getMessage());
                }
                break;
            case 16:
                selectedIndex = 6;
                new Settings(this, configStore).show();
                break;
            case 17:
                UIManager.minimize();
                break;
            case -1:
                exit();
                break;
            case Dialog.DIALOG_CLOSE:
                closeErrorDialog();
                break;
        }
    }

    protected void exit() {
        Log.write("exit0");
        PlayerScreen playerScreen = PlayerScreen.getInstance();
        playerScreen.exit();
    }

    /**
     * Clears the flag and stops the dialog receiving input; `errorText` is left as is.
     */
    protected final void closeErrorDialog() {
        errorShown = false;
        if (dialog != null) {
            removeKeyListener(dialog);
            removePointerListener(dialog);
        }
    }

    protected void removeBox(Box _box) {
        removeKeyListener(_box);
        removePointerListener(_box);
    }

    protected void addBox(Box _box) {
        addKeyListener(_box);
        addPointerListener(_box);
    }

    /**
     * Each open box is closed and detached from input; closed boxes are untouched.
     */
    protected final void closeBoxes() {
        if (subBoxShown) {
            subBoxShown = !subBoxShown;
            removeBox(subBox);
        }
        if (menuShown) {
            menuShown = !menuShown;
            removeBox(menuBox);
        }
    }

    /**
     * Stays true while `errorText` is non-empty, even after the error flag is cleared.
     */
    protected final boolean hasMessage() {
        String text;
        if (errorShown) return true;
        text = errorText.toString();
        if (text.length() > 0) return true;
        return false;
    }

    /**
     * Toggles the menu and always closes a sub box. This does nothing while an error is shown.
     */
    public void acceptNotify() {
        if(errorShown) return;
        menuShown = !menuShown;
        if (subBoxShown) {
            subBoxShown = !subBoxShown;
            removeBox(subBox);
        }
        if (menuShown) addBox(menuBox);
        else removeBox(menuBox);
    }

    /**
     * At most one box is drawn, and none when both flags are set.
     */
    protected void drawOverlay(Graphics g) {
        super.drawOverlay(g);
        if (menuShown && !subBoxShown)
            menuBox.draw(g);
        if (subBoxShown && !menuShown)
            subBox.draw(g);
    }

    /**
     * Only hits inside the bar, inset 6 pixels on each side, count while no box is open. With
     * half-height h2 = 24, inset x 22..218 and centre cX = 120, x in 96..144 moves up or down by
     * half, x in 22..34 lowers the volume and x in 206..218 raises it.
     */
    protected void pointerPressed(int _x, int _y) {
        super.pointerPressed(_x, _y);
        if (subBoxShown || menuShown) return;
        int startY = volumeBar.size.Start.Y;
        int endY = volumeBar.size.End.Y;
        int startX = volumeBar.size.Start.X + 6;
        int endX = volumeBar.size.End.X - 6;
        int h2 = volumeBar.size.height() / 2;
        int w2 = volumeBar.size.width() / 2;
        if (_y < startY || _y > endY) return;
        if (_x < startX || _x > endX) return;

        int cY = startY + h2;
        int cX = startX + w2;

        // middle of the bar acts as up/down, its edges change the volume
        if (_x >= cX - h2 && _x <= cX + h2) {
            canNavigate = true;
            if (_y <= cY - 1) notifyUp();
            else notifyDown();
            return;
        }
        if (_x >= startX && _x <= startX + h2 / 2) {
            notifyLeft();
            return;
        }
        if (_x <= endX && _x >= endX - h2 / 2) {
            notifyRight();
            return;
        }
    }

    /**
     * Does nothing until the player screen exists.
     */
    protected static void showPlayer() {
        PlayerScreen playerScreen = PlayerScreen.getInstance();
        if (playerScreen != null) playerScreen.show();
    }

    /**
     * Creates the radio screen for the current group on first use, or switches the existing one to
     * that group.
     */
    protected final void showRadios() {
        RadioScreen radioScreen = RadioScreen.getInstance();
        if (radioScreen == null)
            radioScreen = RadioScreen.getInstance(midlet, configStore, groups, currentGroup);
        else
            radioScreen.setGroup(currentGroup);
        radioScreen.show();
    }

    protected final void markReleased() {
        super.markReleased();
        volumeBar.pressBtn(-99);
    }

    /**
     * Highlights the menu entry of the last command, so the menu reopens at the same choice.
     */
    public void showNotify() {
        menuBox.selectItem(selectedIndex);
    }

    /**
     * Shows this screen with the message and a localized caption. The error flag set here blocks
     * input until `closeErrorDialog` is called.
     */
    public void showError(String _message) {
        show();
        errorShown = true;
        errorText = new StringBuffer(_message);
        caption = locale.getString("ERROR");
        repaint();
    }
}
