package com.lannelor.lib.ui;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.ui.drawers.BackgroundDrawer;
import com.lannelor.lib.ui.drawers.Drawer;
import com.lannelor.lib.ui.drawers.MenuBarDrawer;
import com.lannelor.lib.ui.drawers.TitleBarDrawer;
import com.lannelor.lib.ui.themes.ITheme;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Parent class fullscreen visual form
 * @see VisualTicker
 * @see CommonForm
 */
public class VisualScreen extends Canvas {
  /** Left key type */
  public static final int LEFT = -2;
  /** Right key type */
  public static final int RIGHT = -5;
  /** Up key type */
  public static final int UP = -1;
  /** Down key type */
  public static final int DOWN = -6;
  /** Fire or enter key type */
  public static final int FIRE = -8;

  public static final int KEY_NUM0 = 48;
  public static final int KEY_NUM1 = 49;
  public static final int KEY_NUM2 = 50;
  public static final int KEY_NUM3 = 51;
  public static final int KEY_NUM4 = 52;
  public static final int KEY_NUM5 = 53;
  public static final int KEY_NUM6 = 54;
  public static final int KEY_NUM7 = 55;
  public static final int KEY_NUM8 = 56;
  public static final int KEY_NUM9 = 57;
  public static final int KEY_POUND = 35;
  public static final int KEY_STAR = 42;

  /**
   * Left button command type
   */
  public static final int MENU_LEFT = -21;
  /**
   * Right button command type
   */
  public static final int MENU_RIGHT = -22;
  public String title;
  public String leftLabel;
  public String rightLabel;
  public String fireLabel;
  public VisualScreen backScreen;
  public ITheme theme;
  public Image backgroundImage;
  public boolean smallScreen;
  public int key;

  public int contentOffset = 6;
  public Drawer titleDrawer;
  public Drawer backgroundDrawer;
  public Drawer menuDrawer;
  /** Shows message */
  public String message;
  public CommonForm backForm;
  /** Creates visual screen */
  public VisualScreen() {
    super();
    Log.write(this.getClass().getName() + " creating..");
    initUI();
  }

  /** Creates visual screen with parent screen to return to */
  public VisualScreen(VisualScreen parentForm) {
    this();
    backScreen = parentForm;
    initUI();
  }

  /**
   * Sets full screen mode, loads theme and detects small screens
   */
  public void initUI() {
    // Screens shorter than 180 pixels count as small, and that flag is passed to the theme
    // whenever bar heights and drawers are chosen.
    setFullScreenMode(true);
    theme = UIManager.getTheme();
    int theight = super.getHeight();
    if (theight < 180) {
      smallScreen = true;
    }
    else {
      smallScreen = false;
    }
  }

  /**
   * Redraws current screen
   */

  public void redraw() {
    // This repaints whatever screen UIManager currently holds, which need not be this one. A null
    // result fails the instanceof test and nothing is repainted.
    VisualScreen d = UIManager.getScreen();
    if (d instanceof Canvas) {
      ( (Canvas) d).repaint();
    }
  }

  /**
   * @return String representation of visual screen
   */
  public String toString() {
    if (title == null) {
      return this.getClass().getName();
    }
    else {
      return title;
    }
  }

  /**
   * Set title for visual screen
   * @param str
   */
  public void setScreenTitle(String str) {
    title = str;
    // Dropping the cached drawer makes the next paint build and draw a title bar with the new
    // text.
    titleDrawer = null;
    redraw();
  }

  /**
   * Implement it in subclasses and control of visual screen
   * @param gr
   */
  public void drawCanvas(Graphics gr) {

  }

  public final void reinitUI() {
    initUI();
  }

  /**
   * Paint visual screen
   * @param gr Graphics
   */

  public void paint(Graphics gr) {
    // Order matters: the background goes first, the title and menu bars over it, the subclass
    // content next, and the message box on top of everything.
    drawBackground(gr);
    drawTitle(gr);
    drawBottom(gr);
    drawCanvas(gr);
    drawMessage(gr);

    //restore graphics clip
    gr.setClip(0, 0, super.getWidth(), super.getHeight());
  }

