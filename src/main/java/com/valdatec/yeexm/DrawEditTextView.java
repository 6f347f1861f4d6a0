/*
 * An EditText that can be dragged around a FrameLayout and tapped first to select it, then to edit
 * its text, in step with sibling instances held in a shared list and with remove, back, forward
 * and reset buttons. onTouch records the start point on down, moves the view by rewriting its
 * FrameLayout margins on move, and on up runs the select-or-edit choice. The choice state
 * (ONCLICK, FLAG and the FLAG_* button flags) is static, so all instances share it. initDrawEdit
 * must supply the list before the first touch-up, and the context must be an Activity for the
 * keyboard casts.
 */
package com.valdatec.yeexm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.List;

@SuppressLint("NewApi")
public class DrawEditTextView extends EditText implements View.OnTouchListener,
		Parcelable {

	private int lastX, lastY;
	public int l, b, r, t;
	private int screenWidth;
	private int screenHeight;
	FrameLayout.LayoutParams btnLp;
	int MAIN;
	/**
	 * Shared by every instance: FIRSTON means the next touch-up selects, SECOND means it opens
	 * editing.
	 */
	public static int ONCLICK = DrawEditTextView.FIRSTON;
	private List<DrawEditTextView> edList;
	public final static int FIRSTON = 1;
	public final static int SECOND = 2;
	ImageButton img_remove;
	ImageButton img_back;
	ImageButton img_forward;
	ImageButton img_reset;
	FrameLayout frame_in;
	/**
	 * Set by a drag of more than 10 px, so releasing a dragged, already focused view selects it
	 * again instead of opening the keyboard.
	 */
	public static boolean FLAG = false;
	public static boolean FLAG_BACK = false;
	public static boolean FLAG_FORWARD = false;
	public static boolean FLAG_REMOVE_BACK = false;
	public static boolean FLAG_REMOVE_FORWARD = false;

	public interface IOnKeyboardStateChangedListener {
		void openKeyboard();
	}

	public IOnKeyboardStateChangedListener mChangedListener;

	private void getDisplayMetrics() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// The fixed 80 px cut keeps dragged views above the bottom of the screen.
		screenHeight = dm.heightPixels - 80;
	}

	/**
	 * ACTION_UP handling uses the buttons and the frame stored here; the attribute-set
	 * constructors leave them unset.
	 */
	public DrawEditTextView(Context context, ImageButton remove, FrameLayout linear,
			int main, ImageButton back, ImageButton forward,ImageButton img_reset) {
		super(context);
		mContext = context;
		this.img_remove = remove;
		this.img_back = back;
		this.img_forward = forward;
		this.img_reset= img_reset;
		frame_in = linear;
		MAIN = main;
		getDisplayMetrics();
		this.setOnTouchListener(this);
	}

	public void initDrawEdit(List<DrawEditTextView> edList) {
		this.edList = edList;
	}

	public void FrameLayoutInit(FrameLayout frameLayout) {
	}

	public static void hideSoftInput(Activity mContext, View v) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public static void showSoftInput(Activity mContext, View v) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.showSoftInput(v, 0);
		}
	}

	public void setKeyboardListener(IOnKeyboardStateChangedListener listener) {
		this.mChangedListener = listener;
	}

	private Context mContext;

	public DrawEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		getDisplayMetrics();
		this.setOnTouchListener(this);
	}

	public DrawEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		getDisplayMetrics();
		this.setOnTouchListener(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			if (FLAG) {
				FLAG = false;
			}
			ONCLICK = FIRSTON;
			l = v.getLeft();
			b = v.getBottom();
			r = v.getRight();
			t = v.getTop();
			break;
		case MotionEvent.ACTION_UP:
			// An empty view only moves; selection and editing need some text.
			if (((EditText) v).getText().length()>0) {
			for (int i = 0; i < edList.size(); i++) {
				if (edList.get(i).isFocused()) {
					// Touching the focused view again without a drag moves on to editing; touching
					// another view while one is focused returns to selection.
					if (v == edList.get(i)) {
						if (FLAG) {
							ONCLICK = FIRSTON;
						} else {
							ONCLICK = SECOND;
						}
					} else {
						ONCLICK = FIRSTON;
						hideSoftInput((Activity) mContext, v);
					}
				}
			}
			
			switch (ONCLICK) {
			case FIRSTON:

				for (int i = 0; i < edList.size(); i++) {
					if (edList.get(i).getText().length() == 0) {
						frame_in.removeView(edList.get(i));
						// Empty siblings are dropped from both the frame and the list; the
						// decrement keeps the index on the element that shifted into place. The
						// touched view has text, so it is never removed here.
						edList.remove(i--);
						continue;
					}
					edList.get(i).clearFocus();
					edList.get(i).setBackground(null);
					edList.get(i)
							.setShadowLayer(0, 0, 0, android.R.color.black);
				}

				// Back, forward and reset are hidden while a view is selected, and FLAG_BACK and
				// FLAG_FORWARD record which to restore when editing starts.
				if (img_back.getVisibility() == View.VISIBLE) {
					img_back.setVisibility(View.GONE);
					img_reset.setVisibility(View.GONE);
					FLAG_BACK = true;
					FLAG_REMOVE_BACK = true;
				}
				if (img_forward.getVisibility() == View.VISIBLE) {
					img_forward.setVisibility(View.GONE);
					img_reset.setVisibility(View.GONE);
					FLAG_FORWARD = true;
					FLAG_REMOVE_FORWARD = true;
				}
				img_remove.setVisibility(View.VISIBLE);
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				((EditText) v).setShadowLayer(10, 0, 0, Color.BLUE);
				((EditText) v).setInputType(InputType.TYPE_NULL);
				((EditText) v).setSingleLine(false);
				ModeActivity.ISFOCUS = ModeActivity.NOFOCUS;
				ONCLICK = SECOND;
				break;
			case SECOND:

				if (FLAG_BACK) {
					img_back.setVisibility(View.VISIBLE);
					img_reset.setVisibility(View.VISIBLE);
					FLAG_BACK = false;
				}				
				if (FLAG_FORWARD) {
					img_forward.setVisibility(View.VISIBLE);
					img_reset.setVisibility(View.VISIBLE);
					FLAG_FORWARD = false;
					
				}
				
				// The frame background and a multi-line text input type switch the view into
				// editing before the keyboard is shown.
				v.setBackgroundResource(R.drawable.editchoose);
				((EditText) v).setShadowLayer(10, 0, 0, Color.BLUE);
				((EditText) v).setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				showSoftInput((Activity) mContext, v);
				img_remove.setVisibility(View.GONE);

				ModeActivity.ISFOCUS = ModeActivity.NOFOCUS;
				break;
			default:
				break;
			}
			}		
			break;
		case MotionEvent.ACTION_MOVE:
			// Deltas are in raw screen pixels since the previous event and are applied to the
			// view's current bounds.
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;
			l = v.getLeft() + dx;
			b = v.getBottom() + dy;
			r = v.getRight() + dx;
			t = v.getTop() + dy;

			// Each edge is clamped and its opposite edge recomputed from the view's size; e.g.
			// left 900, width 200 and screenWidth 1080 gives right 1100, pulled back to 1080 with
			// left 880.
			if (l < 0) {
				l = 0;
				r = l + v.getWidth();
			}
			if (t < 0) {
				t = 0;
				b = t + v.getHeight();
			}
			if (r > screenWidth) {
				r = screenWidth;
				l = r - v.getWidth();
			}
			if (b > screenHeight) {
				b = screenHeight;
				t = b - v.getHeight();
			}
			if ((Math.abs(dx) > 10 || Math.abs(dy) > 10)&&ONCLICK==FIRSTON) {
				DrawEditTextView.FLAG = true;
			}
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();

			btnLp = (android.widget.FrameLayout.LayoutParams) v
					.getLayoutParams();
			// Moving works through the top and left margins, so the view must sit in a
			// FrameLayout.
			btnLp.setMargins(l, t, 0, 0);
			v.requestLayout();
			v.postInvalidate();

			break;
		}
		// Returning false lets EditText's own touch handling (focus, cursor) run too.
		return false;
	}

}
