/*
 * Shows and hides a row's menu by jumping with scrollTo, where the library slides the row open and
 * shut with an animated scroller.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the swipe menu library's SwipeMenuListView. Each row is a horizontal LinearLayout: child 0 is the
 * adapter's view, as wide as the list, and children 1.. are the menu item views (TextViews) made from the
 * SwipeMenuCreator's items, just past the right edge. A sideways swipe scrolls the row to show them; a click on
 * one calls the OnMenuItemClickListener and, when that returns false, closes the row. Row taps still reach the
 * OnItemClickListener.
 */
public class SwipeMenuListView extends ListView {
    /** Told when a menu item is clicked; return false to close the menu. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private Row touched, open;
    private float downX, downY;
    private int startScroll;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isSideways(ev)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // the list no longer sees a tap or a scroll in this gesture
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    int x = startScroll + (int) (downX - ev.getX());
                    touched.scrollTo(Math.max(0, Math.min(x, touched.menuWidth)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    touched.snap();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touched = row instanceof Row ? (Row) row : null;
        if (open != null && open != touched) {
            open.close();
        }
        startScroll = touched == null ? 0 : touched.getScrollX();
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touched != null && touched.menuWidth > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** One row: the adapter's view with the menu item views beside it. */
    private class Row extends LinearLayout {
        int position;
        SwipeMenu menu;
        int menuWidth;

        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setBaselineAligned(false);
        }

        void bind(int position, View content, SwipeMenu menu) {
            this.position = position;
            this.menu = menu;
            ViewGroup.LayoutParams params = content.getLayoutParams();
            removeAllViews();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                    params == null ? LayoutParams.WRAP_CONTENT : params.height));
            menuWidth = 0;
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                // Each item here is one TextView, so it can show only a title; the library's menu
                // view can also show an icon above the title.
                TextView view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setBackground(item.background);
                view.setText(item.title);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                view.setTextColor(item.titleColor);
                final int index = i;
                view.setOnClickListener(v -> {
                    if (menuItemClickListener == null
                            || !menuItemClickListener.onMenuItemClick(this.position, this.menu, index)) {
                        close();
                    }
                });
                addView(view, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
            scrollTo(0, 0);
        }

        /** Ends a swipe: open when more than half the menu shows, else closed. */
        void snap() {
            scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
            open = getScrollX() > 0 ? this : null;
        }

        void close() {
            scrollTo(0, 0);
            if (open == this) {
                open = null;
            }
        }
    }

    /** Wraps the app's adapter so that each of its views gets a Row around it. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            View old = row.getChildCount() > 0 ? row.getChildAt(0) : null;
            View content = adapter.getView(position, old, parent);
            // This stub makes a fresh menu and calls the creator on every getView, while the
            // library calls it only when it builds a new row and keeps that menu when the row is
            // reused.
            SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            row.bind(position, content, menu);
            return row;
        }
    }
}
