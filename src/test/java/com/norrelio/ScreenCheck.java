/*
 * Checks a laid-out window as a user would meet it. faults first walks the tree for geometry: zero
 * size, off screen, outside the parent, or covered at the centre. It then draws the window to a
 * bitmap and tests each text's contrast against the commonest colour behind it. Hit testing comes
 * in two forms with the same topmost-first child order: touchTarget follows touch dispatch to a
 * clickable view, and topDrawn finds the topmost view that paints. tap uses touchTarget to prove a
 * touch at the view's centre lands on it before dispatching a real down and up, and picture and
 * tree write the drawing and a text map for people to inspect.
 */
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
 * "w360dp-h740dp"): which controls and texts are 0 px, off the screen, covered or hard to read, taps
 * that go through the window as a finger's do, and a picture of the screen with each view's place.
 */
public final class ScreenCheck {

    private ScreenCheck() {
    }

    /**
     * Native graphics look up their Java classes once, on the thread that first needs them; a
     * background thread (an image decode) doing it first aborts the JVM ("Class not found:
     * java/nio/FloatBuffer"), so the test's thread does it before the app starts.
     */
    public static void initNativeGraphics() {
        // Four bytes hold the single ARGB_8888 pixel, so the copy succeeds; the bitmap is then
        // dropped.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    /**
     * The shown controls and texts of a window that have no size, lie off the screen or outside
     * their parent, are covered by another view, or are hard to read; one line each.
     */
    public static List<String> faults(View root) {
        // Geometry faults come first, then contrast faults, so one view can appear in both.
        List<String> faults = new ArrayList<String>();
        collect(root, root, faults);
        // A window not yet laid out has no pixels to read, so only geometry faults are reported.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawn once and shared by every text's contrast check.
            root.draw(new Canvas(screen));
            readable(root, root, screen, faults);
        }
        return faults;
    }

    /** Texts drawn in (nearly) the colour of what lies behind them. */
    private static void readable(View root, View view, Bitmap screen, List<String> faults) {
        // Hidden or partly transparent views are skipped with their whole subtree, since their
        // drawn colour mixes with what lies behind them.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() < 1f
                || view.getClass().getName().startsWith("com.squareup.timessquare.")) {
            return; // the calendar library dims the days that cannot be picked in its own colours
        }
        // A text is judged only when it is enabled, has a size, lies fully inside every scrolling
        // parent and is not covered at its centre; otherwise the pixels in its box belong to
        // something else.
        if (view instanceof TextView && view.isEnabled() && view.getWidth() > 0 && view.getHeight() > 0
                && inScrolledView(view, box(view)) && !coveredAtCentre(root, view)) {
            TextView text = (TextView) view;
            // An empty text shows its hint, so the hint's characters and colour are checked
            // instead.
            boolean hint = text.getText().length() == 0;
            CharSequence shown = hint ? text.getHint() : text.getText();
            Rect box = box(view);
            // intersect clips the box to the bitmap and returns false when nothing is left, so
            // texts wholly outside the drawing are skipped.
            if (shown != null && shown.toString().trim().length() > 0
                    && box.intersect(0, 0, screen.getWidth(), screen.getHeight())) {
                // The commonest colour in the text's box stands for the background, as the glyphs
                // usually cover fewer pixels than the space around them.
                int back = commonColour(screen, box);
                int fore = hint ? text.getCurrentHintTextColor() : text.getCurrentTextColor();
                // The text colour is first blended over the background by its alpha, so a
                // half-transparent colour is judged as it appears.
                double contrast = contrast(over(fore, back), back);
                // Below 2.0 is a fault: white on #FFCCCCCC gives 1.05 / (0.604 + 0.05) ≈ 1.6 and
                // is reported, while black on white gives 21.
                if (contrast < 2.0) {
                    faults.add(describe(view) + " is hard to read: " + String.format("#%08X on #%08X", fore, back));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                readable(root, group.getChildAt(i), screen, faults);
            }
        }
    }

    /**
     * Covered means the topmost painting view at the centre is neither this view nor one of its
     * ancestors or descendants.
     */
    private static boolean coveredAtCentre(View root, View view) {
        Rect box = box(view);
        View top = topDrawn(root, box.centerX(), box.centerY());
        return top != null && apart(top, view);
    }

