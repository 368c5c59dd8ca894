/*
 * Item decoration that reserves a gap after each list item and paints it as a solid colored strip.
 * The constructor fixes the orientation, gap size and paint. getItemOffsets then reserves the gap
 * below each item for vertical lists, or to its right for horizontal ones. onDraw fills exactly
 * that reserved area, picking its drawing helper by the same orientation so the offsets and the
 * painting line up.
 */
package com.lorvedor.scooter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线：在每一项之后留出 dividerHeight 的间隔并用 dividerColor 填充
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mDividerHeight;
    private final int mOrientation;

    /**
     * @param context       上下文
     * @param orientation   列表方向，LinearLayoutManager.VERTICAL 或 HORIZONTAL
     * @param dividerHeight 分割线高度（水平列表时为宽度），px
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Any other value is rejected up front, because both getItemOffsets and onDraw treat
        // everything that is not VERTICAL as horizontal.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The offset is applied to every item, the last one included, and only on the trailing
            // edge; for example, a 2 px gap adds 2 px below each row.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    // 竖直列表：在每项下方画横线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // The strip spans the list's content width between its left and right padding, not the
        // width of the child.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts right under the child's bottom margin; adding the translation keeps
            // it attached to a row that is moving during an item animation.
            final int top = child.getBottom() + layoutParams.bottomMargin + Math.round(child.getTranslationY());
            final int bottom = top + mDividerHeight;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    // 水平列表：在每项右侧画竖线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same placement as the vertical case, along x: the right edge plus the margin plus
            // the child's current horizontal translation.
            final int left = child.getRight() + layoutParams.rightMargin + Math.round(child.getTranslationX());
            final int right = left + mDividerHeight;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
