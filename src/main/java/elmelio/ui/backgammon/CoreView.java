/*
 * Custom view that keeps an ordered list of drawable objects, paints an optional background and
 * then each object in list order, and animates object moves and fade-outs with animators posted to
 * the view's message queue. Subclasses fill in the initParams, initObjects and arrangeObjects
 * hooks. init runs all three once, and every later resize with positive dimensions reruns only
 * initParams and arrangeObjects against the new board size. List order is drawing order, so later
 * entries appear over earlier ones, and touch events reach onTouch, which consumes none of them
 * here.
 */
package elmelio.ui.backgammon;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import elmelio.ui.AnimationThread;
import elmelio.ui.ViewUtils;
import elmelio.ui.games.board.MDraw;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import elmelio.utility.DateTime;
import elmelio.utility.GeneralListener;
import elmelio.utility.StringUtils;

public class CoreView extends View implements View.OnTouchListener {	
	public boolean IsReadOnly = false;
	
	protected Drawable backroundDraw = null;
	/**
	 * Fallback board size, used until onSizeChanged reports positive dimensions.
	 */
	protected int boardSizeX = 480;
	protected int boardSizeY = 320;	
	
	/**
	 * Paint order: index 0 is drawn first, so the last entry ends up on top.
	 */
	protected List<MDraw> objects = new ArrayList<MDraw>();
	
	protected boolean isFlippedVertically = false;
	
	protected boolean isRotated = true;	
		
	private long lastFps = 0;
	private long lastTime = 0;
	Paint fpsPaint = getFPSPaint();
	public String DebugInfo = "";
	
	public CoreView(Context context) {
		super(context);
	}
	
