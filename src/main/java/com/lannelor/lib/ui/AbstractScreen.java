/*
 * Base full-screen canvas that takes its colour and font schemas from UIManager on first use and
 * keeps a cached copy of the canvas size. Each constructor runs initUI, which turns on full-screen
 * mode, resolves both schemas, refreshes the menu-item font and stores the height and width.
 * showNotify repeats the same steps whenever the canvas becomes visible. paint only fills the
 * background through the colour schema, and show hands the screen to UIManager for display.
 */
package com.lannelor.lib.ui;

import com.lannelor.lib.drawers.ICmdCallback;
import com.lannelor.lib.themes.ColorSchema;
import com.lannelor.lib.themes.FontSchema;
import com.lannelor.lib.themes.Fonts;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class AbstractScreen extends Canvas implements ICmdCallback {
	protected ColorSchema colorSchema;
	protected FontSchema fontSchema;
	private boolean backgroundEnabled = true;
	
	protected int canvasHeight;
	protected int canvasWidth;

	protected boolean hidden;
	
	protected boolean active;
	
	protected boolean ready = false;
	protected Font font;
	{
		// Runs before any constructor body, so the font comes from the shared UIManager font
		// schema unless one was already set; the id matches the one setFontSchema uses.
		font = getFontSchema().getFont(Fonts.FONT_MENU_ITEM);
	}
	
	protected AbstractScreen parentScreen;

	public AbstractScreen() {
		super();
		initUI();
	}

	public AbstractScreen(AbstractScreen parentScreen) {
		// this() has already run initUI, so initUI runs a second time once parentScreen is set,
		// and subclass overrides see the parent on that run.
		this();
		this.parentScreen = parentScreen;
		this.initUI();
	}

	public ColorSchema getColorSchema() {
		if(this.colorSchema==null) {
			this.colorSchema = UIManager.getColorSchema();
		}
		return this.colorSchema;
	}

	public void setColorSchema(ColorSchema schema) {
		this.colorSchema = schema;
	}

	public FontSchema getFontSchema() {
		if(this.fontSchema==null) {
			this.fontSchema = UIManager.getFontSchema();
		}
		return fontSchema;
	}
	
	public void setFontSchema(FontSchema schema) {
		this.fontSchema = schema;
		this.font = schema.getFont(Fonts.FONT_MENU_ITEM);
	}

	public int getCanvasWidth() {
		return super.getWidth(); 
	}

	public int getCanvasHeight() {
		return super.getHeight();
	}
	
	protected void paint(Graphics g) {
		this.getColorSchema().paintBackground(g, this.backgroundEnabled);
	}
	
	public void initUI() {
		super.setFullScreenMode(true);
		ColorSchema schema = this.getColorSchema();
		this.setFontSchema(this.getFontSchema());
		this.setColorSchema(schema);
		this.canvasHeight = this.getCanvasHeight();
		this.canvasWidth = this.getCanvasWidth();
	}
	
	public static void setAbsOrg(Graphics g, int x, int y) { 
		// Translates by the difference from the current origin, so the origin ends at absolute (x,
		// y): from an origin of (5, 3), setAbsOrg(g, 10, 10) translates by (5, 7).
		g.translate(x - g.getTranslateX(), y - g.getTranslateY());
	} 
	
	public void showNotify() {
		super.setFullScreenMode(true);
		ColorSchema schema = this.getColorSchema();
		this.setFontSchema(this.getFontSchema());
		this.setColorSchema(schema);
		this.canvasHeight = this.getCanvasHeight();
		this.canvasWidth = this.getCanvasWidth();
	}

	public void hideNotify(){
	}

	/**
	 * Set visual screen on display instead of current screen
	 */
	public void show() {
		super.setFullScreenMode(true);
		UIManager.show(this);
	}
	
	public void executeCmd(int cmd) { }
	
}
