/*
 * MIDlet entry point for the radio player. The first startApp sets up logging, the UI manager, the
 * splash screen, colour and font schemas with a background scaled to the canvas, then opens the
 * config store and restores the data model, debug flag and locale. It shows the splash, waits
 * briefly, and calls startMIDlet, which records device and version, resolves server addresses and
 * creates the player screen. After pauseApp, the next startApp calls only the empty resumeMIDlet.
 * The static configStore must be opened in startApp before startMIDlet uses it, and destroyApp
 * sets it back to null.
 */
package com.lannelor.player;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.common.Locale;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.data.Store;
import com.lannelor.lib.data.StreamStore;
import com.lannelor.lib.themes.CustomColorSchema;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.util.UtilLib;
import com.lannelor.player.ui.PlayerScreen;
import com.lannelor.player.ui.Splash;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class m3gPlayer extends AbstractMidlet{
    /**
     * Set by the constructor, so it is null until the midlet has been constructed.
     */
    private static AbstractMidlet instance; 
    /**
     * Null until the first startApp opens it, and again after destroyApp.
     */
    private static IConfigStore configStore;
    

    private Splash splashScreen;
    private PlayerScreen playerScreen;
    
    /**
     * Tells a resume after pauseApp apart from the first start, which does the full setup.
     */
    private boolean paused = false;
       
    public m3gPlayer() {             
        m3gPlayer.instance = this;        
    }
    
    public static AbstractMidlet getInstance() {
        return instance;
    }

    public void startMIDlet() {
        Log.write("Starting the application..");
	Runtime r = Runtime.getRuntime();
        String logLine = "Total memory: " + r.totalMemory();
        Log.write(logLine);
        logLine = "Free memory: " + r.freeMemory();
        Log.write(logLine);


        //System properties
        String model = System.getProperty("microedition.platform");
        // getAppProperty returns null when the descriptor lacks the attribute; the value is stored
        // as it comes.
        String version = this.getAppProperty("MIDlet-Version");

        configStore.putString("model", model);
        configStore.putString("version", version);

        
        // A descriptor value overrides the built-in address; either way the result is written to
        // the store under the same key.
        String baseUrl = this.getAppProperty(AppConstants.CFG_SERVER_URL);
	if (baseUrl == null) {
            baseUrl = AppConstants.BASE_URL;
	}
        configStore.putString(AppConstants.CFG_SERVER_URL, baseUrl);

        String wapUrl = this.getAppProperty(AppConstants.CFG_WAP_URL);
        if (wapUrl == null) {
            wapUrl = AppConstants.WAP_URL;
        }
        configStore.putString(AppConstants.CFG_WAP_URL, wapUrl);

        // Logged only when an earlier login has stored a user id.
        if (configStore.hasItem(AppConstants.GFG_USER_ID)){
	    logLine = "User id: " + configStore.getString(AppConstants.GFG_USER_ID);
	    Log.write(logLine);
        }
       
        // The screen is registered with the UI manager before init is called on it.
        playerScreen = PlayerScreen.getInstance(this, configStore);
        UIManager.registerScreen(playerScreen); 
        playerScreen.init();
    }
    
    public void resumeMIDlet() {
    }
    
    /**
     * With an alert, the display shows it first and then moves to nextDisplayable once the alert
     * is dismissed.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }
    
    public void startApp() {
        // A resume skips all setup; the static store and schemas from the first start stay in
        // place.
        if (paused) {
            resumeMIDlet();
        } else {
            // Logging is set up first so every later step can write to it.
            Log.getInstance();
            Log.setFile(true);
    	    Log.write("Midlet initializing..");  	  
            UIManager.init(this);
	    splashScreen = Splash.getInstance();
	    
            //init colors according to bkg
	    boolean small = true;
            int h = splashScreen.getCanvasHeight();
            int w = splashScreen.getCanvasWidth();
            // The canvas height picks the schema: a 320-pixel-tall canvas gives small=false and
            // bkg_5, while a 240-pixel one stays small with bkg_4.
            if (h >= 300){
                small = false;
            }

            CustomColorSchema colorSchema = new DefaultColorSchema();
            DefaultFontSchema fontSchema = new DefaultFontSchema(small);
            Image background = null;
            try {
                if (small) {
                  background = Image.createImage("/i/bkg_4.png");
                } else {
                  background = Image.createImage("/i/bkg_5.png");
                }

                int bh = background.getHeight();
                int bw = background.getWidth();
                // Scaling happens only on a mismatch, e.g. a 240x320 canvas with a differently
                // sized image gets it resized to exactly 240x320.
                if (h != bh || w != bw) {
                    background = UtilLib.resizeImage(background, w, h);
                }

                colorSchema.setBkgImage(background);
                splashScreen.setColorSchema(colorSchema);
                splashScreen.setFontSchema(fontSchema);
	    } catch (Exception e) {            
		Log.write("Could not load image " + e.getMessage());
	    }
            
            UIManager.setColorSchema(colorSchema);
	    UIManager.setFontSchema(fontSchema);
	    
	    configStore = new Store(AppConstants.OPTIONS_DB);
	    // The data model reads back what DataModel.save wrote (player mode, buffer size, volume, run mode).
	    UIManager.getDataModel().load(configStore);
	    // The restored run-mode flag drives whether the log runs in debug mode.
	    boolean isRun = configStore.getBoolean("run mode");

            Log.setDebug(isRun);
            
	    StreamStore langStore = StreamStore.getInstance(AppConstants.LANG_DB);
	    // A saved language is applied only if a matching locale is found; a null result leaves the
	    // current locale as is.
	    if (configStore.hasItem("lang mode")) {
		String lang = configStore.getString("lang mode");
		Log.write("Founding locale " + lang);
		Locale locale = Locale.getForStorage(lang, langStore);
		
		if (locale != null) {
		    UIManager.setLocale(locale);
		}
	    } else {
		UIManager.getLocale();
	    }
	    
	    splashScreen.show();
	    try {
                // The splash stays up for half a second before startup continues; an interruption
                // just ends the wait early.
                Thread.sleep(500);
            } catch (Exception ex) {
            }
            startMIDlet();
            
        }
        // Cleared on both paths, so only a pauseApp before the next start sends it down the resume
        // branch.
        paused = false;
    }
    
    public void pauseApp() {
        paused = true;
    }
    
    /**
     * Releases the splash screen, clears the log and drops the config store whatever the value of
     * unconditional.
     */
    public void destroyApp(boolean unconditional) {        
        splashScreen = null;
        Log.clear();
        configStore = null;
    }
}
