/*
 * Draws a frame with a text string in it, either on one line or as the stored lines produced by
 * UtilLib.getLines. Setters change the text, colours, font and flags, and draw reads them on the
 * next paint. The lines are rebuilt only when the text is set. The one-line flag keeps them null,
 * which forces draw down the single-line path. Selection swaps the text colour and can wrap the
 * string in asterisks.
 */
package com.lannelor.lib.drawers;

import com.lannelor.lib.ui.AbstractScreen;
import com.lannelor.lib.util.UtilLib;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextFrame extends Frame{

    private String text;
    private int textColor;
    private boolean centered;
    private Font font;
    private int selectedColor;
    private boolean selected;
    private boolean oneLine;
    private Vector/*<String>*/ lines;
    private boolean showSelected;

    /**
     * The oneLine field is still false during construction, so any non-null text gets its lines
     * built here. The width passed is the frame width less padding.
     */
    public TextFrame(Size size, String text, Font font, int txtColor, boolean centered, boolean selected, int selColor) {
        super(size);
        this.text=text;
        this.textColor=txtColor;
        this.centered=centered;
        this.font=font;
        this.selectedColor=selColor;
        this.selected=selected;
        if(text==null || oneLine) return;
        lines=UtilLib.getLines(text,font,size.width()-padding);
    }

    public void setText(String text){
        this.text=text;
        // Lines are cleared before the early return, so null text or one-line mode leaves draw on
        // the single-line path instead of showing stale lines.
        this.lines=null;
        if(text==null || oneLine) return;
        this.lines=UtilLib.getLines(text,font,this.size.width()-padding);
    }

    public String getText(){
        return this.text;
    }

    public void setTextCenter(boolean center){
        this.centered=center;
    }

    public void setTextColor(int txtColor){
        this.textColor=txtColor;
    }

    public void setTextFont(Font font, int txtColor) {
        this.textColor=txtColor;
        this.font=font;
    }

    public void setTextFont(Font font) {
        this.font=font;
    }

    public void setTextSelected(boolean selected){
        this.selected=selected;
    }

    public void setTextSelectedColor(int color){
        this.selectedColor=color;
    }

    public void setTextOneLine(boolean oneLine){
        this.oneLine=oneLine;
        // Turning one-line mode off does not rebuild lines; they come back only on the next
        // setText.
        if(oneLine) this.lines=null;
    }

    public void setShowSelected(boolean showSelected) {
        this.showSelected=showSelected;
    }

    public void draw(Graphics g){
        super.draw(g);
        AbstractScreen.setAbsOrg(g,this.clipX+this.size.Start.X, this.clipY +this.size.Start.Y);

        String str = this.text;

        if(selected){
            g.setColor(this.selectedColor);
            // The asterisks reach the screen only on the single-line path, because the multi-line
            // loop draws the stored lines, not str.
            if(showSelected) str = "*" + str + "*";
        } else {
            g.setColor(textColor);
        }

        g.setFont(font);

        int fontHeight=font.getHeight();
        int y=this.size.height()-fontHeight-2;
        if(lines==null || lines.size()<=1){
            if(this.size.height()>(fontHeight<<1)) y=0;
            if(centered){
                int width=font.stringWidth(str);
                // Centering subtracts half the string width from the middle: width 100 and string
                // width 40 give x = 30.
                g.drawString(str, this.size.width()/2-width/2, y, Graphics.LEFT|Graphics.TOP);
            } else {
                g.drawString(str, this.padding<<1, y, Graphics.LEFT|Graphics.TOP);
            }
        } else {
            // The multi-line path always starts at the top and draws left-aligned at twice the
            // padding, so the centered flag has no effect here. Each row moves down by the font
            // height plus padding.
            y=0;
            for(int i=0;i<lines.size();i++){
                g.drawString(((String)lines.elementAt(i)), this.padding<<1, y, Graphics.LEFT|Graphics.TOP);
                y+=fontHeight+padding;
            }
        }
        this.restoreGraphics(g);
    }

    public String toString(){
        return this.text;
    }
    
}
