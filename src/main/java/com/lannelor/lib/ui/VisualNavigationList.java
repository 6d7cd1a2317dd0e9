/*
 * Shows a vertical list of string rows, each paired with an integer command, and scrolls a window
 * over it. The key handlers move selectedIndex and shift topIndex. drawCanvas draws rows from
 * topIndex down until one would pass canvasHeight, and stores how many fit in visibleCount.
 * canvasHeight is sampled only in showNotify, so drawing and scrolling depend on showNotify having
 * run. addItem fills both vectors together, so a row's index is also its command's index.
 */
package com.lannelor.lib.ui;

import com.lannelor.lib.ui.drawers.Drawer;
import com.lannelor.lib.ui.drawers.ScrollBarDrawer;
import com.lannelor.lib.ui.drawers.StringItemDrawer;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class VisualNavigationList extends VisualNavigationBar {
    public Vector drawers;
    public Vector commands;

    /**
     * selectedIndex is the focused row and topIndex the first row drawn. visibleCount is the
     * number of rows that fit when the last draw ran out of room, and it stays 0 while everything
     * fits.
     */
    public int selectedIndex, topIndex, visibleCount;
    private int canvasHeight;
    public boolean center;
    public boolean focused;

    private ScrollBarDrawer scrollBar;

    public VisualNavigationList(){
    }

    public VisualNavigationList( VisualScreen visualScreen ){
        super( visualScreen );
    }

    public void initUI(){
        super.initUI();
        upButton=true;
        downButton=true;
        rightLabel="SELECT";
        leftLabel="BACK";
        drawers=new Vector();
        commands=new Vector();
    }

    public final void addItem( String item , int command ){
        // The row takes the center flag as it is now, so setCenter only affects rows added
        // afterwards.
        StringItemDrawer itemDrawer=new StringItemDrawer( theme , item , theme.getListItemFont( smallScreen ) , this , center , getWidth() );
        drawers.addElement( itemDrawer );
        commands.addElement( new Integer( command ) );
    }

    public final Drawer getCurrentDrawer(){
        return (Drawer)drawers.elementAt( selectedIndex );
    }

    public void setCenter( boolean center ){
        this.center=center;
    }

    public void notifyUp(){
        // Up does not wrap at the first row; it only snaps the window back to the top.
        if ( selectedIndex<=0 ) {
            topIndex=0;
            return;
        }
        selectedIndex--;
        // The window scrolls up one row when the selection leaves it, but only after a draw has
        // recorded visibleCount.
        if ( visibleCount>0 && selectedIndex<topIndex ){
            topIndex--;
            if ( topIndex<=0 ){
                visibleCount=0;
                topIndex=0;
            }
        }
    }

    public void notifyDown(){
        selectedIndex++;
        // Moving past the last row wraps to the first row and resets the scroll window.
        if ( selectedIndex>=drawers.size() ){
            selectedIndex=0;
            topIndex=0;
            visibleCount=0;
            return;
        }
        int vc=getVisibleCount();
        // With 4 rows fitting from topIndex 0, moving to row 4 makes topIndex 1, so the new row is
        // the last one shown.
        if ( selectedIndex==vc+topIndex )
            topIndex++;
    }

    public void notifyFire(){
        if ( commands.size()>0 ) {
            // The row index doubles as the command index because addItem appends to both vectors
            // together.
            Integer command=(Integer)commands.elementAt( selectedIndex );
            if ( command!=null ) executeCmd( command );
        }
    }

    public void acceptNotify(){
        notifyFire();
    }

    public void declineNotify(){
        close();
    }

    public void notifyRight(){
    }
    public void notifyLeft(){
    }

    public final void clearMenuOnPress(){
        titleDrawer=null;
        backgroundDrawer=null;
        super.clearMenuOnPress();
    }

    public final void clearMenu(){
        titleDrawer=null;
        backgroundDrawer=null;
        super.clearMenu();
    }

    public void showNotify(){
        canvasHeight=getCanvasHeight();
        super.showNotify();
    }

    public int getCanvasWidth(){
        int ret=super.getWidth();
        // Once a scroll bar has been drawn, its width is taken off the row width from then on.
        if ( scrollBar!=null )
            ret-=scrollBar.getWidth();
        return ret;
    }

    private int getVisibleCount(){
        // contentOffset is read after getContentTop runs, in the same order drawCanvas uses.
        getContentTop();
        int y=contentOffset;
        int visCount=0;
        for ( int i=topIndex ; i<drawers.size() ; i++ ){
            Drawer drawer=(Drawer)drawers.elementAt( i );
            int height=drawer.getHeight();
            y+=height;
            // Counts the rows whose bottom edge stays within canvasHeight; a first row of type 11
            // counts even when it is taller than that.
            if ( y<=canvasHeight )
                visCount++;
            else if ( drawer.getType()==11 && i==0 ) {
                visCount++;
            }
        }
        return visCount;
    }

    public void drawCanvas( Graphics g ){

        int startY=getContentTop();

        // The scroll bar is drawn only when more rows exist than fit from topIndex, which also
        // keeps drawers.size() above zero for its division.
        if ( drawers.size()>getVisibleCount() )
            drawScrollBar( g , startY-contentOffset );

        int canvasWidth=getCanvasWidth();
        int height;
        int y=contentOffset;
        int visCount=0;

        for ( int i=topIndex ; i<drawers.size() ; i++ ){

            focused=selectedIndex==i;
            Drawer drawer=(Drawer)drawers.elementAt( i );
            drawer.setFocused( focused );

            height=drawer.getHeight();

            y+=height;
            // Drawing stops at the first row that would overflow, and only then is visibleCount
            // updated.
            if ( y>canvasHeight ) {
                visibleCount=visCount;
                return;
            } else {
                drawer.draw( g , 0 , startY , canvasWidth , height );
            }

            if ( drawer.getType()==10 ){
                StringItemDrawer sid=(StringItemDrawer)drawer;
                if ( sid.isFocused() && !sid.isRepeated() )
                    sid.stopRepeat();
            }
            startY+=height;
            visCount++;
        }

    }

    public final void drawScrollBar( Graphics g , int y ){
        // With row 3 of 10 selected the bar covers 30 percent, which is 60 px of a 200 px canvas;
        // the last row fills the whole 200.
        int percentage=(selectedIndex*100)/drawers.size();
        int barHeight=(canvasHeight*percentage)/100;
        if ( ( selectedIndex==drawers.size()-1 ) )
            barHeight=canvasHeight;
        // A new scroll bar is made on each draw and kept for getCanvasWidth.
        scrollBar=new ScrollBarDrawer( theme , canvasHeight );
        scrollBar.draw( g , 0 , y , getWidth() , canvasHeight , barHeight );
    }

    /**
     * Both vectors are emptied together, and the selection and scroll window go back to the first
     * item.
     */
    public final void clear(){
        drawers.removeAllElements();
        commands.removeAllElements();
        selectedIndex=topIndex=visibleCount=0;
        // Asks the VM to reclaim the dropped drawers right away.
        System.gc();
    }

}
