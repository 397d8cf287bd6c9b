/*
 * Shows a dialog listing the saved online games from the settings, newest at the top, with one
 * button per game. Each button's HTML text gives the player name, ELO, end time, duration, and the
 * score, coin and ELO changes. Show either fills the LoadGamePanel with an empty-list message or
 * adds buttons built by addGame. It then wires the cancel button and shows the dialog. A game
 * button opens the review activity only when its entry holds a saved game, which it passes by
 * storing the game in the settings first.
 */
package elmelio.games.services.dialogs;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.ViewUtils;
import elmelio.ui.games.BoardGameReviewActivity;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.SavedGameInfo;
import elmelio.utility.StringUtils;

public class OnlineGamesHistoryDialog extends CustomDialog {

	public OnlineGamesHistoryDialog(Context context) {
		super(context, R.layout.online_games_history_dialog, R.drawable.back_toolbar_transparent);
	}
	
	private static String boldString(String in)
	{
		return "<b>"+in+"</b>";
	}
	
	private static String colorString(String in, String color)
	{
		return "<span style='color:"+color+"'>"+in+"</span>";
	}
	
	/**
	 * Positive values get a "+" and green; zero and negatives are red with their own sign. For
	 * example, 10 with "" gives green "+10", and -4 with "ELO" gives red "-4ELO".
	 */
	private static String decorNum(int num, String sym)
	{
		return num > 0 ? colorString("+"+num+sym, "#267F00") : colorString(num+sym, "#EA0000");
	}
	
	/**
	 * Float form of the same rule; 2.5 with "" prints as green "+2.5".
	 */
	private static String decorNum(float num, String sym)
	{
		return num > 0 ? colorString("+"+num+sym, "#267F00") : colorString(num+sym, "#EA0000");
	}
	
	private static Spanned getGameHeader(BoardGameSettings settings, SavedGameInfo game)
	{
		String points = "";
		
		// Score and coin changes appear only when nonzero, and coins only if the settings use
		// coins. The ELO change is always appended, so a zero change shows as red "0ELO".
		if(game.addedScores != 0)
			points+=decorNum(game.addedScores,"")+", ";
		
		if(game.addedCoins != 0 && settings.UseCoins)
			points+=decorNum(game.addedCoins,"C")+", ";
		
		points+=decorNum(game.getAddedELO(),"ELO");
			
		// Builds two lines, such as "<b>name</b>, ELO: 1500<br>end(duration), +10, -4ELO". The
		// name is first cut by abbreviate with 30 and escaped, and the whole string is parsed by
		// Html.fromHtml.
		String text = boldString(TextUtils.htmlEncode(StringUtils.abbreviate(game.PlayerName,30))) + ", ELO: "+game.getPlayerELO()+"<br>"+
					  game.getEndTime()+"("+game.getDuration()+"), "+points;
		
		return Html.fromHtml(text);
	}
	
	private static Button addGame(Context context, 
								  BoardGameSettings settings, 
								  SavedGameInfo game, 
								  final OnlineGamesHistoryDialog dialog, LinearLayout panelParent)
	{
		LinearLayout.LayoutParams lparamsGP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lparamsGP.setMargins(0, 0, 0, 0);
		
		// Each game sits in its own vertical panel appended to the parent in call order, so the
		// loop in Show sets the on-screen order.
		LinearLayout panelGame = new LinearLayout(context);
		panelGame.setLayoutParams(lparamsGP);
		panelGame.setOrientation(LinearLayout.VERTICAL);
		
		panelParent.addView(panelGame);
		
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.setMargins(4, 4, 4, 2);
		
		Button btnHeader = new Button(context);
		btnHeader.setLayoutParams(lparams);
		btnHeader.setTextColor(0xFF481313);
		btnHeader.setGravity(Gravity.LEFT);
		btnHeader.setBackgroundResource(R.drawable.menu_dialog_button);
		
		// 3 dp converted to pixels for the device's screen density.
		int padding = (int)ViewUtils.convertDpToPixel(3f, context);		
		btnHeader.setPadding(padding, padding, padding, padding);
		
		Spanned text = getGameHeader(settings, game);
		btnHeader.setText(text);
		
		panelGame.addView(btnHeader);
		
		return btnHeader;
	}
	
	private static void AddEmptyMessage(Context context, LinearLayout panel)
	{
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		TextView tv = new TextView(context);
		tv.setLayoutParams(lparams);
		tv.setTextColor(0xFF481313);
		tv.setBackgroundColor(0x22000000);
		
		int padding = (int)ViewUtils.convertDpToPixel(3f, context);		
		tv.setPadding(padding, padding, padding, padding);
		
		tv.setText(R.string.term_choose_game_no_games);
		
		panel.addView(tv);
	}
	
	private static void handleCancelButton(final OnlineGamesHistoryDialog dialog)
	{		
		Button buttonCancel = (Button)dialog.findViewById(R.id.dialogButtonCancel);
		
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private static void handleOpenGameButton(final Context context, 
											 final BoardGameSettings settings, 
											 final OnlineGamesHistoryDialog dialog, 
											 Button button, final SavedGameInfo gameInfo)
	{
		// Entries without a saved game get no listener, so their button shows the header but opens
		// nothing.
		if(gameInfo.savedGame != null)
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The review activity receives the game through the settings, so the game is
					// stored before the activity is started.
					settings.setSavedGameToLoad(gameInfo.savedGame);
					
					Intent intent = new Intent(context, BoardGameReviewActivity.class);
			    	context.startActivity(intent);
			    	
			    	dialog.dismiss();
				}
			});
	}
	
	public static void Show(Context context, BoardGameSettings settings)
	{
		List<SavedGameInfo> games = settings.getSavedGamesHistory();
		
		OnlineGamesHistoryDialog dialog = new OnlineGamesHistoryDialog(context);
		
		LinearLayout panel = (LinearLayout)dialog.findViewById(R.id.LoadGamePanel);
		
		if(games.size() == 0)
		{
			//we have no games
			AddEmptyMessage(context, panel);	
		}else //add the game info
		{
			//show the most recent games first
			for(int i=games.size()-1;i>=0;i--)
			{
				SavedGameInfo game = games.get(i);
				
				Button btn = addGame(context, settings, game, dialog, panel);
				
				handleOpenGameButton(context, settings, dialog, btn, game);
			}
		}
		
		handleCancelButton(dialog);
		
		dialog.show();
	}
}
