package com.lannelor.lib.ui;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.DataModel;
import com.lannelor.lib.themes.ColorSchema;
import com.lannelor.lib.themes.FontSchema;
import com.lannelor.lib.themes.SystemColorSchema;
import com.lannelor.lib.themes.SystemFontSchema;
import com.lannelor.lib.ui.themes.ITheme;
import com.lannelor.lib.ui.themes.Theme;
import com.lannelor.lib.common.Locale;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

/**
 * The facade for all UI-related things.
 * Use <code>UIManager</code> in all cases when you need to work with:
 * <ul><li>displayables</li>
 * <li>theme</li>
 * <li>locale</li>
 * </ul>
 * Remember to call init() method just after application started.
 * Holds one shared display, theme, locale and current screen for the whole application.
 */

public class UIManager {

  /**
   * Set by init. show and getDisplay need it.
   */
  private static Display display;

  private static AbstractScreen currentScreen;
  private static CommonForm currentForm;

  private static ErrorScreen errorScreen;

  private static ITheme theme;
    private static ColorSchema colorSchema;
    private static FontSchema fontSchema;
  private static Locale locale;

  /**
   * These are the screens that receive notifyLanguage. show registers the new screen and
   * unregisters the previous one, so the list usually holds only the screen on display.
   */
  private static Vector screens = new Vector();

  /**
   * Created eagerly, so getDataModel never returns null.
   */
  private static DataModel dataModel = new DataModel();

  /**
   * Initializes the UI.
   * Must run before getDisplay or show, which throw IllegalStateException otherwise.
   * @param midlet the MIDlet object
   */
  public static void init(AbstractMidlet midlet) {
    if (midlet == null) throw new IllegalArgumentException();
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

  /**
   * Gets the current theme.
   * @return the current theme
   */
  public static ITheme getTheme() {
    if (theme == null) theme = new Theme();
    return theme;
  }

  /**
   * Changes the application theme.
   * @param theme new theme
   */
  public static void setTheme(ITheme theme) {
    if (theme == null) throw new IllegalArgumentException("Cannot set a null theme");
    UIManager.theme = theme;
    notifyTheme();
  }

  /**
   * Returns the current locale.
   * @return current locale
   */
  public static Locale getLocale() {
    // Falls back to "en" on first use if setLocale was never called.
    if (locale == null) locale = Locale.getForName("en");
    return locale;
  }

  /**
   * Changes the application locale.
   * @param locale new locale
   */
  public static void setLocale(Locale locale) {
    // A null locale is ignored. Screens are notified only when the new locale is not equal to the
    // current one.
    if (locale == null) return;
    Log.write("Set new locale " + locale.getName());
    if (UIManager.locale == null) {
      UIManager.locale = locale;
      notifyLanguage();
    } else if (!UIManager.locale.equals(locale)) {
      UIManager.locale = locale;
      notifyLanguage();
    }
  }

  public static DataModel getDataModel() {
      return dataModel;
  }

  /**
   * Changes the application data.
   * @param dataModel new data
   */
  public static void setDataModel(DataModel dataModel) {
    if (dataModel == null) throw new IllegalArgumentException("Cannot set a null data model");
    Log.write("Set new data");
    // An equal model keeps the existing instance, so holders of the old reference still share the
    // active model.
    if (!UIManager.dataModel.equals(dataModel)) {
      UIManager.dataModel = dataModel;
    }
  }

  /**
   * Registers a new screen.
   * @param screen screen to register
   */
  public static void registerScreen(AbstractScreen screen) {
    // Vector.indexOf uses equals, so a screen equal to a registered one is not added twice.
    int index = screens.indexOf(screen);
    if (index == -1) {
      screens.addElement(screen);
      Log.write("Registered screen " + screen);
    }
  }

  /**
   * Unregisters an existing screen.
   * @param screen screen to be unregistered
   */
  public static void unregisterScreen(AbstractScreen screen) {
    int index = screens.indexOf(screen);
    if (index != -1) {
      screens.removeElementAt(index);
      Log.write("Unregistered screen " + screen);
    }
  }

  /**
   * Logs a reload notification.
   * Registered screens are iterated but not notified.
   */
  public static void notifyReload() {
    Log.write("Notify reload");
    for (int i = 0; i < screens.size(); i++) {
      screens.elementAt(i);
    }
  }

  /**
   * Notifies all screens about changing the locale.
   * All registered screens are notified about the change: initUI runs again on each to pick up
   * new strings.
   */
  public static void notifyLanguage() {
    Log.write("Notify language");
    for (int i = 0; i < screens.size(); i++) {
      AbstractScreen current = (AbstractScreen) screens.elementAt(i);
      current.initUI();
    }
  }

  /**
   * Pushes the color and font schemas to every registered screen and repaints the current one.
   */
  public static void notifyTheme() {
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
			screen.repaint();
		}
	}

