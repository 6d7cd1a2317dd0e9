/*
 * Combines the group box panel with the numbered popup menu of VisualPopupNavigationBar. Up, Down
 * and fire go to the popup logic through super first. They move focus between groups only while
 * the popup is closed. Group ends, row totals and screen size come from showNotify, and focusIndex
 * maps to a group as it does in VisualPanel. The item casts assume every entry is a
 * GroupBoxDrawer.
 */
package com.lannelor.lib.ui;

import com.lannelor.lib.ui.drawers.Drawer;
import com.lannelor.lib.ui.drawers.GroupBoxDrawer;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class VisualPanelPopup extends VisualPopupNavigationBar {

    public Vector items=new Vector();
    private int[] groupEnds;
    public int currentGroup;
    public int focusIndex;
    public int totalCount;
    public int width;
    public int height;

    public VisualPanelPopup() {
    }

    public VisualPanelPopup( VisualScreen screen ) {
        super( screen );
    }

    public void initUI(){
        // The inherited initUI also turns on the side buttons, so Right opens the popup and Left
        // closes it.
        super.initUI();
        upButton=true;
        downButton=true;
    }

    public void addItem( Drawer item ) {
        if ( item!=null ) items.addElement( item );
        // The first item added starts out focused.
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
        height=super.getHeight();
        width=super.getWidth();
        totalCount=countItems();
        // These are computed once per show, so groups added later are not counted until the next
        // showNotify.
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
        // popupOpen is set by drawPopup during paint, not by notifyRight, so this test reflects
        // the last paint.
        super.notifyDown();
        if ( !popupOpen ) {
            focusIndex++;
            if ( focusIndex>=totalCount ) {
                focusIndex=totalCount-1;
            }
            // Clamped at the last row; focus does not wrap.
            moveFocus( focusIndex , DOWN );
        }
    }

    public void notifyUp() {
        super.notifyUp();
        if ( !popupOpen ) {
            focusIndex--;
            // Clamped at row 0.
            if ( focusIndex<0 ) {
                focusIndex=0;
            }
            moveFocus( focusIndex , UP );
        }
    }

    public void notifyFire() {
        // While the popup is open, fire selects a popup entry and resetPopup closes it. popupOpen
        // is read before that, so the focused group receives fire only while the popup was closed.
        boolean wasOpen=popupOpen;
        super.notifyFire();

        if ( !wasOpen ) {
            GroupBoxDrawer item=(GroupBoxDrawer)items.elementAt( currentGroup );
            item.handleKey( FIRE );
        }
    }

    private void moveFocus( int index , int direction ) {
        for ( int i=0; i<groupEnds.length; i++ ) {
            GroupBoxDrawer item=(GroupBoxDrawer)items.elementAt( i );
            // The previously focused group gets the key before it loses focus.
            if ( item.isFocused() ) {
                item.handleKey( direction );
            }
            item.setFocused( false );
            if ( i==0 ) {
                if ( index<groupEnds[ i ] ) {
                    currentGroup=i;
                }
            } else {
                // With ends 3, 5 and 9, focusIndex 6 falls in group 2; an index outside every
                // range leaves currentGroup unchanged.
                if ( index>=groupEnds[ i-1 ] && index<groupEnds[ i ] ) {
                    currentGroup=i;
                }
            }
        }
        GroupBoxDrawer item=(GroupBoxDrawer)items.elementAt( currentGroup );
        item.setFocused( true );
    }

    private int[] computeGroupEnds() {
        // Running totals of the group row counts, one per item.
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

    /**
     * Replaces the inherited paint, so the popup is drawn here, after the bottom bar and before
     * drawTitle(g), to stay above the panel items.
     */
    public void paint( Graphics g ){

        drawBackground( g );
        int canvasHeight=getCanvasHeight();
        int totalHeight=getTotalHeight();
        int y=getContentTop();
        if ( totalHeight>canvasHeight ) {
            // When the last group is current, the stack is offset by its overflow: 200 px for 500
            // px of items on a 300 px canvas.
            if ( currentGroup==items.size()-1 ) {
                int bottomOffset=totalHeight-canvasHeight;
                drawItems( g , y , bottomOffset );
            } else {
                // Earlier groups shift by the content top times the group index, which is 60 px
                // for top 30 and group 2.
                int midOffset=y*currentGroup;
                drawItems( g , y , midOffset );
            }
        } else {
            drawItems( g , y , 0 );
        }

        drawTicker( g );

        drawBottom( g );
        // drawPopup also sets popupOpen, which hands the key handlers over to the popup.
        if ( popupMode==1 ){
            drawPopup( g );
        }
        drawTitle( g );
        // Resets the clip that drawPopup narrowed to the popup area.
        g.setClip( 0 , 0 , width , height );

    }

    public final void drawItems( Graphics g , int y , int offset ) {
        // All items are drawn, even those scrolled out of view.
        int startY=y-offset;
        for ( int i=0; i<items.size(); i++ ) {
            Drawer item=(Drawer)items.elementAt( i );
            int width=getCanvasWidth();
            int height=item.getHeight();
            item.draw( g , 0 , startY , width , height );
            startY+=height;
        }
    }

}
