/*
 * Full-screen canvas screen for this UI library. Raw key codes go through translateKey into the
 * class's own codes, which are negated game actions or MENU_LEFT and MENU_RIGHT for soft keys.
 * keyPressed then dispatches them to the notify hooks and to registered KeyListeners, while
 * pointer taps in the bottom band are mapped to the same fire, decline and accept hooks. Flags for
 * held keys let drawFrame highlight the decline and accept labels. paint draws the frame, the
 * content and the overlay in that order, and subclasses fill drawContent. Theme drawers for the
 * background, title and menu bar are built lazily and set back to null to force a rebuild;
 * CacheDrawers draws the same parts into an offscreen image.
 */
package com.lannelor.lib.ui;

import com.lannelor.lib.common.Locale;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.drawers.Box;
import com.lannelor.lib.drawers.Dialog;
import com.lannelor.lib.drawers.Point;
import com.lannelor.lib.drawers.Size;
import com.lannelor.lib.themes.ColorSchema;
import com.lannelor.lib.themes.FontCache;
import com.lannelor.lib.themes.Fonts;
import com.lannelor.lib.ui.drawers.BackgroundDrawer;
import com.lannelor.lib.ui.drawers.Drawer;
import com.lannelor.lib.ui.drawers.MenuBarDrawer;
import com.lannelor.lib.ui.drawers.TitleBarDrawer;
import com.lannelor.lib.ui.themes.Colors;
import com.lannelor.lib.ui.themes.ITheme;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas screen with soft-key labels drawn at the bottom corners, translating raw key and pointer
 * events into notify callbacks.
 * Parent class fullscreen visual form
 * @see VisualTicker
 * @see CommonForm
 */
public class VisualScreen extends AbstractScreen {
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

  /**
   * These are the character codes of '0' to '9', '#' and '*', as in Canvas; translateKey passes
   * every code above 6 through unchanged, so they arrive as is.
   */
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
	
	/**
	 * Read by TitleBarDrawer and getContentTop; assigning it directly leaves any cached
	 * titleDrawer in place, while setScreenTitle also drops the cache.
	 */
	public String title;

	public String leftLabel;
	
	public String rightLabel;
	
  public String fireLabel;
  public ITheme theme;
  public Image backgroundImage;

	/**
	 * Set by markPressed and cleared by markReleased; drawFrame reads declineDown and acceptDown
	 * to pick the highlighted label colour.
	 */
	private boolean fireDown;

	private boolean declineDown;

	private boolean acceptDown;

	/**
	 * Set in initUI and handed to the theme for bar heights and drawers.
	 */
	public boolean smallScreen;

	/**
	 * Translated code of the latest key event; a pointer press sets it to 99, which matches no key
	 * constant, until a soft-key label is hit.
	 */
	public int lastKey;

	protected boolean pointerDown;

  /** Shows message */
	public String overlayText;

	/**
	 * Listeners are called in the order they were added, after the built-in handling of each
	 * event.
	 */
	private Vector keyListeners = new Vector();

	private Vector pointerListeners = new Vector();

  /**
   * Pixels above the content; getContentTop adds the title bar height to this when a title is set.
   */
  public int contentOffset = 6;
  /**
   * A null drawer means it must be rebuilt: drawBackground, drawTitle and drawBottom only build
   * and draw when their drawer is null, so each part is drawn once per invalidation.
   */
  public Drawer titleDrawer;
  public Drawer backgroundDrawer;
  public Drawer menuDrawer;
  /**
   * Form that close shows after the parent screen; setBack(CommonForm) replaces it.
   */
  public CommonForm backForm;
  /** Creates visual screen */
  public VisualScreen() {
    super();
    Log.write(this.getClass().getName() + " creating..");
  }

  /** Creates visual screen with parent screen to return to */
  public VisualScreen(VisualScreen parentForm) {
    // AbstractScreen's parent constructor chains through this(), so initUI, with its theme lookup,
    // runs twice here.
    super(parentForm);
    Log.write(this.getClass().getName() + " creating..");
  }

  /**
   * Sets full screen mode, loads theme and detects small screens
   */
	public void initUI() {
    // Screens shorter than 180 pixels count as small, and that flag is passed to the theme
    // whenever bar heights and drawers are chosen. The theme is loaded first, as super.initUI
    // reads getCanvasHeight.
    theme = UIManager.getTheme();
		super.initUI();
		super.setFullScreenMode(true);
		int height = super.getCanvasHeight();
		// For example, a canvas 176 pixels high counts as small, and one 180 pixels high does not.
		if(height<180) {
			this.smallScreen = true;
		} else {
			this.smallScreen = false;
		}
	}

