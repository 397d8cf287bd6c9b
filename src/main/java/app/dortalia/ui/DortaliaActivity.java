/*
 * Configures the app when its activity wrapper is built: rating limits, level range, sound, ads,
 * skin themes, online lobby options and feature flags. It does this mostly by writing static
 * fields of shared classes and fields inherited from ActivityBase, so building the object changes
 * settings for every piece of code that reads those statics. createGame then hands out a single
 * game controller per instance, made on first use.
 */
package app.dortalia.ui;

import android.app.Activity;

import elmelio.backgammon.dortalia.R;

import app.common.activity.ActivityBase;
import app.common.activity.ActivityConfig;
import app.common.game.GameBase;
import app.common.game.Settings;
import app.engine.model.PlayerStats;
import app.engine.online.DiceBox;
import app.engine.online.LobbyOptions;
import app.engine.online.OnlineConfig;
import app.engine.online.ProfileConfig;
import app.engine.online.VipUsers;
import app.util.AppConfig;
import app.util.Features;

public class DortaliaActivity extends ActivityBase {
	public DortaliaActivity(Activity activity) {
		super(activity);

        PlayerStats.maxRating = 3059;
		// Integer division: (3059 + 1287) / 2 = 4346 / 2 = 2173.
		PlayerStats.middleRating = (PlayerStats.maxRating + 1287) / 2;
		PlayerStats.ratingRange = 600.0f;
		Settings.ratingEnabled = true;
		minLevel = 1;
		// Levels run from 1 to 6, and levelCount equals maxLevel.
		maxLevel = levelCount = 6;

		showLanguageOption = showTranslationOption = false;
		soundEnabled = true;

		adsEnabled = true;
		vibrationEnabled = true;
		
		// Each skin is an anonymous SkinThemes subclass whose instance initializer sets its image;
		// fifteen are added here, in the order shown.
		SkinThemes mermaid = new SkinThemes() { {imageResource = R.drawable.skin_mermaid ;} };
		skinsEnabled = true; skins.add(mermaid);
		SkinThemes wood = new SkinThemes() { {imageResource = R.drawable.skin_wood; } };
		skinsEnabled = true; skins.add(wood);
		SkinThemes lwood = new SkinThemes() { {imageResource = R.drawable.skin_lwood; } };
		skinsEnabled = true; skins.add(lwood);
		SkinThemes lwood2 = new SkinThemes() { {imageResource = R.drawable.skin_lwood_2; } };
		skinsEnabled = true; skins.add(lwood2);		
		SkinThemes red = new SkinThemes() { {imageResource = R.drawable.skin_red; } };
		skinsEnabled = true; skins.add(red);
		SkinThemes blue = new SkinThemes() { {imageResource = R.drawable.skin_blue; } };
		skinsEnabled = true; skins.add(blue);
		SkinThemes green = new SkinThemes() { {imageResource = R.drawable.skin_green; } };
		skinsEnabled = true; skins.add(green);
		SkinThemes hardwood = new SkinThemes() { {imageResource = R.drawable.skin_hw; } };
		skinsEnabled = true; skins.add(hardwood);
		SkinThemes lwoodFull = new SkinThemes() { {imageResource = R.drawable.skin_lwood_full; } };
		skinsEnabled = true; skins.add(lwoodFull);
		SkinThemes brownWoodFull = new SkinThemes() { {imageResource = R.drawable.skin_brown_wood_full; } };
		skinsEnabled = true; skins.add(brownWoodFull);
		SkinThemes skin4 = new SkinThemes() { {imageResource = R.drawable.skin_4; } };
		skinsEnabled = true; skins.add(skin4);
		SkinThemes skin5 = new SkinThemes() { {imageResource = R.drawable.skin_5; } };
		skinsEnabled = true; skins.add(skin5);
		SkinThemes dwoodFull = new SkinThemes() { {imageResource = R.drawable.skin_dwood_full; } };
		skinsEnabled = true; skins.add(dwoodFull);
		SkinThemes bahamas = new SkinThemes() { {imageResource = R.drawable.skin_bahamas; } };
		skinsEnabled = true; skins.add(bahamas);
		SkinThemes map = new SkinThemes() { {imageResource = R.drawable.skin_map; } };
		skinsEnabled = true; skins.add(map);
		// Counted from the start of skins, so if nothing was added before this constructor, index
		// 4 is the fifth entry, the red skin.
		defaultSkinIndex = 4;

		showRatingDialog = false;
		ActivityConfig.showTutorial = false;

        cacheBitmaps = false;
        lowMemoryMode = false;
        animationsEnabled = true;
		showHints = true;

        onlineEnabled = true;
		DiceBox.autoRoll = true;
		Settings.statisticsEnabled = true;
		chatEnabled = true;
		DiceBox.autoRoll = false;
        OnlineConfig.allowGuests = false;
		AppConfig.compactLayout = true;
		Features.ratingPrompt = true;
		ProfileConfig.showAvatar = true;
        LobbyOptions.showChat = LobbyOptions.showInvites = true;
        LobbyOptions.showRanking = true;
        LobbyOptions.showRating = true;
        LobbyOptions.showCountry = true;
        LobbyOptions.maxRematches = 2;
        LobbyOptions.showTimer = true;

        VipUsers.emails.add("vip.user@mail.example");

        // Runs last, so the VIP list is already filled and the earlier adsEnabled = true cannot
        // override the result; a null stats leaves ads on.
        PlayerStats stats = getStats();
        if (stats != null && VipUsers.isVip(stats.email))
            adsEnabled = false;
 	}
	
	@Override
	public GameBase createGame() {
		// Built lazily and kept, so every later call returns the same controller.
		if (game == null)
			game = new DortaliaGameController(this);
		return game;
	}
}
