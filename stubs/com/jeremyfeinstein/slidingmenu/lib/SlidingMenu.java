/*
 * Stand-in for SlidingMenu (not served by any registry): a left menu and a right (secondary) menu
 * laid over an activity's content, each shown or hidden on request or by a horizontal swipe (from
 * the screen's edge in TOUCHMODE_MARGIN, anywhere in TOUCHMODE_FULLSCREEN), with the members this
 * app calls. The menus appear at once, without following the finger.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout content;
    private View menu;
    private View secondaryMenu;
    private int mode = LEFT;
    private int behindOffset;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private OnCloseListener onCloseListener;
    private float downX;
    private float downY;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Moves the activity's content into this view, which then stands for it. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The slideStyle is ignored: the content view's children are always moved, as
        // SLIDING_CONTENT does in SlidingMenu, which for SLIDING_WINDOW slides the whole window
        // instead.
        ViewGroup root = activity.findViewById(android.R.id.content);
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            root.removeViewAt(0);
            content.addView(child);
        }
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private View place(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
        applyOffset(view);
        return view;
    }

    private void applyOffset(View view) {
        if (view != null && getWidth() > 0) {
            view.getLayoutParams().width = Math.max(0, getWidth() - behindOffset);
            view.requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(() -> {
            applyOffset(menu);
            applyOffset(secondaryMenu);
        });
    }

    public void setMenu(View view) {
        menu = place(menu, view, Gravity.START);
    }

    public void setSecondaryMenu(View view) {
        secondaryMenu = place(secondaryMenu, view, Gravity.END);
    }

    /**
     * Any value is taken here; SlidingMenu throws IllegalStateException for a mode other than
     * LEFT, RIGHT or LEFT_RIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == LEFT && isSecondaryMenuShowing()) {
            showContent();
        }
    }

    public int getMode() {
        return mode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        applyOffset(menu);
        applyOffset(secondaryMenu);
    }

    /**
     * Any value is taken, and every value but TOUCHMODE_FULLSCREEN acts as the margin mode;
     * SlidingMenu throws IllegalStateException for a value that is not one of its touch modes.
     */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(event);
    }

    /** At the end of a swipe: towards the right opens the left menu or closes the right one, and the reverse. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isSwipe(event)) {
            boolean towardsRight = event.getX() > downX;
            if (!isMenuShowing()) {
                if (towardsRight) {
                    showMenu();
                } else {
                    showSecondaryMenu();
                }
            } else if (towardsRight == isSecondaryMenuShowing()) {
                showContent();
            }
        }
        return true;
    }

    private boolean isSwipe(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float edge = 48 * getResources().getDisplayMetrics().density;
        return slidingEnabled && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(event.getY() - downY)
                && (isMenuShowing() || touchModeAbove == TOUCHMODE_FULLSCREEN || downX < edge || downX > getWidth() - edge);
    }

    public void showMenu() {
        if (menu != null && mode != RIGHT) {
            show(menu, secondaryMenu);
        }
    }

    public void showSecondaryMenu() {
        if (secondaryMenu != null && mode != LEFT) {
            show(secondaryMenu, menu);
        }
    }

    private void show(View shown, View other) {
        if (other != null) {
            other.setVisibility(GONE);
        }
        shown.setVisibility(VISIBLE);
        shown.bringToFront();
    }

    public void showContent() {
        boolean wasShowing = isMenuShowing();
        if (menu != null) {
            menu.setVisibility(GONE);
        }
        if (secondaryMenu != null) {
            secondaryMenu.setVisibility(GONE);
        }
        if (wasShowing && onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** True while either menu is shown. */
    public boolean isMenuShowing() {
        return (menu != null && menu.getVisibility() == VISIBLE) || isSecondaryMenuShowing();
    }

    public boolean isSecondaryMenuShowing() {
        return secondaryMenu != null && secondaryMenu.getVisibility() == VISIBLE;
    }
}
