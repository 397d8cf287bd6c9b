/*
 * An ImageView with the three standard view constructors, so it can be made in code or inflated
 * from a layout, with or without a default style.
 */
package elmelio.games.services;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A player's picture beside the board; GameAvatarController shows, hides and clears it.
 */
public class GameAvatarView extends ImageView {

	public GameAvatarView(Context context) {
		super(context);
	}

	public GameAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
