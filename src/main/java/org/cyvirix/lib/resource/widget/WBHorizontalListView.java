/*
 * Lays the adapter's views out in one row and scrolls that row horizontally by touch. Each measure
 * pass walks the adapter from position 0 and offers getView the child already at that index for
 * rebinding. It puts any new view in at the same index and drops children past the count. onLayout
 * then places the children left to right from x 0, and scrollTo keeps the scroll offset inside the
 * content. The data-set observer re-runs this pass on every adapter change, and a touch either
 * scrolls the row or, for a tap, reports onItemClick for the child under the finger.
 */
package org.cyvirix.lib.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views, side by side, scrolled by dragging; a tap reports onItemClick.
 * Each pass hands the adapter the view it gave before for that position, to be bound again.
 */
public class WBHorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Distance in pixels a finger must travel from the down point before the gesture counts as a
     * drag, scaled for the display density.
     */
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    /**
     * Any change reported by the registered adapter requests a new measure pass, which rebinds
     * every position.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer relayout this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Children of the old adapter are dropped and the scroll reset; with no children scrollTo
        // computes a content width of 0 and clamps the offset to 0.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = adapter == null ? 0 : adapter.getCount();
        int height = 0;
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            // A view other than the one offered replaces it at index i, so child order keeps
            // matching adapter position.
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, i, params != null ? params : generateDefaultLayoutParams(), true);
            }
            // A positive width in the layout params is measured exactly, while MATCH_PARENT,
            // WRAP_CONTENT or 0 give an UNSPECIFIED spec and the child picks its own width. Height
            // is always unspecified, and the row's height is the tallest child, resolved against
            // the parent's spec.
            int width = child.getLayoutParams().width;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Removes children left over when the count shrank: 5 children and a count of 3 drop the
        // views at indexes 3 and 4.
        if (getChildCount() > count) {
            removeViewsInLayout(count, getChildCount() - count);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Centres each child vertically: a 100 px tall row and a 60 px child give y = 20.
            int y = (bottom - top - child.getMeasuredHeight()) / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // scrollBy with 0 goes through the overridden scrollTo, re-clamping the offset to the new
        // content width after children moved or shrank.
        scrollBy(0, 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // The right edge of the last child is the content width; the offset stays between 0 and
        // contentWidth minus the view width, and is 0 whenever the content is narrower than the
        // view.
        int contentWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
        super.scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger is more than touchSlop from the down point, the gesture stays a
                // drag until the next down. lastX only advances while dragging, so the first drag
                // step includes the slop distance: with a down at 100 and a slop of 16, a move to
                // 80 scrolls by 20.
                dragging = dragging || Math.abs(event.getX() - downX) > touchSlop;
                if (dragging) {
                    scrollBy((int) (lastX - event.getX()), 0);
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Adds the scroll offset to turn the finger's x into content coordinates. A drag
                // skips the loop, so only a tap reports a click, and at most for one child, since
                // child ranges do not overlap.
                int x = (int) event.getX() + getScrollX();
                for (int i = 0; !dragging && i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
