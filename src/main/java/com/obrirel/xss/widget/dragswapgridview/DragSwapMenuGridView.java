/*
 * Lets the user long-press a menu grid item, drag an enlarged floating snapshot of it, and drop it
 * on another item to swap the two through GridViewMenuAdapter. It also notifies the
 * ISeatChangeColor observer from NotificationCenter: onSeatChangeBg with the start position when a
 * drag begins, and onSeatCancelBg when the drop swaps nothing. ACTION_DOWN stores the raw finger
 * point and the long-click listener opens the snapshot window there. ACTION_MOVE keeps the window
 * under the finger, and ACTION_UP and ACTION_CANCEL share one path that ends the drag.
 */
package com.obrirel.xss.widget.dragswapgridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.obrirel.xss.logic.callback.ISeatSwapCallback;
import com.obrirel.xss.notification.NotificationCenter;

/**
 * 
 * Menu 之间的拖动交换图层
 *
 */
public class DragSwapMenuGridView extends GridView{
	private static final String TAG = "DragSwapMenuGridView";
	/**
	 * Snapshot tag values: 1 while the view is added to the window manager, 0 otherwise, and each
	 * add and remove keeps the tag in step.
	 */
	private static final int DRAG_IMG_SHOW = 1;
	private static final int DRAG_IMG_NOT_SHOW = 0;
	/**
	 * For example, an item bitmap of 100x80 becomes a 120x96 window.
	 */
	private static final float AMP_FACTOR = 1.2f;
	
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragImageViewParams;
	private ImageView dragImageView;
	private int downRawX,downRawY;
	private boolean isViewOnDrag = false;
	/**
	 * Position where the drag began: the source index for swapView and the position passed to
	 * onSeatCancelBg.
	 */
	private int preDraggedOverPositon = -1;
	
	public DragSwapMenuGridView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initView();
	}
	
	public DragSwapMenuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public DragSwapMenuGridView(Context context) {
	    super(context);
	    initView();
	}

	public void initView(){
		setOnItemLongClickListener(onLongClickListener);
		dragImageView = new ImageView(getContext());
		dragImageView.setTag(DRAG_IMG_NOT_SHOW);
		dragImageViewParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}
	
	private OnItemLongClickListener onLongClickListener = new OnItemLongClickListener() {		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			preDraggedOverPositon = position;
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(true);
			// Clearing and re-enabling the drawing cache makes it render the item as it looks now.
			Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
			dragImageViewParams.gravity = Gravity.LEFT | Gravity.TOP;
			dragImageViewParams.width = (int) (bitmap.getWidth() * AMP_FACTOR);
			dragImageViewParams.height = (int) (bitmap.getHeight() * AMP_FACTOR);
			// Centres the window on the stored ACTION_DOWN point: down at (500,300) with a 120x96
			// window gives a top-left of (440,252).
			dragImageViewParams.x = downRawX - dragImageViewParams.width / 2;
			dragImageViewParams.y = downRawY - dragImageViewParams.height / 2;
			// FLAG_NOT_TOUCHABLE keeps the snapshot from taking touches, so MOVE and UP events
			// still reach this grid.
			dragImageViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;   
			dragImageViewParams.format = PixelFormat.TRANSLUCENT;
			dragImageViewParams.windowAnimations = 0;
			// Removes a snapshot left attached by an earlier drag, because the window manager
			// rejects adding a view that is already attached.
			if ((Integer) dragImageView.getTag() == DRAG_IMG_SHOW) {
				windowManager.removeView(dragImageView);
				dragImageView.setTag(DRAG_IMG_NOT_SHOW);
				
			}
			dragImageView.setImageBitmap(bitmap);
			windowManager.addView(dragImageView, dragImageViewParams);
			dragImageView.setTag(DRAG_IMG_SHOW);
			isViewOnDrag = true;
			// 隐藏当前拖动的view
			((GridViewMenuAdapter) getAdapter()).hideView(position);
			// 标志预备被拖动的座位
			NotificationCenter.INSTANCE.getObserver(ISeatSwapCallback.ISeatChangeColor.class).onSeatChangeBg(position);
			return true;
		}
	};
	
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downRawX = (int)event.getRawX();
			downRawY = (int)event.getRawY();
		}else if(event.getAction() == MotionEvent.ACTION_MOVE && isViewOnDrag ){
			// Raw coordinates suit the screen-space window, and subtracting half its size keeps it
			// centred under the finger.
			dragImageViewParams.x = (int) (event.getRawX() - (dragImageView.getWidth() / 2));
			dragImageViewParams.y = (int) (event.getRawY() - (dragImageView.getHeight() / 2)) ;
			windowManager.updateViewLayout(dragImageView, dragImageViewParams);
		}else if((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && isViewOnDrag){
			Log.i(TAG, event.getRawX() + " " + event.getRawY());
			// pointToPosition takes view-local coordinates, so getX and getY are used here, not
			// the raw ones. A cancelled gesture points at no item.
			int pointed = event.getAction() == MotionEvent.ACTION_CANCEL ? AdapterView.INVALID_POSITION
					: pointToPosition((int) event.getX(), (int) event.getY());
			// Only a drop on a different item swaps. A cancel, a drop outside all items, or a drop
			// on the start item takes the else branch.
			if (pointed != AdapterView.INVALID_POSITION && pointed != preDraggedOverPositon) {
				((GridViewMenuAdapter) getAdapter()).swapView(preDraggedOverPositon, pointed);
				preDraggedOverPositon = pointed; 
			}else{
				// 取消交换座位
				NotificationCenter.INSTANCE.getObserver(ISeatSwapCallback.ISeatChangeColor.class).onSeatCancelBg(preDraggedOverPositon);
			}
			((GridViewMenuAdapter) getAdapter()).showHideView();	
			if ((Integer) dragImageView.getTag() == DRAG_IMG_SHOW) {
				windowManager.removeView(dragImageView);
				dragImageView.setTag(DRAG_IMG_NOT_SHOW);
			}
			isViewOnDrag = false;
		}
		// Passing each event to GridView keeps its long-press detection working, and that
		// detection fires the listener above.
		return super.onTouchEvent(event);
	}
	
}
