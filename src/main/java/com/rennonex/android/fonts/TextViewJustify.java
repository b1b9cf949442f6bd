/*
 * Draws the text itself while justification is on and the shown text is still the one given to
 * setJustifiedText; otherwise TextView handles it. breakLines splits each paragraph into lines,
 * onMeasure takes their count times the line height, and onDraw walks the same lines, so both
 * passes must break identically for the height to fit.
 */
package com.rennonex.android.fonts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that can justify its text: each line but the last of a paragraph is stretched to the
 * full width by widening the spaces. Lines are broken with {@link TextWrapper#wrapText}.
 */
public class TextViewJustify extends TextView {

    private boolean justify;
    private String justifiedText = "";

    public TextViewJustify(Context context) {
        super(context);
    }

    public TextViewJustify(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text, justified when justify is true; setText afterwards shows plain text again. */
    public void setJustifiedText(String text, boolean justify) {
        this.justify = justify;
        this.justifiedText = text == null ? "" : text;
        setText(justifiedText);
    }

    private boolean isJustifying() {
        // A later setText with other text makes this false, so TextView measures and draws it
        // plainly while justify keeps its value.
        return justify && justifiedText.equals(getText().toString());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height from the parent is kept; only wrapped or bounded heights are recomputed
        // from the justified lines.
        if (!isJustifying() || View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY)
            return;
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0)
            return;
        // For example 4 lines of height 20 with 8 pixels of padding above and below give 96, cut
        // to 90 under an at-most limit of 90.
        int height = breakLines(width).size() * getLineHeight() + getPaddingTop() + getPaddingBottom();
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST)
            height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isJustifying()) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float spaceWidth = paint.measureText(" ");
        // Ascent is negative, so the first baseline sits one ascent below the top padding.
        float y = getPaddingTop() - paint.getFontMetrics().ascent;
        for (Line line : breakLines(width)) {
            float x = getPaddingLeft();
            String[] words = line.text.split(" ");
            if (line.last || words.length < 2) {
                canvas.drawText(line.text, x, y, paint);
            } else {
                // breakLines collapsed whitespace to single spaces, so split gives the words; with
                // width 300, a line measuring 240 and 4 words, each of the 3 gaps gets 20 extra
                // pixels.
                float extra = (width - paint.measureText(line.text)) / (words.length - 1);
                for (String word : words) {
                    canvas.drawText(word, x, y, paint);
                    x += paint.measureText(word) + spaceWidth + extra;
                }
            }
            y += getLineHeight();
        }
    }

    private static class Line {
        final String text;
        final boolean last;

        Line(String text, boolean last) {
            this.text = text;
            this.last = last;
        }
    }

    /** The lines of every paragraph; a word wider than the view is cut where it reaches the edge. */
    private List<Line> breakLines(float width) {
        Paint paint = getPaint();
        float spaceWidth = paint.measureText(" ");
        List<Line> lines = new ArrayList<Line>();
        for (String paragraph : justifiedText.split("\n")) {
            String rest = paragraph.trim().replaceAll("\\s+", " ");
            if (rest.isEmpty()) {
                lines.add(new Line("", true));
                continue;
            }
            while (!rest.isEmpty()) {
                Object[] wrapped = TextWrapper.wrapText(rest, paint, spaceWidth, width);
                String line = (String) wrapped[0];
                // When wrapText's second value is Float.MIN_VALUE or its line covers all of rest,
                // the rest ends the paragraph unstretched.
                if ((Float) wrapped[1] == Float.MIN_VALUE || line.length() >= rest.length()) {
                    lines.add(new Line(rest, true));
                    break;
                }
                if (line.isEmpty()) {
                    // Not even the first word fits: breakText counts the characters that do, at
                    // least one so the loop always moves on, and the cut piece is drawn
                    // unstretched.
                    line = rest.substring(0, Math.max(1, paint.breakText(rest, true, width, null)));
                    lines.add(new Line(line, true));
                } else {
                    lines.add(new Line(line.trim(), false));
                }
                // Cut by the untrimmed line's length, since that is how much of rest it covered.
                rest = rest.substring(line.length()).trim();
            }
        }
        return lines;
    }
}
