package com.lannelor.lib.ui;

import com.lannelor.lib.util.UtilLib;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Represents error screen.
 */
public class ErrorScreen extends VisualScreen {

  private static ErrorScreen instance;
  private String errorMessage;
  private Vector lines;

  /**
   * Creates a new error screen without parent.
   * This constructor is private to prevent creation of new error screens.
   */
  private ErrorScreen() {
    title = UIManager.getLocale().getString("ERROR");
    fireLabel = UIManager.getLocale().getString("OK");
  }

  /**
   * Returns the single instance of this class.
   * @return the instance of ErrorScreen
   */
  public static ErrorScreen getInstance() {
    if (instance == null) instance = new ErrorScreen();
    return instance;
  }

  /**
   * Sets the error message.
   * @param message the error message
   */
  public void setErrorMessage(String message) {
    // Lines are wrapped once here, using the error font and the canvas width. A null message keeps
    // the old lines, but drawCanvas then draws nothing.
    this.errorMessage = message;
    if (errorMessage != null) {
      lines = UtilLib.getLines(errorMessage,  theme.getErrorFont(), getCanvasWidth());
    }
  }



  /**
   * Sets up the stuff when screen is activated.
   */
  public void showNotify() {
    super.showNotify();
    titleDrawer = null;
    menuDrawer = null;
    backgroundDrawer = null;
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
    drawOverlay(gr);

    //restore graphics clip
    gr.setClip(0, 0, super.getWidth(), super.getHeight());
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
   * Draws error screen.
   * @param g graphics object to be used for drawing
   */
  public void drawCanvas(Graphics g) {
    if (errorMessage != null) {
      int screenWidth = getWidth();
      int screenHeight = getHeight();

      int w = getCanvasWidth();
      int h = getCanvasHeight();
      int y = getContentTop();

      // The clip keeps the text inside the canvas area below y; it is reset to the whole screen at
      // the end.
      g.setClip(0, y, w, h);

      Font font = theme.getErrorFont();
      g.setFont(font);
      int fontHeight = font.getHeight();
      // Text starts 3 px below the canvas top (y + 5, then drawn at y - 2) and 2 px from the left
      // edge.
      y += 5;
      g.setColor(theme.getErrorFontColor());

      for (int i = 0; i < lines.size(); i++) {
        g.drawString((String) lines.elementAt(i), 2, y - 2, Graphics.LEFT | Graphics.TOP);
        y += fontHeight;
      }
      // The message is cleared after drawing, so later repaints draw nothing until setErrorMessage
      // is called again.
      errorMessage = null;
      g.setClip(0, 0, screenWidth, screenHeight);
    }
  }

  public void notifyFire() {
    close();
  }
}
