package com.norrelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen as a phone of 360 by 740 dp shows it (tests run with native graphics and the qualifiers
 * "w360dp-h740dp"): where each view lies, which controls the code uses are 0 px, off the screen or
 * covered, and taps that go through the window as a finger's do.
 */
public final class ScreenCheck {

    private ScreenCheck() {
    }

    /**
     * The shown controls and texts of a window that have no size, lie off the screen or outside
     * their parent, or are covered by another view; one line each.
     */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<String>();
        collect(root, root, faults);
        return faults;
    }

    private static void collect(View root, View view, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        if (isControlOrText(view)) {
            Rect box = box(view);
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                faults.add(describe(view) + " is 0 px");
            } else if (!insideScreen(root, view, box)) {
                faults.add(describe(view) + " is off the screen at " + box.toShortString());
            } else if (view.getParent() instanceof View && !inside((View) view.getParent(), box)) {
                faults.add(describe(view) + " lies outside its parent " + describe((View) view.getParent()));
            } else if (inScrolledView(view, box)) {
                View top = view.isClickable() ? touchTarget(root, box.centerX(), box.centerY())
                        : topDrawn(root, box.centerX(), box.centerY());
                if (top != null && top != view && !isAncestor(top, view) && !isAncestor(view, top)) {
                    faults.add(describe(view) + " is covered by " + describe(top));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(root, group.getChildAt(i), faults);
            }
        }
    }

    private static boolean isControlOrText(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return text.getText().length() > 0 || (text.getHint() != null && text.getHint().length() > 0)
                    || view.isClickable();
        }
        return view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                && view.getBackground() == null);
    }

    /** Off the screen: outside the window, unless a scrolling parent can bring it in. */
    private static boolean insideScreen(View root, View view, Rect box) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (scrolls((View) p)) {
                return true;
            }
        }
        return box.left >= 0 && box.top >= 0 && box.right <= root.getWidth() && box.bottom <= root.getHeight();
    }

    /** Inside the part of its nearest scrolling parent that shows (the rest is brought in by scrolling). */
    private static boolean inScrolledView(View view, Rect box) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (scrolls((View) p)) {
                return box(((View) p)).contains(box);
            }
        }
        return true;
    }

    private static boolean scrolls(View view) {
        return view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
    }

    private static boolean inside(View parent, Rect box) {
        if (scrolls(parent)) {
            return true;
        }
        Rect outer = box(parent);
        return box.left >= outer.left - 1 && box.top >= outer.top - 1
                && box.right <= outer.right + 1 && box.bottom <= outer.bottom + 1;
    }

    /** The view that a finger's touch at the point reaches, as ViewGroup dispatches it (topmost child first). */
    public static View touchTarget(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !box(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = touchTarget(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** The topmost view that draws something (a background, a text, an image) at the point. */
    private static View topDrawn(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f || !box(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = topDrawn(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        boolean draws = (view.getBackground() != null && view.getBackground().getAlpha() > 0
                && !(view.getBackground() instanceof android.graphics.drawable.ColorDrawable
                        && ((android.graphics.drawable.ColorDrawable) view.getBackground()).getAlpha() == 0))
                || (view instanceof TextView && ((TextView) view).getText().length() > 0)
                || (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null);
        return draws && view.getParent() instanceof View ? view : null;
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The view's place on the screen. */
    public static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    public static String describe(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " " + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    /**
     * Taps the view as a finger does: a touch at its centre goes through the window, and must reach
     * it (or the control it lies in); the click runs on the main looper.
     */
    public static void tap(Activity activity, View view) {
        View root = activity.getWindow().getDecorView();
        Rect box = box(view);
        if (view.getVisibility() != View.VISIBLE || box.isEmpty()
                || !Rect.intersects(box, new Rect(0, 0, root.getWidth(), root.getHeight()))) {
            throw new AssertionError(describe(view) + " cannot be tapped: it is at " + box.toShortString());
        }
        int x = box.centerX();
        int y = box.centerY();
        View target = touchTarget(root, x, y);
        if (target != view && !isAncestor(target, view) && !isAncestor(view, target)) {
            throw new AssertionError("a tap on " + describe(view) + " reaches "
                    + (target == null ? "nothing" : describe(target)));
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints each view of a window: class, id, place, size and text (for looking, not checking). */
    public static void print(View view, String indent) {
        Rect box = box(view);
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + describe(view) + shown + " " + box.left + "," + box.top + " "
                + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Writes a picture of the window to the folder that the system property "screens" names, if set. */
    public static void picture(View root, String name) {
        String folder = System.getProperty("screens");
        if (folder == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(folder).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
