/*
 * Unlike AndBase's view, no header or footer view is added and nothing moves during a pull; the
 * touch is never intercepted, and the first child is assumed to be an AbsListView.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Stand-in for AndBase's pull-to-refresh container: a vertical LinearLayout around the list it
 * holds. A pull down at the list's top calls onHeaderRefresh, a pull up at its end calls
 * onFooterLoad while load-more is enabled; the finish calls end the pull.
 */
public class AbPullToRefreshView extends LinearLayout {

    private static final int PULL_DISTANCE = 60;

    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private boolean loadMoreEnable = true;
    private boolean loading;
    private float downY;

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !loading) {
            float dy = ev.getY() - downY;
            AbsListView list = (AbsListView) getChildAt(0);
            if (dy > PULL_DISTANCE && !list.canScrollVertically(-1) && headerListener != null) {
                loading = true;
                headerListener.onHeaderRefresh(this);
            } else if (dy < -PULL_DISTANCE && loadMoreEnable && !list.canScrollVertically(1)
                    && footerListener != null) {
                loading = true;
                footerListener.onFooterLoad(this);
            }
        }
        return false;
    }

    public void onHeaderRefreshFinish() {
        loading = false;
    }

    public void onFooterLoadFinish() {
        loading = false;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }
}
