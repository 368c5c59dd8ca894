/*
 * An EditText for numeric codes that paints each digit in its own cell above an underline instead
 * of drawing normal text. Attributes set the digit count, cell gap, underline colors and
 * thickness. The digit count also becomes a length filter, so input stops at that many characters.
 * A private text watcher forwards every change to the listener, redraws, and reports completion
 * once the length equals the digit count. onSelectionChanged keeps the caret at the end, so digits
 * can only be added or removed at the back.
 */
package com.lorvedor.scooter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorvedor.scooter.R;

/**
 * 验证码输入框：把 figures 位数字分格显示，每格下方一条横线（当前格高亮），输入满位数时回调 onInputCompleted
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction {

    private int mFigures;
    private float mCodeMargin;
    private int mSelectedColor;
    private int mNormalColor;
    private float mLineHeight;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnVerificationCodeChangedListener mListener;

    public VerificationCodeEditText(Context context) {
        super(context);
        init(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeEditText);
        // At least one digit is kept, so the cell-width division in onDraw never divides by zero.
        mFigures = Math.max(1, a.getInteger(R.styleable.VerificationCodeEditText_figures, 6));
        mCodeMargin = a.getDimension(R.styleable.VerificationCodeEditText_verCodeMargin, dp(8));
        mSelectedColor = a.getColor(R.styleable.VerificationCodeEditText_bottomLineSelectedColor,
                getResources().getColor(R.color.theme));
        mNormalColor = a.getColor(R.styleable.VerificationCodeEditText_bottomLineNormalColor, Color.LTGRAY);
        mLineHeight = a.getDimension(R.styleable.VerificationCodeEditText_bottomLineHeight, dp(2));
        a.recycle();

        // No background or caret is drawn, because onDraw renders the cells itself.
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        // 禁止长按选择/粘贴菜单
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // This replaces any filters already on the view with the single length limit.
        setMaxLength(mFigures);
        mLinePaint.setStyle(Paint.Style.FILL);
        addTextChangedListener(mTextWatcher);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void setMaxLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public void setFigures(int figures) {
        // Values below one become one; the filter and the cell layout are both updated so they
        // agree.
        mFigures = Math.max(1, figures);
        setMaxLength(mFigures);
        invalidate();
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度至少能放下一格的文字
        int minHeight = (int) (getTextSize() * 2 + mLineHeight) + getPaddingTop() + getPaddingBottom();
        if (getMeasuredHeight() < minHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), minHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不调用 super：原始文字与光标不画，改为逐格绘制
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width left after the gaps is shared evenly: 300 px, six digits and 8 px gaps give
        // (300 - 40) / 6 ≈ 43.3 px per cell. If there is no room, nothing is drawn.
        float cellWidth = (width - mCodeMargin * (mFigures - 1)) / mFigures;
        if (cellWidth <= 0) return;
        float bottom = getHeight() - getPaddingBottom();
        Editable text = getText();
        int length = text == null ? 0 : text.length();

        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float centerY = getPaddingTop() + (bottom - mLineHeight - getPaddingTop()) / 2f;
        // This shifts the baseline so the glyph's ascent-to-descent box is centered in the space
        // above the underline.
        float baseline = centerY - (fm.ascent + fm.descent) / 2f;

        for (int i = 0; i < mFigures; i++) {
            float left = getPaddingLeft() + i * (cellWidth + mCodeMargin);
            // 下一个待输入的格子（或已满时最后一格）高亮
            boolean selected = hasFocus() && (i == length || (length == mFigures && i == mFigures - 1));
            // With three digits typed, the cell at index 3 is highlighted; with all six typed, the
            // highlight stays on index 5; without focus, no cell is highlighted.
            mLinePaint.setColor(selected ? mSelectedColor : mNormalColor);
            canvas.drawRect(left, bottom - mLineHeight, left + cellWidth, bottom, mLinePaint);
            if (i < length) {
                // Only typed positions get a digit, centered in its cell by the CENTER alignment
                // set above.
                canvas.drawText(String.valueOf(text.charAt(i)), left + cellWidth / 2f, baseline, textPaint);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // 光标始终在末尾，只能从后往前删
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            // Any caret move away from the end is undone right away, which keeps all edits at the
            // tail.
            setSelection(text.length());
        }
    }

    // 不直接实现 TextWatcher：其 onTextChanged 会与 TextView 自身的同名方法重叠而被调用两次
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mListener != null) {
                mListener.onVerCodeChanged(s, start, before, count);
            }
            // The view must redraw on each change, because the cells come from onDraw, not from
            // the normal text layout.
            invalidate();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This fires whenever the text reaches full length, so deleting one digit and retyping
            // it reports completion again.
            if (s.length() == mFigures && mListener != null) {
                mListener.onInputCompleted(s);
            }
        }
    };
}
