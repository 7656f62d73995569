// Replacement for com.anlia.library.group (sticky group headers for RecyclerView), not served by any
// registry: leaves room for a header view above each group's first item and draws it there; the header
// of the group at the top stays pinned until the next group's header pushes it up.
package com.anlia.library.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupItemDecoration extends RecyclerView.ItemDecoration {
	public interface DecorationCallback {
		/** Adds the groups, in adapter order. */
		void setGroup(List<GroupItem> groupList);
		/** Fills the header view for a group. */
		void buildGroupView(View groupView, GroupItem groupItem);
	}

	private final View myGroupView;
	private final DecorationCallback myCallback;
	private final List<GroupItem> myGroups = new ArrayList<>();

	public GroupItemDecoration(Context context, View groupView, DecorationCallback callback) {
		myGroupView = groupView;
		myCallback = callback;
		callback.setGroup(myGroups);
	}

	private GroupItem groupStartingAt(int position) {
		for (GroupItem group : myGroups) {
			if (group.getStartPosition() == position) {
				return group;
			}
		}
		return null;
	}

	private GroupItem groupOf(int position) {
		GroupItem result = null;
		for (GroupItem group : myGroups) {
			if (group.getStartPosition() <= position) {
				result = group;
			}
		}
		return result;
	}

	private int measure(RecyclerView parent) {
		final int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		myGroupView.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		myGroupView.layout(0, 0, myGroupView.getMeasuredWidth(), myGroupView.getMeasuredHeight());
		return myGroupView.getMeasuredHeight();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (groupStartingAt(parent.getChildAdapterPosition(view)) != null) {
			outRect.top = measure(parent);
		}
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		final int height = measure(parent);
		for (int i = 0; i < parent.getChildCount(); i++) {
			final View child = parent.getChildAt(i);
			final int position = parent.getChildAdapterPosition(child);
			final GroupItem group = i == 0 ? groupOf(position) : groupStartingAt(position);
			if (group == null) {
				continue;
			}
			int top = Math.max(child.getTop() - height, 0);
			if (i == 0) {
				// pinned at the top, pushed up by the next group's header
				top = 0;
				if (i + 1 < parent.getChildCount() && groupStartingAt(parent.getChildAdapterPosition(parent.getChildAt(i + 1))) != null) {
					top = Math.min(0, parent.getChildAt(i + 1).getTop() - 2 * height);
				}
			}
			myCallback.buildGroupView(myGroupView, group);
			measure(parent);
			canvas.save();
			canvas.translate(parent.getPaddingLeft(), top);
			myGroupView.draw(canvas);
			canvas.restore();
		}
	}
}