  /**
   * Redraws current screen
   */

  public void redraw() {
    AbstractScreen screen = UIManager.getScreen();
    // Repaints whatever screen UIManager holds, which need not be this one; the instanceof test
    // also skips a null screen.
    if (screen instanceof Canvas) {
      screen.repaint();
    }
  }
	
  /**
   * close visual screen, return to parent screen and parent form
   */
	public void close() {
		// Both targets may be shown; when parentScreen and backForm are both set, backForm is
		// shown last and so ends up current.
		if(this.parentScreen!=null) {
			this.parentScreen.show();
		}
    if (backForm != null) {
      backForm.show();
    }
	}
	
	protected String getTitleText() {
		return this.title;
	}

	public String toString() {
		String name = this.getTitleText();
		if(name==null) {
			name = this.getClass().getName();
		}
		return name;
	}
	
  /**
   * Set title for visual screen
   * @param title
   */
	public void setScreenTitle(String title) {
		this.title = title;
    // Dropping the cached drawer makes the next drawTitle rebuild it with the new text.
    titleDrawer = null;
		repaint();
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

    protected final void addKeyListener(KeyListener l) {
    	keyListeners.addElement(l);
    }
    
    protected final void removeKeyListener(KeyListener l) {
    	keyListeners.removeElement(l);
    }
	
	
    protected final void addPointerListener(PointerListener l) {
    	pointerListeners.addElement(l);
    }
    
    protected final void removePointerListener(PointerListener l) {
    	pointerListeners.removeElement(l);
    }
	
  /**
   * Event on form. React on pressing the button, changes keys state
   */
	protected void keyPressed(int key) {
		// translateKey maps the raw device code into this class's codes before any dispatch.
		this.lastKey = translateKey(key);
    // The key state is stored before the menu cache is cleared and the screen repainted, so the
    // rebuilt menu bar shows the pressed key.
    keyState = lastKey;
    clearMenuOnPress();

		this.markPressed();
		
		// Two independent chains: the first handles fire and the soft keys, the second the arrows
		// and digits. A code matches at most one branch in each, and FIRE, MENU_LEFT and
		// MENU_RIGHT match nothing in the second.
		if(this.lastKey==FIRE) {
			this.notifyFire();
		} else if(this.lastKey==MENU_LEFT) {
			this.declineNotify();
		} else if(this.lastKey==MENU_RIGHT) {
			this.acceptNotify();
		}

		if(this.lastKey==LEFT) {
			this.notifyLeft();
		} else if(this.lastKey==RIGHT) {
			this.notifyRight();
		} else if(this.lastKey==UP) {
			this.notifyUp();
		} else if(this.lastKey==DOWN) {
			this.notifyDown();
		} else if(this.lastKey==KEY_NUM0) {
			this.notifyZero();
		} else if(this.lastKey==KEY_NUM1) {
			this.notifyOne();
		} else if(this.lastKey==KEY_NUM2) {
			this.notifyTwo();
		} else if(this.lastKey==KEY_NUM3) {
			this.notifyThree();
		} else if(this.lastKey==KEY_NUM4) {
			this.notifyFour();
		} else if(this.lastKey==KEY_NUM5) {
			this.notifyFive();
		} else if(this.lastKey==KEY_NUM6) {
			this.notifySix();
		} else if(this.lastKey==KEY_NUM7) {
			this.notifySeven();
		} else if(this.lastKey==KEY_NUM8) {
			this.notifyEight();
		} else if(this.lastKey==KEY_NUM9) {
			this.notifyNine();
		}
		
    	// Listeners receive the translated code after the subclass hooks have run.
    	for(int i=0; i<this.keyListeners.size(); ++i) {
    		KeyListener kl = (KeyListener)this.keyListeners.elementAt(i);
    		kl.pressedKey(this.lastKey);
    	}
	}
	
  /**
   * Translated code of the key held down, or 0 after a release and after showNotify; MenuBarDrawer
   * receives it so the bar can show the pressed key.
   */
  public int keyState;

	protected void keyReleased(int key) {
    // Cleared first so that the menu bar rebuilt after clearMenu no longer shows a held key.
    keyState = 0;
		this.lastKey = translateKey(key);
    clearMenu();

		this.markReleased();

    	for(int i=0; i<this.keyListeners.size(); ++i) {
    		KeyListener kl = (KeyListener)this.keyListeners.elementAt(i);
    		kl.releasedKey(this.lastKey);
    	}
	}
	

  /**
   * This and clearMenu only drop the cached menu drawer; press and release call separate methods,
   * and a subclass may override either one.
   */
  public void clearMenuOnPress() {
    menuDrawer = null;
  }

  public void clearMenu() {
    menuDrawer = null;
  }

	private void markPressed() {
		if(this.lastKey==FIRE) {
			this.fireDown = true;
		} else if(this.lastKey==MENU_LEFT) {
			this.declineDown = true;
		} else if(this.lastKey==MENU_RIGHT) {
			this.acceptDown = true;
		}
		this.repaint();
	}

	protected void markReleased() {
		if(this.lastKey==FIRE) {
			this.fireDown = false;
		} else if(this.lastKey==MENU_LEFT) {
			this.declineDown = false;
		} else if(this.lastKey==MENU_RIGHT) {
			this.acceptDown = false;
		}
		this.repaint();
	}


	protected void pointerPressed(int x, int y) {
		this.pointerDown = true;
		// 99 matches no flag in markPressed, so this first call only repaints; the flag for a hit
		// soft label is set further down.
		this.lastKey = 99;
		
		this.markPressed();
		
		if(this.fireLabel!=null
			|| this.rightLabel!=null
			|| this.leftLabel!=null) {
			int h = super.getHeight();
			int w = super.getWidth();
			int softH = font.getHeight();
			// The tap band starts one and a third font heights above the bottom: with h = 320 and
			// a 15-pixel font, softY = 320 - 15 - 5 = 300, so taps with y above 300 count.
			int softY = h - softH - softH / 3;

			// When a fire label is set, any tap in the band fires.
			if(y>softY && this.fireLabel!=null) {
				// The left and right labels are then never tested, even when they are set.
				this.notifyFire();
			} else if(y>softY) {
				int hitMargin = 2;
				if(this.leftLabel!=null) {
					int widLeft = font.stringWidth(this.leftLabel) + hitMargin;
					// The left target runs from just after x = 0 up to the label width plus the
					// two-pixel margin; a label 40 pixels wide is hit for x from 1 to 42.
					if(x>0 && x<=widLeft) {
						this.lastKey = MENU_LEFT;
						this.markPressed();
						this.declineNotify();
					}
				}
				
				if(this.rightLabel!=null) {
					int widRight = font.stringWidth(this.rightLabel) + hitMargin;
					// The right target mirrors the left one from the right edge: with w = 240 and
					// a 40-pixel label, x from 198 to 239 hits.
					if(x<w && x>=(w - widRight)) {
						this.lastKey = MENU_RIGHT;
						this.markPressed();
						this.acceptNotify();
					}
				}
			}
		}
		

		for(int i=0; i<this.pointerListeners.size(); ++i) {
    		PointerListener listener = (PointerListener)this.pointerListeners.elementAt(i);
    		listener.pointerPressed(x, y);
    	}
		
		super.pointerPressed(x, y);
	}
	
	protected void pointerReleased(int x, int y) {
		this.pointerDown = false;

		// lastKey still holds the value from the press, so a flag set by a soft-label tap
		// (MENU_LEFT or MENU_RIGHT) is cleared here; the second call after the listeners clears
		// again and repaints.
		this.markReleased();
		
		for(int i=0; i<this.pointerListeners.size(); ++i) {
    		PointerListener listener = (PointerListener)this.pointerListeners.elementAt(i);
    		listener.pointerReleased(x, y);
    	}
		
		this.markReleased();
		super.pointerReleased(x, y);
	}

	
	private int translateKey(int key) {
		int k = key;
		// Codes above 6, such as the digits, '#' and '*', pass through. Others go through
		// getGameAction, and a nonzero action is negated, so a FIRE game action of 8 becomes -8,
		// matching this class's FIRE constant.
		if(key>6) {
		} else {
			try {
				k = this.getGameAction(key);
				// The vendor soft-key codes are only reached when getGameAction returns 0 for
				// them; a device that maps -6 to a game action yields that negated action instead.
				if(k!=0) {
					k = k * -1;
				} else {
					// vendor soft-key codes mapped to the decline (-21) and accept (-22) codes
					if(key==-6
						|| key==-21
							|| key==-1) {
						k = MENU_LEFT;
					} else if(key==-7
								|| key==-22
									|| key==-4) {
						k = MENU_RIGHT;
					} else {
						k = key;
					}
				}
			}
			catch(Exception ex) {
				// getGameAction throws IllegalArgumentException for a code it does not accept; the
				// raw code is then kept and logged.
				k = key;
				Log.write("Not supported key:"+key);
			}
		}
		return k;
	}
	
	
	protected void paint(Graphics g) {
		// Frame, content and overlay are drawn in this order, so the overlay message sits on top
		// of whatever drawContent paints.
		this.drawFrame(g);

		this.drawContent(g);
		
		drawOverlay(g);
		
		// Restores a clip covering the whole canvas, because the drawing steps may change it.
		g.setClip(0, 0, super.getWidth(), super.getHeight());
		
	}
	

	protected void drawFrame(Graphics g) {
    	// AbstractScreen.paint fills the background before the labels are drawn over it.
    	super.paint(g);

		if(this.rightLabel!=null
			|| this.leftLabel!=null) {
	        // This local font shadows the field and is read from fontSchema directly, which initUI
	        // has set.
	        Font font = fontSchema.getFont(Fonts.FONT_MENU_ITEM);
	        g.setFont(font);
			
			int softKeyH = font.getHeight();
			// Labels sit two pixels above the bottom and use the cached canvasHeight, not the live
			// height.
			int softKeyY = this.canvasHeight - softKeyH - 2;
			
			if(this.rightLabel!=null) {
				int color;
				// The right label follows the accept key and the left label the decline key.
				if(this.acceptDown) {
					color = this.fontSchema.getFontColor(Fonts.COLOR_SELECTED_MENU_ITEM);
				} else {
					color = this.fontSchema.getFontColor(Fonts.COLOR_MENU_ITEM);
				}
				g.setColor(color);
				g.drawString(this.rightLabel, this.canvasWidth - 1, softKeyY, Graphics.TOP | Graphics.RIGHT);
			}
			
			if(this.leftLabel!=null) {
				int color;
				if(this.declineDown) {
					color = this.fontSchema.getFontColor(Fonts.COLOR_SELECTED_MENU_ITEM);
				} else {
					color = this.fontSchema.getFontColor(Fonts.COLOR_MENU_ITEM);
				}
				g.setColor(color);
				g.drawString(this.leftLabel, 1, softKeyY, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	

	protected void drawContent(Graphics g) { 
	}
	
	
	protected void drawOverlay(Graphics g) {
		if(this.overlayText!=null) {
			int h = super.getHeight();
			int w = super.getWidth();

			Font f = FontCache.getSmallFontBold();
			int fh = f.getHeight();
			
			// The yellow band is two font heights tall and starts one font height plus the border
			// above the middle, while the text baseline is at the middle: with h = 200 and a
			// 14-pixel font, the band spans y 84 to 112 and the text sits just above y 100.
			int dy = h / 2;
			dy -= fh;
			
			int border = 2;
			dy -= border;
		    g.setClip(0, 0, w, h);
			g.setColor(Colors.YELLOW);
			
			int margin = 10;
			g.fillRect(margin, dy, w - margin * 2, fh << 1);

			g.setFont(f);
			g.setColor(Colors.MAROON);

			g.drawString(this.overlayText, w / 2, h / 2, Graphics.HCENTER | Graphics.BASELINE);			
		}
	}

	protected final Dialog createDialog(String header, String text, boolean error) {
		Locale loc = UIManager.getLocale();
		
		int x, y, x2, y2;
		
		// Small screens get narrower margins: a 128 by 160 canvas gives the box (12, 22) to (116,
		// 138), while a 240 by 320 canvas, which is not small, gives (30, 64) to (210, 256).
		if(this.smallScreen) {
			x = this.canvasWidth / 10;
			x2 = this.canvasWidth - x;
			
			y = this.canvasHeight / 7;
			y2 = this.canvasHeight - y;
		} else {
			x = this.canvasWidth / 8;
			x2 = this.canvasWidth - x;
			
			y = this.canvasHeight / 5;
			y2 = this.canvasHeight - y;
		}
		Size s = new Size(new Point(x, y), new Point(x2, y2));
		
		// This screen is handed to the dialog as its ICmdCallback.
		Dialog d = new Dialog(s, 
				this.colorSchema.getColor(Display.COLOR_BACKGROUND), 
				1, 
				this.colorSchema.getColor(Display.COLOR_BORDER), 
				this);
		// Without a header the title is the localized ERROR string; error titles take the error colour.
		d.setTitle(header != null ? header : loc.getString("ERROR"),
				this.fontSchema.getFont(Fonts.FONT_TITLE),
				this.fontSchema.getFontColor(error ? Fonts.COLOR_ERROR_MESSAGE : Fonts.COLOR_MESSAGE),
				this.colorSchema.getColor(1));
		d.setMenu(loc.getString("OK"), 
				this.fontSchema.getFont(Fonts.FONT_MENU_ITEM),
				this.fontSchema.getFontColor(Fonts.COLOR_MENU_ITEM),
				this.colorSchema.getColor(Display.COLOR_BORDER));
		d.setMessage(text, 
				this.fontSchema.getFont(Fonts.FONT_ERROR_MESSAGE),
				this.fontSchema.getFontColor(Fonts.COLOR_MESSAGE));
		return d;
	}
	
	protected final Box createBox(String header) {
		Size s = new Size(new Point(0, 0), new Point(this.canvasWidth / 2, 5));
		Box box = new Box(s, this.colorSchema.getColor(ColorSchema.MENU_BKG_COLOR), this);
		// Without a header the box has no title, unlike createDialog, which falls back to the
		// ERROR string.
		if(header!=null) {
			box.setTitle(header,
					this.fontSchema.getFont(Fonts.FONT_TITLE),
					this.fontSchema.getFontColor(Fonts.COLOR_TITLE),
					this.colorSchema.getColor(1));
		}
		box.setItemFont(this.fontSchema.getFont(Fonts.FONT_MENU_ITEM),
				this.fontSchema.getFontColor(Fonts.COLOR_POPUP_MENU_ITEM),
				this.fontSchema.getFontColor(Fonts.COLOR_POPUP_MENU_SELECTED_ITEM));
		return box;
	}


  public void drawBottom(Graphics gr) {
    if (fireLabel != null || rightLabel != null || leftLabel != null) {
      // The bar is drawn only when no cached drawer exists, so repaints while the drawer is kept
      // draw nothing here; a key press or release clears it and forces a rebuild with the current
      // keyState.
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

    // As with the bars, the background is drawn only on the first call after the drawer was set to
    // null.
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
    // For example, with a 20-pixel title bar the content starts at 6 + 20 = 26; without a title it
    // starts at 6.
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
   * Callback of system
   */
  public void showNotify() {
    super.showNotify();
    // Clears any key held while the screen was hidden, so a rebuilt menu bar shows no pressed key.
    keyState = 0;
  }

  /**
   * For dimishing garbage collection
   */
  public void clear() {
    // Only the image and the title are dropped; cached drawers and labels stay.
    backgroundImage = null;
    title = null;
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
   * @param bs AbstractScreen
   */
  public void setBack(AbstractScreen bs) {
    parentScreen = bs;
  }

  /**
   * reset back form to parent
   * @param bf CommonForm
   */
  public void setBack(CommonForm bf) {
    backForm = bf;
  }

  public void showError(String message) {
    // The cached menu drawer and any overlay message are dropped before UIManager shows the error.
    clearMenu();
    this.overlayText = null;
    UIManager.showError(message);
  }

  /**
   * Draws a screen's background, title bar and menu bar into its own offscreen image of the given
   * size, reading the screen's current theme, labels, title and keyState at each call. Every
   * drawer it creates is kept in the drawers vector until clear empties it.
   */
  public static class CacheDrawers {
    private Vector drawers;
    private Image image;
    private Graphics graphics;
    private final VisualScreen screen;

    public CacheDrawers(VisualScreen screen,int width, int height ) {
      this.screen = screen;
      drawers = new Vector();
      // Image.createImage with a size gives a mutable image, which is what allows drawing on it
      // through graphics.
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
      // Cases fall through: 0 redraws the background, title and menu, 2 redraws the title and
      // menu, and 3 only the menu; 1 and any other value draw nothing.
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

    /**
     * Empties the kept drawers only; the image keeps its pixels until it is drawn over.
     */
    public void clear() {
      drawers.removeAllElements();
    }

  }

}
