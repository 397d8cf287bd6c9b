/*
 * Configures the shared backgammon settings for this game: every choice is made in the
 * constructor, and getCompositionManager lazily creates one editor per settings object.
 */
package elmelio.backgammon.dortalia;

import android.app.Activity;

import elmelio.games.board.PersonalOnlineInfo;
import elmelio.games.services.BoardGameOnlineGameManager;
import elmelio.games.services.ChatContainer;
import elmelio.games.services.ChatDialog;
import elmelio.ui.backgammon.BGBaseSettings;
import elmelio.ui.backgammon.BGBkgDraw;
import elmelio.ui.games.BoardCompositionManager;

public class DortaliaSettings extends BGBaseSettings {
	
	public static boolean UseEmulator = false;
	
	public DortaliaSettings(Activity activity) {
		super(activity);
		
		// These fields are static, as are the chat and messaging limits set below, so constructing
		// settings changes them for the whole process. ELO_MIDDLE is the integer midpoint between
		// the default and the maximum; with a default of 1500 it would be 2279.
		PersonalOnlineInfo.ELO_MAX = 3059;
		PersonalOnlineInfo.ELO_MIDDLE = (PersonalOnlineInfo.ELO_MAX + PersonalOnlineInfo.ELO_DEFAULT) / 2;
		
		horizontalMode = true;
		
		MinDifficultyValue = 1;
		DefaultDifficultyValue = 6;
		MaxDifficultyValue = 6;
		
		UseStatsTime = false;
		UseStatsDraw = false;
		
		
		
		UseCells = true;
		IsNewGameDialogEnabled = true;
		
		UseOnline = true;
		
		// Each skin is an anonymous DortaliaSkin subclass whose instance initializer sets its
		// drawable.
		addSkin(new DortaliaSkin() {{ SkinResourceID = R.drawable.skin_mermaid; }});
		addSkin(new DortaliaSkin() {{ SkinResourceID = R.drawable.skin_wood; }});
		addSkin(new DortaliaSkin() {{ SkinResourceID = R.drawable.skin_lwood; }});
		addSkin(new DortaliaSkin() {{ SkinResourceID = R.drawable.skin_lwood_2; }});
		addSkin(new DortaliaSkin() {{ SkinResourceID = R.drawable.skin_red; }});
		addSkin(new DortaliaSkin() {{ SkinResourceID = R.drawable.skin_blue; }});
		addSkin(new DortaliaSkin() {{ SkinResourceID = R.drawable.skin_green; }});
		addSkin(new DortaliaSkin() {{ SkinResourceID = R.drawable.h_2; }});
		addSkin(new DortaliaSkin() {{ SkinResourceID = R.drawable.skin_lwood_full; }});
		
		defaultSkin = 4;
		
		UseBoardNumbers = false;
		
		BGBkgDraw.showNumbers = false;
		
		UseAutoDice = false;
		UseDoublingCube = false;
		
		UseCoins = true;
		UseLongMoves = true;
		
		ChatContainer.MaxMessages = 2;
		ChatDialog.MaxRows = 2;
		
		UseBluetooth = true;
		
		BoardGameOnlineGameManager.UseImprovedMessaging = true;
		BoardGameOnlineGameManager.CheckNetworkConnectivity = true;
		
		UseRandomAlgorithm = true;
		
		UseShowBiggerFigures = true;
	}
	
	@Override
	public BoardCompositionManager getCompositionManager() {
		// Created on the first request and reused afterwards, so every caller shares one editor
		// and its selection state.
		if (compositionManager == null)
			compositionManager = new DortaliaCompositionManager(this);
		return compositionManager;
	}
	
}
