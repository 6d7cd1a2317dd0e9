/*
 * Adds a ticker bar along the top of a screen and shifts the title, content top and canvas height
 * by the ticker bar height when a ticker is set. setScreenTicker builds the drawer that paint
 * uses. While the screen is shown with a ticker, a Timer runs a task that redraws the screen every
 * 300 ms. hideNotify stops that timer and clears the title drawer and menu.
 */
package com.lannelor.lib.ui;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.ui.drawers.ITimerCallback;
import com.lannelor.lib.ui.drawers.TickerBarDrawer;
import com.lannelor.lib.ui.drawers.TitleBarDrawer;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Ticker;

public class VisualTicker extends VisualScreen implements ITimerCallback {
  public VisualTicker() {
    super();
  }

  public VisualTicker(VisualScreen parentScreen) {
    super(parentScreen);
  }

  public Ticker ticker;

  public void setScreenTicker(Ticker t) {
    this.ticker = t;
    if (ticker != null) {
      // The drawer is built from the ticker's string at this moment, so new ticker text is only
      // shown after this method is called again.
      tickerDrawer = new TickerBarDrawer(ticker.getString(), theme, super.getWidth() / 2);
    }
    else {
      tickerDrawer = null;
    }
  }

  public void paint(Graphics gr) {
    // Layers are painted in this order so that each later one draws over the earlier ones,
    // beginning with the background.
    drawBackground(gr);
    drawTicker(gr);
    drawTitle(gr);
    drawBottom(gr);
    drawCanvas(gr);
    drawOverlay(gr);
  }

  public final void drawTicker(Graphics gr) {
    if (tickerDrawer != null) {
      tickerDrawer.draw(gr, 0, 0, this.getWidth(), tickerDrawer.getHeight());
    }
  }

  public void drawTitle(Graphics gr) {
    if (title != null) {
      if (titleDrawer != null) {
        // An existing title drawer is drawn again on every paint, since the background is drawn
        // before it.
        titleDrawer.draw(gr, 0, getTitleY(), this.getWidth(), titleDrawer.getHeight());
      }
      else {
        titleDrawer = new TitleBarDrawer(title, theme, smallScreen, this, getWidth());
        titleDrawer.draw(gr, 0, getTitleY(), this.getWidth(), titleDrawer.getHeight());
      }
    }
  }

  public final int getTitleY() {
    // With a ticker bar height of 20 and a base title position of 0, the title is placed at 20,
    // directly under the ticker.
    int titleY = super.getTitleY();
    if (ticker != null) {
      titleY += theme.getTickerBarHeight();
    }
    return titleY;
  }

  public final int getContentTop() {
    int top = super.getContentTop();
    if (ticker != null) {
      top += theme.getTickerBarHeight();
    }
    return top;
  }

  public int getCanvasHeight() {
    // Starts from the full screen height and subtracts each bar that is present; for example 320
    // minus ticker 20, title 30 and menu 40 leaves 230.
    int cheight = super.getHeight();
    if (ticker != null) {
      cheight -= theme.getTickerBarHeight();
    }
    if (title != null) {
      cheight -= theme.getTitleBarHeight(smallScreen);
    }
    if (fireLabel != null || leftLabel != null || rightLabel != null) {
      cheight -= theme.getMenuBarHeight(smallScreen);
    }

    return cheight;
  }

  public void showNotify() {
    super.showNotify();
    if (ticker != null) {
      startTimer();
    }
  }

  public void hideNotify() {
    // The timer is stopped on hide whether or not a ticker is set. The menu and the title drawer
    // are cleared so that they are redrawn on the next show, where a wide title starts the timer again.
    stopInternalTimer();
    clearMenu();
    titleDrawer = null;
    super.hideNotify();
  }

  private Timer timer = null;
  private TickerTask timerTask;

  public final void stopInternalTimer() {
    if (timer != null) {
      Log.write("Internal timer stopping..");
      if (timerTask != null) {
        timerTask.stop();
      }
      timer.cancel();
      timer = null;
      timerTask = null;
    }
  }

  public synchronized void stopTimer() {
    // This does nothing while a ticker is still set; stopInternalTimer is the version that stops
    // the timer regardless.
    if (ticker == null && timer != null) {
      Log.write("Timer stopping..");
      if (timerTask != null) {
        timerTask.stop();
      }
      timer.cancel();
      timer = null;
      timerTask = null;
    }
  }

  public synchronized void startTimer() {
    // The null check keeps repeated shows from starting a second Timer.
    if (timer == null) {
      Log.write("Timer starting..");
      timer = new java.util.Timer();
      timerTask = new TickerTask();
      timer.schedule(timerTask, 300, 300); //redraw screen every 300 ms
    }
  }

  /** Redraws the screen until stopped */
  private class TickerTask extends TimerTask {
    public final void stop() {
      // The flag makes any run that still fires after stopping skip the redraw.
      stopped = true;
    }

    private VisualScreen screen = VisualTicker.this;

    private boolean stopped;

    public final void run() {
      if (!stopped) {
        if (screen != null) {
          screen.redraw();
        }
      }
    }
  }

  public TickerBarDrawer tickerDrawer;
}
