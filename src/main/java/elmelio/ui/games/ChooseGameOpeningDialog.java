/*
 * Builds a dialog that lists the openings from getBaseDebuts as numbered buttons inside the
 * DebutesPanel layout. Clicking a button inserts a small board preview directly below it, or
 * toggles an existing one. lastDebutBoard keeps at most one preview visible at a time. Clicking a
 * preview dismisses the dialog, resets the opening controller's moves, stores the opening as the
 * chosen one and passes it to the select listener. Show is the entry point: it creates the dialog,
 * fills it and wires the cancel button.
 */
package elmelio.ui.games;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elmelio.games.board.BoardGameOpening;
import elmelio.games.board.OpeningCategory;
import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.ui.ViewUtils;
import elmelio.utility.GeneralListener;

public class ChooseGameOpeningDialog extends CustomDialog
{
	/**
	 * The preview opened most recently, hidden whenever another preview is opened.
	 */
	private View lastDebutBoard = null;
	
	public ChooseGameOpeningDialog(Context context)
    {
		super(context, R.layout.game_debutes_dialog, R.drawable.back_toolbar_transparent);
    }
	
	public void AddDebutClick(final BoardGameSettings settings, final Context context, final BoardGameOpening opening, final LinearLayout panel, final Button button, final GeneralListener onSelectHandler)
	{
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int index = panel.indexOfChild(button);
				View debutBoard = null;
				index++;
				// The child after the button counts as its preview only if it is not a Button. A
				// Button there means the next opening follows and no preview has been built yet.
				if (index < panel.getChildCount())
				{
					debutBoard = panel.getChildAt(index);
					if (debutBoard instanceof Button)
						debutBoard = null; 
				}
				if (debutBoard == null)
				{
					// Builds the preview from the shared opening controller after setting it to
					// this opening.
					debutBoard = settings.getOpeningController().setOpening(opening).constructLastMoveBoardView(context);
					
					// Height is a fixed 100 pixels, while the margins are converted from dp: 50 dp
					// at the sides, 3 dp above and 6 dp below.
					final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
					final int sideMargin = (int) ViewUtils.convertDpToPixel(50, context);
					final int topMargin = (int) ViewUtils.convertDpToPixel(3, context);
					lparams.setMargins(sideMargin, topMargin, sideMargin, topMargin*2);
					debutBoard.setLayoutParams(lparams);
					
					// Without a select listener the preview only displays the board, and clicking
					// it does nothing.
					if (onSelectHandler != null)
					{
						debutBoard.setOnClickListener(new View.OnClickListener()
				    	{
							public void onClick(View v)
							{
								dismiss();
								settings.getOpeningController().resetMoves();
								settings.setChosenDebut(opening);
								onSelectHandler.OnEvent(opening);
							}
				    	});
					}
					
					if (lastDebutBoard != null)
						lastDebutBoard.setVisibility(View.GONE);
					lastDebutBoard = debutBoard;
					
					// Inserted at index, just after its button, so the next click on that button
					// finds it there and only toggles it.
					panel.addView(debutBoard, index);
				}
				else if (debutBoard.getVisibility() == View.VISIBLE)
					debutBoard.setVisibility(View.GONE);
				else
				{
					if (lastDebutBoard != null)
						lastDebutBoard.setVisibility(View.GONE);
					lastDebutBoard = debutBoard;
					
					debutBoard.setVisibility(View.VISIBLE);
				}
			}
    	});
	}
	
	/**
	 * Each button shows the number and title in bold with the move list on the next line, e.g.
	 * counter 3 puts "3. " before the title.
	 */
	public void AddGame(final Context context, final BoardGameSettings settings, final BoardGameOpening opening, final int gameCounter, final LinearLayout panel, final GeneralListener onSelectHandler)
    {
    	LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.setMargins(4, 4, 4, 2);
		
		Button button = new Button(context);
		button.setLayoutParams(lparams);
		button.setTextColor(0xFF481313);
		button.setGravity(Gravity.LEFT);
		button.setBackgroundResource(R.drawable.menu_dialog_button);
		
		int padding = (int) ViewUtils.convertDpToPixel(3, context);
		button.setPadding(padding, padding, padding, padding);
		
		final Spanned text = Html.fromHtml("<b>" + gameCounter + ". " + opening.Title + "</b><br>" + opening.Moves);
		button.setText(text);
		
		AddDebutClick(settings, context, opening, panel, button, onSelectHandler);
		
		panel.addView(button);
    }
	
	/**
	 * Adds a header for the category. Null and Base add nothing, and any category other than Open,
	 * SemiOpen or Closed adds a header with no text.
	 */
	public void AddDebutCategory(final Context context, final LinearLayout container, final OpeningCategory category)
    {
		if (category != null && category != OpeningCategory.Base)
		{
	    	LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			TextView tv = new TextView(context);
			tv.setLayoutParams(lparams);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(0xFF481313);
			
			int padding = (int) ViewUtils.convertDpToPixel(3, context);
			tv.setPadding(padding, padding, padding, padding);
			
			switch (category)
			{
				case Open:
				{
					tv.setText(R.string.term_debutes_type_open);
					break;
				}
				case SemiOpen:
				{
					tv.setText(R.string.term_debutes_type_semiopen);
					break;
				}
				case Closed:
				{
					tv.setText(R.string.term_debutes_type_closed);
					break;
				}
				default:
					break;
			}
			
			container.addView(tv);
		}
    }
	
	public void HandleCancelButton(final ChooseGameOpeningDialog dialog)
    {
		Button buttonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
    }
	
	/**
	 * Numbering starts at 1 and follows the order of getBaseDebuts.
	 */
	public static void Show(Context context, BoardGameSettings settings, GeneralListener onSelectHandler)
	{
		List<BoardGameOpening> debuts = settings.getBaseDebuts();		
		final ChooseGameOpeningDialog dialog = new ChooseGameOpeningDialog(context);		
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.DebutesPanel);
		
		int gameCounter = 1;
		for (BoardGameOpening opening : debuts)
		{
			dialog.AddGame(context, settings, opening, gameCounter++, container, onSelectHandler);
		}
		dialog.HandleCancelButton(dialog);
		
		dialog.show();
	}
}
