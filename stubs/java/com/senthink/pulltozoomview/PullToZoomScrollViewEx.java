/* Stand-in for the PullToZoomScrollViewEx widget of the pull-to-zoom library (not served by any reachable registry):
   a ScrollView holding a header block (zoom view behind the header view) above a content view. Pulling down while
   scrolled to the top stretches the header block, which enlarges the zoom view; on release it springs back.
   ScrollViewListener is told how far the header is stretched (px, 0 when not) whenever that or the scroll position
   changes. */
package com.senthink.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(float maxOverScrollY);
    }

    private static final float PULL_RATIO = 0.5f;

    private final LinearLayout mRootContainer;
    private final FrameLayout mHeaderContainer;
    private final int mTouchSlop;
    private View mHeaderView;
    private View mZoomView;
    private View mContentView;
    private ScrollViewListener mScrollViewListener;
    /** setHeaderLayoutParams 给定的头部高度，-1 为未指定 */
    private int mFixedHeaderHeight = -1;
    /** 本次拉伸开始时的头部高度，-1 为未在拉伸 */
    private int mBaseHeight = -1;
    private float mStretch;
    private boolean mPulling;
    private float mStartX;
    private float mStartY;
    private float mLastY;
    private ValueAnimator mSpringBack;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFillViewport(true);
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 头部视图，盖在缩放视图上面 */
    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        if (headerView != null) {
            mHeaderContainer.addView(headerView);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /** 下拉时被放大的视图，铺满头部区域 */
    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        if (zoomView != null) {
            mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** 头部下面的内容 */
    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        if (contentView != null) {
            mRootContainer.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** 头部区域的尺寸，height 即未拉伸时的高度 */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        mHeaderContainer.setLayoutParams(layoutParams);
        mFixedHeaderHeight = layoutParams.height > 0 ? layoutParams.height : -1;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyListener();
    }

    private void notifyListener() {
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(mStretch);
        }
    }

    private void setStretch(float stretch) {
        if (mBaseHeight < 0) {
            mBaseHeight = mFixedHeaderHeight > 0 ? mFixedHeaderHeight : mHeaderContainer.getHeight();
        }
        mStretch = Math.max(0f, stretch);
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (mStretch > 0) {
            lp.height = mBaseHeight + Math.round(mStretch);
        } else {
            // 回到原位：设置过高度则用设置值，否则恢复自适应
            lp.height = mFixedHeaderHeight > 0 ? mFixedHeaderHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            mBaseHeight = -1;
        }
        mHeaderContainer.setLayoutParams(lp);
        notifyListener();
    }

    private boolean canZoom() {
        return mZoomView != null && getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 先让 ScrollView 记录手势状态
        boolean scrollIntercept = super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSpringBack();
                mStartX = ev.getX();
                mStartY = ev.getY();
                mLastY = mStartY;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mStartY;
                float dx = ev.getX() - mStartX;
                if (canZoom() && dy > mTouchSlop && dy > Math.abs(dx)) {
                    mPulling = true;
                    mStartY = ev.getY() - mStretch / PULL_RATIO;
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return scrollIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSpringBack();
                mStartY = ev.getY();
                mLastY = mStartY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && canZoom() && ev.getY() > mLastY) {
                    // 已滚到顶部还在往下拉，开始拉伸头部
                    mPulling = true;
                    mStartY = mLastY;
                }
                mLastY = ev.getY();
                if (mPulling) {
                    float stretch = (ev.getY() - mStartY) * PULL_RATIO;
                    if (stretch > 0) {
                        setStretch(stretch);
                        return true;
                    }
                    // 推回原位后交还给 ScrollView 滚动
                    setStretch(0);
                    mPulling = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                if (mStretch > 0) {
                    springBack();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        stopSpringBack();
        mSpringBack = ValueAnimator.ofFloat(mStretch, 0f);
        mSpringBack.setDuration(200);
        mSpringBack.setInterpolator(new DecelerateInterpolator());
        mSpringBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setStretch((Float) animation.getAnimatedValue());
            }
        });
        mSpringBack.start();
    }

    private void stopSpringBack() {
        if (mSpringBack != null) {
            mSpringBack.cancel();
            mSpringBack = null;
        }
    }
}
