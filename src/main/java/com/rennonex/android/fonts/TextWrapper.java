package com.rennonex.android.fonts;

import android.graphics.Paint;

public class TextWrapper {
    static final Paint sharedPaint;

    static {
        sharedPaint = new Paint();
    }

    /**
     * Returns the words that fit in maxWidth, joined with trailing spaces, and the width left.
     * Example: maxWidth 100, space 5, three words of width 40. "a b " fits, the third word drives
     * remainingWidth to -30, and 15 is returned.
     */
    protected static Object[] wrapText(String text, Paint paint, float spaceWidth, float maxWidth) {
        String[] splitedText = text.split("\\s");
        float remainingWidth = maxWidth;
        String fittedText = "";
        for (String word : splitedText) {
            float wordWidth = paint.measureText(word);
            remainingWidth -= wordWidth;
            if (remainingWidth <= 0) {
                return new Object[]{fittedText, remainingWidth + wordWidth + spaceWidth};
            }
            fittedText += word + " ";
            remainingWidth -= spaceWidth;
        }
        // Float.MIN_VALUE marks that the whole text fits unchanged.
        if (paint.measureText(text) <= maxWidth) return new Object[]{text, Float.MIN_VALUE};
        return new Object[]{fittedText, remainingWidth};
    }
}