  public final void drawMessage(Graphics gr) {
    if (message != null) {
      int height = super.getHeight();
      int width = super.getWidth();
      Font fnt = theme.getListItemFont(true);
      int fh = fnt.getHeight();
      // The box starts one font height plus 2 pixels above the centre and is two font heights
      // tall. For example, height 320 and font height 16 give a box from y=142 to y=174, with the
      // text baseline at 160.
      int y = height / 2 - fh - 2;
      //print message in center
      final int backColor = 0xffff00;
      // drawCanvas may have narrowed the clip, so it is widened again to keep the message box
      // fully visible.
      gr.setClip(0, 0, width, height);
      gr.setColor(backColor);
      gr.fillRect(10, y, width - 20, fh * 2);
      gr.setFont(fnt);
      gr.setColor(0x802020);
      gr.drawString(message, width / 2, height / 2, Graphics.HCENTER | Graphics.BASELINE);
    }
  }

  public void drawBottom(Graphics gr) {
    if (fireLabel != null || rightLabel != null || leftLabel != null) {
      // The menu bar is drawn only on the paint that creates its drawer. clearMenu and
      // clearMenuOnPress null it so that the next paint draws it again.
      if (menuDrawer == null) {
        menuDrawer = new MenuBarDrawer(theme, smallScreen, fireLabel, leftLabel, rightLabel, keyState);
        int menutop = this.getHeight() - menuDrawer.getHeight();
        menuDrawer.draw(gr, 0, menutop, this.getWidth(), menuDrawer.getHeight());
      }
    }
  }

  /**
   * draw title on screen
   * @param gr Graphics
   */
  public void drawTitle(Graphics gr) {
    // The title is drawn only when its drawer is first built. setScreenTitle resets the drawer to
    // force another draw.
    if (title != null && titleDrawer == null) {
      titleDrawer = new TitleBarDrawer(title, theme, smallScreen);
      titleDrawer.draw(gr, 0, getTitleY(), this.getWidth(), titleDrawer.getHeight());
    }
  }

  /**
   * Draw background on screen
   * @param gr Graphics
   */
  public void drawBackground(Graphics gr) {

    // The background is drawn only while no drawer is cached.
    if (backgroundDrawer == null) {
      backgroundDrawer = new BackgroundDrawer(theme, backgroundImage);
      backgroundDrawer.draw(gr, 0, 0, super.getWidth(),
                            super.getHeight());
    }
  }

  /**
   * @return int get full height visual screen
   */
  public int getHeight() {
    return super.getHeight();
  }

  public int getTitleY() {
    return 0;
  }

  /**
   * @return int get top of content
   */
  public int getContentTop() {
    // Content starts contentOffset pixels down, plus the title bar height when a title is set.
    int top = contentOffset;
    if (title != null) {
      top += theme.getTitleBarHeight(smallScreen);
    }
    return top;
  }

  /**
   * @return int get full width of visual screen
   */
  public int getWidth() {
    return super.getWidth();
  }

  /**
   * @return int get height of canvas on visual screen
   */
  public int getCanvasHeight() {
    // The title bar is subtracted only when a title is set, and the menu bar only when at least
    // one label is set.
    int cheight = getHeight();
    if (title != null) {
      cheight -= theme.getTitleBarHeight(smallScreen);
    }
    if (fireLabel != null || leftLabel != null || rightLabel != null) {
      cheight -= theme.getMenuBarHeight(smallScreen);
    }
    return cheight;
  }

  /**
   * @return int return width of canvas
   */
  public int getCanvasWidth() {
    return super.getWidth();
  }

  /**
   * Set visual screen on display instead of current screen
   */
  public void show() {
    UIManager.a(this);
  }

  /**
   * Callback of system
   */
  public void showNotify() {
    setFullScreenMode(true);
    // Resetting the key state keeps a key held while the screen was hidden from showing as pressed
    // in the menu bar.
    keyState = 0;
  }

  /**
   * Callback of system
   */
  public void hideNotify() {

  }

