/*
 * Builds and shows a statistics dialog for either the local player or an opponent, using a
 * PersonalOnlineInfo record, and provides static helpers that put either side's avatar into an
 * ImageView. Both show paths call init, which fills the win, draw, loss, rate, ELO, score and coin
 * rows, the country and the name. showMyInfo then adds a settings mode with reset, restore,
 * country and avatar controls. Avatars come from a custom bitmap in BoardGameSettings, the
 * manager's cached opponent bitmap, or a Games image URI loaded by ImageManager. LoadProfileImage
 * fetches a bitmap by URL off the UI thread and passes it to the settings.
 */
package elmelio.games.services;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import java.io.InputStream;
import java.net.URL;

import elmelio.games.board.PersonalOnlineInfo;
import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.ViewUtils;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.SavedGameInfo;
import elmelio.ui.games.dialogs.ConfirmDialog;
import elmelio.utility.ActivityTimer;
import elmelio.utility.CountryUtils;
import elmelio.utility.GeneralListener;
import elmelio.utility.StringUtils;

public class PersonalOnlineInfoDialog extends CustomDialog {
		
		public PersonalOnlineInfoDialog(Context context) {
	        super(context, R.layout.personal_info_dialog, R.drawable.message_box);
	    }
		
		 /**
		  * Shows the local player's record. The reset, restore, country and custom-avatar controls
		  * are wired here, but only the settings button handler below makes them visible.
		  */
		 public static void showMyInfo(final BoardGameOnlineGameManager online, final BoardGameSettings settings){
			final PersonalOnlineInfo info = settings.getMyInfo(); 
			final PersonalOnlineInfoDialog dialog = init(true, online, settings, info, online.getMyPlayer(), null);		      				 				 
	        
	        // The VIP icon is only ever made visible here, never hidden, so non-VIP players get
	        // whatever visibility the layout gives it.
	        ImageButton btnVIP = (ImageButton)dialog.findViewById(R.id.btnVip);
	        if(info.VIP)
	        	btnVIP.setVisibility(ImageView.VISIBLE);
	                
			final Spinner spinner = configureSpinner(online, dialog, settings);
			final CheckBox chShowCustomAvatar = configureShowCustomAvatar(dialog, settings);
			
			final Button btnRestore = (Button)dialog.findViewById(R.id.dialogButtonRestore);
			final Button btnReset = (Button)dialog.findViewById(R.id.dialogButtonReset);			
			// Reset asks for confirmation first. On confirm it dismisses the dialog, then calls
			// backupMyInfo before synchMyInfo with true. Restore below follows the same steps but
			// calls restoreMyInfo and passes false, with no confirmation.
			btnReset.setOnClickListener(new View.OnClickListener() {	        				
				public void onClick(View v) {
					ConfirmDialog.show(dialog.getContext(), R.string.term_button_stats_reset, new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							settings.backupMyInfo();
							online.synchMyInfo(settings, true);
						}
					});
				}
			});
			
			btnRestore.setOnClickListener(new View.OnClickListener() {	        				
				public void onClick(View v) {
					dialog.dismiss();
					settings.restoreMyInfo();
					online.synchMyInfo(settings, false);					
				}
			});
			
			final ImageButton btnSettings = (ImageButton)dialog.findViewById(R.id.btnOnlineInfoSettings);
			btnSettings.setVisibility(View.VISIBLE);
			btnSettings.setOnClickListener(new View.OnClickListener() {	        			
				public void onClick(View v) {
					
					// Exactly one of restore or reset is offered. With a backup present and 12
					// total games, restore appears. With 25 games, or with no backup at all, reset
					// appears instead.
					if(settings.getMyInfoBackup() != null
							&& info.getTotalGames() < 20)          			
						btnRestore.setVisibility(View.VISIBLE);
					else
						btnReset.setVisibility(View.VISIBLE);
					
					chShowCustomAvatar.setVisibility(View.VISIBLE);
					spinner.setVisibility(View.VISIBLE);
					
					LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.statContainer);
					
					// The stats container is collapsed with GONE, so the revealed spinner and
					// checkbox take over its space in the layout.
					layout.setVisibility(View.GONE);
					
					// The avatar only starts the image picker once settings mode is entered; until
					// then tapping it does nothing here.
					configureChangeAvatar(online, dialog);
				}
			});
			
			dialog.show();
		 }	
		 
	/**
	 * The checkbox starts from the stored setting and writes every toggle straight back to
	 * settings, with no OK step.
	 */
	private static CheckBox configureShowCustomAvatar(PersonalOnlineInfoDialog dialog, final BoardGameSettings settings) {
		final CheckBox chShowCustomAvatar = (CheckBox)dialog.findViewById(R.id.chShowCustomAvatar);
		chShowCustomAvatar.setChecked(settings.getShowCustomAvatar());
		chShowCustomAvatar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
				settings.setShowCustomAvatar(isChecked);
			}
		});
		return chShowCustomAvatar;
	}

	/**
	 * Fills the country spinner with CountrySpinnerAdapter, preselects the player's current
	 * country, and on a real change writes the new code into the info object and updates the
	 * country label.
	 */
	private static Spinner configureSpinner(final BoardGameOnlineGameManager online, final PersonalOnlineInfoDialog dialog, final BoardGameSettings settings){
		final PersonalOnlineInfo info = settings.getMyInfo(); 
		final Spinner spinner = (Spinner)dialog.findViewById(R.id.countryChoise);
		final CountrySpinnerAdapter ownAdapter = new CountrySpinnerAdapter(online.onlineActivity);
		spinner.setAdapter(ownAdapter);
		
		// The stored code is upper-cased before the lookup. When it is absent from the list (index
		// -1), no selection is made and the spinner keeps its default row.
		int index = CountryUtils.getCountryCodeList().indexOf(info.CountryCode.toUpperCase());
		if(index >= 0)
			spinner.setSelection(index);
		
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// This runs when the listener is created, which is after setSelection above, so it
			// holds the row that is actually on screen.
			int shownPos = spinner.getSelectedItemPosition();

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				String code = CountryUtils.getCountryCodeList().get(pos);									
				// onItemSelected also fires for the initial selection, the row shown above (the
				// first row for a code not in the list). Comparing with the row shown keeps that
				// call from changing the code and hiding the spinner. Only a real change updates
				// the code and label and hides it.
				if(pos != shownPos){
					shownPos = pos;
					// The code is written directly into the object returned by getMyInfo; this
					// handler makes no sync call.
					info.CountryCode = code;
					
					final TextView country = (TextView)dialog.findViewById(R.id.country);
					String countryName = CountryUtils.getCountryNameByCode(info.CountryCode);
					country.setText(countryName);	
														
					// After a change the spinner hides itself; pressing the settings button again
					// shows it.
					spinner.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		return spinner; 
	}
	
	/**
	 * Replaces the avatar with the finger_tap hint and makes a tap on it open the system image
	 * picker with square crop extras.
	 */
	private static void configureChangeAvatar(final BoardGameOnlineGameManager online, 
			final PersonalOnlineInfoDialog dialog){
		final ImageView avatar = (ImageView)dialog.findViewById(R.id.imgAvatar);
		avatar.setImageResource(R.drawable.finger_tap);
		avatar.setOnClickListener(new View.OnClickListener() {	        				
			public void onClick(View v) {						
										
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
				intent.setType("image/*");
				
				// These extras ask a crop-capable picker for a 1:1 crop scaled to 256 by 256
				// pixels, returned inline as data rather than written to a file.
				intent.putExtra("crop", "true");
				intent.putExtra("scale", true);
				intent.putExtra("outputX", 256);
				intent.putExtra("outputY", 256);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("return-data", true);
				
				// The result goes to the activity's onActivityResult with request code 10003, not
				// to this dialog.
				online.onlineActivity.startActivityForResult(intent , 10003);	
				
				// hide() keeps the dialog object alive, unlike the dismiss() used elsewhere, so
				// the same dialog can be shown again after the pick.
				dialog.hide();
			}
		});
	}
	
	/**
	 * Shows another player's record. init is given no Player, so the name and avatar come from the
	 * participant, and the title is changed to the opponent caption.
	 */
	public static void showOpponentInfo(final BoardGameOnlineGameManager online, final BoardGameSettings settings, PersonalOnlineInfo info, Participant participant){		
		final PersonalOnlineInfoDialog dialog = init(false, online, settings, info, null, participant);	        	               
        
        ImageButton btnVIP = (ImageButton)dialog.findViewById(R.id.btnVip);
        if(info.VIP)
        	btnVIP.setVisibility(ImageView.VISIBLE);
        
        final TextView titleText = (TextView)dialog.findViewById(R.id.title);
        titleText.setText(R.string.term_online_about_opponent);
        
        // Showing is skipped when the activity is gone or finishing, because a dialog window can't
        // be attached to it.
        if(online != null && online.onlineActivity != null && !online.onlineActivity.isFinishing())
        	dialog.show();
     }	
	
	/**
	 * The custom avatar takes priority over the Games profile picture. Nothing is set when there
	 * is no signed-in player, or when the player has no hi-res URI.
	 */
	public static void setMyAvatar(ImageView imageView, BoardGameSettings settings, BoardGameOnlineGameManager online){
		Player player = online.getMyPlayer();
		if(player != null) {	
			
			if(settings.hasCustomAvatar())
	        	imageView.setImageBitmap(settings.getCustomAvatar());	        	
	        else {		        	
	        	Uri uri = player.getHiResImageUri();
	        	if(uri != null){		                
	        		ImageManager imageManager = ImageManager.create(online.onlineActivity);
	        		imageManager.loadImage(imageView, uri);
	        	}
			}		
		}
	}
	
	/**
	 * With no cached bitmap and a URI available, the image loads from the URI. Otherwise the
	 * cached bitmap is shown if there is one, and a single recheck after 1000 ms sets any bitmap
	 * the manager holds by then. For example, if both are null, the view stays unchanged until
	 * that recheck.
	 */
	public static void setOpponentAvatar(final ImageView imageView, Participant participant, BoardGameSettings settings, final BoardGameOnlineGameManager online){
		if(participant != null){
			Uri uri = participant.getIconImageUri();
        	Bitmap avatar = online.getOpponentAvatar();
        	if(avatar == null && uri != null) {		                
        		ImageManager imageManager = ImageManager.create(online.onlineActivity);
        		imageManager.loadImage(imageView, uri);				        		
        	}
        	else {
        		if(avatar != null){
        			imageView.setImageBitmap(avatar);
        		}  
        		
        		ActivityTimer.StartOnce(online.onlineActivity, 1000, new GeneralListener() {	
        			
        			@Override
        			public void OnEvent(Object sender) {
        				final Bitmap avatar = online.getOpponentAvatar();
        			
        				if(avatar != null)
        					imageView.setImageBitmap(avatar);
        			}
    			});
        	}
		}
	}
	
	/**
	 * Downloads one bitmap from the first URL argument on a background thread, then sets it on the
	 * view and stores it through changeGooglePlusAvatar on the UI thread.
	 */
	public static class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {
		  ImageView imageView;
		  BoardGameSettings settings;

		  public LoadProfileImage(ImageView imageView, BoardGameSettings settings) {
		      this.imageView = imageView;
		      this.settings = settings;
		  }

		  protected Bitmap doInBackground(String... uri) {
		      String url = uri[0];
		      Bitmap icon = null;
		      // Any failure, whether a bad URL, a network error or an undecodable stream, is
		      // caught and leaves icon null. The try-with-resources block closes the stream either
		      // way.
		      try (InputStream in = new URL(url).openStream()) {
		        icon = BitmapFactory.decodeStream(in);
		      } catch (Exception e) {
		          e.printStackTrace();
		      }
		      return icon;
		  }

		  protected void onPostExecute(Bitmap result) {	
			  // A null result leaves both the view and the stored avatar untouched.
			  if(result != null){
				  imageView.setImageBitmap(result);
				  settings.changeGooglePlusAvatar(result);
			  }
		  }
		}
	
	/**
	 * Creates the dialog and fills every shared field. isMyInfo chooses the source: the Player and
	 * today's history deltas for the local player, or the Participant and cached avatar for an
	 * opponent. The dialog is returned unshown, so callers can add controls before calling show().
	 */
	private static PersonalOnlineInfoDialog init(boolean isMyInfo, final BoardGameOnlineGameManager online, final BoardGameSettings settings, final PersonalOnlineInfo info, 
			Player player, final Participant participant){
		
		final PersonalOnlineInfoDialog dialog = new PersonalOnlineInfoDialog(online.onlineActivity);
			
			Button buttonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
			
			buttonOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
	                dialog.dismiss();
	            }
	        });

	        final TextView statDesc = (TextView)dialog.findViewById(R.id.statDescA);
	        final TextView statValues = (TextView)dialog.findViewById(R.id.statValuesA);
	        
	        final TextView statDescB = (TextView)dialog.findViewById(R.id.statDescB);
	        final TextView statValuesB = (TextView)dialog.findViewById(R.id.statValuesB);
	        
	        // Labels and values are two parallel multi-line texts, one row per line. The draw row
	        // appears in both only when UseStatsDraw is set, which keeps the rows aligned.
	        statDesc.setText(settings.translate(R.string.term_stats_won) + ":\n"
	        		+ (settings.UseStatsDraw ? (settings.translate(R.string.term_stats_draw) + ":\n") : "") 
	        		+ settings.translate(R.string.term_stats_lost) + ":\n" 	        					        		
	        		+ settings.translate(R.string.term_stats_success) + ":\n");	        
	        
	        statDescB.setText(settings.translate(R.string.term_stat_elo) + ":\n"				        		
	        		+ settings.translate(R.string.term_stats_scores) + ":\n"	
	        		+ (settings.UseCoins ? settings.translate(R.string.term_stats_coins) : settings.translate(R.string.term_stat_sponsor)) + ":\n");
	        	        
	        
	        // ELO is truncated to a whole number. For example, 1500.7 shows as "1500".
	        String sELO = Integer.toString((int)info.ELO);
	        String sWins = Integer.toString(info.Wins);
	        String sDraws = Integer.toString(info.Draws);
	        String sLosts = Integer.toString(info.Losts);
	        
	        // For the local player, the extras are appended with a comma after each value. With an
	        // ELO of 1500.7, a total gain of 12.5 and a change of -3.0 today, the row reads
	        // "1500,+12.5,-3.0". A zero change adds ",0.0".
	        if(isMyInfo){
	        	float addedELOToday = SavedGameInfo.getTodayAddedELO(settings.getSavedGamesHistory());
	        	float addedELO = SavedGameInfo.getAddedELO(settings.getSavedGamesHistory());
	        	
	        	// Totals above 99 lose their fraction, but the variable stays a float, so 123.4
	        	// prints as "123.0".
	        	if(addedELO > 99)
	        		addedELO = (int)addedELO;
	        	
	        	if(addedELO > 0)
	        		sELO += ",+" + addedELO;
	        	else
	        		sELO += "," + addedELO;
	        	
	        	if(addedELOToday > 0)
	        		sELO += ",+" + addedELOToday;
	        	else
	        		sELO += "," + addedELOToday;
	        	
	        	// The result codes are 1 for win, 0 for draw and -1 for loss. Only positive counts
	        	// for today are appended, for example "14,+2".
	        	int addedWins = SavedGameInfo.getTodayAddedGameResults(settings.getSavedGamesHistory(), 1);
	        	int addedDraws = SavedGameInfo.getTodayAddedGameResults(settings.getSavedGamesHistory(), 0);
	        	int addedLosts = SavedGameInfo.getTodayAddedGameResults(settings.getSavedGamesHistory(), -1);
	        	
	        	if(addedWins > 0)
	        		sWins += ",+" + addedWins;
	        	if(addedDraws > 0)
	        		sDraws += ",+" + addedDraws;
	        	if(addedLosts > 0)
	        		sLosts += ",+" + addedLosts;
	        }	        	        	        	       
	        
	        statValues.setText(sWins + "\n" 
	        		+ (settings.UseStatsDraw ? (sDraws + "\n") : "")
	        		+ sLosts + "\n"
	        			+ String.format("%.1f", info.getWinRate()*100) + "%\n");	        

	        // The third row matches the label chosen above: coins, with the 100 unlocked-app bonus
	        // applied when UseCoins is set, otherwise info.Bonus.
	        statValuesB.setText(sELO + "\n"
	        		+ info.getScores() + "\n"	        			
	        			+ (settings.UseCoins ? info.getCoins() + (settings.isAppUnlocked() ? 100 : 0) : info.Bonus));
	        
	        // In landscape the value column gets a minimum width of 80dp, converted to pixels for
	        // this context.
	        final int orientation = dialog.getContext().getResources().getConfiguration().orientation;
	        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
	        	statValuesB.setMinWidth((int)ViewUtils.convertDpToPixel(80, dialog.getContext()));	        	        	        	
	        				
			final TextView country = (TextView)dialog.findViewById(R.id.country);
			String countryName = CountryUtils.getCountryNameByCode(info.CountryCode);
			country.setText(countryName);			
						
			String participantName = "";
			
			// The name comes from the Player or the Participant, but a non-empty info.DisplayName
			// set afterwards overrides either one.
			if(isMyInfo){
				if(player != null) {						
					if(settings.hasCustomAvatar()){
			        	ImageView imgAvatar = (ImageView)dialog.findViewById(R.id.imgAvatar);
			        	imgAvatar.setImageBitmap(settings.getCustomAvatar());
			        }
			        else {		        	
			        	Uri uri = player.getHiResImageUri();
			        	if(uri != null){		                
			        		ImageView imgAvatar = (ImageView)dialog.findViewById(R.id.imgAvatar);
			        		ImageManager imageManager = ImageManager.create(online.onlineActivity);
			        		imageManager.loadImage(imgAvatar, uri);
			        	}
					}					
					participantName = player.getDisplayName();
				}
			}
			else if(participant != null) {					
										
				participantName = participant.getDisplayName();
				
				// When checkGlobalBlackList returns true for the name, no avatar is loaded and the
				// layout's default image stays.
				if(!settings.checkGlobalBlackList(participantName)){
					Uri uri = participant.getIconImageUri();
		        	Bitmap avatar = online.getOpponentAvatar();
		        	if(avatar == null && uri != null) {		                
		        		ImageView imgAvatar = (ImageView)dialog.findViewById(R.id.imgAvatar);
		        		ImageManager imageManager = ImageManager.create(online.onlineActivity);
		        		imageManager.loadImage(imgAvatar, uri);				        		
		        	}
		        	else {
		        		if(avatar != null){
		        			ImageView imgAvatar = (ImageView)dialog.findViewById(R.id.imgAvatar);
		        			imgAvatar.setImageBitmap(avatar);
		        		}  
		        		
		        		// This is the same one-second recheck as in setOpponentAvatar. The view is
		        		// looked up again on the dialog when the timer fires.
		        		ActivityTimer.StartOnce(online.onlineActivity, 1000, new GeneralListener() {	
		        			
		        			@Override
		        			public void OnEvent(Object sender) {
		        				Bitmap avatar = online.getOpponentAvatar();
		        			
		        				if(avatar != null){
		        					ImageView imgAvatar = (ImageView)dialog.findViewById(R.id.imgAvatar);
		        					imgAvatar.setImageBitmap(avatar);
		        				}
		        			}
		    			});
	        		}
		        			        			
		        			
				}		
			}	
			
			if(!StringUtils.IsNullOrEmpty(info.DisplayName)) {
				participantName = info.DisplayName;
			}
			
	        TextView fullName = (TextView)dialog.findViewById(R.id.fullName);
	        fullName.setText(participantName);
	        
	        return dialog;
	        
	}
}
