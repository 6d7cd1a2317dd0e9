/*
 * Adds a numbered popup menu to the navigation bar. Right sets popupMode and redraws, and paint
 * then calls drawPopup, which marks the popup open. From then on, Up, Down and fire move through
 * and execute the popup entries, and selectedIndex -1 means nothing is chosen. Left clears
 * popupMode and the selection, then redraws. Items and their commands sit in two vectors filled
 * together, so an item's index is its command's index.
 */
package com.lannelor.lib.ui;

import com.lannelor.lib.ui.drawers.Drawer;
import com.lannelor.lib.ui.drawers.StringItemDrawer;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class VisualPopupNavigationBar extends VisualNavigationBar {

    private Vector items;
    private Vector commands;

    public boolean popupOpen;
    public int selectedIndex;
    /**
     * popupX is the side margin; showNotify sets popupWidth to the screen width less both margins.
     */
    private int popupX, popupWidth, popupHeight, screenHeight, screenWidth;
    // 1 while the popup menu is shown, 0 otherwise
    public int popupMode=0;

    public VisualPopupNavigationBar(){
    }

    public VisualPopupNavigationBar( VisualScreen visualScreen ){
        super( visualScreen );
    }

    public void initUI(){
        super.initUI();
        upButton=true;
        downButton=true;
        leftButton=true;
        rightButton=true;
        popupX=10;
        // -1 means no popup entry is selected yet.
        selectedIndex=-1;
        leftLabel="BACK";
        items=new Vector();
        commands=new Vector();
    }

    public final void addItem( String item , int command ){
        // Entries are numbered from 1 in the order added, so the third call shows "3 " before its
        // text.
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
        // Returns -1 while the popup is closed, so commands are looked up only for an open popup.
        if ( !popupOpen ) return -1;
        return ((Integer)commands.elementAt( i )).intValue();
    }

    public void paint( Graphics g ){

        // The bar is painted first so the popup lands on top of it.
        super.paint( g );

        if ( popupMode==1 ){
            drawPopup( g );
        }

    }

    public final void drawPopup( Graphics g ){
        // Opening is tied to drawing, so the key handlers act on the popup only after it has been
        // painted.
        popupOpen=true;
        getItemCount();
        popupHeight=sumItemHeights();
        int popupStartY=getPopupY();
        // Clip and background cover only the popup rectangle.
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
        // The popup sits just above the navigation bar drawer when present. Screen 320, items 90
        // and a 40 px bar put its top at 190.
        return (screenHeight-sumItemHeights())-((drawer!=null)?drawer.getHeight():0);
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
        // With popupX 10 on a 240 px screen, the popup is 220 px wide and centered.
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
        if ( popupOpen ) {
            // Fire with no entry chosen only closes the popup.
            if ( selectedIndex>-1 )
                executeCmd( getCommand( selectedIndex ) );
            // popupMode stays 1, so the next paint calls drawPopup and marks the popup open again.
            resetPopup();
        }
    }

    public void notifyUp(){
        if ( popupOpen ){
            // The first Up from no selection jumps to the last entry: with 3 entries it goes to 3,
            // then 2.
            if ( selectedIndex==-1 )
                selectedIndex=items.size();
            selectedIndex--;
            // The selection stops at 0 instead of wrapping.
            if ( selectedIndex<=0 ){
                selectedIndex=0;
                return;
            }
        }
    }

    public void notifyDown(){
        if ( popupOpen ){
            selectedIndex++;
            // Down from -1 selects entry 0 and stops at the last entry.
            if ( selectedIndex>=items.size() ){
                selectedIndex=items.size()-1;
                return;
            }
        }
    }

    public void acceptNotify(){
    }

    public void declineNotify(){
        close();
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

}
