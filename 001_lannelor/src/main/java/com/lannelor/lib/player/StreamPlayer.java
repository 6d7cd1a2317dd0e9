package com.lannelor.lib.player;

import com.lannelor.lib.common.CommonThread;
import com.lannelor.lib.common.Locale;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.ui.UIManager;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * On the fly streaming player
 */
public class StreamPlayer extends CommonThread implements IPlayerControl, PlayerListener {
	
	/**
	 * State dialog view
	 */
	private IPlayerView view;
	
	/**
	 * Localized stings
	 */
	private Locale locale;
	
	/**
	 * Volume level 0-100%
	 */
	private int volume = 80;
	
	/**
	 * URL for direct stream access
	 */
	private String url;	
	
	/**
	 * Player
	 */
	private Player player;
	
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
		// Player settings
		this.volume = configStore.getInteger("volume level");
	}

	/**
	 * The priority is lowered before super.start(), so it is already set when the base class
	 * starts work.
	 */
	public void start() {
		// Set player to leave lowest CPU resources
		a_2.setPriority(Thread.MIN_PRIORITY);
		super.start();
	}		
	
 	/**
 	 * The level is stored even with no player yet, so playDirect() applies it once the next player
 	 * is realized.
 	 */
 	public void setVolume(int level) {
		this.volume = level;
		// set dynamic volume
		if (player != null) {
			Log.write("player volume: "+level);
			VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
			volumeControl.setLevel(level);				
		}
	}		
	
	
	/**
	 * Stop player
	 */
	public void stop() {
		// The base class is stopped first, then the player is released. Failures go to the view as
		// errors and are not thrown.
		super.stop();
		// Reset player
		try {
			if((player != null)) {
				resetPlayer(player);
			}
		}
		catch(Exception e) {
			Log.write("Cannot stop player: "+e.getMessage());
			showError(locale.getString("PlayerError")+" "+e.getMessage());
		}		
	}
		
	/**
	 * Stop player and reset device resources
	 */
	private void resetPlayer(Player player) {
		// Steps the player down one state at a time: STARTED (400) is stopped, PREFETCHED (300) is
		// deallocated, and REALIZED (200) or UNREALIZED (100) is closed until CLOSED (0). Each
		// check reads the state left by the step before, so a started player passes through all
		// three. Each loop spins on the calling thread until the state changes.
		try
		{
			// check player
			if((player==null)) return;
			//  Stop player
			if(player.getState()==400/*player started state*/) {
				player.stop();
				while(player.getState()==400);
			}
			//  Dellocate player
			if(player.getState()==300/*player prefetched*/) {
				player.deallocate();
				while(player.getState()==300);
			}
			//  Close player
			if(player.getState()==200/*player realized*/||player.getState()==100/*player unrealized*/) {
				player.close();
				while(player.getState()!=0);
			}

			// free memory 
			Log.write("Clearing player resourses..");
			// Free memory is read before and after gc only so it can be logged.
			Runtime rt = Runtime.getRuntime();
			long freeMem = rt.freeMemory(); 
			Log.write("Free memory(before) - "+freeMem);
			System.gc();
			freeMem = rt.freeMemory();
			Log.write("Free memory(after) - "+freeMem);			
		}
		catch(Exception e) {
			// gc still runs when the reset fails part way.
			System.gc();
			Log.write("Cannot reset player "+e.getMessage());
			showError(locale.getString("PlayerError")+" "+e.getMessage());	
		}
	}

	/**
	 * Wait for playing end
	 */
	public void playerUpdate(Player source, String event, Object eventData) {
		Log.write("Update player");
		// Only BUFFERING_STOPPED changes the UI: the link is set to "OK" and the status to the
		// localized PLAYING text. Every other event is only logged.
		if(event.equals(PlayerListener.BUFFERING_STARTED)) {
			Log.write("BUFFERING_STARTED");
		}
		if(event.equals(PlayerListener.BUFFERING_STOPPED)) {
			Log.write("BUFFERING_STOPPED");
			showPlayerLink("OK");
			showStatus(locale.getString("PLAYING"));				
		}	
		if(event.equals(PlayerListener.CLOSED)) {
			Log.write("CLOSED");
		}
		if(event.equals(PlayerListener.DEVICE_AVAILABLE)) {
			Log.write("DEVICE_AVAILABLE");
		}
		if(event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
			Log.write("DEVICE_UNAVAILABLE");
		}
		if(event.equals(PlayerListener.DURATION_UPDATED)) {
			Log.write("DURATION_UPDATED");
		}
		if(event.equals(PlayerListener.END_OF_MEDIA)) {
			Log.write("END_OF_MEDIA");
			Log.write("Finished playing");
		}
		if(event.equals(PlayerListener.ERROR)) {
			Log.write("ERROR");
		}
		if(event.equals(PlayerListener.RECORD_ERROR)) {
			Log.write("RECORD_ERROR");
		}
		if(event.equals(PlayerListener.RECORD_STOPPED)) {
			Log.write("RECORD_STOPPED");
		}
		if(event.equals(PlayerListener.SIZE_CHANGED)) {
			Log.write("SIZE_CHANGED");
		}
		if(event.equals(PlayerListener.STARTED)) {
			Log.write("STARTED");
		}
		if(event.equals(PlayerListener.STOPPED)) {
			Log.write("STOPPED");
		}
		if(event.equals(PlayerListener.STOPPED_AT_TIME)) {
			Log.write("STOPPED_AT_TIME");
		}
		if(event.equals(PlayerListener.VOLUME_CHANGED)) {
			Log.write("VOLUME_CHANGED");
		}		
	}
	
	private void showPlayerLink(String link) {
		if (view != null) view.setPlayerLink(link);
	}
	
	private void showStatus(String status) {
		if (view != null) view.setStatus(status);
	}
	
	private void showError(String status) {
		if (view != null) view.showError(status);
	}	

	/**
	 * Play stream
	 */
	public void run() {
		
		// Any exception reaches the view with its raw message and no localized prefix.
		Log.write("StreamPlayer.run");
		
		try {			
			// if thread already finished
			if (a) return;			

			Log.write("Radio player starting..");
			
			playDirect(this.url);
		}
		catch (Exception e) {
			if (view != null) view.showError(e.getMessage());
		}
	}
	
	
	private Player playDirect(String url) {
		Log.write("StreamPlayer.playDirect ["+url+"]");		
		try
		{
			// stop current player
			if ((player != null)) {
				player.removePlayerListener(this);				
				resetPlayer(player);
			}
			// create stream player 
			// check 
			if(url == null ||  url.length() == 0) throw new Exception("Media URL is empty!");			
			if(url.indexOf("rtsp://")==-1) throw new Exception("Not RTSP media link!");
			player = Manager.createPlayer(url);
			player.addPlayerListener(this);
			
			player.realize();
			Log.write("RTSP player is ready ");
			// set dynamic volume
			VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
			if (volumeControl != null)
				volumeControl.setLevel(volume);
			player.prefetch();
			Log.write("RTSP player is playing.. ");
			player.start();
			return player;
		}
		catch (Exception e) {
			Log.write("RTSP player cannot play: " + e.getMessage());
			showError(locale.getString("PlayerError")+" "+e.getMessage());			
		}
		return player;
	}
}
