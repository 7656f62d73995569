/*
 * The layout wraps the activity's content and hands touches to a ViewDragHelper, whose
 * DragCallback limits movement to the one axis and sign of directionMode and turns each position
 * change into swipedFraction. drawChild reads swipedFraction to paint the mask and the shadow.
 * onViewReleased chooses between settling out and settling back, and computeScroll drives that
 * animation and finishes the activity once the content is fully out. attachToActivity and then
 * bind must be called before any drag; while contentView is null, touches go to the plain
 * FrameLayout, and finishing blocks new drags once an exit has begun.
 */
package com.pelletro.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so that it can be dragged off the screen in directionMode's
 * direction; a drag released past swipeBackFactor of the way (or flung) slides it out and finishes
 * the activity, anything less slides it back. While dragged, the uncovered area is dimmed
 * (maskAlpha at the start, fading out) and the content's trailing edge casts a shadow.
 */
public class SwipeBackLayout extends FrameLayout {
  /**
   * directionMode holds one of these four values.
   */
  private static final int FROM_LEFT = 0;
  private static final int FROM_RIGHT = 1;
  private static final int FROM_TOP = 2;
  private static final int FROM_BOTTOM = 3;

  /** true: finishing slides the content out first; false: the activity finishes at once. */
  public boolean finishAnim = true;

  private int directionMode = FROM_LEFT;
  private boolean isSwipeFromEdge = false;
  /**
   * maskAlpha is the dim's alpha (0 to 255) at the start of a drag; swipeBackFactor is the
   * fraction of the width or height past which a release finishes the activity.
   */
  private int maskAlpha = 125;
  private float swipeBackFactor = 0.5f;

  private final ViewDragHelper dragHelper;
  private final Drawable shadowLeft;
  private final Drawable shadowRight;
  private final Drawable shadowBottom;
  private Activity activity;
  private View contentView;
  /** How far the content has moved, 0 (in place) to 1 (off the screen). */
  private float swipedFraction = 0f;
  private boolean finishing = false;

  public SwipeBackLayout(Context context) {
    this(context, null);
  }

