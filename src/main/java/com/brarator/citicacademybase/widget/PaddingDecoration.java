/*
 * Draws one-pixel separators between RecyclerView rows: getItemOffsets reserves a 1-pixel gap
 * below every item except the adapter's last. onDraw paints that gap with the divider color, inset
 * by paddingSize at each side, and fills the inset ends with the background color. With endSpace
 * on, the last item instead gets a bottom gap of four times the default space dimension. Both
 * methods call parent.getAdapter(), so an adapter must be attached.
 */
package com.brarator.citicacademybase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.citicacademybase.R;

public class PaddingDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;

    private int paddingSize;
    private int mSpaceColor;
    private int backgroundColor;
    private int endSpaceSize;
    private boolean endSpace = false;

    public PaddingDecoration(Context context){
        init(context, R.color.rgbc9c9c9, R.color.rgbffffff);
    }

    public PaddingDecoration(Context context, int spaceColor, int backgroundColor){
        init(context, R.color.rgbc9c9c9, R.color.rgbffffff);
        // The arguments replace the colors init resolved and are stored as color values, not
        // resource IDs, so callers must pass resolved colors.
        this.mSpaceColor = spaceColor;
        this.backgroundColor = backgroundColor;
    }

    public PaddingDecoration(Context context, boolean hasEndSpace){
        this.endSpace = hasEndSpace;
        init(context, R.color.rgbc9c9c9, R.color.rgbffffff);
    }

    private void init(Context context, int spaceColorId, int backgroundColorId){
        // The extra space under the last item is four times R.dimen.default_space_size.
        endSpaceSize = context.getResources().getDimensionPixelSize(R.dimen.default_space_size) * 4;
        mPaint = new Paint();
        mSpaceColor = context.getColor(spaceColorId);
        backgroundColor = context.getColor(backgroundColorId);
        paddingSize = context.getResources().getDimensionPixelSize(R.dimen.default_padding_size);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        if (endSpace) {
            // Example with 5 items: position 4 gets endSpaceSize and positions 0 to 3 get 1 pixel;
            // the two branches never both apply.
            if ((position + 1) == parent.getAdapter().getItemCount()) {
                outRect.bottom = endSpaceSize;
            }
        }

        if ((position + 1) != parent.getAdapter().getItemCount()) {
            outRect.bottom = 1;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        // The divider spans the parent's content width minus paddingSize at each end.
        int childLeft = parent.getPaddingLeft() + paddingSize;
        int childRight = parent.getWidth() - parent.getPaddingRight() - paddingSize;
        // Only the adapter's last item is skipped, so every other attached child gets a divider.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if ((position + 1) != parent.getAdapter().getItemCount()) {
                // The strip from the child's bottom to one pixel below is exactly the gap reserved
                // in getItemOffsets.
                float childTop = (float) child.getBottom();
                float childBottom = (float) (child.getBottom() + 1);
                mPaint.setColor(mSpaceColor);
                c.drawRect((float) childLeft, childTop, (float) childRight, childBottom, mPaint);

                mPaint.setColor(backgroundColor);
                // The left and right pieces cover the paddingSize insets so those ends show the
                // background color rather than whatever lies behind the list.
                c.drawRect(childLeft - paddingSize, childTop, childLeft, childBottom, mPaint);
                c.drawRect(childRight, childTop, childRight + paddingSize, childBottom, mPaint);
            }
        }
    }
}
