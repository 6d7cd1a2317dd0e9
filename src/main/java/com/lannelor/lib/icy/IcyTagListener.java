/*
 * Singleton listener that records the latest stream title and URL from ICY metadata tags and
 * pushes each new title to a player view. Tag names match case-insensitively, so "StreamTitle" and
 * "streamtitle" are handled the same way.
 */
package com.lannelor.lib.icy;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.player.IPlayerView;

/**
 * Parses ICY tags and sends songs list messages
 */
public class IcyTagListener implements IIcyTagListener
{
	private static IcyTagListener instance  = null;
    private Tag tag         = null;
	private String streamTitle    = null;
    private String streamUrl      = null;
	private static IPlayerView playerView = null;

	private IcyTagListener()
	{
	}
	/**
	 * Replaces the shared view on every call, even when the instance already exists, so the last
	 * caller's view gets title updates.
	 */
	public static IcyTagListener getInstance(IPlayerView view)
	{
		IcyTagListener.playerView = view;
    	if(instance == null)
			instance = new IcyTagListener();
    	return instance;
	}
	public void tagEvent(TagEvent e)
	{
        tag = e.getTag();
		String name = tag.getName();
        if(name != null && name.toLowerCase().equals("streamtitle"))
        {
          streamTitle = tag.getValue();
          Log.write("Song title: " + streamTitle);
		  // Only the title reaches the view; the URL is just stored.
		  if(playerView != null)
			  playerView.setSong(streamTitle);
        }else
        	if(name != null && name.toLowerCase().equals("streamurl"))
	        {
        		streamUrl = tag.getValue();
	        }
	}	
    public String getStreamTitle() { return streamTitle; }
    public String getStreamUrl()   { return streamUrl;   }
    /**
     * Clears the stored tag, title and URL.
     */
    public void   reset()
    {
      tag = null;
      streamTitle = null;
      streamUrl = null;  	
    }
}
