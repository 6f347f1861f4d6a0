/*
 * Lets the user draw freehand strokes over an editable copy of a bitmap, undo and redo them, and
 * save the result as JPEG. Touch events build a path, and a stroke that moves far enough is
 * painted onto the backing bitmap through mCanvas and pushed onto savePath. Undo and redo move
 * strokes between savePath and resultPath, then replay savePath onto a bitmap the caller passes
 * in. A background thread asks for a redraw every 100 ms until the view is detached. Before
 * saving, the text views set by initEdit are burned into the bitmap.
 */
package com.valdatec.yeexm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdatec.yeexm.DrawEditTextView;
import com.valdatec.yeexm.ModeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TuyaView extends ImageView implements Runnable {

	public static boolean isDrawEdit;
	public TuyaView(Context context) {
		super(context);
	}

	private Context context;

	private Canvas mCanvas;
	private MyPaint mPaint;
	float distanceX;
	/**
	 * Strokes taken off by undo and waiting for redo. Because the field is static, every instance
	 * shares it, and the full constructor replaces it whenever it gets a non-null bitmap.
	 */
	private static List<DrawPath> resultPath;
	/**
	 * Committed strokes in drawing order; redrawOnBitmap replays exactly this list.
	 */
	private static List<DrawPath> savePath;
	private List<DrawEditTextView> edList;

	private int PAINTCOL;
	private int PAINTWID;
	/**
	 * A stroke is kept only if its total horizontal or total vertical travel reaches 20.
	 */
	private static final float TOUCH_TOLERANCE = 20;// 位移大小

	private float mX;
	private float mY;
	float distanceY;
	float x;
	float y;
	private DrawPath dp;

	/**
	 * One recorded stroke. COLOR and PAINTWIDTH are copied from PAINTCOL and PAINTWID when the
	 * finger goes down.
	 */
	public class DrawPath implements Parcelable {
		public int COLOR;
		public int PAINTWIDTH;
		public MyPath path;
		public Paint paint;

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

		@Override
		public int describeContents() {
			return 0;
		}
	}

	public static boolean isDraw;

	/** 绘图的画笔 **/
	private MyPaint mBitmapPaint;
	private LinearLayout linear_back;
	private Thread refresher;
	private float reqH;
	private float reqW;

	/**
	 * With a null bm only the context, layout and buttons are stored, and no canvas, paints,
	 * thread or history lists are created.
	 */
	public TuyaView(Context context, Bitmap bm, View back, View forward,
			View reset, float reqwidth, float reqheight,
			LinearLayout linear_back) {
		super(context);
		this.context = context;
		this.linear_back = linear_back;
		imbt_back = back;
		imbt_forward = forward;
		imbt_reset = reset;

		if (bm != null) {
			// Draws on a mutable ARGB_8888 copy, so the bitmap passed in is not painted on.
			new1Bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
			reqH = reqheight;
			reqW = reqwidth;
			this.setImageBitmap(new1Bitmap);
			mCanvas = new Canvas(new1Bitmap);
			mBitmapPaint = new MyPaint(Paint.DITHER_FLAG);
			mPaint = new MyPaint();

			refresher = new Thread(this);
			refresher.start();// 启动图像刷新

			isDrawEdit = false;
			savePath = new ArrayList<DrawPath>();
			resultPath = new ArrayList<DrawPath>();
		}
	}

	public void initEdit(List<DrawEditTextView> edlist) {
		this.edList = edlist;
	}

	public void removeEdit(int n) {
		if (edList != null && edList.size() > 0) {
			edList.remove(n);
		}
	}

	/**
	 * Draws each text view's drawing cache at its (l, t), shifted by half the gap between the
	 * requested size and the bitmap size. Views with empty text are dropped from the list.
	 */
	private void drawEdit(Canvas canvas) {
		if (edList != null) {

			for (int k = 0; k < edList.size(); k++) {
				if (edList.get(k).getText().equals("")) {
					edList.remove(k);
					// Stepping k back keeps the loop from skipping the view that moves into slot
					// k.
					k--;
				} else {
					edList.get(k).setDrawingCacheEnabled(true);
					edList.get(k).setDrawingCacheEnabled(true);
					edList.get(k).buildDrawingCache(true);

					movetext = edList.get(k).getDrawingCache();

					if (movetext != null) {

						if(!ModeActivity.IsLandScape) {//竖屏

							// Portrait with matching heights: only the width gap is taken off. For
							// example, reqW 1080 and a bitmap width of 1000 give wh 80, so the
							// text is drawn 40 px left of l.
							if (reqH - new1Bitmap.getHeight() == 0) {// 找到高度
								float wh = (reqW - new1Bitmap.getWidth());

								canvas.drawBitmap(movetext, edList.get(k).l - wh / 2, edList.get(k).t,
										mBitmapPaint);
							} else if ((reqH - new1Bitmap.getHeight() == 0)
									&& (reqW - new1Bitmap.getWidth() == 0)) {
								canvas.drawBitmap(movetext, edList.get(k).l, edList.get(k).t,
										mBitmapPaint);
							} else if ((reqH - new1Bitmap.getHeight() != 0)
									&& (reqW - new1Bitmap.getWidth() != 0)) {// 找到X
								// Both gaps are nonzero: shift by half of each. A reqH of 1920
								// over a bitmap height of 1800 moves the text up by 60.
								float k1 = (reqH - new1Bitmap.getHeight());
								float wh = (reqW - new1Bitmap.getWidth());

								canvas.drawBitmap(movetext, edList.get(k).l - wh / 2, edList.get(k).t - k1 / 2,
										mBitmapPaint);
							} else {// 找到Y
								float k1 = (reqH - new1Bitmap.getHeight());

								canvas.drawBitmap(movetext, edList.get(k).l, edList.get(k).t - k1 / 2,
										mBitmapPaint);
							}

						}else{//横屏
							// In landscape, reqH is compared with the bitmap width and reqW with
							// its height. The container's spare width beyond reqH is also halved,
							// so a linear_back width of 2000 with reqH 1800 shifts the text 100 px
							// left.
							if (reqH - new1Bitmap.getWidth() == 0) {// 找到宽度：在手机的角度看就是高度

								float missingHeight = linear_back.getWidth() - reqH; // 缺失的高度
								float wh = (reqW - new1Bitmap.getHeight()); // 缺失的宽度

								// 缺失的高度和宽度只补一半，所以除以2
								canvas.drawBitmap(movetext, edList.get(k).l - missingHeight/2, edList.get(k).t - wh/2, mBitmapPaint);
							} else if (reqH - new1Bitmap.getWidth() == 0
									&& reqW - new1Bitmap.getHeight() == 0) {
								float missingHeight = linear_back.getWidth() - reqH;
								canvas.drawBitmap(movetext, edList.get(k).l - missingHeight / 2, edList.get(k).t, mBitmapPaint);
							} else if (reqH - new1Bitmap.getWidth() != 0
									&& reqW - new1Bitmap.getHeight() != 0) {// 找到Y
								float k1 = (reqH - new1Bitmap.getWidth());
								float wh = (reqW - new1Bitmap.getHeight());

								float missingHeight = linear_back.getWidth() - reqH; // 缺失的高度

								// 缺失的高度和宽度只补一半，所以除以2
								canvas.drawBitmap(movetext, edList.get(k).l - k1/2 - missingHeight/2, edList.get(k).t - wh/2, mBitmapPaint);
							} else if (reqW - new1Bitmap.getHeight() == 0) {// 横屏的宽度方向
								float k2 = (reqH - new1Bitmap.getWidth());

								float missingHeight = linear_back.getWidth() - reqH; // 缺失的高度
								canvas.drawBitmap(movetext, edList.get(k).l - k2/2 - missingHeight/2, edList.get(k).t, mBitmapPaint);
							}
						}

					}

					// The cache is turned off after every view, so the next save builds it again
					// from the current text.
					edList.get(k).setDrawingCacheEnabled(false);
					edList.get(k).buildDrawingCache(false);
				}
			}
		}
	}


	/** 触摸屏幕时调用 **/
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		switch (event.getAction()) {
		// onDraw swaps in a new MyPaint on every frame, so dp keeps whichever paint object was
		// current at ACTION_DOWN.
		case MotionEvent.ACTION_DOWN:
			mPath = new MyPath();
			dp = new DrawPath();
			dp.path = mPath;
			dp.paint = mPaint;
			dp.COLOR = PAINTCOL;
			dp.PAINTWIDTH = PAINTWID;
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up(x, y);
			invalidate();
			break;
		}
		// Returning true on every event keeps the MOVE and UP events of the gesture coming to this
		// view.
		return true;
	}

	private MyPath mPath;

	Bitmap movetext;
	Bitmap new1Bitmap;
	Bitmap new2Bitmap;

	/** 重写这个事件 **/
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 如果不重写这个事件的话，就看不到绘制的图形了 **/
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		if (new1Bitmap != null) {
			mPaint = new MyPaint();
			mPaint.setColor(ModeActivity.PAINTCOLOR);// 设置画笔颜色
			mPaint.setAntiAlias(true);// 锯齿不显示
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.SQUARE);
			mPaint.setStrokeWidth(ModeActivity.PAINTWIDTH);
				Rect drScr3 = new Rect(0, 0, new1Bitmap.getWidth(),
						new1Bitmap.getHeight());
				canvas.drawBitmap(new1Bitmap, null, drScr3, mBitmapPaint);

			if (mPath != null) {
				canvas.drawPath(mPath, mPaint);
			}

			isDraw = true;
		}
	}

	/**
	 * Replaces the history with dplist's strokes and replays them onto the current new1Bitmap.
	 * That bitmap keeps anything already drawn on it.
	 */
	public void resetPaint(List<DrawPath> dplist) {
		if (dplist != null) {
			if (savePath != null) {
				savePath.clear();
				savePath = new ArrayList<DrawPath>();
			}

			for (int i = 0; i < dplist.size(); i++) {
				savePath.add(dplist.get(i));
			}

			redrawOnBitmap(new1Bitmap);
		}
	}

	/** 把path添加到list中 **/
	public void savePathDatas(List<DrawPath> path) {
		// Appends the committed strokes to the caller's list. That list can later be handed back
		// to resetPaint.
		if (savePath != null) {
			for (int i = 0; i < savePath.size(); i++) {
				path.add(savePath.get(i));
			}
		}
	}

	/** 判断是否存在记录 **/
	public boolean isDrawL() {
		if (savePath != null && savePath.size() > 0)
			return true;
		else
			return false;
	}

	/** 手指按下 **/
	private void touch_start(float x, float y) {
		distanceX = 0;
		distanceY = 0;
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	/** 手指移动 **/
	private void touch_move(float x, float y) {
		// Adds up absolute travel for each move, so going from (0,0) to (10,4) adds 10 and 4.
		// quadTo uses the previous point as the control point and the midpoint as the end point,
		// which smooths the line.
		float dx = Math.abs(x - mX);
		float dy = Math.abs(mY - y);
		distanceX += dx;
		distanceY += dy;
		mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		mX = x;
		mY = y;
	}

	/** 手指离开时 **/
	private void touch_up(float x, float y) {
		// A tap that moves 5 px each way stays under 20, so its path is rewound and not recorded.
		// A longer stroke is burned into the bitmap, recorded, and its path is set to null so
		// onDraw stops overlaying it.
		if (distanceX >= TOUCH_TOLERANCE || distanceY >= TOUCH_TOLERANCE) {
			mPath.lineTo(mX, mY);
			mCanvas.drawPath(mPath, mPaint);
			// Read after the commit, so the colour and width recorded here go into the next
			// stroke's DrawPath.
			PAINTCOL = mPaint.getColor();
			PAINTWID = (int) mPaint.getStrokeWidth();

			savePath.add(dp);// 用于保存绘图操作（撤销和重做动作中使用）
			imbt_back.setVisibility(View.VISIBLE);
			imbt_reset.setVisibility(View.VISIBLE);
			mPath = null;// 重新置空
		} else {
			mPath.rewind();
		}
	}

	/** 撤销 **/
	public void undo(Bitmap bit, View back, View forward) {
		// Moves the last stroke to resultPath and replays the rest onto bit. Replay only adds
		// paint, so bit must not already hold the undone stroke.
		if (savePath != null && savePath.size() > 0) {
			back.setVisibility(View.VISIBLE);
			forward.setVisibility(View.VISIBLE);
			resultPath.add(savePath.get(savePath.size() - 1));
			if (savePath != null && savePath.size() > 0) {
				savePath.remove(savePath.size() - 1);
				if (savePath.size() == 0) {
					forward.setVisibility(View.VISIBLE);
					back.setVisibility(View.GONE);
				}
			}
			redrawOnBitmap(bit);
		}
	}

	/**
	 * 保存成JPEG格式，修改缓存图片
	 */
	public void saveBitmap(String path, String file_name) {
		// Burns the text views into new1Bitmap permanently before encoding.
		drawEdit(mCanvas);

		File file = new File(path + file_name);

		if (file.exists()) {
			file.delete();
		}

		if (new1Bitmap != null) {
			try {
				// Writes a JPEG at quality 80. I/O errors are only printed, and the method still
				// goes on to the share-folder step.
				FileOutputStream out = new FileOutputStream(file);
				try {
					if (movetext != null) {
						new1Bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
						out.flush();
					} else {
						new1Bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
						out.flush();
					}
				} finally {
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// For paths inside the share folder, a watermarked copy also goes to the photo share
		// folder and a plain copy to the share folder.
		if (path.contains(MyFileUtil.mShareDir)) {

			Bitmap bitmap = ImageTools.addWatermark(new1Bitmap, context);
			ImageTools.saveBitmap(bitmap,
					MyFileUtil.mPhotoShareDir + file_name);

			ImageTools.saveBitmap(new1Bitmap,
					MyFileUtil.mShareDir + file_name);

		}
	}

	/**
	 * 把视图保存成JPEG格式
	 * 
	 * @param v
	 *            要保存的视图
	 */
	public void onPauseSave(String path, String file_name, View v) {
		File file = new File(path + file_name);

		// A zero-sized view leaves new2Bitmap as the last snapshot, or null, in which case nothing
		// is written.
		if (v.getWidth() > 0 && v.getHeight() > 0)
			new2Bitmap = convertViewToBitmap(v, v.getWidth(), v.getHeight());

		if (file.exists()) {
			file.delete();
		}

		if (new2Bitmap != null) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					new2Bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.flush();
				} finally {
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (path.contains(MyFileUtil.mShareDir)) {

			Bitmap bitmap = ImageTools.addWatermark(new2Bitmap, context);

			// In the share folder, the file just written is overwritten by its watermarked
			// version.
			ImageTools.saveBitmap(bitmap, path + file_name);
		}
	}

	/** 重做 **/
	public void redo(Bitmap bm, View back, View forward) {
		// Moves the most recently undone stroke back to savePath and replays every saved stroke
		// onto bm, so bm should be free of those strokes.
		if (resultPath != null && resultPath.size() > 0) {
			forward.setVisibility(View.VISIBLE);
			savePath.add(resultPath.get(resultPath.size() - 1));
			resultPath.remove(resultPath.get(resultPath.size() - 1));
			redrawOnBitmap(bm);
			if (resultPath.size() == 0) {
				forward.setVisibility(View.VISIBLE);
				back.setVisibility(View.GONE);
			}
		}
	}

	/** 全部重置 **/
	public void resetAll(Bitmap bm, View back, View forward, View resetimbt) {
		// Does nothing when both histories are empty. Otherwise it clears them, hides the buttons,
		// and makes bm the new drawing target.
		if ((savePath != null && savePath.size() > 0)
				|| (resultPath != null && resultPath.size() > 0)) {
			back.setVisibility(View.VISIBLE);
			// 清除绘图记录
			savePath.clear();

			// 清除撤销记录
			resultPath.clear();
			back.setVisibility(View.GONE);
			forward.setVisibility(View.GONE);
			resetimbt.setVisibility(View.GONE);
			new1Bitmap = bm;
			mCanvas.setBitmap(new1Bitmap);
			invalidate();
		}
	}

	/** 刷新图片 **/
	private void redrawOnBitmap(Bitmap drawBitmap) {
		// Retargets mCanvas and paints every saved stroke in order with its own paint.
		new1Bitmap = drawBitmap;
		mCanvas.setBitmap(new1Bitmap);
		Iterator<DrawPath> iter = savePath.iterator();
		while (iter.hasNext()) {
			DrawPath drawPath = iter.next();
			mCanvas.drawPath(drawPath.path, drawPath.paint);
			// mPaint ends up with the last stroke's colour and width, but onDraw rebuilds it on
			// the next frame.
			mPaint.setColor(drawPath.COLOR);
			mPaint.setStrokeWidth(drawPath.PAINTWIDTH);
		}

		invalidate();// 刷新
	}

	/** 按钮 **/
	View imbt_back, imbt_forward, imbt_reset;

	/** 离开窗口时停止刷新 **/
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (refresher != null) {
			refresher.interrupt();
		}
	}

	/** 定时刷新视图 **/
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Setting the flag again after an interrupted sleep ends the loop after one last
				// postInvalidate. That call, unlike invalidate, works off the UI thread.
				Thread.currentThread().interrupt();
			}
			postInvalidate();
		}

	}

	public static Bitmap convertViewToBitmap(View view, int bitmapWidth,
			int bitmapHeight) {
		// createBitmap rejects sizes that are not positive, which is why onPauseSave checks the
		// view's size first.
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