  public SwipeBackLayout(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.SwipeBackLayoutStyle);
  }

  public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Clears the skip-drawing flag that a FrameLayout without a background gets, so this view's
    // own drawing runs.
    setWillNotDraw(false);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout, defStyleAttr, 0);
    directionMode = a.getInt(R.styleable.SwipeBackLayout_directionMode, FROM_LEFT);
    isSwipeFromEdge = a.getBoolean(R.styleable.SwipeBackLayout_isSwipeFromEdge, false);
    maskAlpha = a.getInt(R.styleable.SwipeBackLayout_maskAlpha, 125);
    swipeBackFactor = a.getFloat(R.styleable.SwipeBackLayout_swipeBackFactor, 0.5f);
    a.recycle();
    // A sensitivity of 1f keeps the helper's normal touch slop.
    dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    // Edge tracking is set only for the edge that matches directionMode; onEdgeDragStarted relies
    // on it.
    dragHelper.setEdgeTrackingEnabled(edgeFlag());
    // shadowBottom serves both vertical modes (see drawShadow).
    shadowLeft = ContextCompat.getDrawable(context, R.mipmap.shadow_left);
    shadowRight = ContextCompat.getDrawable(context, R.mipmap.shadow_right);
    shadowBottom = ContextCompat.getDrawable(context, R.mipmap.shadow_bottom);
  }

  /**
   * Moves the activity's content from its decor view into this layout, and this layout into the
   * decor view in its place.
   */
  public void attachToActivity(Activity activity) {
    this.activity = activity;
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    // Only the decor's first child is moved. It becomes this layout's child 0, which is the view
    // bind reads.
    View decorChild = decor.getChildAt(0);
    decor.removeView(decorChild);
    addView(decorChild);
    decor.addView(this);
  }

  /** Takes the wrapped content as the view that the drag moves. */
  public void bind() {
    // Has to follow attachToActivity; with no child, contentView stays null and drags stay off.
    contentView = getChildAt(0);
  }

  /** Slides the content out and then finishes the activity (at once when finishAnim is false). */
  public void startFinishAnim() {
    // activity is set only by attachToActivity, so before that this call does nothing; a second
    // call while an exit is running is ignored.
    if (activity == null || finishing) return;
    if (!finishAnim || contentView == null) {
      finishing = true;
      activity.finish();
      return;
    }
    finishing = true;
    // smoothSlideViewTo returns true while movement is still needed, and computeScroll then drives
    // it and finishes at fraction 1. False means the content is already at the target, so the
    // activity is finished here.
    if (dragHelper.smoothSlideViewTo(contentView, finalLeft(true), finalTop(true))) {
      ViewCompat.postInvalidateOnAnimation(this);
    } else {
      finishActivity();
    }
  }

  private int edgeFlag() {
    switch (directionMode) {
      case FROM_RIGHT: return ViewDragHelper.EDGE_RIGHT;
      case FROM_TOP: return ViewDragHelper.EDGE_TOP;
      case FROM_BOTTOM: return ViewDragHelper.EDGE_BOTTOM;
      default: return ViewDragHelper.EDGE_LEFT;
    }
  }

  private boolean horizontal() {
    return directionMode == FROM_LEFT || directionMode == FROM_RIGHT;
  }

  /** The content's left when it rests: out of the screen when out is true, else in place. */
  private int finalLeft(boolean out) {
    // For example, FROM_LEFT on a 1080 px width rests at 1080 when out and at 0 when back;
    // FROM_RIGHT rests at -1080 when out.
    if (!out || !horizontal()) return 0;
    return directionMode == FROM_LEFT ? getWidth() : -getWidth();
  }

  private int finalTop(boolean out) {
    // In the vertical modes, FROM_TOP slides down to +height and the other mode slides up to
    // -height.
    if (!out || horizontal()) return 0;
    return directionMode == FROM_TOP ? getHeight() : -getHeight();
  }

  private void finishActivity() {
    // The isFinishing check stops a second finish when computeScroll runs again;
    // overridePendingTransition(0, 0) drops the window's exit animation, since the content has
    // already slid away.
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
      activity.overridePendingTransition(0, 0);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Without bound content, or during an exit, the FrameLayout handles the event itself, so no
    // drag can start.
    if (contentView == null || finishing) return super.onInterceptTouchEvent(ev);
    return dragHelper.shouldInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (contentView == null || finishing) return super.onTouchEvent(event);
    dragHelper.processTouchEvent(event);
    // Returning true keeps the whole gesture here, so the helper sees every move and the up event.
    return true;
  }

  @Override
  public void computeScroll() {
    // continueSettling(true) moves the settle on by one frame and returns true while it is still
    // moving. Once it stops, the activity finishes only if the release chose out and the content
    // reached fraction 1.
    if (dragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this);
    } else if (finishing && swipedFraction >= 1f) {
      finishActivity();
    }
  }

  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    boolean drawn = super.drawChild(canvas, child, drawingTime);
    // The mask and the shadow are drawn only around the content and only while it is moved.
    if (child == contentView && swipedFraction > 0f) {
      drawMask(canvas, child);
      drawShadow(canvas, child);
    }
    return drawn;
  }

  /** Dims the area that the moved content has uncovered. */
  private void drawMask(Canvas canvas, View child) {
    // For example, maskAlpha 125 at fraction 0.4 gives 75; at fraction 1 the dim is gone.
    int alpha = (int) (maskAlpha * (1 - swipedFraction));
    canvas.save();
    switch (directionMode) {
      // The clip keeps to the strip between the screen edge and the content's leading edge, which
      // is the area the content has uncovered.
      case FROM_LEFT: canvas.clipRect(0, 0, child.getLeft(), getHeight()); break;
      case FROM_RIGHT: canvas.clipRect(child.getRight(), 0, getWidth(), getHeight()); break;
      case FROM_TOP: canvas.clipRect(0, 0, getWidth(), child.getTop()); break;
      default: canvas.clipRect(0, child.getBottom(), getWidth(), getHeight()); break;
    }
    canvas.drawColor(Color.argb(alpha, 0, 0, 0));
    canvas.restore();
  }

  /** The shadow beside the content's edge that trails the drag. */
  private void drawShadow(Canvas canvas, View child) {
    Drawable shadow;
    switch (directionMode) {
      case FROM_LEFT:
        shadow = shadowLeft;
        // Puts the shadow just outside the content's left edge, one intrinsic width wide.
        if (shadow != null) shadow.setBounds(child.getLeft() - shadow.getIntrinsicWidth(), child.getTop(), child.getLeft(), child.getBottom());
        break;
      case FROM_RIGHT:
        shadow = shadowRight;
        if (shadow != null) shadow.setBounds(child.getRight(), child.getTop(), child.getRight() + shadow.getIntrinsicWidth(), child.getBottom());
        break;
      case FROM_TOP:
        // FROM_TOP also uses shadowBottom, placed above the content's top edge.
        shadow = shadowBottom;
        if (shadow != null) shadow.setBounds(child.getLeft(), child.getTop() - shadow.getIntrinsicHeight(), child.getRight(), child.getTop());
        break;
      default:
        shadow = shadowBottom;
        if (shadow != null) shadow.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + shadow.getIntrinsicHeight());
        break;
    }
    if (shadow != null) {
      // The shadow fades from 255 to 0 as the content leaves.
      shadow.setAlpha((int) (255 * (1 - swipedFraction)));
      shadow.draw(canvas);
    }
  }

  private class DragCallback extends ViewDragHelper.Callback {
    @Override
    public boolean tryCaptureView(@NonNull View child, int pointerId) {
      if (child != contentView) return false;
      // With isSwipeFromEdge set, only a touch that starts at the tracked edge captures the
      // content; otherwise any touch on the content does.
      return !isSwipeFromEdge || dragHelper.isEdgeTouched(edgeFlag(), pointerId);
    }

    @Override
    public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
      // left is kept within 0..width for FROM_LEFT and within -width..0 for FROM_RIGHT, and at 0
      // in the vertical modes; for example, 1200 on a 1080 px width becomes 1080.
      if (directionMode == FROM_LEFT) return Math.max(0, Math.min(left, getWidth()));
      if (directionMode == FROM_RIGHT) return Math.min(0, Math.max(left, -getWidth()));
      return 0;
    }

    @Override
    public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
      if (directionMode == FROM_TOP) return Math.max(0, Math.min(top, getHeight()));
      if (directionMode == FROM_BOTTOM) return Math.min(0, Math.max(top, -getHeight()));
      return 0;
    }

    @Override
    public int getViewHorizontalDragRange(@NonNull View child) {
      // Only the drag axis gets a non-zero range, so the helper never starts a drag across the
      // other axis.
      return horizontal() ? getWidth() : 0;
    }

    @Override
    public int getViewVerticalDragRange(@NonNull View child) {
      return horizontal() ? 0 : getHeight();
    }

    @Override
    public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
      // The fraction is distance over the full size, so left 540 on a width of 1080 gives 0.5; an
      // unmeasured layout of size 0 stays at 0.
      swipedFraction = horizontal()
          ? (getWidth() == 0 ? 0f : Math.abs(left) / (float) getWidth())
          : (getHeight() == 0 ? 0f : Math.abs(top) / (float) getHeight());
      invalidate();
    }

    @Override
    public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
      float velocity;
      switch (directionMode) {
        case FROM_LEFT: velocity = xvel; break;
        // The sign is flipped so that a positive velocity always points toward leaving the screen.
        case FROM_RIGHT: velocity = -xvel; break;
        case FROM_TOP: velocity = yvel; break;
        default: velocity = -yvel; break;
      }
      // The content goes out when it is past swipeBackFactor or flung faster than ten times the
      // minimum velocity. For example, factor 0.5 with fraction 0.3 and a slow release settles
      // back.
      boolean out = swipedFraction >= swipeBackFactor || velocity > dragHelper.getMinVelocity() * 10;
      // false on a return lets touches drag again; true blocks new drags and lets computeScroll
      // finish the activity.
      finishing = out;
      dragHelper.settleCapturedViewAt(finalLeft(out), finalTop(out));
      invalidate();
    }

    @Override
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
      // captureChildView skips tryCaptureView, so a drag at the tracked edge takes the content at
      // once.
      if (contentView != null) dragHelper.captureChildView(contentView, pointerId);
    }
  }
}
