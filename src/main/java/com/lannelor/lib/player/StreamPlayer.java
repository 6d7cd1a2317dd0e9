package com.lannelor.lib.player;

import com.lannelor.lib.common.CommonThread;
import com.lannelor.lib.common.Constants;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.DataModel;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.common.Locale;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * On the fly streaming player
 * Plays buffered audio through one or two MIDP players, or a direct link from the data model. In
 * playerMode 0, player1 is reloaded for each chunk. In mode 1, player1 and player2 alternate: one
 * is prepared while the other plays. Built with an rtsp link, it plays that link directly.
 */
public class StreamPlayer extends CommonThread  implements PlayerListener, IPlayerControl {

    private Player player1, player2;
    private Locale locale;

    private boolean directPlay = false;

    private int volume = 80;                     // default
    private int playerMode = 0;                 // 0 - альтернативый режим, 1 - обобщённый
    private IMediaBuffer mediaBuffer;
    private DataModel dataModel;
    private IPlayerView view;

	/**
	 * URL for direct stream access
	 */
	private String url;	

	/**
	 * The volume read from the config store under "volume level" replaces the default of 80.
	 * Nothing plays until run() calls playDirect().
	 */
	public StreamPlayer(IPlayerView view, IConfigStore configStore, String rtspLink) {
		// Obtain player state view
		this.view = view;
		// URL
		this.url = rtspLink;
		// Locale UI strings
		this.locale = UIManager.getLocale();
		this.dataModel = UIManager.getDataModel();
		// Player settings
		this.volume = configStore.getInteger(Constants.CFG_VOLUME);
	}

    public StreamPlayer(IPlayerView view, IMediaBuffer mediaBuffer){
        super();
        this.view = view;
        this.mediaBuffer = mediaBuffer;
        this.locale = UIManager.getLocale();
        this.dataModel = UIManager.getDataModel();
        // Volume and mode are read once here, so a later change to the stored player mode has no
        // effect on this instance.
        volume = dataModel.getVolume();
        playerMode = dataModel.getPlayerMode();
    }

	/**
	 * The priority is lowered before super.start(), so it is already set when the base class
	 * starts work.
	 */
    public void start() {
		// Set player to leave lowest CPU resources
        thread.setPriority(Thread.MIN_PRIORITY);
        super.start();
    }

    private void setStatus(String status) {
        if (view != null) {
            view.setStatus(status);
        }
    }

    private void setLink(String link) {
        if (view != null) {
            view.setPlayerLink(link);
        }
    }

    /**
     * Saves the level in the data model and applies it to whichever players exist. A player
     * without a VolumeControl keeps its own level.
     */
    public void setVolume(int level){
        volume = level;
        dataModel.setVolume(volume);
        if (player1 != null) {
            Log.write("player1 volume: "+level);
            VolumeControl vc = (VolumeControl)player1.getControl("VolumeControl");
            if (vc != null) vc.setLevel(volume);
        }
        if (player2 != null) {
            Log.write("player2 volume: "+level);
            VolumeControl vc = (VolumeControl)player2.getControl("VolumeControl");
            if (vc != null) vc.setLevel(volume);
        }
    }

	/**
	 * Stop player
	 */
    public void stop(){
		// The base class is stopped first, then the player is released. Failures go to the view as
		// errors and are not thrown.
        super.stop();
        try {
            if (player1!=null) releasePlayer(player1);
            if (player2!=null) releasePlayer(player2);
        } catch (Exception e) {
            showError(locale.getString("PlayerStop") + e.getMessage());
        }
    }

