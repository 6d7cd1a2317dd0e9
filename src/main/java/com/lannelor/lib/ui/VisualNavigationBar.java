package com.lannelor.lib.ui;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.ui.drawers.Drawer;
import com.lannelor.lib.ui.drawers.NavigationBarDrawer;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents ticker with navigation bar and buttons.
 */
public class VisualNavigationBar extends VisualTicker {

  public boolean leftButton;
  public boolean rightButton;
  public boolean upButton;
  public boolean downButton;

  /**
   * Icons are loaded in this order by initUI. Entry 0 sets the height of the button panel.
   */
  private static final String[] ICON_PATHS = {
          "/i/up.png",
          "/i/up_pressed.png"
  };

  private Image[] icons;
  private int buttonsHeight;

  public Drawer drawer;

  /**
   * Default constructor.
   * Does nothing.
   */
  public VisualNavigationBar() { }

  /**
   * Creates a new navigation bar with specified parent.
   * @param parent parent of this screen
   */
  public VisualNavigationBar(VisualScreen parent) {
    super(parent);
  }

  public void initUI() {
    super.initUI();
    icons = new Image[ICON_PATHS.length];
    for (int i = 0; i < ICON_PATHS.length; i++) {
      try {
        // A missing icon is logged and leaves null in its slot.
        icons[i] = Image.createImage(ICON_PATHS[i]);
      } catch (IOException e) {
        Log.write("Cannot load navigation icons " + e.getMessage());
      }
    }
    // Leaves room for two icon rows plus 2 px; for example, 16 px icons give 34 px.
    buttonsHeight = icons[0].getHeight() * 2 + 2;
  }

  /**
   * Sets the left button mode.
   * If true, the left button is visible.
   * @param enabled true to enable left button, false to disable
   */
  public void setLeftButton(boolean enabled) {
    this.leftButton = enabled;
  }

  /**
   * Sets the right button mode.
   * If true, the right button is visible.
   * @param enabled true to enable right button, false to disable
   */
  public void setRightButton(boolean enabled) {
    this.rightButton = enabled;
  }

  /**
   * Sets the up button mode.
   * If true, the up button is visible.
   * @param upButton true to enable up button, false to disable
   */
  public void setUpButton(boolean upButton) {
    this.upButton = upButton;
  }

  /**
   * Sets the down button mode.
   * If true, the down button is visible.
   * @param downButton true to enable down button, false to disable
   */
  public void setDownButton(boolean downButton) {
    this.downButton = downButton;
  }

  /**
   * Draws the bottom panel with buttons.
   * @param g graphics object to be used for drawing
   */
  public void drawBottom(Graphics g) {
    int screenWidth = super.getWidth();
    int screenHeight = super.getHeight();

    // The drawer is built on a pass where it is null and drawn on every pass. clearMenuOnPress and clearMenu clear it, so
    // the next call rebuilds it with the current button flags.
    int x = 0;
    int width = screenWidth;
    if (drawer == null) {
      drawer = new NavigationBarDrawer(theme, icons,
              leftButton, rightButton,
      		  upButton, downButton,
      		  keyState, leftLabel, rightLabel, smallScreen);
    }
    // The panel sits on the bottom edge, at y = screen height minus drawer height.
    int y = screenHeight - drawer.getHeight();
    drawer.draw(g, x, y, width, drawer.getHeight());
  }

  /**
   * Each bar is subtracted only when its field is non-null, and the button panel is always
   * subtracted. For example, a 320 px screen with a 20 px ticker, a 24 px title and 34 px buttons
   * leaves 242 px.
   */
  public int getCanvasHeight() {
    int h = super.getHeight();
    if (ticker != null) h -= theme.getTickerBarHeight();
    if (title != null) h -= theme.getTitleBarHeight(smallScreen);
    h -= buttonsHeight;
    return h;
  }

  public void clearMenuOnPress() {
    drawer = null;
    super.clearMenuOnPress();
  }

  public void clearMenu() {
    drawer = null;
    super.clearMenu();
  }

  /**
   * Closes this screen.
   * If left button is enabled, notifies about it first.
   */
  public void close() {
    // The left-button notification runs before super.close(), and only when the left button is
    // enabled. The button is off meanwhile, so a left button that declines does not close again.
    if (leftButton) {
      leftButton = false;
      notifyLeft();
      leftButton = true;
    }
    super.close();
  }
}