    /** The colour most pixels of the box have. */
    private static int commonColour(Bitmap screen, Rect box) {
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<Integer, Integer>();
        int best = 0;
        int bestCount = 0;
        // The sampling step keeps about 40 samples along the longer side: a 300 by 48 px box steps
        // every 7 px, giving 43 by 7 samples.
        int step = Math.max(1, Math.max(box.width(), box.height()) / 40);
        for (int y = box.top; y < box.bottom; y += step) {
            for (int x = box.left; x < box.right; x += step) {
                // Alpha is forced to opaque, so the same colour read with different alphas is
                // counted once.
                int colour = screen.getPixel(x, y) | 0xFF000000;
                int count = counts.merge(colour, 1, Integer::sum);
                // Strictly greater, so on a tie the colour met first in row order stays; an empty
                // box returns 0.
                if (count > bestCount) {
                    best = colour;
                    bestCount = count;
                }
            }
        }
        return best;
    }

    private static int over(int fore, int back) {
        // Source-over blending per channel: 0x80FFFFFF over 0xFF000000 gives a ≈ 0.502 and
        // channels of 128, so the result is 0xFF808080.
        double a = ((fore >>> 24) & 0xFF) / 255.0;
        int r = (int) Math.round(((fore >> 16) & 0xFF) * a + ((back >> 16) & 0xFF) * (1 - a));
        int g = (int) Math.round(((fore >> 8) & 0xFF) * a + ((back >> 8) & 0xFF) * (1 - a));
        int b = (int) Math.round((fore & 0xFF) * a + (back & 0xFF) * (1 - a));
        // The result is always opaque, because the background is treated as opaque.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static double contrast(int one, int two) {
        double l1 = luminance(one);
        double l2 = luminance(two);
        // The usual ratio of relative luminances, from 1 for equal luminance to 21 for black
        // against white.
        return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
    }

    private static double luminance(int colour) {
        double[] c = {((colour >> 16) & 0xFF) / 255.0, ((colour >> 8) & 0xFF) / 255.0, (colour & 0xFF) / 255.0};
        for (int i = 0; i < 3; i++) {
            // Each sRGB channel is made linear before weighting; 0.03928 is where the linear
            // segment meets the power curve.
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        // Green weighs most: pure #00FF00 has luminance 0.7152, pure blue only 0.0722.
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    private static void collect(View root, View view, List<String> faults) {
        // Unlike readable, this walk still checks partly transparent views; only views that are
        // hidden or have alpha 0 are skipped with their subtree.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        // Only controls and texts are judged; plain layout containers are only walked through.
        if (isControlOrText(view)) {
            Rect box = box(view);
            // The checks exclude each other in order, so a 0 px view is not also reported off
            // screen, and covering is judged only for views inside the screen and their parent.
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                faults.add(describe(view) + " is 0 px");
            } else if (!insideScreen(root, view, box)) {
                faults.add(describe(view) + " is off the screen at " + box.toShortString());
            } else if (view.getParent() instanceof View && !inside((View) view.getParent(), box)) {
                faults.add(describe(view) + " lies outside its parent " + describe((View) view.getParent()));
            } else if (inScrolledView(view, box)) {
                // A clickable view is covered when a touch at its centre reaches another control;
                // any other view is covered when something else paints over its centre.
                View top = view.isClickable() ? touchTarget(root, box.centerX(), box.centerY())
                        : topDrawn(root, box.centerX(), box.centerY());
                if (top != null && apart(top, view)) {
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
            // A TextView counts when it shows text or a hint, or when it is clickable even though
            // empty.
            return text.getText().length() > 0 || (text.getHint() != null && text.getHint().length() > 0)
                    || view.isClickable();
        }
        // Other clickable views count unless they are bare containers: a clickable ViewGroup with
        // children and no background is judged through its children.
        return view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                && view.getBackground() == null);
    }

    /** Off the screen: outside the window, unless a scrolling parent can bring it in. */
    private static boolean insideScreen(View root, View view, Rect box) {
        // Any scrolling ancestor exempts the view from the window bounds, because scrolling can
        // bring it in.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (scrolls((View) p)) {
                return true;
            }
        }
        // The box is in screen coordinates and is compared with the root's size, measured from the
        // origin.
        return box.left >= 0 && box.top >= 0 && box.right <= root.getWidth() && box.bottom <= root.getHeight();
    }

