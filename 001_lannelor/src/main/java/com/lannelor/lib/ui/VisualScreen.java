package com.lannelor.lib.ui;

import com.lannelor.lib.common.Locale;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.drawers.Box;
import com.lannelor.lib.drawers.Dialog;
import com.lannelor.lib.drawers.Point;
import com.lannelor.lib.drawers.Size;
import com.lannelor.lib.themes.ColorSchema;
import com.lannelor.lib.themes.FontCache;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas screen with soft-key labels drawn at the bottom corners, translating raw key and pointer
 * events into notify callbacks.
 */
public class VisualScreen extends AbstractScreen {
	
	
	protected String title;

	protected String leftLabel;
	
	protected String rightLabel;
	
	private boolean fireDown;

	private boolean declineDown;

	private boolean acceptDown;

	private boolean smallScreen;

	private int lastKey;

	protected boolean pointerDown;

	protected String overlayText;

	private Vector keyListeners = new Vector();

	private Vector pointerListeners = new Vector();

	
	public void initUI() {
		super.initUI();
		super.setFullScreenMode(true);
		int height = super.getCanvasHeight();
		// Screens under 180 px high use tighter dialog margins in createDialog.
		if(height<180) {
			this.smallScreen = true;
		} else {
			this.smallScreen = false;
		}
	}
	
	public void close() {
		if(this.parentScreen!=null) {
			this.parentScreen.show();
		}
	}
	
	protected String getTitleText() {
		return this.title;
	}

	public String toString() {
		// Used in log messages; falls back to the class name when there is no title.
		String name = this.getTitleText();
		if(name==null) {
			name = this.getClass().getName();
		}
		return name;
	}
	
	public void setScreenTitle(String title) {
		this.title = title;
		repaint();
	}
	
	
	public void notifyFire() {}
	
	public void declineNotify() {}

	public void acceptNotify() {}
	
	public void notifyRight() {}
	public void notifyLeft() {}
	public void notifyUp() {}
	public void notifyDown() {}
	
	public void notifyZero() {}
	public void notifyOne() {}
	public void notifyTwo() {}
	public void notifyThree() {}
	public void notifyFour() {}
	public void notifyFive() {}
	public void notifySix() {}
	public void notifySeven() {}
	public void notifyEight() {}
	public void notifyNine() {}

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
	
