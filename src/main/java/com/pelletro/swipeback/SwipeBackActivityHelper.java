/*
 * Hosts an activity inside a SwipeBackLayout and forwards calls to it. The activity must call
 * onActivityCreate first, which clears the window backgrounds and builds a full-size layout, then
 * onPostCreate, which attaches and binds it. finish and findViewById go through the layout and do
 * nothing or return null before onActivityCreate.
 */
package com.pelletro.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * activity滑动返回辅助类
 */
public class SwipeBackActivityHelper {
  private Activity mActivity;
  private SwipeBackLayout mSwipeBackLayout;

  public SwipeBackActivityHelper(Activity activity) {
    mActivity = activity;
  }

  public void onActivityCreate(boolean finishAnim) {
    // Both backgrounds are cleared so the window paints nothing of its own behind the layout.
    mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
    mSwipeBackLayout = new SwipeBackLayout(mActivity);
    ViewGroup.LayoutParams layoutParams = mSwipeBackLayout.getLayoutParams();
    FrameLayout.LayoutParams layoutParam;
    // Either branch ends with match-parent width and height; the else branch casts, so any
    // existing params must be FrameLayout ones.
    if (layoutParams == null) {
      layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    } else {
      layoutParam = (FrameLayout.LayoutParams) layoutParams;
      layoutParam.width = FrameLayout.LayoutParams.MATCH_PARENT;
      layoutParam.height = FrameLayout.LayoutParams.MATCH_PARENT;
    }
    mSwipeBackLayout.setLayoutParams(layoutParam);
    mSwipeBackLayout.finishAnim = finishAnim;
  }

  /**
   * Needs onActivityCreate to have run, since mSwipeBackLayout is set only there; attaching comes
   * before bind.
   */
  public void onPostCreate() {
    mSwipeBackLayout.attachToActivity(mActivity);
    mSwipeBackLayout.bind();
  }

  /**
   * Only starts the layout's finish animation and never calls the activity's own finish; before
   * onActivityCreate it does nothing.
   */
  public void finish() {
    if (mSwipeBackLayout != null) {
      mSwipeBackLayout.startFinishAnim();
    }
  }

  /**
   * Searches only the swipe layout's view tree; returns null before onActivityCreate.
   */
  public View findViewById(int id) {
    if (mSwipeBackLayout != null) {
      return mSwipeBackLayout.findViewById(id);
    }
    return null;
  }

  public SwipeBackLayout getSwipeBackLayout() {
    return mSwipeBackLayout;
  }
}