	public CoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Turns the whole view by 180 degrees. setRotation exists only from API 11, so on older
	 * platforms nothing changes and isFlippedVertically keeps its previous value; any exception is
	 * swallowed.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void flipVertically(boolean flip){ 
		try{
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){				
				if(flip)
					this.setRotation(180.0f);
				else 
					this.setRotation(0.0f);
				
				isFlippedVertically = flip;
			}
		}
		catch (Exception e) {
		} 
	}
	
	public void setRotated(boolean val) {
		this.isRotated = val;
	}

	/**
	 * Order matters: parameters are computed before objects are created, and objects must exist
	 * before arrangeObjects can position them.
	 */
	public void init(Context context){		
		initParams();
		
		initObjects(context);		
		arrangeObjects();

		setFocusable(true); // necessary for getting the touch events

		setOnTouchListener(this);
	}		
	
	protected void initParams(){
	}
	
	protected void initObjects(Context context){		
	}	
	
	protected void arrangeObjects(){
	}	
		
	public void addObject(MDraw object){		
		objects.add(object);
	}
	
	public void removeObject(MDraw object){
		objects.remove(object);
	}
	
	/**
	 * Removes one occurrence of each listed object; entries not in the list are ignored.
	 */
	public void removeObjects(List<MDraw> list) {
		for(MDraw draw: list) {
			objects.remove(draw);
		}
	}
	
	public void removeObjects() {
		objects.clear();
	}
	
	/**
	 * With animation the object stays in the list while its alpha fades from 255 to 0 over 250 ms,
	 * and it is removed only when the fade ends, so it is still drawn during the fade.
	 */
	public void removeObject(final MDraw object, boolean useAnimation) throws Exception{		
		if(!useAnimation)
			removeObject(object);
		else {
			final ObjectAnimator storyBoard = createDisappearAnimation(object);
			this.post(new AnimationThread(storyBoard));
		}
	}
	
	
	public void moveObject(MDraw object, int toX, int toY){	
		moveObject(object, toX, toY, null);
	}
	
	/**
	 * Animates the object's top-left corner to (toX, toY) over 360 ms. onComplete runs when the
	 * animator set ends and receives the anonymous animator listener, not this view, as its
	 * sender.
	 */
	public void moveObject(MDraw object, int toX, int toY, final GeneralListener onComplete){	
		AnimatorSet storyBoard = createMovementAnimation(object, toX, toY, 360);
		
		if(onComplete != null) {		
			storyBoard.addListener(new Animator.AnimatorListener(){
	
				@Override
				public void onAnimationEnd(Animator animation) {
					onComplete.OnEvent(this);
				}
	
				@Override
				public void onAnimationCancel(Animator arg0) { }
	
				@Override
				public void onAnimationRepeat(Animator arg0) { }
	
				@Override
				public void onAnimationStart(Animator arg0) { }			
				
			});
		}
		
		this.post(new AnimationThread(storyBoard));			
	}
	
	private ObjectAnimator createDisappearAnimation(final MDraw figure) {
		// The property name makes the animator call the object's setAlpha(int) on each frame.
		ObjectAnimator anim = ObjectAnimator.ofInt(figure, "alpha", 255, 0);
		anim.setDuration(250);
		
		anim.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationEnd(Animator arg0) {
				removeObject(figure);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationStart(Animator arg0) {
			}			
			
		});
		
		return anim;
	}
	
	private ObjectAnimator createAppearAnimation(final MDraw figure) {
		ObjectAnimator anim = ObjectAnimator.ofInt(figure, "alpha", 0, 255);
		anim.setDuration(250);
			
		return anim;
	}
	
	protected AnimatorSet createMovementAnimation(MDraw figure, int toLeft, int toTop, long duration) {
		Rect pos = figure.getBounds();
		
		// Property names map to setters on the figure. The horizontal animator always uses
		// leftInvalidate, while the vertical one uses topInvalidate only when no horizontal
		// animator was added and plain top otherwise. Example: moving from (10, 20) to (50, 80)
		// animates leftInvalidate from 10 to 50 and top from 20 to 80.
		boolean invalidate = true;
		Collection<Animator> items = new ArrayList<Animator>();
		
		if(pos.left != toLeft) {
			ObjectAnimator horAnim = ObjectAnimator.ofInt(figure, "leftInvalidate", pos.left, toLeft);
			items.add(horAnim);
			
			invalidate = false;
		}
		
		if(pos.top != toTop) {
			ObjectAnimator verAnim;
			if(invalidate)
				verAnim = ObjectAnimator.ofInt(figure, "topInvalidate", pos.top, toTop);
			else
				verAnim = ObjectAnimator.ofInt(figure, "top", pos.top, toTop);
			
			items.add(verAnim);				
		}
		
		// If neither coordinate changes, the set is empty; the duration given to the set is
		// applied to every child animator.
		AnimatorSet set = new AnimatorSet();
		set.playTogether(items);
		set.setDuration(duration);
		
		return set;		
	}
	
	public void deactivateObjects(){
		for(MDraw figure: objects) {
			figure.deactivate(false);
		}
		
		invalidate();
	}
	
	protected void drawObjects(Canvas canvas){
		// Indexed loop with a null check, so null entries are skipped instead of drawn.
		for(int i=0; i < objects.size(); i++){			
			MDraw draw = objects.get(i);
			if(draw == null)
				continue;			
			
			drawObject(canvas, draw);				
		}
	}
	
	protected void drawObject(Canvas canvas, MDraw draw){
		draw.draw(canvas);
	}
	
	protected Paint getFPSPaint() {	
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(21);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		
		return paint;
	}
	
	protected void drawFPS(Canvas canvas) {
		long curTime = DateTime.Now().getTicks();
		long deltaTime = curTime - lastTime;
		long aproxFps = 1000 / deltaTime;
			
		// Smooths the reading: the stored value stays on screen while the new estimate is at most
		// 5 above it. The estimate is 1000 divided by the ticks since the previous call. Example:
		// with 58 stored, an estimate of 61 still shows 58, while 57 or 64 is shown and stored.
		if(Math.abs(aproxFps - lastFps) <= 5 && aproxFps >= lastFps)
			canvas.drawText("FPS: " + lastFps, 20, 21, fpsPaint);
		else {
			canvas.drawText("FPS: " + aproxFps, 20, 21, fpsPaint);
			lastFps = aproxFps;
		}
		
		lastTime = curTime;
	}
	
	protected void drawDebug(Canvas canvas) {
		if(!StringUtils.IsNullOrEmpty(DebugInfo)) {
			// Each newline-separated line of DebugInfo is drawn 21 pixels below the previous one,
			// starting at baseline 21 and 44 dp from the left, in the red FPS paint.
			String[] values = DebugInfo.split("\\n");
			
			int y = 21;
			float x = ViewUtils.convertDpToPixel(44, getContext());
			for(String s: values) {
				canvas.drawText(s, x, y, fpsPaint);
				y += 21;
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(backroundDraw != null)
			backroundDraw.draw(canvas);		
		
		drawObjects(canvas);
		
		drawDebug(canvas);
	}
	
	/**
	 * Calls View's own onSizeChanged directly, skipping the resize handling of this class.
	 */
	protected void onOriginalSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
	}
	
	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		// Zero or negative sizes leave the stored board size and the layout untouched. Otherwise
		// the background is stretched to cover 0..size-1 in each direction before the hooks run
		// again.
		if(xNew > 0 && yNew > 0) {
			boardSizeX = xNew;
			boardSizeY = yNew;			
			
			if(backroundDraw != null) {
				backroundDraw.setBounds(0, 0, xNew - 1, yNew - 1);
			}
			
			initParams();
			arrangeObjects();
		}

		super.onSizeChanged(xNew, yNew, xOld, yOld);
	}
	
	// listen to touch event
	@Override
	public boolean onTouch(View v, MotionEvent event){
		// Returning false leaves the event unconsumed, so the view's onTouchEvent still receives
		// it.
		return false;
	}
	
	/**
	 * Moving the object to the end of the list makes it drawn last, on top of the others. An
	 * object that is not in the list is not added.
	 */
	public void bringOnFront(MDraw figure) {
		if(objects.contains(figure)) {
			objects.remove(figure);
			objects.add(figure);
		}
	}
}