	protected void keyPressed(int key) {
		// Translation happens first, so every check and listener sees the translated code.
		this.lastKey = translateKey(key);

		this.markPressed();
		
		// The two chains are independent: a key can match one entry in each, and listeners run
		// after both.
		if(this.lastKey==-FIRE) {
			this.notifyFire();
		} else if(this.lastKey==-21) {
			this.declineNotify();
		} else if(this.lastKey==-22) {
			this.acceptNotify();
		}

		if(this.lastKey==-LEFT) {
			this.notifyLeft();
		} else if(this.lastKey==-RIGHT) {
			this.notifyRight();
		} else if(this.lastKey==-UP) {
			this.notifyUp();
		} else if(this.lastKey==-DOWN) {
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
		
    	for(int i=0; i<this.keyListeners.size(); ++i) {
    		KeyListener kl = (KeyListener)this.keyListeners.elementAt(i);
    		kl.pressedKey(this.lastKey);
    	}
	}
	
	protected void keyReleased(int key) {
		this.lastKey = translateKey(key);

		this.markReleased();

    	for(int i=0; i<this.keyListeners.size(); ++i) {
    		KeyListener kl = (KeyListener)this.keyListeners.elementAt(i);
    		kl.releasedKey(this.lastKey);
    	}
	}
	

	private void markPressed() {
		if(this.lastKey==-FIRE) {
			this.fireDown = true;
		} else if(this.lastKey==-21) {
			this.declineDown = true;
		} else if(this.lastKey==-22) {
			this.acceptDown = true;
		}
		this.repaint();
	}

	protected void markReleased() {
		if(this.lastKey==-FIRE) {
			this.fireDown = false;
		} else if(this.lastKey==-21) {
			this.declineDown = false;
		} else if(this.lastKey==-22) {
			this.acceptDown = false;
		}
		this.repaint();
	}


	protected void pointerPressed(int x, int y) {
		this.pointerDown = true;
		// 99 matches no soft key, so the first markPressed only repaints.
		this.lastKey = 99;
		
		this.markPressed();
		
		if(this.rightLabel!=null
			|| this.leftLabel!=null) {
			int h = super.getHeight();
			int w = super.getWidth();
			int softH = font.getHeight();
			// Soft-key hit band starts a third of a line above the label row; e.g. font height 15
			// gives softY = h - 20.
			int softY = h - softH - softH / 3;

			if(y>softY) {
				// Hit width is the label width plus 2 px; x = 0 is excluded on the left side.
				int leftRight = 2;
				if(this.leftLabel!=null) {
					int widLeft = font.stringWidth(this.leftLabel) + leftRight;
					if(x>0 && x<=widLeft) {
						this.lastKey = -21;
						this.markPressed();
						this.declineNotify();
					}
				}
				
				if(this.rightLabel!=null) {
					int widRight = font.stringWidth(this.rightLabel) + leftRight;
					if(x<w && x>=(w - widRight)) {
						this.lastKey = -22;
						this.markPressed();
						this.acceptNotify();
					}
				}
			}
		}
		

		for(int i=0; i<this.pointerListeners.size(); ++i) {
    		PointerListener kl = (PointerListener)this.pointerListeners.elementAt(i);
    		kl.pointerPressed(x, y);
    	}
		
		super.pointerPressed(x, y);
	}
	
	protected void pointerReleased(int x, int y) {
		this.pointerDown = false;

		// Uses lastKey from the press, so a soft key tapped by pointer is released here; the
		// second call below only repaints again.
		this.markReleased();
		
		for(int i=0; i<this.pointerListeners.size(); ++i) {
    		PointerListener kl = (PointerListener)this.pointerListeners.elementAt(i);
    		kl.pointerReleased(x, y);
    	}
		
		this.markReleased();
		super.pointerReleased(x, y);
	}

	
	private int translateKey(int key) {
		int k = key;
		// Codes above 6 are kept as they are. Others go through getGameAction and are negated,
		// e.g. FIRE (8) becomes -8.
		if(key>6) {
		} else {
			try {
				k = this.getGameAction(key);
				if(k!=0) {
					k = k * -1;
				} else {
					// vendor soft-key codes mapped to the decline (-21) and accept (-22) codes
					if(key==-6
						|| key==-21
							|| key==-1) {
						k = -21;
					} else if(key==-7
								|| key==-22
									|| key==-4) {
						k = -22;
					} else {
						k = key;
					}
				}
			}
			catch(Exception ex) {
				k = key;
				Log.write("Not supported key:"+key);
			}
		}
		return k;
	}
	
	
	protected void paint(Graphics g) {
		this.drawFrame(g);

		this.drawContent(g);
		
		drawOverlay(g);
		
		// Restores the full clip after the overlay narrowed nothing beyond the canvas, so later
		// drawing is not limited.
		g.setClip(0, 0, super.getWidth(), super.getHeight());
		
	}
	

	protected void drawFrame(Graphics g) {
    	super.paint(g);

		if(this.rightLabel!=null
			|| this.leftLabel!=null) {
	        // Reads the fontSchema field directly, so initUI must have run first.
	        Font font = fontSchema.getFont(102);
	        g.setFont(font);
			
			int softKeyH = font.getHeight();
			// Labels sit 2 px above the bottom, lower than the pointer hit band computed in
			// pointerPressed.
			int softKeyY = this.canvasHeight - softKeyH - 2;
			
			if(this.rightLabel!=null) {
				int color;
				// The right label follows the accept key and the left label the decline key;
				// colour 4 marks a pressed key, 2 the normal state.
				if(this.acceptDown) {
					color = this.fontSchema.getFontColor(4);
				} else {
					color = this.fontSchema.getFontColor(2);
				}
				g.setColor(color);
				g.drawString(this.rightLabel, this.canvasWidth - 1, softKeyY, Graphics.TOP | Graphics.RIGHT);
			}
			
			if(this.leftLabel!=null) {
				int color;
				if(this.declineDown) {
					color = this.fontSchema.getFontColor(4);
				} else {
					color = this.fontSchema.getFontColor(2);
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
			
			// Band starts fh + 2 px above the middle and is 2 * fh high; text baseline is at the
			// middle. E.g. h = 200, fh = 14: band 84 to 112, baseline 100.
			int dy = h / 2;
			dy -= fh;
			
			int border = 2;
			dy -= border;
		    g.setClip(0, 0, w, h);
			g.setColor(0xffff00);
			
			int srcright = 10;
			g.fillRect(srcright, dy, w - srcright * 2, fh << 1);

			g.setFont(f);
			g.setColor(0x802020);

			g.drawString(this.overlayText, w / 2, h / 2, Graphics.HCENTER | Graphics.BASELINE);			
		}
	}

	protected final Dialog createDialog(String header, String text, boolean error) {
		Locale loc = UIManager.getLocale();
		
		int x, y, x2, y2;
		
		// Margins are 1/10 of width and 1/7 of height on small screens, otherwise 1/8 and 1/5;
		// e.g. 240x320 gives x 30 to 210, y 64 to 256.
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
		
		Dialog d = new Dialog(s, 
				this.colorSchema.getColor(0), 
				1, 
				this.colorSchema.getColor(4), 
				this);
		// The title is always the localized ERROR string.
		d.setTitle(loc.getString("ERROR"),
				this.fontSchema.getFont(101),
				this.fontSchema.getFontColor(7),
				this.colorSchema.getColor(1));
		d.setMenu(loc.getString("OK"), 
				this.fontSchema.getFont(102),
				this.fontSchema.getFontColor(2),
				this.colorSchema.getColor(4));
		d.setMessage(text, 
				this.fontSchema.getFont(107),
				this.fontSchema.getFontColor(6));
		return d;
	}
	
	protected final Box createBox(String header) {
		// Starts half the canvas wide and 5 px high at the origin.
		Size s = new Size(new Point(0, 0), new Point(this.canvasWidth / 2, 5));
		Box d = new Box(s, this.colorSchema.getColor(ColorSchema.MENU_BKG_COLOR), this);
		// A null header leaves the box without a title.
		if(header!=null) {
			d.setTitle(header,
					this.fontSchema.getFont(101),
					this.fontSchema.getFontColor(1),
					this.colorSchema.getColor(1));
		}
		d.setItemFont(this.fontSchema.getFont(102),
				this.fontSchema.getFontColor(9),
				this.fontSchema.getFontColor(10));
		return d;
	}

}
