/*
 * Replaces TextView painting with a per-line pass over the Layout that AppCompatTextView has
 * already built, so line breaks come from that layout and only the drawing changes. onDraw finds
 * the last visible line, trims each line and may ellipsize it, then draws it either as one string
 * or, through drawScaledText, character by character with widened gaps. The content width and
 * height fields are recomputed at the start of every onDraw and read by drawScaledText, so that
 * helper is only valid inside a draw pass.
 */
package com.brarator.citicacademybase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Draws its own text line by line instead of calling super.onDraw. It justifies full lines,
 * ellipsizes the last visible line, and skips lines past the content height inside the padding or
 * maxLines.
 */
public class JustifyTextView extends AppCompatTextView {

    /**
     * 省略号
     */
    private static final String ELLIPSIS = "…";

    /**
     * 内容区宽度（不含内边距）
     */
    private int mViewWidth;

    /**
     * 内容区高度（不含内边距）
     */
    private int mViewHeight;

    public JustifyTextView(Context context) {
        super(context);
        this.setTextIsSelectable(false);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTextIsSelectable(false);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTextIsSelectable(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Color and drawable state are copied onto the paint each pass because canvas.drawText
        // bypasses the TextView drawing that would normally apply them.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        mViewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        mViewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        String text = getText().toString();

        Layout layout = getLayout();
        // Before the first layout pass there is no Layout, so nothing is drawn.
        if (layout == null) {
            return;
        }
        canvas.save();
        // Translating by the padding lets Layout coordinates, which start at the content origin,
        // serve directly as x and baseline.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        int lineCount = layout.getLineCount();
        // A non-positive maxLines is treated as no limit.
        int maxLines = getMaxLines() > 0 ? getMaxLines() : Integer.MAX_VALUE;
        int lastLine = 0;

        // Finds the last line whose bottom fits the content height within maxLines; only that
        // line can get the ellipsis.
        for (int line = 0; line < lineCount && line < maxLines && layout.getLineBottom(line) <= mViewHeight; line++) {
            lastLine = line;
        }
        // 对齐处理
        for (int line = 0; line < layout.getLineCount() && line < maxLines && layout.getLineBottom(line) <= mViewHeight; line++) {

            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line);
            int baseline = layout.getLineBaseline(line);

            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            // Shortens the line one character at a time until its measured width fits the content
            // width or the line is empty.
            while (lineWidth > mViewWidth && lineEnd > lineStart) {
                lineEnd--;
                lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

            }
            String lineStr;
            // Ellipsizes the last drawn line only when lines stay hidden or text continues past
            // it, dropping one character to make room; a dropped newline is re-added after the
            // ellipsis, which makes needScale false and leaves the line unjustified.
            if (line == lastLine && ((lastLine != layout.getLineCount() - 1) || lineEnd < text.length() - 1) && lineEnd > lineStart) {
                lineEnd--;
                if (text.charAt(lineEnd) == '\n') {
                    lineStr = text.substring(lineStart, lineEnd) + "…" + "\n";
                } else {
                    lineStr = text.substring(lineStart, lineEnd) + "…";
                }

            } else {
                lineStr = text.substring(lineStart, lineEnd);
            }

            // Lines ending in a newline and the layout's final line stay left-aligned; every other
            // line is justified.
            if (needScale(lineStr) && (line < layout.getLineCount() - 1)) {
                // 对齐处理（两端对齐）
                drawScaledText(canvas, lineStart, lineStr, lineWidth, baseline);
            } else {
                canvas.drawText(lineStr, 0, baseline, paint);
            }
        }
        canvas.restore();
    }

    /**
     * 从左往右依次绘制每个字符，并在绘制时动态微调text的位置达到两端对齐
     *
     */
    private void drawScaledText(Canvas canvas, int lineStart, String lineStr, float lineWidth, int baseline) {

        float x = 0;
        // Two leading ASCII spaces on a line longer than three characters are drawn unstretched as
        // an indent and removed before spacing.
        if (isFirstLineOfParagraph(lineStart, lineStr)) {
            String blanks = "  ";
            canvas.drawText(blanks, x, baseline, getPaint());
            x += StaticLayout.getDesiredWidth(blanks, getPaint());
            lineStr = lineStr.substring(2);
        }

        int lineNum = lineStr.length() - 1;
        int start = 0, end = lineStr.length();
        // Two leading full-width spaces are likewise drawn as a fixed indent, and the stretch loop
        // starts after them.
        if ((end > start + 2) && (lineStr.charAt(0) == '　') && (lineStr.charAt(1) == '　')) {
            String data = lineStr.substring(0, 2);
            float swidth = 0;
            swidth = StaticLayout.getDesiredWidth(data, getPaint());
            canvas.drawText(data, x, baseline, getPaint());
            x += swidth;
            start = 2;
        }

        // Leftover width is shared across the gaps between characters: with a content width of
        // 300, a measured width of 290 and 11 characters, each of the 10 gaps gets 1 pixel.
        float d = (mViewWidth - lineWidth) / lineNum;
        for (int i = start; i < lineStr.length(); i++) {
            String data = String.valueOf(lineStr.charAt(i));
            float width = 0;
            width = StaticLayout.getDesiredWidth(data, getPaint());
            canvas.drawText(data, x, baseline, getPaint());
            x += width + d;
        }
    }


    private boolean isFirstLineOfParagraph(int lineStart, String lineStr) {
        // lineStart is not consulted; only the length and the first two characters decide.
        return lineStr.length() > 3 && lineStr.charAt(0) == ' ' && lineStr.charAt(1) == ' ';
    }

    private boolean needScale(String lineStr) {
        // Null or empty text is never justified, and a trailing newline marks a paragraph end.
        if (lineStr == null || lineStr.length() == 0) {
            return false;
        } else {
            return lineStr.charAt(lineStr.length() - 1) != '\n';
        }
    }

}