  /**
   * close visual screen, return to parent screen and parent form
   */
  public void close() {
    if (backScreen != null) {
      backScreen.show();
    }
    if (backForm != null) {
      backForm.show();
    }
  }

  /**
   * For dimishing garbage collection
   */
  public void clear() {
    backgroundImage = null;
    title = null;
  }

  /**
   * call command on visual screen via system
   * @param n int
   */
  public void execCommand(int n) {

  }

  /**
   * Sets background image for visual screen
   * @param img Image
   */
  public void setImage(Image img) {
    this.backgroundImage = img;
    redraw();

  }

  /**
   * reset back screen to parent
   * @param bs VisualScreen
   */
  public void setBack(VisualScreen bs) {
    backScreen = bs;
  }

  /**
   * reset back form to parent
   * @param bf CommonForm
   */
  public void setBack(CommonForm bf) {
    backForm = bf;
  }

  /**
   * Event on form
   */
  public void notifyFire() {
  }

  /**
   * Event on form
   */
  public void declineNotify() {
  }

  /**
   * Event on form
   */
  public void acceptNotify() {
  }

  /**
   * Event on form
   */
  public void notifyRight() {

  }

  /**
   * Event on form
   */
  public void notifyLeft() {
  }

  /**
   * Event on form
   */
  public void notifyUp() {
  }

  /**
   * Event on form
   */
  public void notifyDown() {
  }

  public void notifyZero() {
  }

  public void notifyOne() {
  }

  public void notifyTwo() {
  }

  public void notifyThree() {
  }

  public void notifyFour() {
  }

  public void notifyFive() {
  }

  public void notifySix() {
  }

  public void notifySeven() {
  }

  public void notifyEight() {
  }

  public void notifyNine() {
  }

  /**
   * Event on form. React on pressing the button, changes keys state
   */
  public void keyPressed(int keyCode) {
    key = translateKey(keyCode);
    // The key state is stored before the menu cache is cleared and redraw is called, so the
    // rebuilt menu bar shows the pressed key.
    keyState = key;
    clearMenuOnPress();

    redraw();
    if (key == FIRE) {
      notifyFire();
    }
    else if (key == MENU_LEFT) {
      declineNotify();
    }
    else if (key == MENU_RIGHT) {
      acceptNotify();
    }
    // This chain is separate from the one above, so fire and soft keys are tested first and then
    // direction and digit keys.
    if (key == LEFT) {
      notifyLeft();
    }
    else if (key == RIGHT) {
      notifyRight();
    }
    else if (key == UP) {
      notifyUp();
    }
    else if (key == DOWN) {
      notifyDown();
    }
    else if (key == KEY_NUM0) {
      notifyZero();
    }
    else if (key == KEY_NUM1) {
      notifyOne();
    }
    else if (key == KEY_NUM2) {
      notifyTwo();
    }
    else if (key == KEY_NUM3) {
      notifyThree();
    }
    else if (key == KEY_NUM4) {
      notifyFour();
    }
    else if (key == KEY_NUM5) {
      notifyFive();
    }
    else if (key == KEY_NUM6) {
      notifySix();
    }
    else if (key == KEY_NUM7) {
      notifySeven();
    }
    else if (key == KEY_NUM8) {
      notifyEight();
    }
    else if (key == KEY_NUM9) {
      notifyNine();
    }
  }

  public int keyState;

  public void keyReleased(int keyCode) {
    // The key state is cleared before the menu is dropped, so the bar is redrawn in its released
    // state.
    keyState = 0;
    key = translateKey(keyCode);
    clearMenu();
    redraw();
  }

  public void clearMenuOnPress() {
    menuDrawer = null;
  }

  public void clearMenu() {
    menuDrawer = null;
  }

