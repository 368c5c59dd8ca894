/*
 * An ImageView that clips its drawing to a rounded rectangle or an oval inside the padding and can
 * outline that shape. onDraw recomputes the content box on every frame. When there is a shape to
 * clip, it wraps the base drawing in a saved canvas clip, restores the canvas, then draws the
 * border on top. Otherwise it draws normally and still adds the border.
 */
package com.lorvedor.scooter.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvedor.scooter.R;

/**
 * 圆角 / 圆形 ImageView：按 riv_corner_radius 圆角（riv_oval 为 true 时画成内切椭圆）裁剪图片，
 * 可选 riv_border_width / riv_border_color 描边
 */
public class RoundedImageView extends AppCompatImageView {

    private float mCornerRadius;
    private boolean mIsOval;
    private float mBorderWidth;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0f);
        mIsOval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        mBorderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0f);
        mBorderPaint.setColor(a.getColor(R.styleable.RoundedImageView_riv_border_color, Color.BLACK));
        a.recycle();
        // A stroke is drawn centered on its path, which drawBorder compensates for.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // An empty content box, or a rectangle with no corner radius, needs no clipping.
        if (mRect.width() <= 0 || mRect.height() <= 0 || (!mIsOval && mCornerRadius <= 0)) {
            super.onDraw(canvas);
            drawBorder(canvas);
            return;
        }
        mClipPath.reset();
        if (mIsOval) {
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // The clip is removed before drawing the border, so the stroke is not cut off by the same
        // path.
        canvas.restoreToCount(save);
        drawBorder(canvas);
    }

    // 描边画在图片边缘内侧
    private void drawBorder(Canvas canvas) {
        if (mBorderWidth <= 0) return;
        float half = mBorderWidth / 2f;
        // Insetting by half the stroke keeps the whole border inside the content box; for example,
        // a 4 px border is drawn on a rect shrunk by 2 px per side.
        RectF border = new RectF(mRect.left + half, mRect.top + half, mRect.right - half, mRect.bottom - half);
        if (mIsOval) {
            canvas.drawOval(border, mBorderPaint);
        } else {
            // The radius shrinks by the same inset so the stroke follows the clipped corner: 10 px
            // corners with a 4 px border give 8 px. The radius never goes below zero.
            float r = Math.max(0f, mCornerRadius - half);
            canvas.drawRoundRect(border, r, r, mBorderPaint);
        }
    }
}
