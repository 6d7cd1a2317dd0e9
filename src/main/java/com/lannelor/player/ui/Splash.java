/*
 * Shows a loading screen as a singleton. The constructor reads the localized "LOADING" text and
 * loads a bundled image, then scales it to fit the screen. paint() fills the screen black, draws
 * the image centred, and draws the text in dark red just above the bottom edge. getInstance builds
 * the screen on its first call and returns the same object afterward.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.lib.util.UtilLib;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * UI for Splash
 */
public class Splash extends VisualScreen
{
    private static Splash instance;

    private String loadingText;

    private Splash()
    {
        super();

        loadingText = UIManager.getLocale().getString( "LOADING" );

        // The margins are 10 px wide and 30 px tall. On a 240×320 screen this gives 230×290;
        // because 290 exceeds 240, the height below drops to 250.
        int width = getWidth() - 10;
        int height = getHeight() - 30;

        try
        {
            backgroundImage = Image.createImage( "/i/main.png");
            if (height > 240)
                height -= 40;

            // If resizing throws, backgroundImage still holds the unscaled image loaded above, and
            // paint() draws it at its full size.
            backgroundImage = UtilLib.resizeImage( backgroundImage, width, height );
        }
        catch (Exception e)
        {
            // If createImage throws, backgroundImage is not assigned here and paint() skips drawing it.
            Log.write( "Could not load image "  + e.getMessage() );
        }
    }

    public static Splash getInstance ()
    {
        if (instance == null)
        {
            instance = new Splash();
        }

        return instance;
    }

    public void paint( Graphics g )
    {
        int width = getWidth();
        int height = getHeight();

        // The clip is reset to the whole screen so the black fill clears every pixel left by a
        // previous screen.
        g.setClip( 0, 0, width, height );

        g.setColor( 0 );
        g.fillRect( 0, 0, width, height );

        int x;
        int y;

        //draw image
        if (backgroundImage != null)
        {
            y = height/2;
            x = width/2;
            g.drawImage( backgroundImage, x, y, Graphics.HCENTER | Graphics.VCENTER );
        }

        //draw loading text
        if (loadingText != null)
        {
             Font headerFont = theme.getTitleFont( false );
             int headerHeight = headerFont.getHeight();

             g.setFont( headerFont );
             x = width / 2;
             // For a 320 px screen and a 16 px title font, y = 302; the text's top edge is then at
             // 299 after the extra 3 px offset.
             y = height - headerHeight - 2;
             g.setColor( 0x802020 );
             g.drawString( loadingText, x, y - 3, Graphics.TOP |
                                                  Graphics.HCENTER );
        }
    }

}
