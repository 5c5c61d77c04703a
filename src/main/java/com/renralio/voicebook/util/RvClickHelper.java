/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. Each intercepted event
 * goes to a GestureDetector. Its GestureListener finds the child under the touch point and reports
 * that view together with its layout position. Taps go to clickListener. Long presses go to
 * longClickListener, but only when that public field has been set.
 */
package com.renralio.voicebook.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerView的短按或长按监听
 *
 * 例：rv.addOnItemTouchListener(
 *     new RvClickHelper(rv, new RvClickHelper.OnItemClickListener() {
 *         @Override
 *         public boolean onItemClick(View itemView, int position) {
 *
 *         }
 *     })
 * );
 * 长按监听通过 longClickListener 字段设置
 */
public class RvClickHelper extends RecyclerView.SimpleOnItemTouchListener {

	public RecyclerView recyclerView;

	public OnItemClickListener clickListener;

	public OnItemLongClickListener longClickListener;

	public GestureDetector gestureDetector;

	public RvClickHelper(@NonNull RecyclerView rv, @NonNull OnItemClickListener listener) {
		this.clickListener = listener;
		this.recyclerView = rv;
		this.gestureDetector = new GestureDetector(rv.getContext(), new GestureListener());
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// On finger-up this returns the result of onItemClick, so returning true there claims the
		// event from the item's children.
		return gestureDetector.onTouchEvent(e);
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
			if (itemView != null) {
				// This is a layout position, which can differ from the adapter position while a
				// layout change is pending.
				return clickListener.onItemClick(itemView, recyclerView.getChildLayoutPosition(itemView));
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Checked on every press, so the field can be assigned after construction.
			if (longClickListener == null) {
				return;
			}
			View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
			if (itemView != null) {
				longClickListener.onItemLongClick(itemView, recyclerView.getChildLayoutPosition(itemView));
			}
		}
	}


	public interface OnItemClickListener {
		boolean onItemClick(View itemView, int position);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(View itemView, int position);
	}
}
