/*
 * A settings menu offers four entries: player, debug, email and MIME codecs. executeCmd maps each
 * entry's command id to a sub-screen. Each sub-screen is created on its first selection, then
 * cached and shown again on later selections. Every sub-screen receives the static config store.
 * close() drops the cached screens and the locale, so the next selection builds them again.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.ui.VisualPopupNavigationList;
import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.lib.common.Locale;
import com.lannelor.player.m3gPlayer;

/**
 * Player settings
 */
public class Settings extends VisualPopupNavigationList
{
    /**
     * Static, so all Settings instances share one store, and each constructor replaces it;
     * sub-screens get whichever store was passed most recently.
     */
    private static IConfigStore configStore;

    public Settings (VisualScreen ancestor, IConfigStore configStore)
    {
        super( ancestor );
        Settings.configStore = configStore;
    }

    public void initUI ()
    {
        super.initUI();

        // The locale is kept in a field because close() nulls it; showEmail fetches it again
        // rather than relying on this assignment.
        locale = UIManager.getLocale();

        leftLabel   = locale.getString( "BACK" );
        rightLabel  = locale.getString( "SELECT" );
        title       = locale.getString( "SETTINGS" );

        // The item ids 11–14 and the popup ids 1 and 2 below must match the cases in executeCmd,
        // or a selection silently does nothing.
        addItem( locale.getString( "PlayerSettings" ), CMD_PLAYER );
        addItem( locale.getString( "DEBUG" ), CMD_DEBUG );
        addItem( locale.getString( "EMAIL" ), CMD_EMAIL );
        addItem( locale.getString( "MIMES" ), CMD_MIME );

        addPopupItem( locale.getString( "BACK" ), CMD_BACK );
        addPopupItem( locale.getString( "SELECT" ), CMD_SELECT );
    }

    private PlayerSettings playerSettings;
    private DebugSettings debugSettings;
    private EmailScreen emailScreen;
    private CodecsScreen mimeList;
    private Locale locale;

    public final static int CMD_BACK   = 1;
    public final static int CMD_SELECT = 2;
    public final static int CMD_PLAYER = 11;
    public final static int CMD_DEBUG  = 12;
    public final static int CMD_EMAIL  = 13;
    public final static int CMD_MIME   = 14;

    /**
     * Unknown command ids fall through the switch with no effect.
     */
    public void executeCmd (int command)
    {
        switch (command)
        {
            case CMD_BACK:
                close();
                break;

            case CMD_SELECT:
                notifyFire();
                break;

            case CMD_PLAYER:
                showPlayerSettings();
                break;

            case CMD_DEBUG:
                showDebugSettings();
                break;

            case CMD_EMAIL:
                showEmail();
                break;

            case CMD_MIME:
                showMimeList();
                break;
        }
    }

    private void showEmail()
    {
        // Refetched here because close() clears the locale, and the menu may be reopened
        // afterward.
        locale = UIManager.getLocale();
        // This instance is passed twice to the constructor; the roles of those two arguments are
        // defined by EmailScreen.
        if (emailScreen == null)
            emailScreen = new EmailScreen (locale.getString( "EMAIL"),
                                           this, this,
                                           configStore);
        emailScreen.show();
    }

    private void showPlayerSettings()
    {
        if (playerSettings == null)
            playerSettings = new PlayerSettings( this, configStore );
        playerSettings.show();
    }

    private void showDebugSettings()
    {
        if (debugSettings == null)
            debugSettings = new DebugSettings( this, configStore );
        debugSettings.show();
    }

    private void showMimeList()
    {
        if (mimeList == null)
            mimeList = CodecsScreen.getInstance( m3gPlayer.getInstance(), configStore, null );
        mimeList.show();
    }

    public void close()
    {
        // Clearing the cache means that after reopening, each sub-screen is rebuilt with the
        // current config store and locale.
        debugSettings = null;
        playerSettings = null;
        emailScreen = null;
        locale = null;
        mimeList = null;
        super.close();
    }

    public void notifyOne()
    {
        // This path notifies and then dismisses the menu, whereas notifyTwo notifies and then
        // fires the current selection.
        notifyLeft();
        close();
    }

    public void notifyTwo()
    {
        notifyLeft();
        notifyFire();
    }

}