    /**
     * Moves the player down the states STARTED, PREFETCHED, then REALIZED or UNREALIZED, then
     * CLOSED. It spins until each change is visible, so each check below sees the state the
     * previous call left. A player that is already CLOSED is not touched.
     */
    private void releasePlayer(Player plr) {
        try {
            if  (plr != null) {
                if (plr.getState() == Player.STARTED) {
                    plr.stop();
                    while(plr.getState() == Player.STARTED) ;
                }
                if (plr.getState() == Player.PREFETCHED) {
                    plr.deallocate();
                    while(plr.getState() == Player.PREFETCHED) ;
                }
                // This is reached from any earlier state, because the blocks above fall through
                // once the player has moved down.
                if (plr.getState() == Player.REALIZED || plr.getState() == Player.UNREALIZED) {
                    plr.close();
                    while(plr.getState() != Player.CLOSED) ;
                }
                // free memory 
                Log.write("Clearing player resourses..");
                // Free memory is read before and after gc only so it can be logged.
                Runtime rt = Runtime.getRuntime();
                long freeMem = rt.freeMemory();
                Log.write("Free memory(before) - " + freeMem);
                System.gc();
                rt = Runtime.getRuntime();
                freeMem = rt.freeMemory();
                Log.write("Free memory(after) - " + freeMem);
            }
        } catch (Exception e) {
            // A failure still requests a collection and is reported through the view rather than
            // rethrown.
            System.gc();
            showError(locale.getString("PlayerReset") + e.getMessage());
        }
    }