    /** Inside the part of each scrolling parent that shows (the rest is brought in by scrolling). */
    private static boolean inScrolledView(View view, Rect box) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            // The whole box must lie inside every scrolling ancestor's on-screen box, at every
            // level up to the window.
            if (scrolls((View) p) && !box(((View) p)).contains(box)) {
                return false;
            }
        }
        return true;
    }

    private static boolean scrolls(View view) {
        // These containers count as scrolling; a child of any other container is held to the
        // window and to its parent.
        return view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
    }

    private static boolean inside(View parent, Rect box) {
        if (scrolls(parent)) {
            return true;
        }
        Rect outer = box(parent);
        // One pixel of slack on each side absorbs rounding: a child ending at 361 in a parent
        // ending at 360 still passes.
        return box.left >= outer.left - 1 && box.top >= outer.top - 1
                && box.right <= outer.right + 1 && box.bottom <= outer.bottom + 1;
    }

    /** The view that a finger's touch at the point reaches, as ViewGroup dispatches it (topmost child first). */
    private static View touchTarget(View view, int x, int y) {
        // Alpha is not checked here, because a transparent view still receives touches.
        if (view.getVisibility() != View.VISIBLE || !box(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last to first, since the last child is drawn on top and gets the
            // touch first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = touchTarget(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returning null sends the caller on to lower siblings and then to itself, as dispatch
        // does for views that do not take the touch.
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
        // A view paints if it has a background that is not fully transparent, non-empty text, an
        // image drawable, or is a leaf outside the android packages, which is assumed to draw.
        boolean draws = (view.getBackground() != null && view.getBackground().getAlpha() > 0
                && !(view.getBackground() instanceof android.graphics.drawable.ColorDrawable
                        && ((android.graphics.drawable.ColorDrawable) view.getBackground()).getAlpha() == 0))
                || (view instanceof TextView && ((TextView) view).getText().length() > 0)
                || (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null)
                || (!(view instanceof ViewGroup) && !view.getClass().getName().startsWith("android."));
        // The root is never returned, because it has no View parent.
        return draws && view.getParent() instanceof View ? view : null;
    }

    /** Neither view is the other or lies inside it. */
    private static boolean apart(View one, View two) {
        // Ancestors and descendants are not apart, so a label over its own button's background is
        // not a fault.
        return one != two && !isAncestor(one, two) && !isAncestor(two, one);
    }

    private static boolean isAncestor(View ancestor, View view) {
        // Walks the whole ViewParent chain until it ends, past the top view.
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
        // The laid-out width and height are used; scale and other transforms do not change the
        // box.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    public static String describe(View view) {
        String id = "";
        // The resource entry name is used where it resolves; ids made at run time have no entry,
        // so they are shown in hex.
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
        tap(activity.getWindow().getDecorView(), view);
    }

    /** Taps the view through the given window (a dialog's decor view, say). */
    public static void tap(View root, View view) {
        Rect box = box(view);
        // A hidden, empty or wholly off-window view fails the test instead of being skipped
        // silently.
        if (view.getVisibility() != View.VISIBLE || box.isEmpty()
                || !Rect.intersects(box, new Rect(0, 0, root.getWidth(), root.getHeight()))) {
            throw new AssertionError(describe(view) + " cannot be tapped: it is at " + box.toShortString());
        }
        int x = box.centerX();
        int y = box.centerY();
        // The touch must land on the view, an ancestor (the control it lies in) or a descendant;
        // anything else fails.
        View target = touchTarget(root, x, y);
        if (target == null || apart(target, view)) {
            throw new AssertionError("a tap on " + describe(view) + " reaches "
                    + (target == null ? "nothing" : describe(target)));
        }
        long now = SystemClock.uptimeMillis();
        // Down and up share one point; the up comes 50 ms later in event time, making a short tap.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Recycled after dispatch, as obtain takes events from a pool.
        down.recycle();
        up.recycle();
        // A view posts its click when the touch is released, so idling the main looper runs the
        // click handler before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each view of a window, a line each: class, id, place, size and text (for looking, not checking). */
    private static void tree(View view, String indent, StringBuilder lines) {
        Rect box = box(view);
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        lines.append(indent).append(describe(view)).append(shown).append(' ').append(box.left).append(',').append(box.top)
                .append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
        // The children of GONE containers are left out; the children of INVISIBLE containers are
        // still listed.
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree(((ViewGroup) view).getChildAt(i), indent + "  ", lines);
            }
        }
    }

    /**
     * Writes a picture of the window, and where each of its views lies (a text file beside it), to the
     * folder that the system property "screens" names, if set.
     */
    public static void picture(View root, String name) {
        String folder = System.getProperty("screens");
        // Without the property, or before layout, nothing is written, so ordinary runs leave no
        // files.
        if (folder == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; a folder that cannot be made surfaces as the stream's
        // IOException below.
        new File(folder).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            StringBuilder lines = new StringBuilder();
            tree(root, "", lines);
            // Written inside the same try, so a failure on either file ends the test with
            // IllegalStateException.
            java.nio.file.Files.write(new File(folder, name + ".txt").toPath(),
                    lines.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
