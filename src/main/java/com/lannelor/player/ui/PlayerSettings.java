package com.lannelor.player.ui;

import com.lannelor.lib.common.Constants;
import com.lannelor.lib.data.DataModel;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.ui.VisualPanelPopup;
import com.lannelor.lib.ui.VisualScreen;
import com.lannelor.lib.ui.drawers.GroupBoxDrawer;

/**
 * Player mode and buffer size of the data model. OK saves them to the options store, BACK leaves
 * them as they were.
 */
public class PlayerSettings extends VisualPanelPopup
{
    private final static String[] MODES = { "0", "1" };
    private final static String[] SIZES = { "10", "20", "30", "40" };

    private IConfigStore configStore;
    private GroupBoxDrawer modeBox;
    private GroupBoxDrawer sizeBox;

    public final static int CMD_SAVE = 1;
    public final static int CMD_BACK = 2;

    public PlayerSettings (VisualScreen ancestor, IConfigStore configStore)
    {
        super( ancestor );
        this.configStore = configStore;

        // Built here rather than in initUI, which runs before the panel's item list is created.
        DataModel model = UIManager.getDataModel();
        int sizeIndex = -1;
        for (int i = 0; i < SIZES.length; i++)
            if (SIZES[i].equals( String.valueOf( model.getBufferSize() ) ))
                sizeIndex = i;
        modeBox = new GroupBoxDrawer( theme, Constants.CFG_PLAYER_MODE, MODES, model.getPlayerMode() );
        sizeBox = new GroupBoxDrawer( theme, Constants.CFG_BUFFER_SIZE, SIZES, sizeIndex );
        addItem( modeBox );
        addItem( sizeBox );
    }

    public void initUI ()
    {
        super.initUI();

        title      = UIManager.getLocale().getString( "PlayerSettings" );
        leftLabel  = UIManager.getLocale().getString( "BACK" );
        rightLabel = UIManager.getLocale().getString( "OK" );

        addItem( UIManager.getLocale().getString( "OK" ), CMD_SAVE );
        addItem( UIManager.getLocale().getString( "BACK" ), CMD_BACK );
    }

    public void executeCmd (int command)
    {
        switch (command)
        {
            case CMD_SAVE:
                save();
                close();
                break;

            case CMD_BACK:
                close();
                break;
        }
    }

    public void acceptNotify ()
    {
        executeCmd( CMD_SAVE );
    }

    private void save ()
    {
        DataModel model = UIManager.getDataModel();
        // The player screen keeps the volume in the store, so the model is read back first and
        // save() writes that volume again instead of an older one.
        model.load( configStore );
        model.setPlayerMode( modeBox.getSelected() );
        if (sizeBox.getSelected() > -1)
            model.setBufferSize( Integer.parseInt( SIZES[ sizeBox.getSelected() ] ) );
        model.save( configStore );
    }
}