    /**
     * An exact match is tried over all types first, so a type the device lists as-is is never
     * rewritten. Otherwise the type is mapped to a listed alias and stored in the data model, so
     * createPlayer receives the alias. For example, audio/mpeg becomes audio/mp3 on a device that
     * lists only audio/mp3.
     */
    private boolean supportsMimeType(String mime) {
        String[] contentTypes = Manager.getSupportedContentTypes(null);
        for (int i = 0; i < contentTypes.length; i++) {
            if (mime.equalsIgnoreCase(contentTypes[i])) return true;
        }
        for (int i = 0; i < contentTypes.length; i++) {
            if (contentTypes[i].equalsIgnoreCase("audio/aac") && mime.equalsIgnoreCase("audio/aacp")) {
                dataModel.setMimeType("audio/aac");
                return true;
            }
            if (contentTypes[i].equalsIgnoreCase("audio/mp3") && mime.equalsIgnoreCase("audio/mpeg")) {
                dataModel.setMimeType("audio/mp3");
                return true;
            }
            if (contentTypes[i].equalsIgnoreCase("audio/mpeg3") && mime.equalsIgnoreCase("audio/mpeg")) {
                dataModel.setMimeType("audio/mpeg3");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a prefetched player for the next buffered chunk. It returns null when `stopped` is set,
     * when the buffer gives no stream, or when the type is unsupported. The previous player is
     * released only once a chunk is available.
     */
    private Player getPlayer(Player plr) throws Exception {
        Log.write("StreamPlayer.getPlayer");
        // An empty, stopped buffer ends playback: `stopped` is set, STOPPED is shown and the view stops
        // the radio.
        if (mediaBuffer.isEmpty() && mediaBuffer.isStopped()) {
            stopped = true;
            setStatus(locale.getString("STOPPED"));
            view.stopRadio();
        }
        // Polls every 100 ms and leaves only when data arrives or `stopped` is set.
        while (!stopped && mediaBuffer.isEmpty()) {
            Log.write("Sleeping..");
            Thread.sleep(100);
        }
        if (stopped) return null;
        if (plr!=null) {
            // The listener is removed before release, so events from the closing player do not
            // reach playerUpdate.
            plr.removePlayerListener(this);
            releasePlayer(plr);
        }
        InputStream is = mediaBuffer.get();
        if (is==null) {
            stopped = true;
            return null;
        }
        // A null return leaves the player field null, so playStream1 and playStream2 return
        // without starting.
        if (!supportsMimeType(dataModel.getMimeType())) {
    	    showError(locale.getString("PlayerMime") + dataModel.getMimeType());
    	    return null;
        }
    	Log.write("Loading media..");
        Player pl = Manager.createPlayer(is,dataModel.getMimeType());
        try {
            pl.addPlayerListener(this);
            pl.realize();
            // Volume is set after realize, because MMAPI controls can be fetched only from a realized
            // player.
            VolumeControl vc = (VolumeControl)pl.getControl("VolumeControl");
            if  (vc != null) vc.setLevel(volume);
            pl.prefetch();
        } catch (Exception e) {
            // A chunk that cannot be realized or prefetched closes its player before the error goes on.
            pl.close();
            throw e;
        } finally {
            is.close();
        }

        System.gc();
        Log.write("Player is ready ");
        return pl;
    }

    private Player playDirect(String rtspLink) {
        Log.write("StreamPlayer.playDirect ["+rtspLink+"]");
        // This flag makes the STARTED handler in playerUpdate leave the status alone; this method
        // sets PLAYING itself. run() clears it.
        directPlay = true;
        try {
            // stop current player
            if (player1!=null) {
                player1.removePlayerListener(this);
                releasePlayer(player1);
            }
			// create stream player 
			// check 
			if(rtspLink == null ||  rtspLink.length() == 0) throw new Exception("Media URL is empty!");			
			if(rtspLink.indexOf("rtsp://")==-1) throw new Exception("Not RTSP media link!");
            view.setMimeType("audio");
            player1 = Manager.createPlayer(rtspLink);
            player1.addPlayerListener(this);
            player1.realize();
            Log.write("Direct player is ready ");
			// set dynamic volume
            VolumeControl vc = (VolumeControl)player1.getControl("VolumeControl");
            if  (vc != null) vc.setLevel(volume);
            player1.prefetch();
            Log.write("Direct player is playing.. ");
            player1.start();
            setStatus(locale.getString("PLAYING"));
            return player1;
        } catch (Exception e) {
			Log.write("RTSP player cannot play: " + e.getMessage());
            showError(locale.getString("PlayerDirect") + e.getMessage());
        }
        return player1;
    }

    private void preparePlayer1() {
        Log.write("StreamPlayer.preparePlayer1");
        try {
            if (stopped) return;
    	    view.setMimeType(UIManager.getDataModel().getMimeType());
            player1 = getPlayer(player1);
            // In mode 0 the prepared player starts at once. In mode 1 the caller starts it.
            if (playerMode == 0) playStream1();
        } catch (Exception e) { showError(locale.getString("PlayerPrepare1") + e.getMessage()); }
    }

    private void preparePlayer2() {
        Log.write("StreamPlayer.preparePlayer2");
        try {
            if (stopped) return;
            player2 = getPlayer(player2);
            if (playerMode == 0) playStream2();
        } catch (Exception e) { showError(locale.getString("PlayerPrepare2") + e.getMessage()); }
    }

    // Both are synchronized: in mode 1 the END_OF_MEDIA of the player started here waits until the
    // other player has been prepared below, and then starts that one.
    private synchronized void playStream1() {
        Log.write("StreamPlayer.playStream1");
        try {
            if (stopped) return;
            if (player1 == null) return;
            Log.write("Playing player1..");
            player1.start();
            // In mode 1, player2 is loaded with the next chunk while player1 plays. playStream2
            // does the reverse.
            if (playerMode == 1) preparePlayer2();
        } catch (Exception e) { showError(locale.getString("PlayerPlay1") + e.getMessage()); }
    }

    private synchronized void playStream2() {
        Log.write("StreamPlayer.playStream2");
        try {
            if (stopped) return;
            if (player2==null) return;
    	    Log.write("Playing player2..");
            player2.start();
    	    if (playerMode == 1) preparePlayer1();
        } catch (Exception e) { showError(locale.getString("PlayerPlay2") + e.getMessage()); }
    }

    // реакция при изменении состояния системы
    public void playerUpdate(Player player, String event, Object eventData) {
    	// Only the buffering, STARTED and END_OF_MEDIA events change anything; the rest are only
    	// logged.
    	Log.write("Update player");
	    if (event.equals(PlayerListener.BUFFERING_STARTED  )) { Log.write("BUFFERING_STARTED"); setStatus(locale.getString("BUFFERING")); }
	    if (event.equals(PlayerListener.BUFFERING_STOPPED  )) { Log.write("BUFFERING_STOPPED"); setLink("OK"); setStatus(locale.getString("PLAYING")); }
	    if (event.equals(PlayerListener.CLOSED             )) { Log.write("CLOSED"); }
	    if (event.equals(PlayerListener.DEVICE_AVAILABLE   )) { Log.write("DEVICE_AVAILABLE"); }
	    if (event.equals(PlayerListener.DEVICE_UNAVAILABLE )) { Log.write("DEVICE_UNAVAILABLE"); }
	    if (event.equals(PlayerListener.DURATION_UPDATED   )) { Log.write("DURATION_UPDATED"); }
	    if (event.equals(PlayerListener.END_OF_MEDIA       )) { Log.write("END_OF_MEDIA"); }
	    if (event.equals(PlayerListener.ERROR              )) { Log.write("ERROR"); }
	    if (event.equals(PlayerListener.RECORD_ERROR       )) { Log.write("RECORD_ERROR"); }
	    if (event.equals(PlayerListener.RECORD_STOPPED     )) { Log.write("RECORD_STOPPED"); }
	    if (event.equals(PlayerListener.SIZE_CHANGED       )) { Log.write("SIZE_CHANGED"); }
	    if (event.equals(PlayerListener.STARTED            )) { Log.write("STARTED"); if (!directPlay) { setLink("OK"); setStatus(locale.getString("PLAYING")); } }
	    if (event.equals(PlayerListener.STOPPED            )) { Log.write("STOPPED"); }
	    if (event.equals(PlayerListener.STOPPED_AT_TIME    )) { Log.write("STOPPED_AT_TIME"); }
	    if (event.equals(PlayerListener.VOLUME_CHANGED     )) { Log.write("VOLUME_CHANGED"); }

	    try {
	        // Mode 0 reloads player1 with the next chunk. Mode 1 starts the other, already
	        // prepared player, and starting it prepares the one that just ended.
	        if (event.equals(PlayerListener.END_OF_MEDIA)) {
	            Log.write("Finished playing");

	            // A direct link has no buffer to load the next chunk from.
	            if (mediaBuffer == null) return;
	            // альтернативный режим, следующее воспроизведение
	            if (playerMode != 1) {
	        		preparePlayer1();
	        		return;
	        	}

	            // обобщённый режим, смена активного режима
	        	if (player == player1) {
	        		playStream2();
	        	}
	        	if (player == player2) {
	        		playStream1();
	        	}

	        } else return;
	    } catch (Exception e) { showError(locale.getString("PlayerUpdate") + e.getMessage()); }
    }

    public final void showError(String msg) {
	    if (view!=null) view.showError(msg);	//it should show at error screen
    }

    // нить воспроизведения аудиопотока
    public void run() {
		// Any exception reaches the view with its raw message and no localized prefix.
        Log.write("StreamPlayer.run");

        // Polls every 100 ms until the buffer holds data and reports itself loaded, or `stopped` is set.
        // A player built with an rtsp link has no buffer to wait for.
        while (mediaBuffer != null && !stopped && (mediaBuffer.isEmpty() || !mediaBuffer.isLoaded())) {
            try {
            	Thread.sleep(100);
            } catch (Exception e) { }
        }
        directPlay = false;

        try {
			// if thread already finished
            if (stopped) return;
            Log.write("Radio player starting..");
            if (mediaBuffer == null) {
                playDirect(this.url);
                return;
            }
            setStatus(locale.getString("STARTING"));
            String rtsp = UIManager.getDataModel().getRtspLink();
            // With no direct link, the buffered path runs. In mode 1, preparePlayer1 only prepares
            // the player, so playStream1 must start it.
            if (rtsp == null) {
                preparePlayer1();
                if (playerMode == 1) playStream1();
            } else {
                // playing http rtsp link from internet radios
                playDirect(UIManager.getDataModel().getRtspLink());
            }
        } catch (Exception e) { 
        	if (view!=null) view.showError(e.getMessage()); 
       	}
    }
}
