// A small stand-in for the com.baoyz.swipemenulistview library's SwipeMenuListView, written for this project.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Each row is the adapter's row followed by the menu the creator built for it, hidden until the
 * row is swiped left (a swipe right closes it). A tap on a menu item calls the listener with the
 * row's position and the item's index, then closes the menu unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int openPosition = INVALID_POSITION;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        // The wrapper passes on neither getViewTypeCount nor getItemViewType, so an adapter with
        // several row types gets only one here, unlike the library's wrapper, which forwards both.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            int position = pointToPosition((int) downX, (int) downY);
            // The menu shows or hides at once, only when the finger lifts after 50 dp of mostly
            // sideways travel, whereas the library's row follows the finger and animates open or
            // shut.
            if (Math.abs(dx) > 50 * getResources().getDisplayMetrics().density
                    && Math.abs(dx) > Math.abs(ev.getY() - downY) && position != INVALID_POSITION) {
                showMenu(dx < 0 ? position : INVALID_POSITION);
                // the row sees a cancel, so a swipe is never taken for a tap
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showMenu(int position) {
        openPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View menuView = ((ViewGroup) getChildAt(i)).getChildAt(1);
            menuView.setVisibility(getFirstVisiblePosition() + i == position ? VISIBLE : GONE);
        }
    }

    private View createMenuView(final int position) {
        final SwipeMenu menu = new SwipeMenu(getContext());
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        LinearLayout menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView itemView = new TextView(getContext());
            itemView.setBackground(item.background);
            itemView.setText(item.title);
            itemView.setTextSize(item.titleSize);
            itemView.setTextColor(item.titleColor);
            itemView.setGravity(Gravity.CENTER);
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener == null
                            || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                        showMenu(INVALID_POSITION);
                    }
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
        return menuView;
    }

    /** Delegates to the app's adapter; each row gets the row's menu beside the adapter's view. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View content = inner.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(getContext());
            }
            row.removeAllViews();
            row.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // The creator runs on every getView call, not only when a new row view is made as in
            // the library.
            row.addView(createMenuView(position), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            return row;
        }
    }
}
