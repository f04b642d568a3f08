/*
 * Stores the ARGB channels of two colors and returns a color between them for a given fraction.
 */
package com.cyvinix.bubbletap;

import android.graphics.Color;

public class ColorBlend {
	
	int startRed, startGreen, startBlue, startAlpha, endRed, endGreen, endBlue, endAlpha;
	
	public ColorBlend(int startColor, int endColor) {
		startRed = Color.red(startColor);
		startGreen = Color.green(startColor);
		startBlue = Color.blue(startColor);
		startAlpha = Color.alpha(startColor);
		
		endRed = Color.red(endColor);
		endGreen = Color.green(endColor);
		endBlue = Color.blue(endColor);
		endAlpha = Color.alpha(endColor);
	}
	
	// Linear interpolation of each channel between the start and end color
	public int blend(double alpha) {
		// A fraction of 0 gives the start color and 1 gives the end color, with each channel
		// blended linearly and truncated by the int cast. Example: red going from 0 to 200 at 0.25
		// gives 0*0.75 + 200*0.25 = 50.
		return Color.argb((int)(startAlpha*(1-alpha) + endAlpha*alpha), (int)(startRed*(1-alpha) + endRed*alpha), (int) (startGreen*(1-alpha) + endGreen*alpha), (int) (startBlue*(1-alpha) + endBlue*alpha));
		}

}//ColorBlend
