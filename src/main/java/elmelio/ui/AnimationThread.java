/*
 * Lets an Animator be passed wherever a Runnable is expected; running it does nothing but start
 * the animator.
 */
package elmelio.ui;

import com.nineoldandroids.animation.Animator;

/**
 * Starts an animator when run; views post it so the animation starts on the UI thread.
 */
public class AnimationThread implements Runnable {
	protected Animator animator;
	
	public AnimationThread(Animator anAnimator) {
		animator = anAnimator;
	}
	
	@Override
	public void run() {
		animator.start();
	}
}
