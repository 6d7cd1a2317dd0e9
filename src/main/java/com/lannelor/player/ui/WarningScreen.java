/*
 * Shows a fixed account notice, wrapped to the screen width and paged with an up/down control
 * built from a VolumeBar near the bottom. initUI must run before painting or paging, since it
 * loads the arrow icons, splits the text and builds the bar. computeLinesPerPage fixes the page
 * size once. paint then draws either the first page or the page chosen by scrollOffset, which
 * notifyUp, notifyDown and taps on the bar change. declineNotify opens the account screen and
 * acceptNotify a reused registration form, creating the player screen first if none exists yet.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.common.Locale;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.drawers.Point;
import com.lannelor.lib.drawers.Size;
import com.lannelor.lib.drawers.VolumeBar;
import com.lannelor.lib.themes.ColorSchema;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.lib.util.UtilLib;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WarningScreen extends VisualScreen {

    private String warningText;
    private Vector wrappedLines;
    private Vector textLines;
    private int linesPerPage;
    private int scrollOffset;
    private int totalLines;
    private IConfigStore configStore;
    /**
     * Static and assigned only in initUI, so it must already hold a Locale when the constructor
     * reads the labels from it.
     */
    private static Locale locale;
    private AbstractMidlet midlet;
    private PlayerScreen playerScreen;
    private RegisterForm registerForm;
    private int fontHeight;
    private Image[] icons;
    private VolumeBar volumeBar;
    /**
     * Icon pair handed to the VolumeBar; the height of index 0 sets the bar height in initUI.
     */
    private static final String[] NAV_ICONS = new String[]{
        "/i/up.png", "/i/up_pressed.png"};

    public WarningScreen(AbstractMidlet midlet, IConfigStore configStore) {
        this.configStore = configStore;
        this.midlet = midlet;
        title = locale.getString("WARNING");
        leftLabel = locale.getString("SKIP");
        rightLabel = locale.getString("CREATE");

    } // end constructor

    public void initUI() {
        super.initUI();
        icons = new Image[NAV_ICONS.length];
        for (int i = 0; i < NAV_ICONS.length; i++) {
            try {
                icons[i] = Image.createImage(NAV_ICONS[i]);
            } catch (Exception e) {
                Log.write("Cannot load navigation icons " + e.getMessage());
            }
        }
        fontHeight = font.getHeight();
        locale = UIManager.getLocale();
        warningText = "If you already have the account press Skip and enter your login data in the Account window.\r\n"
            + "As an unregistered user you must create a new account on playerhub.example \r\n"
            + "After that you will receive confirmation e-mail with activation link. \r\n"
            + "You will get 3 free days as a Silver member and you can create your own playlist on the site.\r\n"
            + "Please read User Agreement and Privacy Policy on the site.\r\n";
        if (warningText != null) {
            textLines = UtilLib.getLines(warningText);
        }
        // The bar sits above the bottom two text lines and is three icons tall. With a 320-pixel
        // canvas, 16-pixel font and 20-pixel icon, end is 292 and start 232, and the bar spans x
        // from 16 to canvasWidth - 16.
        int end = canvasHeight - (fontHeight << 1) + 4;
        int start = end - icons[0].getHeight() * 3;
        int new_w = canvasWidth - 16;
        Size size = new Size(new Point(16, start),
            new Point(new_w, end));
        volumeBar = new VolumeBar(size, icons);
        volumeBar.setBorder(0, colorSchema.getColor(Display.COLOR_BORDER));
        volumeBar.volume(80);
        volumeBar.setFilledCollor(colorSchema.getColor(ColorSchema.VOLUME_FILL_COLOR));
        volumeBar.setUnfilledCollor(colorSchema.getColor(ColorSchema.VOLUME_UNFILL_COLOR));
        volumeBar.showLine(false);
        volumeBar.showLeftRight(false);
    }

    public void declineNotify() {
        // Existing singletons are reused; the player screen is created first because the account
        // screen is built with it.
        AccountScreen scrAccount = AccountScreen.getInstance();
        playerScreen = PlayerScreen.getInstance();
        if (playerScreen == null) {
            playerScreen = PlayerScreen.getInstance(midlet, configStore);
        }
        if (scrAccount == null) {
            scrAccount = AccountScreen.getInstance(configStore,
                locale.getString("ACCOUNT"), playerScreen);
        }
        scrAccount.show();
    }

    public void acceptNotify() {
        playerScreen = PlayerScreen.getInstance();
        if (playerScreen == null) {
            playerScreen = PlayerScreen.getInstance(midlet, configStore);
        }
        // Built once and kept, so a return visit reuses the same form; this screen is passed as
        // the form's back target.
        if (registerForm == null) {
            registerForm = new RegisterForm(locale.getString("REGISTER"), this, playerScreen, configStore);
        }
        UIManager.registerScreen(this);
        registerForm.show();
    }

    // Computes how many lines will be visualized on the screen.
    // It is computed the first time that the method is called.
    // The result is stored in linesPerPage
    // The number is return for convenience
    private int computeLinesPerPage() {
        // A positive value means the page size is already fixed, so it is never recomputed
        // afterwards.
        if (linesPerPage > 0) {
            return linesPerPage;
        }
        if (warningText != null) {
            // See how many lines the text occuppied
            textLines = UtilLib.getLines(warningText);
            int curHeight = fontHeight;
            // Three line heights plus the bar height are kept free of text.
            int displayHeight = getCanvasHeight() - (fontHeight + 1) * 3;
            if(volumeBar != null) {
                displayHeight -= volumeBar.size.height();
            }
            // Wraps to the same width as paint and drawFirstPage (canvas width minus 6), so the
            // counts here match what is drawn.
            int screenWidth = getCanvasWidth() - 6;
            totalLines = 0;
            linesPerPage = 0;
            int i = 1;

            for (int j = 0; j < textLines.size(); j++) {
                String str = (String) textLines.elementAt(j);
                wrappedLines = UtilLib.getLines(str,
                font, screenWidth);
                for (int k = 0; k < wrappedLines.size(); k++) {
                    totalLines++;
                    curHeight += fontHeight + 1;
                    i++;
                    // Because i starts at 1, the page size is one more than the lines counted when
                    // the limit is reached. Example: font height 16 and displayHeight 209;
                    // curHeight is 16 + 17n after n lines and first reaches 209 at n = 12, so
                    // linesPerPage is 13. totalLines keeps counting the whole text.
                    if ((linesPerPage == 0) && (curHeight >= displayHeight)) {
                        linesPerPage = i;
                    }
                }
            }
            // Text that never fills the space gets one more than its total line count.
            if (linesPerPage == 0) {
                linesPerPage = i;
            }
        }
        Log.write("Count:" + linesPerPage);
        return linesPerPage;
    }

    protected final void drawFrame(Graphics g) {
        super.drawFrame(g);
        volumeBar.draw(g);
    }

    public void paint(Graphics g) {
        drawFrame(g);
        computeLinesPerPage();
        if (scrollOffset > 0) {
            int logfrom = scrollOffset * linesPerPage;
            int logto = logfrom + linesPerPage;
            if (warningText != null) {
                int w = getCanvasWidth();
                int h = getCanvasHeight();
                g.setFont(font);
                int curHeight = fontHeight;
                // The clip starts one font height down, keeping the text out of the top strip.
                g.setClip(0, curHeight, w, h);
                int y = curHeight + 2;
                g.setColor(0);
                // Now put the description text
                int cnt = 0;

                for (int i = 0; i < textLines.size(); i++) {
                    String rawSrting = (String) textLines.elementAt(i);
                    wrappedLines = UtilLib.getLines(rawSrting,
                    font, w - 6);
                    for (int j = 0; j < wrappedLines.size(); j++) {
                        cnt++;
                        if (cnt <= logfrom) {
                            continue;
                        }
                        String str = (String) wrappedLines.elementAt(j);
                        // Drawing at y - 2 puts the first line at the font height. Each line then
                        // steps down font height plus 1, the spacing computeLinesPerPage counts
                        // with.
                        g.drawString(str, 6, y - 2, Graphics.LEFT | Graphics.TOP);
                        y = y + curHeight + 1;
                        if (cnt >= logto) {
                            break;
                        }
                    }
                    if (cnt >= logto) {
                        break;
                    }
                }
            }
        } else {
            drawFirstPage(g);
        }
        // The clip is restored to the full screen so later drawing is not cut off.
        g.setClip(0, 0, super.getWidth(), super.getHeight());
    }

    // Renders the first page of the text
    protected final void drawFirstPage(Graphics g) {
        int linesCount = 0;
        computeLinesPerPage();
        if (warningText != null) {
            int w = getCanvasWidth();
            int h = getCanvasHeight();
            g.setFont(font);
            int curHeight = fontHeight;
            g.setClip(0, curHeight, w, h);
            int y = curHeight + 2;
            g.setColor(0);
            // Now put the description text
            for (int i = 0; i < textLines.size(); i++) {
                String rawSrting = (String) textLines.elementAt(i);
                wrappedLines = UtilLib.getLines(rawSrting,
                font, w - 6);
                for (int j = 0; j < wrappedLines.size(); j++) {
                    String str = (String) wrappedLines.elementAt(j);
                    g.drawString(str, 6, y - 2, Graphics.LEFT | Graphics.TOP);
                    y = y + curHeight + 1;
                    linesCount++;
                    if (linesCount >= linesPerPage) {
                        break;
                    }
                }
                if (linesCount >= linesPerPage) {
                    break;
                }
            }
        }
    }

    // Scroll up the contents
    public void notifyUp() {
        super.notifyUp();
        // Clamped at 0, the first page, which paint draws through drawFirstPage.
        scrollOffset--;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        volumeBar.pressBtn(VisualScreen.UP);
    }

    // Scroll down the contents
    public void notifyDown() {
        super.notifyDown();
        scrollOffset++;
        // The step is undone when the new page would start past the end. With 20 lines and 13 per
        // page, offset 1 is allowed (13) but 2 is not (26).
        if (scrollOffset * linesPerPage > totalLines) {
            scrollOffset--;
        }
        volumeBar.pressBtn(VisualScreen.DOWN);
    }

    protected final void markReleased() {
        super.markReleased();
        volumeBar.pressBtn(-99);
    }

    protected void pointerPressed(int _x, int _y) {
        super.pointerPressed(_x, _y);
        // Taps outside the bar, or within 6 pixels of its left or right edge, are ignored.
        if (_y < volumeBar.size.Start.Y) {
            return;
        }
        if (_y > volumeBar.size.End.Y) {
            return;
        }
        if (_x < (volumeBar.size.Start.X + 6)) {
            return;
        }
        if (_x > (volumeBar.size.End.X - 6)) {
            return;
        }
        // Only a square around the bar's horizontal centre counts: x must lie within half the bar
        // height of it, e.g. 130 to 190 for a centre of 160 and height 60. A tap above the middle
        // row scrolls up; anything else scrolls down.
        int pos = volumeBar.size.height() / 2;
        int cY = pos + volumeBar.size.Start.Y;
        pos = volumeBar.size.width() / 2;
        int cX = pos + volumeBar.size.Start.X;
        if (_x < (cX - volumeBar.size.height() / 2)) {
            return;
        }
        if (_x > (cX + volumeBar.size.height() / 2)) {
            return;
        }
        if (_y <= cY - 1) {
            notifyUp();
        } else {
            notifyDown();
        }
    }
}