  private int translateKey(int keyCode) {

    // Codes above 6, such as the digit, star and pound codes, are returned unchanged.
    if (keyCode > 6) {
      return keyCode;
    }
    String toLog = null;

    try {
      int generic = getGameAction(keyCode);
      if (generic != 0) { //game action key is pressed
        // Negating the MIDP game action gives the constants of this class. For example,
        // Canvas.LEFT (2) becomes -2 (LEFT) and Canvas.FIRE (8) becomes -8 (FIRE).
        keyCode = -1 * generic;
      }
      else {
        // Soft key codes are mapped only when the key has no game action, so a code already taken
        // by a game action never reaches this point.
        if (keyCode == -6 | keyCode == -21 | keyCode == -1) {
          keyCode = MENU_LEFT;
        }
        else if (keyCode == -7 | keyCode == -22 | keyCode == -4) {
          keyCode = MENU_RIGHT;
        }
      }

      return keyCode;

    }
    catch (Exception e) {
      // getGameAction throws for a code the device does not know; the raw code is then logged and
      // returned.
      toLog = "Not supported key:" + keyCode;
      Log.write(toLog);
    }
    return keyCode;

  }

  public void pointerPressed(int x, int y) {
    if (fireLabel != null || rightLabel != null || leftLabel != null) {
      int height = getHeight();
      int width = getWidth();
      // The tap zone is based on the theme's menu bar height, not on the drawn bar. When a fire
      // label is set, any tap in that zone fires; otherwise the left half declines and the right
      // half accepts.
      int menuHeight = height - theme.getMenuBarHeight(smallScreen);
      if (y > menuHeight) {
        if (fireLabel == null) {
          if (x < width / 2) {
            declineNotify();
          }
          else {
            acceptNotify();
          }
        }
        else {
          notifyFire();
        }
      }
    }
    super.pointerPressed(x, y);
  }

  public void showError(String mess) {
    clearMenu();
    // The message overlay is removed so that it does not cover the error screen.
    this.message = null;
    UIManager.showError(mess);
  }

  /**
   * Draws the background, title and menu bars into an offscreen image of the given size, using the
   * settings of the given screen.
   */
  public static class CacheDrawers {
    private Vector drawers;
    private Image image;
    private Graphics graphics;
    private final VisualScreen screen;

    public CacheDrawers(VisualScreen screen,int width, int height ) {
      this.screen = screen;
      drawers = new Vector();
      image = Image.createImage(width,height);
      graphics = image.getGraphics();
      redrawAll();
    }

    public final void redrawAll() {
      drawBackground(graphics);
      drawTitle(graphics);
      drawMenu(graphics);
    }

    public Image getImage() {
      return image;
    }

    public Graphics getGraphics() {
      return graphics;
    }

    public void update(int commandNumber) {
      // Cases fall through: 0 redraws background, title and menu; 2 redraws title and menu; 3
      // redraws the menu only; any other number does nothing.
      switch (commandNumber) {
        case 0:
          drawBackground(graphics);
        case 2:
          drawTitle(graphics);
        case 3:
          drawMenu(graphics);
          break;
        default:
      }

    }

    public final void drawBackground(Graphics graphics) {

      BackgroundDrawer drawer = new BackgroundDrawer(screen.theme,
          screen.backgroundImage);
      drawer.draw(graphics, 0, 0, screen.getWidth(),
                  screen.getHeight());
      // Every draw appends its drawer, so the list keeps growing until clear is called.
      drawers.addElement(drawer);
    }

    public final void drawTitle(Graphics graphics) {
      if (screen.title != null) {
        Drawer drawer = new TitleBarDrawer(screen.title, screen.theme, screen.smallScreen);
        drawer.draw(graphics, 0, screen.getTitleY(), screen.getWidth(),
                    drawer.getHeight());
        drawers.addElement(drawer);
      }

    }

    public final void drawMenu(Graphics graphics) {
      if (screen.fireLabel != null || screen.rightLabel != null ||
          screen.leftLabel != null) {
        Drawer drawer = new MenuBarDrawer(screen.theme, screen.smallScreen,
                                          screen.fireLabel,
                                          screen.leftLabel, screen.rightLabel,
                                          screen.keyState);
        drawer.draw(graphics, 0,
                    screen.getHeight() - drawer.getHeight(),
                    screen.getWidth(), drawer.getHeight());
        drawers.addElement(drawer);
      }
    }

    public void clear() {
      drawers.removeAllElements();
    }

  }

}
