/*
 * Lets a reviewer approve or reject this device's two stored avatars in turn. index walks 0 for
 * the custom avatar and 1 for the Google+ one. showNext moves it forward past any slot without a
 * bitmap. The approve and reject buttons write the shown flag for the current slot before moving
 * on. Once index reaches 2 the screen stays at the closing note.
 */
package elmelio.games.services.firebase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import elmelio.gameservices.R;
import elmelio.ui.games.BoardGameSettings;

/**
 * The admin's avatar review, over the avatars this device keeps: the custom one and the Google+
 * one. Approve lets opponents see the avatar shown, reject hides it from them, next goes on; the
 * last one is followed by a note that none is left.
 */
public class AvatarReviewActivity extends Activity implements View.OnClickListener {

	private BoardGameSettings settings;
	/**
	 * Starts at -1 so that the first showNext lands on slot 0.
	 */
	private int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_review);
		settings = (BoardGameSettings) BoardGameSettings.getMainInstance();

		findViewById(R.id.btnApprove).setOnClickListener(this);
		findViewById(R.id.btnReject).setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);
		showNext();
	}

	private Bitmap getAvatar(int i) { return i == 0 ? settings.getCustomAvatar() : settings.getGooglePlusAvatar(); }

	private void showNext() {
		// Skips empty slots: with no custom avatar, the first call moves index from -1 straight to
		// 1.
		do
			index++;
		while (index < 2 && getAvatar(index) == null);

		TextView info = (TextView) findViewById(R.id.txtInfo);
		if (index >= 2) {
			((ImageView) findViewById(R.id.imgAvatar)).setImageDrawable(null);
			info.setText("No more avatars to review.");
			return;
		}
		// The status line reads the stored flag, so it shows the decision already saved, not one
		// made on this visit.
		boolean shown = index == 0 ? settings.getShowCustomAvatar() : settings.getShowGooglePlusAvatar();
		((ImageView) findViewById(R.id.imgAvatar)).setImageBitmap(getAvatar(index));
		info.setText((index == 0 ? "Custom avatar of " : "Google+ avatar of ")
				+ settings.getMyInfo().DisplayName + (shown ? ": approved" : ": rejected"));
	}

	@Override
	public void onClick(View v) {
		// After the last avatar any button only moves index further past 2, which keeps the
		// closing note shown.
		if (index < 2 && v.getId() != R.id.btnNext) {
			boolean approve = v.getId() == R.id.btnApprove;
			if (index == 0)
				settings.setShowCustomAvatar(approve);
			else
				settings.setShowGooglePlusAvatar(approve);
		}
		showNext();
	}
}
