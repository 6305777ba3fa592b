/*
 * Lets a CoordinatorLayout child act as a sheet hanging from the top edge, whose resting tops are
 * expandedOffset (0), collapsedOffset, or minus the child's height when hidden. onLayoutChild
 * computes both offsets, applies the one for the current state, and sets up viewDragHelper and the
 * weak references that the touch and nested-scroll callbacks dereference, so it must run before
 * them. Touch handling feeds a VelocityTracker and the helper, while dragCallback bounds the drag
 * and picks the resting state on release. Nested pre-scrolls from the first scrolling descendant
 * consume distance against the offsets, and B picks the resting state afterwards. SettleRunnable
 * finishes moves frame by frame, and SavedState carries the state across recreation.
 */
package solvomex.core.framework.views.sheet;

import a0.i_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.k_2;
import androidx.customview.view.AbsSavedState;

import h0.c_2;

import java.lang.ref.WeakReference;

import app.resources.l_2;

public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V>
{

    // Sheet states: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden
    private int state = 4;
    /**
     * Last expanded (3) or collapsed (4) value passed to setStateInternal, written even when the
     * state did not change; starts collapsed and is not saved.
     */
    int lastStableState = 4;
    private boolean hideable;
    private float maxVelocity;
    private int parentHeight;
    private int peekHeight;
    private int expandedOffset;
    /**
     * expandedOffset is set to 0 on every layout; collapsedOffset is -(height - peekHeight)
     * floored at -height, e.g. height 400 and peek 100 give -300, peek 0 gives -400.
     */
    private int collapsedOffset;
    private boolean skipCollapsed;
    /**
     * Stays 0 until the first resetVelocityTracker; after that it is INVALID_POINTER_ID unless a
     * down lands where parent.C accepts the scrolling child.
     */
    private int activePointerId;
    private int initialY;
    private boolean touchingScrollingChild;
    /**
     * Set on a down when no pointer was recorded and parent.C rejects the sheet; while set, events
     * are kept from viewDragHelper and D returns false.
     */
    private boolean ignoreEvents;
    /**
     * Sign of the last nested pre-scroll dy and whether one moved the sheet since z reset them; B
     * reads both to choose the resting state.
     */
    private int lastNestedDy;
    private boolean nestedScrolled;
    /**
     * Refreshed in every onLayoutChild; weak so the behavior does not hold the sheet alive.
     */
    private WeakReference<V> viewRef;
    private c_2 viewDragHelper;
    private VelocityTracker velocityTracker;

    /**
     * Drag rules handed to c_2.p in onLayoutChild; each decision reads the offsets and state last
     * written by onLayoutChild and setStateInternal.
     */
    private final c_2.c_3 dragCallback = new c_2.c_3() {
        @Override
        public boolean m(View child, int pointerId) {
            // Capture is refused while already dragging or when the touch began on the scrolling
            // child; when expanded, the tracked pointer is also refused if ViewCompat.e(scroll,
            // -1) holds. Otherwise only the sheet in viewRef is accepted.
            if (state == 1)
                return false;
            if (touchingScrollingChild)
                return false;
            if (state == 3
                && activePointerId == pointerId)
            {
                View scroll = nestedScrollingChildRef.get();
                if (scroll != null && ViewCompat.e(scroll, -1)) {
                    return false;
                }
            }
            return viewRef != null && viewRef.get() == child;
        }

        @Override
        public void k(View changedView, int left, int top, int dx, int dy) {
            dispatchTopChanged(top);
        }

        @Override
        public void j(int newState) {
            // Only the dragging value is forwarded; other values leave the state to the release
            // and settle paths.
            if (newState == 1)
                setStateInternal(1);
        }

        @Override
        public void l(View releasedChild, float xVelocity, float yVelocity) {
            int targetState;
            int top;

            // Checks run in order: positive (downward) velocity expands, then the hide test, then
            // zero velocity picks the nearer offset, and any remaining upward velocity collapses.
            if (yVelocity > 0)
            {
                top = expandedOffset;
                targetState = 3;
            }
            else if (hideable && shouldHide(releasedChild, yVelocity))
            {
                // Hidden puts the top a full sheet height above 0, e.g. -400 for a 400-pixel
                // sheet.
                top = -(viewRef.get().getHeight());
                targetState = 5;
            }
            else if (yVelocity == 0f)
            {
                int currentTop = releasedChild.getTop();
                // With collapsed -300 and expanded 0: top -100 compares 200 against 100 and
                // expands; top -150 ties at 150 and collapses.
                if (Math.abs(currentTop - collapsedOffset) > Math.abs(currentTop - expandedOffset))
                {
                    top = expandedOffset;
                    targetState = 3;
                }
                else
                {
                    top = collapsedOffset;
                    targetState = 4;
                }
            }
            else {
                top = collapsedOffset;
                targetState = 4;
            }
            // When N returns true the state becomes settling and a SettleRunnable completes the
            // move on later frames; otherwise the target state is set at once.
            if (viewDragHelper.N(releasedChild.getLeft(), top))
            {
                setStateInternal(2);
                ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, targetState));
            }
            else
            {
                setStateInternal(targetState);
            }
        }

        @Override
        public int e(View child) {
            // Hideable sheets report the full child height; otherwise the span between offsets,
            // e.g. 0 - (-300) = 300.
            return hideable ? child.getHeight() : expandedOffset - collapsedOffset;
        }

        @Override
        public int b(View child, int top, int dy) {
            // Keeps the top between collapsedOffset (or -height when hideable) and expandedOffset,
            // e.g. top -500 with collapsed -300 gives -300.
            return clamp(
                    top,
                    hideable ? -(child.getHeight()) : collapsedOffset,
                    expandedOffset);
        }

        @Override
        public int a(View child, int left, int dx) {
            // Returns the current left whatever left and dx are requested, so the value never
            // follows the drag.
            return child.getLeft();
        }
    };

    private float getVelocity() {
        // Units of 1000 give pixels per second, capped in magnitude at maxVelocity, then read for
        // activePointerId.
        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
        return VelocityTrackerCompat.a(velocityTracker, activePointerId);
    }

    private boolean shouldHide(View child, float velocity) {
        // A sheet whose top is past the collapsed offset toward expanded is never hidden.
        if (child.getTop() > collapsedOffset) return false;
        // Projects the top 0.1 s ahead and hides when it lies over half a peek height from
        // collapsedOffset, e.g. top -320, velocity -500, collapsed -300, peek 100: |-320 - 50 +
        // 300| / 100 = 0.7. With peek 0 the float division gives Infinity (hide) or, at zero
        // distance, NaN (keep).
        boolean result = Math.abs(child.getTop() + velocity * 0.1f - collapsedOffset) / peekHeight > 0.5f;
        return result;
    }

    private WeakReference<View> nestedScrollingChildRef;

    /**
     * Leaves peekHeight, hideable, skipCollapsed and maxVelocity at 0, false, false and 0.
     */
    public TopSheetBehavior() {
    }

    public TopSheetBehavior(Context context, AttributeSet attributes)
    {
        super(context, attributes);

        // Styleable indices: 8 peek height, 7 hideable, 10 skip collapsed
        final TypedArray a = context.obtainStyledAttributes(attributes, l_2.N);
        setPeekHeight(a.getDimensionPixelSize(8, 0));
        setHideable(a.getBoolean(7, false));
        setSkipCollapsed(a.getBoolean(10, false));
        a.recycle();
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Caps the speed getVelocity reports.
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean z(CoordinatorLayout parent,
                     V child,
                     View directChildView,
                     View target,
                     int axes) {
        // Clears the per-gesture nested-scroll record; returns true only when axes include the
        // vertical flag.
        lastNestedDy = 0;
        nestedScrolled = false;
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinator,
                                  V child,
                                  View target,
                                  int dx,
                                  int dy,
                                  int[] consumed) {
        // Only the found scrolling descendant moves the sheet; other targets are ignored.
        if (target != nestedScrollingChildRef.get()) return;
        final int currentTop = child.getTop();
        int newTop = currentTop - dy;
        // Positive dy acts only when ViewCompat.e(target, 1) is false; otherwise nothing is
        // consumed, yet dy is still recorded below.
        if (dy > 0)
        {
            if(!ViewCompat.e(target, 1))
            {
                if (newTop < collapsedOffset && !hideable)
                {
                    // Consumes just the distance left to collapsedOffset, e.g. top -250, dy 80,
                    // collapsed -300: newTop -330, consumed 50, state collapsed.
                    consumed[1] = currentTop - collapsedOffset;
                    ViewCompat.a0(child, -consumed[1]);
                    setStateInternal(4);
                }
                else
                {
                    consumed[1] = dy;
                    ViewCompat.a0(child, -dy);
                    setStateInternal(1);
                }
            }
        }
        else if (dy < 0)
        {
            // Negative dy is consumed whole while the new top stays less than expandedOffset; once
            // it would reach 0 only currentTop - expandedOffset is consumed, e.g. top -20, dy -50
            // consumes -20 and expands.
            if (newTop < expandedOffset)
            {
                consumed[1] = dy;
                ViewCompat.a0(child, -dy);
                setStateInternal(1);
            }
            else
            {
                consumed[1] = currentTop - expandedOffset;
                ViewCompat.a0(child, -consumed[1]);
                setStateInternal(3);
            }
        }
        dispatchTopChanged(child.getTop());
        // B picks expand or collapse from the sign of this value.
        lastNestedDy = dy;
        nestedScrolled = true;
    }

    @Override
    public void B(CoordinatorLayout coordinatorLayout,
                  V child,
                  View target) {
        // A sheet resting at expandedOffset is marked expanded before the target check, so any
        // target ends here.
        if (child.getTop() == expandedOffset)
        {
            setStateInternal(3);
            return;
        }
        if (target != nestedScrollingChildRef.get() || !nestedScrolled) {
            return;
        }
        int top;
        int targetState;
        // A negative last dy expands, the reverse sign of the release rule; then the hide test
        // uses the tracker velocity, zero dy picks the nearer offset and positive dy collapses.
        if (lastNestedDy < 0) {
            top = expandedOffset;
            targetState = 3;
        } else if (hideable && shouldHide(child, getVelocity())) {
            top = -(child.getHeight());
            targetState = 5;
        } else if (lastNestedDy == 0) {
            int currentTop = child.getTop();
            if (Math.abs(currentTop - collapsedOffset) > Math.abs(currentTop - expandedOffset)) {
                top = expandedOffset;
                targetState = 3;
            } else {
                top = collapsedOffset;
                targetState = 4;
            }
        } else {
            top = collapsedOffset;
            targetState = 4;
        }
        // Same settle step as on release, but through P with the child itself.
        if (viewDragHelper.P(child, child.getLeft(), top)) {
            setStateInternal(2);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
        } else {
            setStateInternal(targetState);
        }
        // Only this path clears the flag; the early returns keep it.
        nestedScrolled = false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout,
                                    V child, View target, float velocityX, float velocityY) {
        // Claims the fling for the scrolling descendant unless expanded, where the superclass
        // decides; other targets return false.
        return target == nestedScrollingChildRef.get()
               && (state != 3
                   || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY));
    }

    @Override
    public boolean k(CoordinatorLayout parent, V child, MotionEvent event) {
        // Hidden sheets never intercept.
        if (!child.isShown()) {
            return false;
        }
        final int action = MotionEventCompat.a(event);
        // A down restarts velocity tracking and clears activePointerId before the switch reads it.
        if (action == MotionEvent.ACTION_DOWN)
        {
            resetVelocityTracker();
        }
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                int initialX = (int) event.getX();
                initialY = (int) event.getY();
                View scroll = nestedScrollingChildRef.get();
                // The pointer id is recorded only when parent.C accepts the scrolling child at the
                // down point; ignoreEvents then also needs parent.C to reject the sheet.
                if (scroll != null && parent.C(scroll, initialX, initialY))
                {
                    activePointerId = event.getPointerId(event.getActionIndex());
                    touchingScrollingChild = true;
                }
                ignoreEvents =
                        activePointerId == MotionEvent.INVALID_POINTER_ID
                        && !parent.C(child, initialX, initialY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchingScrollingChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // An ignored gesture ends by clearing the flag and returning false without
                // reaching viewDragHelper.
                if (ignoreEvents) {
                    ignoreEvents = false;
                    return false;
                }
            break;
        }
        // viewDragHelper is created in onLayoutChild, which must run before touches arrive.
        if (!ignoreEvents && viewDragHelper.O(event))
        {
            return true;
        }
        View scroll = nestedScrollingChildRef.get();
        // Otherwise only a move outside the scrolling child is intercepted, when not dragging and
        // after travelling more than viewDragHelper.z() from initialY.
        return (action == MotionEvent.ACTION_MOVE
                && scroll != null
                && !ignoreEvents
                && state != 1
                && !parent.C(scroll, (int) event.getX(), (int) event.getY())
                && Math.abs(initialY - event.getY()) > viewDragHelper.z());
    }

    @Override
    public boolean D(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown())
        {
            return false;
        }
        final int action = MotionEventCompat.a(event);
        // A down while dragging is consumed without reaching the helper.
        if (state == 1 && action == MotionEvent.ACTION_DOWN)
        {
            return true;
        }
        // Before the first layout the helper is null and events are only reported as handled or
        // not.
        if (viewDragHelper != null)
        {
            viewDragHelper.F(event);
            if (action == MotionEvent.ACTION_DOWN)
            {
                resetVelocityTracker();
            }
            if (velocityTracker == null)
            {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            if (action == MotionEvent.ACTION_MOVE
                && !ignoreEvents)
            {
                // Past the same travel threshold as interception, the sheet and current pointer id
                // go to c.
                if (Math.abs(initialY - event.getY()) > viewDragHelper.z())
                {
                    viewDragHelper.c(child, event.getPointerId(event.getActionIndex()));
                }
            }
        }
        return !ignoreEvents;
    }

    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable state) {
        TopSheetBehavior.SavedState savedState = (TopSheetBehavior.SavedState) state;
        super.onRestoreInstanceState(parent, child, savedState.getSuperState());
        // Dragging and settling are transient, so they restore as collapsed; lastStableState is
        // left as is.
        if (savedState.sheetState == 1 || savedState.sheetState == 2) {
            this.state = 4;
        } else {
            this.state = savedState.sheetState;
        }
    }

    @Override
    public Parcelable y(CoordinatorLayout parent, V child) {
        // Wraps the superclass state with the current sheet state.
        return new TopSheetBehavior.SavedState(super.y(parent, child), state);
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }
    public void setSkipCollapsed(boolean skipCollapsed) {
        this.skipCollapsed = skipCollapsed;
    }
    public final void setPeekHeight(int peekHeight) {
        // Negative peeks become 0; collapsedOffset is recomputed now only if a sheet is attached,
        // otherwise the next onLayoutChild computes it.
        this.peekHeight = Math.max(0, peekHeight);
        if (viewRef != null && viewRef.get() != null)
        {
            this.collapsedOffset =
                    Math.max(
                            -viewRef.get().getHeight(),
                            -(viewRef.get().getHeight() - this.peekHeight));
        }
    }

    @Override
    public boolean onLayoutChild(
            final CoordinatorLayout parent, final V child, final int layoutDirection) {

        if (ViewCompat.A(parent) && !ViewCompat.A(child))
        {
            ViewCompat.w0(child, true);
        }
        // Read before parent.J so that, for dragging or settling, the difference savedTop -
        // child.getTop() can be passed to ViewCompat.a0 below.
        int savedTop = child.getTop();
        parent.J(child, layoutDirection);
        this.parentHeight = parent.getHeight();

        collapsedOffset =
                Math.max(-child.getHeight(), -(child.getHeight() - peekHeight));
        expandedOffset = 0;

        // Expanded passes 0, hidden applies only when hideable, collapsed passes collapsedOffset;
        // hidden without hideable makes no call.
        if (state == 3)
        {
            ViewCompat.a0(child, 0);
        }
        else if (hideable && state == 5)
        {
            ViewCompat.a0(child, -child.getHeight());
        }
        else if (state == 4)
        {
            ViewCompat.a0(child, collapsedOffset);
        }
        else if (state == 1 || state == 2)
        {
            ViewCompat.a0(child, savedTop - child.getTop());
        }
        // The helper is built once and reused across layouts, while both references are renewed
        // each layout.
        if (viewDragHelper == null)
        {
            viewDragHelper = c_2.p(parent, dragCallback);
        }
        viewRef = new WeakReference<>(child);
        nestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    private View findScrollingChild(View view)
    {
        // Depth-first search in child order, testing the view itself first; returns the first k_2
        // found or null.
        if (view instanceof k_2)
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++)
            {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null)
                {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    private void resetVelocityTracker()
    {
        // Also clears activePointerId; the next event obtains a fresh tracker.
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private class SettleRunnable implements Runnable {

        private final View view;
        private final int targetState;

        SettleRunnable(View view, int targetState)
        {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // Reposts itself each animation frame while n(true) returns true, and sets targetState
            // once it returns false or the helper is null.
            boolean settled = viewDragHelper != null && viewDragHelper.n(true);
            if (settled) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setStateInternal(targetState);
            }
        }
    }

    protected static class SavedState extends AbsSavedState {

        final int sheetState;

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            sheetState = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The int follows the superclass state and the Parcel constructor reads it back in the
            // same order, so both must change together.
            super.writeToParcel(out, flags);
            out.writeInt(sheetState);
        }

        public SavedState(Parcelable superState, int sheetState) {
            super(superState);
            this.sheetState = sheetState;
        }

        /**
         * Builds instances through the constructor that takes the class loader.
         */
        public static final Creator<TopSheetBehavior.SavedState> CREATOR =
                i_2.a(
                        new a0.j_2<SavedState>() {

                            @Override
                            public SavedState createFromParcel(Parcel readableParcel, ClassLoader loader) {
                                return new SavedState(readableParcel, loader);
                            }

                            @Override
                            public SavedState[] newArray(int size) {
                                return new SavedState[size];
                            }
                        });
    }

    private void setStateInternal(int state) {
        // Expanded and collapsed are remembered even when the state is unchanged.
        if (state == 4 || state == 3) {
            lastStableState = state;
        }
        if (this.state == state) {
            return;
        }
        this.state = state;
        View bottomSheet = viewRef.get();
    }

    private void dispatchTopChanged(int top) {
        View currentTopSheet = viewRef.get();
    }

    /**
     * Returns min when value is below it, max when above, e.g. clamp(50, -300, 0) gives 0.
     */
    static int clamp(int value, int min, int max) {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

}
