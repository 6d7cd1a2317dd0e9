/*
 * Stacks group box drawers vertically and moves keyboard focus across the rows inside them.
 * showNotify sums each group's getCount into totalCount and stores the running totals in
 * groupEnds. Up or Down then steps a flat focusIndex over all rows and maps it to the group that
 * owns it, which gets focus and the key. paint scrolls the stack so the current group shows.
 * addItem accepts any Drawer, but navigation and counting cast every item to GroupBoxDrawer.
 */
package com.lannelor.lib.ui;

import com.lannelor.lib.ui.drawers.Drawer;
import com.lannelor.lib.ui.drawers.GroupBoxDrawer;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class VisualPanel extends VisualNavigationBar {

    public Vector items=new Vector();
    private int[] groupEnds;
    public int currentGroup;
    public int focusIndex;
    public int totalCount;
    public int width;
    public int height;

    public VisualPanel() {
    }

    public VisualPanel( VisualScreen screen ) {
        super( screen );
    }

    public void initUI(){
        super.initUI();
        upButton=true;
        downButton=true;
        leftButton=false;
        rightButton=false;
    }

    public void addItem( Drawer item ) {
        // The first item added starts out focused, before any key is pressed.
        if ( item!=null ) items.addElement( item );
        if ( item!=null && items.size()==1 ) {
            item.setFocused( true );
        }
    }

    public boolean removeItem( Drawer item ) {
        return items.removeElement( item );
    }

    public int getCount() {
        return items.size();
    }

    public void showNotify() {
        super.showNotify();
        // Sizes and group totals are cached here, so items added after showing are not reachable
        // until showNotify runs again.
        height=super.getHeight();
        width=super.getWidth();
        totalCount=countItems();
        groupEnds=computeGroupEnds();
    }

    private int getTotalHeight() {
        int total=0;
        for ( int i=0; i<items.size(); i++ ) {
            Drawer item=(Drawer)items.elementAt( i );
            total+=item.getHeight();
        }
        return total;
    }

    public void notifyDown() {
        focusIndex++;
        // focusIndex is clamped to the last row rather than wrapping.
        if ( focusIndex>=totalCount ) {
            focusIndex=totalCount-1;
        }
        moveFocus( focusIndex , DOWN );
    }

    public void notifyUp() {
        focusIndex--;
        if ( focusIndex<0 ) {
            focusIndex=0;
        }
        moveFocus( focusIndex , UP );
    }

    public void notifyFire() {
        GroupBoxDrawer item=(GroupBoxDrawer)items.elementAt( currentGroup );
        item.handleKey( FIRE );
    }

    private void moveFocus( int index , int direction ) {
        // A group that was focused gets the key first, so it can move its inner cursor before
        // losing focus.
        for ( int i=0; i<groupEnds.length; i++ ) {
            GroupBoxDrawer item=(GroupBoxDrawer)items.elementAt( i );
            if ( item.isFocused() ) {
                item.handleKey( direction );
            }
            item.setFocused( false );
            if ( i==0 ) {
                if ( index<groupEnds[ i ] ) {
                    currentGroup=i;
                }
            } else {
                // Groups with counts 3, 2 and 4 give ends 3, 5 and 9, so focusIndex 4 lands in
                // group 1. An index outside every range leaves currentGroup as it was.
                if ( index>=groupEnds[ i-1 ] && index<groupEnds[ i ] ) {
                    currentGroup=i;
                }
            }
        }
        GroupBoxDrawer item=(GroupBoxDrawer)items.elementAt( currentGroup );
        item.setFocused( true );
    }

    private int[] computeGroupEnds() {
        // Each entry holds the row count of its group plus the counts of all groups before it.
        int[] groupEnds=new int[ items.size() ];
        int total=0;
        for ( int i=0; i<items.size(); i++ ) {
            GroupBoxDrawer item=(GroupBoxDrawer)items.elementAt( i );
            total+=item.getCount();
            groupEnds[ i ]=total;
        }
        return groupEnds;
    }

    private int countItems() {
        int count=0;
        for ( int i=0; i<items.size(); i++ ) {
            GroupBoxDrawer item=(GroupBoxDrawer)items.elementAt( i );
            count+=item.getCount();
        }
        return count;
    }

    public void paint( Graphics g ){
        drawBackground( g );
        int canvasHeight=getCanvasHeight();
        int totalHeight=getTotalHeight();
        int y=getContentTop();
        // Scrolling applies only when the stack is taller than the canvas.
        if ( totalHeight>canvasHeight ) {
            if ( currentGroup==items.size()-1 ) {
                // For the last group the stack is pushed up by exactly its overflow: 500 px of
                // items on a 300 px canvas gives an offset of 200.
                int bottomOffset=totalHeight-canvasHeight;
                drawItems( g , y , bottomOffset );
            } else {
                // Other groups shift by the content top times the group index; with top 30 and
                // group 2, the items start at -30.
                int midOffset=y*currentGroup;
                drawItems( g , y , midOffset );
            }
        } else {
            drawItems( g , y , 0 );
        }
        // Ticker, title and bottom bar are painted after the items, so they cover any rows
        // scrolled beneath them.
        drawTicker( g );
        drawTitle( g );
        drawBottom( g );
        // The clip is restored to the full size cached in showNotify.
        g.setClip( 0 , 0 , width , height );
    }

    public final void drawItems( Graphics g , int y , int offset ) {
        // Every item is drawn, including items above or below the visible area.
        int startY=y-offset;
        for ( int i=0; i<items.size(); i++ ) {
            Drawer item=(Drawer)items.elementAt( i );
            int width=getCanvasWidth();
            int height=item.getHeight();
            item.draw( g , 0 , startY , width , height );
            startY+=height;
        }
    }

    public final void clearMenuOnPress(){
        super.clearMenuOnPress();
        titleDrawer=null;
        backgroundDrawer=null;
    }

    public final void clearMenu(){
        super.clearMenu();
        titleDrawer=null;
        backgroundDrawer=null;
    }

    /**
     * Right and left act as accept and decline only if rightButton or leftButton is switched on after initUI
     * clears them.
     */
    public void notifyRight(){
        if ( rightButton ){
            acceptNotify();
        }
    }

    public void notifyLeft(){
        if ( leftButton ){
            declineNotify();
        }
    }

    public void declineNotify(){
        close();
    }

}
