package com.lannelor.lib.util;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class UtilLib {

	// Implementation of function similar to String's method "split".
	public static Vector getLines(String text) {
		Vector lines = new Vector();

		int linelen = 1;
		String delim = null;
		int x;

		// The delimiter is the first of "\r\n", "\n" and "\r" found in the text; if none is
		// present, an empty Vector is returned.
		if (((x = text.indexOf("\r\n")) != -1)) {
			delim = "\r\n";
			linelen = 2;
		} else if ((x = text.indexOf("\n")) != -1) {
			delim = "\n";
		} else if ((x = text.indexOf("\r")) != -1) {
			delim = "\r";			
		}

		if (x == -1)
			return lines;

		String temp = text;

		while (((x = temp.indexOf(delim)) != -1)
				|| ((x = temp.indexOf("\uffff")) != -1)) {

			if (temp.equals("\uffff")) {
				break;
			}
			String line = temp.substring(0, x);
			// Empty lines are dropped here, unlike in the two-argument overload.
			if (!line.equals(""))
				lines.addElement(line);

			try {
				temp = temp.substring(x + linelen);

			} catch (Exception e) {
				temp = temp.substring(x);
			}
		}
		return lines;
	}

	/**
	 * 
	 * @param text - string to be parsed into several lines 
	 * @param delim - delimeter used for those lines
	 */
	public static Vector getLines(String text, String delim) {
		Vector lines = new Vector();

		String temp = text;
		int linelen = delim.length();
		int x;

		while (((x = temp.indexOf(delim)) != -1)
				|| ((x = temp.indexOf("\uffff")) != -1)) {

			if (temp.equals("\uffff")) {
				break;
			}
			String line = temp.substring(0, x);
			// Empty pieces are kept, so "a,,b," split on "," gives "a", "" and "b".
			lines.addElement(line);

			try {

				temp = temp.substring(x + linelen);
			} catch (Exception e) {

				temp = temp.substring(x);
			}
		}
		return lines;

	}

	/**
	 * Wraps at spaces so each line fits within size pixels; words keep their trailing space, and a
	 * word wider than size still gets a line of its own.
	 * @param s - long string to be parsed into vector of strings, 
	 * every of which is to fit display width
	 * @param font - Font used to display string
	 * @param size - Display width 
	 */
	public static Vector getLines(String s, Font font, int size) {
		Vector lines = new Vector();
		int wid = font.stringWidth(s);
		if (wid > size) {
			int i = s.indexOf(" ");
			String word = null;
			String line = "";
			while (i != -1) {
				word = s.substring(0, i + 1);
				if ((font.stringWidth(line) + font.stringWidth(word)) > size) {
					lines.addElement(line);
					line = word;

				} else {
					line = line + word;
				}
				s = s.substring(i + 1, s.length());
				i = s.indexOf(" ");
			}
			if ((s.length() > 0) || (line.length() > 0)) {
				if ((font.stringWidth(line) + font.stringWidth(s)) > size) {
					lines.addElement(line);
					lines.addElement(s);
				} else {
					lines.addElement(line + s);
				}
			}

		} else {
			lines.addElement(s);
		}
		return lines;
	}
	
	/**
	 * Resizes an image
	 * @param origin to resize
	 * @param newWidth
	 * @param newHeight
	 * @return resized image 
	 */
	public static Image resizeImage(Image origin, int newWidth, int newHeight) {
		int pixels[], w, h;
		int newpixels[];

		w = origin.getWidth();
		h = origin.getHeight();

		pixels = new int[w * h];
		origin.getRGB(pixels, 0, w, 0, 0, w, h);
		newpixels = scalePixels(pixels, w, h, newWidth, newHeight);

		// Passing true keeps the alpha channel of the source pixels.
		return Image.createRGBImage(newpixels, newWidth, newHeight, true);
	}

	/**
	 * Nearest-neighbour scaling where integer division floors, so the source index stays in range;
	 * scaling a width of 100 to 30 maps j=29 to x=96.
	 */
	private static int[] scalePixels(int pixels[], int origwidth,
			int origheight, int newwidth, int newheight) {
		int[] output = new int[newwidth * newheight];
		for (int i = 0; i < newheight; i++) {
			int origY = (i * origheight) / newheight;
			for (int j = 0; j < newwidth; j++) {
				int origX = (j * origwidth) / newwidth;
				int origIndex = (origY * origwidth) + origX;
				int newIndex = (i * newwidth) + j;
				output[newIndex] = pixels[origIndex];
			}
		}
		return output;
	}

}
