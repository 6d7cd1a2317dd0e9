package com.lannelor.player.ui;

import com.lannelor.lib.common.Constants;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.DataModel;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.ui.VisualPanel;
import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.lib.ui.drawers.GroupBoxDrawer;

/**
 * Switches the debug log ("run mode"). OK sets it and saves it to the options store, BACK leaves
 * it as it was.
 */
public class DebugSettings extends VisualPanel
{
    private final static String[] MODES = { "off", "on" };

    private IConfigStore configStore;
    private GroupBoxDrawer runBox;

    public DebugSettings (VisualScreen ancestor, IConfigStore configStore)
    {
        super( ancestor );
        this.configStore = configStore;

        // Built here rather than in initUI, which runs before the panel's item list is created.
        runBox = new GroupBoxDrawer( theme, Constants.CFG_RUN_MODE, MODES, Log.getDebug() ? 1 : 0 );
        addItem( runBox );
    }

    public void initUI ()
    {
        super.initUI();

        title      = UIManager.getLocale().getString( "DEBUG" );
        leftLabel  = UIManager.getLocale().getString( "BACK" );
        rightLabel = UIManager.getLocale().getString( "OK" );
    }

    public void acceptNotify ()
    {
        boolean debug = runBox.getSelected() == 1;
        Log.setDebug( debug );

        DataModel model = UIManager.getDataModel();
        // Read back first, so save() writes the volume the player screen keeps in the store.
        model.load( configStore );
        model.setDebugMode( debug );
        model.save( configStore );
        close();
    }
}
