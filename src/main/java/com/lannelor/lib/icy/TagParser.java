package com.lannelor.lib.icy;

import java.util.Vector;

/**
 *	The base tag parser
 */
public class TagParser
{
  // The subscribed tag listeners
  private Vector listeners = new Vector();
  /**
   * Default constructor
   */
  public TagParser()
  {
  }
  public void addTagListener(ITagListener listener)
  { listeners.addElement(listener); }
  public void removeTagListener(ITagListener listener)
  { listeners.removeElement(listener); }
  /**
   * Sends a tag event to all subscribed listeners
   * @param e the tag event object
   */
  public void fireTagEvent(TagEvent e)
  {
    for( int i = 0; i < listeners.size(); i++ )
    {
      ITagListener listener = (ITagListener)listeners.elementAt(i);
      listener.tagEvent(e);
    }
  }
}
