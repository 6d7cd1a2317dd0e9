package com.lannelor.lib.util;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class UtilLib {
	

    public static Vector getLines(String name){
        Vector vtrLines = new Vector();
        String delimiter = null;
        int del = 1;
        int index = 0;
        if ((index = name.indexOf("\r\n")) != -1) {
          del = 2;
          delimiter = "\r\n";
          
        } else if ((index = name.indexOf("\n")) != -1) {
             delimiter = "\n"; 
        } else if ((index = name.indexOf("\r")) != -1) {
        	delimiter = "\r";
        }
        // No delimiter at all gives an empty vector, even for non-empty text.
        if (index == -1) return vtrLines;
        String input = name;
        while (true) 
            { 
                int i = 0;
                if ((i = input.indexOf(delimiter)) == -1)  {
                    i = input.indexOf("\uffff");
                }
                if (i == -1 || input.equals("\uffff")) break;
                String s = input.substring(0, i);
                if (!s.equals("")) vtrLines.addElement(s);
                try {
                	input = input.substring(i + del);
                } catch (Exception e) {
                	input = input.substring(i);
                }
            }
        return vtrLines;
    }
    
    /**
     * 
     * @param str - string to be parsed into several lines 
     * @param delimeter - delimeter used for those lines
     */
    public static Vector getLines(String str, String delimeter){
        Vector vtrLines = new Vector();
        String input = str;
        int length = delimeter.length();
        int i = 0;
        while (true) {  
            if ((i = input.indexOf(delimeter)) == -1)  {
                i = input.indexOf("\uffff");
            }
            if (i == -1 || input.equals("\uffff")) break;
            vtrLines.addElement(input.substring(0, i));            
            try {            
                input = input.substring(i + length);            
            } catch (Exception e) {
                input = input.substring(i);
            }
        }
        return vtrLines;
    }

    /**
     * 
     * @param str - long string to be parsed into vector of strings, 
     * every of which is to fit display width
     * @param f - Font used to display string
     * @param widthScreen - Display width 
     */
    public static Vector getLines(String str, Font f, int widthScreen) {  
        // Wraps at spaces. Each word keeps its trailing space, and a word wider than widthScreen
        // still gets a line of its own.
        Vector vtrLines = new Vector();
        String input = str;
        int width = f.stringWidth(input);
        if (width <= widthScreen) {
            vtrLines.addElement(input);
            return vtrLines;
        }
        String t = "";
        int i = 0;
        while (true) {            
            if ((i = input.indexOf(" ")) == -1)  break;
            String tmp = input.substring(0, i + 1);
            int wt = f.stringWidth(t) + f.stringWidth(tmp);            
            if (wt > widthScreen)  {
                vtrLines.addElement(t);
                t = tmp;
            } else {
                t += tmp;
            }
            input = input.substring(i + 1, input.length());
        }
        // The text after the last space joins the current line if both fit, otherwise each gets
        // its own line.
        if(input.length() > 0 || t.length() > 0){
            int wt = f.stringWidth(t) + f.stringWidth(input);
            if(wt > widthScreen){
                vtrLines.addElement(t);          
                vtrLines.addElement(input);
            }else{
                vtrLines.addElement(t + input);            
            }
        }
        return vtrLines;
    }
    
    /**
     * Nearest-neighbour scaling: target (x, y) takes source (x*width/newWidth,
     * y*height/newHeight), so 240 to 320 wide maps x = 319 to 239. Alpha is kept. Both full ARGB
     * buffers are held at once.
     */
    public static Image resizeImage(Image img, int newWidth, int newHeight) {  
        int width = img.getWidth();
        int height = img.getHeight();
        int[] in = new int[width * height];
        img.getRGB(in, 0, width, 0, 0, width, height);

         int[] out = new int[newWidth * newHeight];

         for (int y = 0; y < newHeight; y++) {

             int dy = y * height / newHeight;

             for (int x = 0; x < newWidth; x++) {

                 int dx = x * width / newWidth;

                 out[(newWidth * y) + x] = in[(width * dy) + dx];

             }

         }

         return Image.createRGBImage(out, newWidth, newHeight, true);

     }
}
