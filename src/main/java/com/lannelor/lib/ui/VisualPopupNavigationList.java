/*
 * Puts the same numbered popup menu over a scrolling navigation list. While the popup is open, Up,
 * Down and fire act on the popup's own entries and selection. While it is closed, they fall
 * through to the list's scrolling and command firing. The popup opens when paint calls drawPopup
 * after Right has set popupMode, and Left clears it.
 */
package com.lannelor.lib.ui;

import com.lannelor.lib.ui.drawers.Drawer;
import com.lannelor.lib.ui.drawers.StringItemDrawer;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class VisualPopupNavigationList extends VisualNavigationList {

    /**
     * These fields hide the inherited fields of the same name. Popup entries go through
     * addPopupItem into this commands vector, while rows added with addItem and the list's own
     * selectedIndex stay in VisualNavigationList.
     */
    private Vector items;
    private Vector commands;

    public boolean popupOpen;
    public int selectedIndex;
    private int popupX, popupWidth, popupHeight, screenHeight, screenWidth;
    // 1 while the popup menu is shown, 0 otherwise
    public int popupMode=0;

    public VisualPopupNavigationList(){
    }

    public VisualPopupNavigationList( VisualScreen visualScreen ){
        super( visualScreen );
    }

    public void initUI(){
        super.initUI();
        upButton=true;
        downButton=true;
        leftButton=true;
        rightButton=true;
        popupX=10;
        selectedIndex=-1;
        leftLabel="BACK";
        items=new Vector();
        commands=new Vector();
    }

    public final void addPopupItem( String item , int command ){
        // Popup entries are numbered from 1, so the first shows "1 " before its text.
        String text=String.valueOf( items.size()+1 )+" "+item;
        StringItemDrawer itemDrawer=new StringItemDrawer( theme , text , theme.getMenuItemFont( true ) , this , false , getWidth() );
        items.addElement( itemDrawer );
        commands.addElement( new Integer( command ) );
    }

    private int getItemCount(){
        return items.size();
    }

    public final void resetPopup(){
        popupOpen=false;
        selectedIndex=-1;
    }

    public final int getCommand( int i ){
        // Yields -1 while the popup is closed.
        if ( popupOpen ) {
            return ((Integer)commands.elementAt( i )).intValue();
        } else
            return -1;
    }

    public void paint( Graphics g ){

        // The list is drawn first so the popup lands on top of it.
        super.paint( g );

        if ( popupMode==1 ){
            drawPopup( g );
        }

    }

    public final void drawPopup( Graphics g ){
        // Marks the popup open as it is drawn, which is what hands key events to the popup.
        popupOpen=true;
        getItemCount();
        popupHeight=sumItemHeights( );
        int popupStartY=getPopupY();
        g.setClip( popupX , popupStartY , popupWidth , popupHeight );
        g.setColor( theme.getPopupBarBackgroundColor() );
        g.fillRect( popupX , popupStartY , popupWidth , popupHeight );
        int startY=popupStartY;
        int height;
        for ( int i=0; i<items.size(); i++ ){
            boolean focused=selectedIndex==i;
            Drawer drawer=(Drawer)items.elementAt( i );
            drawer.setFocused( focused );
            height=drawer.getHeight();
            drawer.draw( g , popupX , startY , popupWidth , height );
            startY+=height;
        }
    }

    private int getPopupY(){
        // The popup sits just above the navigation bar drawer when present, using the screen
        // height sampled in showNotify.
        return (screenHeight-sumItemHeights())-( (drawer!=null)?drawer.getHeight():0 );
    }

    private int sumItemHeights(){
        int popupHeight=0;
        for ( int i=0; i<items.size(); i++ ){
            Drawer drawer=(Drawer)items.elementAt( i );
            popupHeight+=drawer.getHeight();
        }
        return popupHeight;
    }

    public void showNotify(){
        super.showNotify();
        screenHeight=super.getHeight();
        screenWidth=super.getWidth();
        // Leaves a 10 px margin on each side, so a 240 px screen gives a 220 px popup.
        popupWidth=screenWidth-popupX*2;
    }

    public void notifyRight(){
        popupMode=1;
        redraw();
    }

    public void notifyLeft(){
        popupMode=0;
        resetPopup();
        redraw();
    }

    public void notifyFire(){
        if ( popupOpen ){
            // Fire with no entry selected only closes the popup; popupMode stays 1, so the next
            // paint reopens it.
            if ( selectedIndex>-1 ) executeCmd( getCommand( selectedIndex ) );
            resetPopup();
        } else {
            // With the popup closed, fire runs the command of the selected list row.
            super.notifyFire();
        }
    }

    public void notifyUp(){
        if ( popupOpen ){
            if ( selectedIndex==-1 )
                selectedIndex=items.size();
            selectedIndex--;
            if ( selectedIndex<=0 ){
                selectedIndex=0;
                return;
            }
        } else {
            super.notifyUp();
        }
    }

    public void notifyDown(){
        if ( popupOpen ){
            selectedIndex++;
            // Down starts at entry 0 from no selection and stops at the last entry.
            if ( selectedIndex>=items.size() ){
                selectedIndex=items.size()-1;
                return;
            }
        } else {
            super.notifyDown();
        }
    }

}