  /**
   * Shows the specified screen.
   * @param screen the screen to set
   */
  public static void show(AbstractScreen screen) {
    //Ensure we've been initialized
    if (display == null)
      throw new IllegalStateException("Must first call UIManager.init");
    if (screen == null) throw new IllegalArgumentException();
    // Synchronized on the display, so screen switches and changes to the registration list happen
    // one at a time.
    synchronized (display) {
      registerScreen(screen);
      if (currentScreen != null) {
        try {
          // Exceptions from a screen's hide and show hooks are logged and swallowed, so the switch
          // still completes.
          currentScreen.hideNotify();
        } catch (Throwable t) {
          Log.write("Unhandled exception in hideNotify() of " + currentScreen);
        }
      }
      // When nothing was shown before, this is unregisterScreen(null), which finds no match and
      // does nothing. A screen shown again while current stays registered.
      if (currentScreen != screen) unregisterScreen(currentScreen);
      currentScreen = null;
      currentScreen = screen;
      // currentForm is cleared, so showError uses this screen as the back target.
      currentForm = null;
      try {
        screen.showNotify();
      } catch (Throwable t) {
        Log.write("Unhandled exception in showNotify() of " + currentScreen);
      }
      display.setCurrent(screen);
      screen.repaint();
      Log.write("Screen switched to " + screen);
    }
  }

  /**
   * Shows the specified form.
   * @param form the form to set
   */
  public static void show(CommonForm form) {
    // Requires init to have run, since synchronizing on a null display throws
    // NullPointerException. The form is not registered.
    synchronized (display) {
      if (currentScreen != null) {
        try {
          currentScreen.hideNotify();
        } catch (Throwable t) {
          Log.write("Unhandled exception in hideNotify() of " + currentScreen);
        }
      }
      currentForm = form;
      // currentScreen is unregistered and cleared, so showError uses this form as the back target.
      unregisterScreen(currentScreen);
      currentScreen = null;
      display.setCurrent(currentForm);
      Log.write("Screen switched to form " + currentForm.getTitle());
    }
  }

  /**
   * Gets the current screen.
   * @return current screen or <code>null</code> if none is shown.
   */
  public static AbstractScreen getScreen() {
    return currentScreen;
  }

  /**
   * Gets the current display.
   * @return display
   */
  public static Display getDisplay() {
    if (display == null) throw new IllegalStateException("Must first call UIManager.init");
    return display;
  }

  /**
   * Shows error screen with specified message.
   * @param error error message
   */
  public static void showError(String error) {
    if (error == null) return;
    Log.write(error);
    if (errorScreen == null)
      errorScreen = ErrorScreen.getInstance();
    errorScreen.setErrorMessage(error);
    // The back target is the current screen, unless that screen is the error screen itself;
    // otherwise it is the current form. With neither, the earlier back target is kept. Setting
    // one target clears the other, so Fire returns only to where the error came from.
    if (currentScreen != null) {
      if (currentScreen != errorScreen) {
        errorScreen.setBack(currentScreen);
        errorScreen.setBack((CommonForm) null);
      }
    } else if (currentForm != null) {
      errorScreen.setBack(currentForm);
      errorScreen.setBack((AbstractScreen) null);
    }
    errorScreen.show();
  }

  public static void minimize() {
		// Passing null asks the device to move the application to the background.
    getDisplay().setCurrent(null);
  }

}
