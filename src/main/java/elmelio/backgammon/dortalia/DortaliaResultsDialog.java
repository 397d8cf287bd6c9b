/*
 * Builds the action that shows the end-of-game results dialog, choosing its callbacks according to
 * the game mode.
 */
package elmelio.backgammon.dortalia;

import android.content.Context;

import elmelio.games.services.AdsManager;
import elmelio.games.services.OnlineGameListener;
import elmelio.ui.games.GameSettings;
import elmelio.ui.games.ResultsDialog;
import elmelio.utility.GeneralListener;

public class DortaliaResultsDialog {

	public static Runnable getShowAction(final Context context, final OnlineGameListener onlineListener, final GameSettings settings,
											final int messageTermID, final GeneralListener startGameListener) {
		if (onlineListener != null) {
			
			// In online multiplayer the first listener proposes a rematch, checking the mode again
			// when it is clicked. Offline with a listener, it starts a new game through
			// startGameListener. In both cases the second listener shows an interstitial ad, and
			// with no online listener the dialog gets no callbacks.
			if (settings.getIsOnlineMultiplayer()) {
				return ResultsDialog.getShowAction(context, settings, messageTermID,
						new GeneralListener() {
					
					public void OnEvent(Object sender) {
						if (settings.getIsOnlineMultiplayer())
							onlineListener.onProposeRematch();
					}
				}, new GeneralListener() {
					
					public void OnEvent(Object sender) {
						AdsManager.get().showInterstitial(900, null);
					}
				});
			}

			return ResultsDialog.getShowAction(context, settings, messageTermID, new GeneralListener() {
				
				@Override
				public void OnEvent(Object sender) {
					startGameListener.OnEvent(sender);
				}
			}, new GeneralListener() {
				
				@Override
				public void OnEvent(Object sender) {
					AdsManager.get().showInterstitial(900, null);
				}
			});
		}

		return ResultsDialog.getShowAction(context, settings, messageTermID, null);
	}
	
}
