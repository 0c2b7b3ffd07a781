/*
 * Horizontal strip that lays out and paints candidate strings side by side, highlights the one
 * under touchX, and scrolls when the words are wider than the view. setCandidates copies the list,
 * resets the touch, selection and scroll state, then calls onDraw with a null canvas; that pass
 * only computes each word's offset and width and the total contentWidth. A real draw repeats the
 * layout using shares of the view width, paints the words, highlight and separators, and records
 * selectedIndex. The gesture listener's onScroll moves the view and sets scrollTarget, and each
 * onDraw steps the scroll position toward that target.
 */
package com.ralvalor.input;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class CandidateView extends View {

    private static final List EMPTY_LIST = new ArrayList();
    public List candidates;
    int selectedIndex;
    /**
     * Touch x in view coordinates, or -1 for none; onDraw adds the scroll offset before comparing
     * it with word spans.
     */
    int touchX = -1;
    private Drawable highlightDrawable;
    private boolean firstHighlighted;
    private Rect padding;
    /**
     * onDraw writes one entry per candidate; setCandidates grows these to fit a longer list.
     */
    private int[] widths = new int[32];
    private int[] offsets = new int[32];

    private Paint textPaint;
    private int textColor;
    private int normalTextColor;
    private int highlightTextColor;
    private int verticalPadding;
    private int separatorColor;
    private int textSize = 20;

    ArrayList<View> cache = new ArrayList<View>();

    public GestureDetector gestureDetector;
    boolean scrolling;
    public boolean touchActive;

    private Rect textBounds = new Rect();

    public CandidateView(Context context) {
        super(context);

        // The highlight drawable is looked up by name among the app's drawables and given a
        // pressed, focused state, so it always draws in that state.
        int id = context.getApplicationContext().getResources().getIdentifier("btn", "drawable", context.getPackageName());
        this.highlightDrawable = context.getResources().getDrawable(id);
        this.highlightDrawable.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused, android.R.attr.state_window_focused, android.R.attr.state_pressed});
        Resources res = context.getResources();

        setBackgroundColor(0xFF25213D);
        textColor= res.getColor(android.R.color.background_light);
        highlightTextColor = res.getColor(android.R.color.background_light);
        normalTextColor = res.getColor(android.R.color.background_light);
        separatorColor = res.getColor(android.R.color.darker_gray);
        verticalPadding = 5;
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(0);

        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // Content that fits the view is never scrolled, but the gesture still counts as a
                // scroll, which stops onDraw from highlighting.
                if (contentWidth <= getWidth())  {
                    return true;
                }

                int scrollX = (int) (getScrollX() + distanceX);
                if ( scrollX < 0 ) scrollX = 0;
                // A step that overshoots the right edge is undone: width 300, contentWidth 500,
                // scrollX 180 and distanceX 40 give 220, and since 220 + 300 > 500 the position
                // goes back to 180. scrollTarget follows, so the stepping in onDraw does not pull
                // the view back.
                if ((scrollX + getWidth() > contentWidth)) scrollX = (int) (scrollX - distanceX);
                scrollTarget = scrollX;
                scrollTo(scrollX, getScrollY());
                invalidate();
                return true;
            }

        });
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public final void setTextSize2(int size) {
        // onDraw paints at textSize - 4, so the total reduction is 6: setTextSize2(24) stores 22
        // and draws at 18, starting with the next draw.
        textSize = size-2;
    }

    public int contentWidth;
    int scrollTarget;

    @Override
    public int computeHorizontalScrollRange() {
        // Returns the total word width from the last layout pass, which the View base class
        // compares with the visible extent for the horizontal fading edges.
        return contentWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect bounds = textBounds;

        int width = resolveSize(50, widthMeasureSpec);

        // Preferred height is the paint's text size plus 5: 20 + 5 = 25 before the first draw, and
        // 16 + 5 = 21 once onDraw has set the paint to textSize - 4 (textBounds adds 0, since
        // nothing in this class sets it).
        int verPadOnTextSize=(int)textPaint.getTextSize() + verticalPadding + bounds.top + bounds.bottom;

        int height = resolveSize(verPadOnTextSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
        }
        contentWidth = 0;
        if (candidates == null) return;


        if (padding == null) {
            this.padding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(padding);
            }
        }

        int x = 0;
        final int count = candidates.size();
        int height = getHeight();
        final Rect bgPadding = padding;
        final Paint paint = textPaint;
        paint.setTextSize(textSize-4);
        final int touchX = this.touchX;
        final int scrollX = getScrollX();
        boolean scrolled = scrolling;
        boolean typedWordValid = firstHighlighted;
        // Baseline that centres the text vertically: ascent is negative, so subtracting it moves
        // the baseline down from the top of the text box.
        final int y = (int) ((height - textPaint.getTextSize() ) / 2.0f - textPaint.ascent());

        for (int i = 0; i < count; i++) {
            String suggestion = (String)candidates.get(i);
            float textWidth = paint.measureText(suggestion);
            // Natural width is the text width plus 20 px; the null-canvas pass from setCandidates
            // uses this width, so its offsets can differ from those of the next real draw.
            int wordWidth = (int) textWidth + 20;
            if (canvas != null) {
                // With a canvas, each word gets a share of the view width unless it needs more
                if (count==1) {
                    wordWidth=getWidth();
                }
                else if(count==2){
                    wordWidth=getWidth()/2;
                }
                else{
                    wordWidth=getWidth()/3;
                }

                // The share is only a minimum: in a 300 px view with three words each word gets
                // 100 px, but a word with 120 px of text widens to 140.
                if ((textWidth+20.0f)>wordWidth) {
                    wordWidth = (int) textWidth + 20;
                }
            }
            final int wordX = x;

            x += wordWidth;

            offsets[i] = wordX;
            widths[i] = wordWidth;
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            // Hit test in content coordinates over the half-open span [wordX, wordX + wordWidth);
            // it is skipped entirely while scrolling is set.
            if ((touchX+scrollX) >= wordX && (touchX + scrollX) < wordX + wordWidth && !scrolled) {
                if (canvas != null) {
                    canvas.translate(wordX, 0);
                    highlightDrawable.setBounds(0, bgPadding.top, wordWidth, height);
                    highlightDrawable.draw(canvas);
                    canvas.translate(-wordX, 0);
                }
                selectedIndex = i;
            }
            if (canvas != null) {
                paint.setFakeBoldText(false);
                // All three text colours come from the same resource, so the only visible
                // difference is that index 1 always ends up in 0xFF32DA7B.
                if(( i== 1 && !typedWordValid) || ( i== 0 && typedWordValid)) {
                    paint.setColor(highlightTextColor);
                }
                else if (i != 0) {
                    paint.setColor(normalTextColor);
                }
                if(i==1){
                    paint.setColor(0xFF32DA7B);
                }

                canvas.drawText(suggestion, wordX + wordWidth / 2 - textWidth/2.0f, y, paint);

                paint.setColor(separatorColor);
                paint.setColor(Color.BLACK);

                if (i<count-1) canvas.drawLine(wordX + wordWidth + 0.5f, bgPadding.top + 10, wordX + wordWidth + 0.5f, height - 10, paint);

            }
            getWidth();

        }
        contentWidth = x;

        // Step the scroll position 20px per frame toward the target
        if (scrollTarget != getScrollX()) {
            int newScrollX = getScrollX();
            if (scrollTarget > newScrollX) {
                newScrollX += 20;
                if (newScrollX >= scrollTarget) {
                    newScrollX = scrollTarget;
                    requestLayout();
                }
            } else {
                newScrollX -= 20;
                if(newScrollX <= scrollTarget) {
                    newScrollX = scrollTarget;
                    requestLayout();
                }
            }
            scrollTo(newScrollX, getScrollY());
            invalidate();
        }

    }

    public final void setCandidates(List list) {
        candidates = EMPTY_LIST;
        touchX = -1;
        selectedIndex = -1;
        invalidate();
        // Copied, so later changes to the caller's list do not affect drawing; a null list leaves
        // the empty list in place.
        if (list != null) candidates = new ArrayList(list);
        candidates.size();
        if (candidates.size() > widths.length) {
            widths = new int[candidates.size()];
            offsets = new int[candidates.size()];
        }
        getWidth();

        firstHighlighted = true;
        scrollTo(0, 0);
        scrollTarget = 0;
        // Layout-only pass with a null canvas, which fills offsets, widths and contentWidth before
        // the view next draws.
        onDraw(null);
        invalidate();
        requestLayout();
    }

}
