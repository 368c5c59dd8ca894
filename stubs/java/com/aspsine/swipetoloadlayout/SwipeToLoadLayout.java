/* Stand-in for the SwipeToLoadLayout library's layout (not served by any reachable registry). It hosts the child
   with id swipe_target (the only child, or the one not named swipe_refresh_header / swipe_load_more_footer);
   optional header/footer children with those ids are shown above/below it, otherwise a plain text indicator is
   drawn in the uncovered space. Pulling down while the target is at its top refreshes, pulling up while it is at
   its end loads more; setRefreshing(true)/setLoadingMore(true) do the same from code. The listener is called
   once the indicator has slid into place; setRefreshing(false)/setLoadingMore(false) slide it back. */
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_RELEASE_TO_REFRESH = 2;
    private static final int STATUS_REFRESHING = 3;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = -1;
    private static final int STATUS_RELEASE_TO_LOAD_MORE = -2;
    private static final int STATUS_LOADING_MORE = -3;

    private static final float DRAG_RATIO = 0.5f;
    private static final int ANIMATION_DURATION = 200;

    private final float mDensity;
    private final int mTouchSlop;
    /** 拖过这个距离松手即触发；刷新/加载中停在 mHoldOffset */
    private final float mTriggerOffset;
    private final float mHoldOffset;
    private final float mMaxOffset;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private View mTarget;
    private View mHeader;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    private int mStatus = STATUS_DEFAULT;
    /** 目标视图的纵向偏移：正为下拉，负为上拉 */
    private float mOffset;
    private ValueAnimator mAnimator;

    private boolean mDragging;
    private int mActivePointerId = -1;
    private float mInitialY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Trigger, hold and maximum offsets are fixed dp values here (64, 48 and 160). In the real
        // library the trigger distance is at least the measured height of the header or footer.
        mTriggerOffset = 64 * mDensity;
        mHoldOffset = 48 * mDensity;
        mMaxOffset = 160 * mDensity;
        mTextPaint.setTextSize(13 * mDensity);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /** true：空闲时滑出刷新提示并回调 onRefresh；false：结束刷新 */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!canRefresh() || mStatus != STATUS_DEFAULT) {
                return;
            }
            startRefreshing();
        } else if (mStatus > STATUS_DEFAULT) {
            mStatus = STATUS_DEFAULT;
            animateOffsetTo(0, null);
        }
    }

    /** true：空闲时滑出加载提示并回调 onLoadMore；false：结束加载 */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!canLoadMore() || mStatus != STATUS_DEFAULT) {
                return;
            }
            startLoadingMore();
        } else if (mStatus < STATUS_DEFAULT) {
            mStatus = STATUS_DEFAULT;
            animateOffsetTo(0, null);
        }
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    private boolean canRefresh() {
        return mRefreshEnabled && mRefreshListener != null;
    }

    private boolean canLoadMore() {
        return mLoadMoreEnabled && mLoadMoreListener != null;
    }

    private void startRefreshing() {
        mStatus = STATUS_REFRESHING;
        animateOffsetTo(mHoldOffset, new Runnable() {
            @Override
            public void run() {
                if (mStatus == STATUS_REFRESHING && mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
    }

    private void startLoadingMore() {
        mStatus = STATUS_LOADING_MORE;
        animateOffsetTo(-mHoldOffset, new Runnable() {
            @Override
            public void run() {
                if (mStatus == STATUS_LOADING_MORE && mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /** 平滑移到 target；动画被新的动画打断时不执行 endAction */
    private void animateOffsetTo(float target, final Runnable endAction) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && endAction != null) {
                    endAction.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        requestLayout();
        invalidate();
    }

    // ---- 子视图 ----

    private void findChildren() {
        int targetId = idOf("swipe_target");
        int headerId = idOf("swipe_refresh_header");
        int footerId = idOf("swipe_load_more_footer");
        mTarget = null;
        mHeader = null;
        mFooter = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (id != View.NO_ID && id == headerId) {
                // Any view with this id serves as the header here, and it is only moved. The real
                // library expects header and footer views that implement its SwipeTrigger and
                // refresh or load-more trigger interfaces, and it reports drag progress to them
                // through calls such as onMove and onRelease.
                mHeader = child;
            } else if (id != View.NO_ID && id == footerId) {
                mFooter = child;
            } else if (id != View.NO_ID && id == targetId) {
                mTarget = child;
            } else if (mTarget == null) {
                mTarget = child;
            }
        }
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findChildren();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        findChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        int contentHeight = 0;
        if (mTarget != null && mTarget.getVisibility() != GONE) {
            int heightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, height - vPad),
                    MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            mTarget.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY), heightSpec);
            contentHeight = mTarget.getMeasuredHeight();
        }
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeader != null) {
            mHeader.measure(childWidth, childHeight);
        }
        if (mFooter != null) {
            mFooter.measure(childWidth, childHeight);
        }
        int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? height : resolveSize(contentHeight + vPad, heightMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + Math.round(mOffset);
        if (mTarget != null) {
            mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), top + mTarget.getMeasuredHeight());
        }
        if (mHeader != null) {
            mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            int bottom = mTarget != null ? mTarget.getBottom() : top;
            mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The real library draws no pull text of its own; all feedback there comes from the header
        // and footer views, while this stub paints a gray status line whenever one of them is
        // absent.
        super.dispatchDraw(canvas);
        // 没有自定义头/脚时，在露出的空白处画文字提示
        if (mOffset > 0 && mHeader == null) {
            float y = getPaddingTop() + mOffset / 2 + mTextPaint.getTextSize() / 3;
            canvas.drawText(statusText(), getWidth() / 2f, y, mTextPaint);
        } else if (mOffset < 0 && mFooter == null) {
            float y = getHeight() - getPaddingBottom() + mOffset / 2 + mTextPaint.getTextSize() / 3;
            canvas.drawText(statusText(), getWidth() / 2f, y, mTextPaint);
        }
    }

    private String statusText() {
        switch (mStatus) {
            case STATUS_SWIPING_TO_REFRESH:
                return "下拉刷新";
            case STATUS_RELEASE_TO_REFRESH:
                return "释放立即刷新";
            case STATUS_REFRESHING:
                return "正在刷新...";
            case STATUS_SWIPING_TO_LOAD_MORE:
                return "上拉加载更多";
            case STATUS_RELEASE_TO_LOAD_MORE:
                return "释放立即加载";
            case STATUS_LOADING_MORE:
                return "正在加载...";
            default:
                return mOffset > 0 ? "刷新完成" : "加载完成";
        }
    }

    // ---- 触摸 ----

    private boolean targetCanScrollUp() {
        return mTarget != null && mTarget.canScrollVertically(-1);
    }

    private boolean targetCanScrollDown() {
        return mTarget != null && mTarget.canScrollVertically(1);
    }

    private float activeY(MotionEvent ev) {
        int index = ev.findPointerIndex(mActivePointerId);
        return index < 0 ? ev.getY() : ev.getY(index);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                tryStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mActivePointerId = -1;
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void onDown(MotionEvent ev) {
        mActivePointerId = ev.getPointerId(0);
        mInitialY = ev.getY();
        mDragging = false;
    }

    /** 空闲时纵向移动超过 touchSlop：目标在顶部且下拉则开始刷新拖动，在底部且上拉则开始加载拖动 */
    private void tryStartDrag(MotionEvent ev) {
        if (mStatus != STATUS_DEFAULT || mDragging) {
            return;
        }
        float dy = activeY(ev) - mInitialY;
        if (dy > mTouchSlop && canRefresh() && !targetCanScrollUp()) {
            mDragging = true;
            mInitialY += mTouchSlop;
            mStatus = STATUS_SWIPING_TO_REFRESH;
        } else if (dy < -mTouchSlop && canLoadMore() && !targetCanScrollDown()) {
            mDragging = true;
            mInitialY -= mTouchSlop;
            mStatus = STATUS_SWIPING_TO_LOAD_MORE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mTarget == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子视图接手的按下也由这里跟踪，以便空列表同样能下拉
                onDown(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging) {
                    tryStartDrag(ev);
                    if (!mDragging) {
                        return true;
                    }
                }
                float dy = (activeY(ev) - mInitialY) * DRAG_RATIO;
                if (mStatus > STATUS_DEFAULT) {
                    float offset = Math.max(0, Math.min(mMaxOffset, dy));
                    mStatus = offset >= mTriggerOffset ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH;
                    setOffset(offset);
                } else {
                    float offset = Math.min(0, Math.max(-mMaxOffset, dy));
                    mStatus = -offset >= mTriggerOffset ? STATUS_RELEASE_TO_LOAD_MORE : STATUS_SWIPING_TO_LOAD_MORE;
                    setOffset(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // 抬起的是当前手指时换用另一根
                int index = ev.getActionIndex();
                if (mDragging && ev.getPointerId(index) == mActivePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newIndex);
                    mInitialY = ev.getY(newIndex) - mOffset / DRAG_RATIO;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        if (mStatus == STATUS_RELEASE_TO_REFRESH) {
            startRefreshing();
        } else if (mStatus == STATUS_RELEASE_TO_LOAD_MORE) {
            startLoadingMore();
        } else {
            mStatus = STATUS_DEFAULT;
            animateOffsetTo(0, null);
        }
    }
}
