package com.lannelor.lib.ui;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.common.Locale;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.themes.ColorSchema;
import com.lannelor.lib.themes.FontSchema;
import com.lannelor.lib.themes.SystemColorSchema;
import com.lannelor.lib.themes.SystemFontSchema;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

/**
 * Holds one shared display, theme, locale and current screen for the whole application.
 */
public class UIManager {
    private static ColorSchema colorSchema;
    private static FontSchema fontSchema;
    private static Locale locale;
	private static Display display;
	private static AbstractScreen currentScreen;
	private static Vector screens = new Vector();

	/**
	 * Must run before getDisplay or switchTo, which throw IllegalStateException otherwise.
	 */
	public static void init(
			AbstractMidlet midlet) {
		if(midlet==null) {
			throw new IllegalArgumentException();
		}
		display = midlet.getDisplay();
	}
	
    public static ColorSchema getColorSchema() {
    	if(colorSchema==null) {
    		// Built lazily from the display, so the first call should come after init.
    		colorSchema = SystemColorSchema.getColorSchema(display);
    	}
        return colorSchema;
    }
    
    /**
     * A new schema is pushed to every registered screen and the current screen repainted.
     */
    public static void setColorSchema(ColorSchema colorSchema) {
    	if(colorSchema==null) {
    		throw new IllegalArgumentException("Cannot set a null color schema");
    	}
    	UIManager.colorSchema = colorSchema;
    	notifyTheme();
    }
	
    public static FontSchema getFontSchema() {
    	if(fontSchema==null) {
    		fontSchema = SystemFontSchema.getFontSchema(display);
    	}
		return fontSchema;
	}
    
    public static void setFontSchema(FontSchema fontSchema) {
    	if(fontSchema==null) {
    		throw new IllegalArgumentException("Cannot set a null font schema");
    	}
    	UIManager.fontSchema = fontSchema;
    	notifyTheme();
    }
	
    public static Locale getLocale() {
    	if(locale==null) {
    		locale = Locale.getForName("en");
    	}
		return locale;
	}
    
    /**
     * null is ignored; screens are re-initialised only when the locale actually changes by equals,
     * or on the first set.
     */
    public static void setLocale(Locale locale) {
    	if(locale==null) {
    		return;
    	}
		Log.write("Set new locale "+locale.getName());
    	if(UIManager.locale==null) {
			UIManager.locale = locale;
			notifyLanguage();
		} else {
			if(!UIManager.locale.equals(locale)) {
				UIManager.locale = locale;
				notifyLanguage();
			}
		}
    }
	
	/**
	 * Duplicates are ignored, so a screen is registered at most once.
	 */
	public static void registerScreen(AbstractScreen screen) {
    	int index = screens.indexOf(screen);
    	if(index==-1) {
    		screens.addElement(screen);
    		Log.write("Registered screen "+screen.toString());
    	}
    }

	public static void unregisterScreen(AbstractScreen screen) {
    	int index = screens.indexOf(screen);
    	if(index!=-1) {
    		screens.removeElementAt(index);
    		Log.write("Unregistered screen "+screen);
    	}
	}
	
	/**
	 * Re-runs initUI on each registered screen to pick up new strings.
	 */
	public static void notifyLanguage() {
		Log.write("Notify language");
   		for(int i=0; i<screens.size(); ++i) {
			AbstractScreen s = (AbstractScreen)screens.elementAt(i);
			s.initUI();
   		}
	}
	
	private static void notifyTheme() {
		Log.write("Notify new theme");
   		for(int i=0; i<screens.size(); ++i) {
			AbstractScreen s = (AbstractScreen)screens.elementAt(i);
			s.setColorSchema(colorSchema);
			s.setFontSchema(fontSchema);
   		}
		redraw();
	}
	
	public static void redraw() {
		AbstractScreen screen = getScreen();
		// A null current screen fails instanceof, so calling this before any switch does nothing.
		if(screen instanceof Canvas) {
			((Canvas)screen).repaint();
		}
	}
	
	protected static void switchTo(AbstractScreen newScreen) {
		if(display==null) {
			throw new IllegalStateException("Must first call UIManager.init");
		}
		if(newScreen==null) {
			throw new IllegalArgumentException();
		}
		
		// Locking on the display keeps switches from interleaving.
		synchronized(display) {
			
			// Each switch registers the new screen and drops the old one, so theme and language
			// changes reach only screens registered at that moment.
			UIManager.registerScreen(newScreen);
			
			if(currentScreen!=null) {
				// Exceptions from a screen's notify methods are logged and swallowed so the switch
				// always completes.
				try {
					currentScreen.hideNotify();
				}
				catch(Throwable t) {
					Log.write("Unhandled exception in hideNotify() of "+currentScreen);
				}
			}
			// With no current screen indexOf(null) returns -1, so this does nothing.
			UIManager.unregisterScreen(currentScreen);
			currentScreen = null;
			
			currentScreen = newScreen;
			
			try {
				newScreen.showNotify();
			}
			catch(Throwable t) {
				Log.write("Unhandled exception in showNotify() of "+currentScreen);
			}
			display.setCurrent(newScreen);

			newScreen.repaint();
			
			Log.write("Screen switched to "+newScreen);
		}
	}

    public static AbstractScreen getScreen() {
    	return currentScreen;
    }

    public static Display getDisplay() {
    	if(display==null) {
			throw new IllegalStateException("Must first call UIManager.init");
    	}
		return display;
    }

	/**
	 * Only logs the message; null is ignored.
	 */
	public static void showError(String str) {
		if(str==null) {
			return;
		}
        Log.write(str);
	}
	
	public static void minimize() {
		// Passing null asks the device to move the application to the background.
		UIManager.getDisplay().setCurrent(null);
	}
}
