/*
 * Vertical A–Z index strip: a touch is mapped to one entry of LETTERS, reported to listener,
 * echoed into an optional overlay TextView and drawn highlighted. dispatchTouchEvent updates
 * selectedIndex and lastTouchTime and requests a redraw. onDraw splits the height into equal cells
 * and uses selectedIndex to pick the darker color for one of them. Lifting or cancelling the touch
 * clears the selection and hides the overlay.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 侧边栏
 */
public class RenraLioSideBar extends View {

	public static String[] LETTERS={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P",
		"Q","R","S","T","U","V","W","X","Y","Z", "#"};

	public OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no entry is highlighted.
	 */
	public int selectedIndex = -1;
	public Paint paint = new Paint();
	public double textScale = 1.2666666666666666;  //textSize = (cellHeight/ textScale)

	public TextView textView;

	/**
	 * Time of the last reported letter change in milliseconds, 0 until the first change.
	 */
	public long lastTouchTime = 0;

	public interface OnTouchingLetterChangedListener {
		void onLetterChanged(String s);
	}

	public RenraLioSideBar(Context context) {
		super(context);
	}

	public RenraLioSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RenraLioSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = selectedIndex;
		final OnTouchingLetterChangedListener listener = RenraLioSideBar.this.listener;
		// Maps the touch to a cell by its fraction of the height. For example, height 540 and y
		// 100 give 100/540*27 = 5.0, which is index 5, "F". Touches above or below the view fall
		// outside 0..26 and are ignored below.
		final int c = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A letter is reported only if it differs from the current one and more than 50 ms
			// have passed since the previous report, which limits callbacks during fast drags.
			if (oldChoose != c && (lastTouchTime == 0 || System.currentTimeMillis() - lastTouchTime > 50)) {
				lastTouchTime = System.currentTimeMillis();
				if (c >= 0 && c < LETTERS.length) {

					if (listener != null) {
						listener.onLetterChanged(LETTERS[c]);
					}

					if (textView != null) {
						textView.setText(LETTERS[c]);
						textView.setVisibility(View.VISIBLE);
					}

					selectedIndex = c;
					invalidate();
				}

			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedIndex = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		}

		// Consuming every event keeps this view receiving the MOVE and UP events of the same
		// gesture.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer cell height, e.g. 540/27 = 20 px, which gives a text size of about 20/1.2667 =
		// 15.8.
		int singleHeight = height / LETTERS.length;
		float textSize = (float) (singleHeight / textScale);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.parseColor("#999999"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);

			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#333333"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The text baseline sits at the bottom edge of cell i.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// The reset clears the fake bold and the dark color, so the next letter starts from
			// the default style.
			paint.reset();
		}
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

}
