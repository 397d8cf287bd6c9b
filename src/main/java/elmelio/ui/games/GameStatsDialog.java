/*
 * Builds and shows a statistics dialog with a table of per-difficulty results, a scores line, a
 * reset button and an OK button. show creates the dialog, has FillTable add a header row and then
 * the data rows through AddData, and wires both buttons before showing it. The draw and time
 * columns appear only when the settings flags are on, and the header and data rows test the same
 * flags in the same order so their cells line up.
 */
package elmelio.ui.games;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import elmelio.games.board.StatsData;
import elmelio.games.board.StatsDataRow;
import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.ui.games.dialogs.ConfirmDialog;
import elmelio.utility.GeneralListener;

public class GameStatsDialog extends CustomDialog
{
	public GameStatsDialog(Context context)
	{
		super(context, R.layout.game_stats_dialog, R.drawable.bkg_control_box);
	}

	public static void show(final Context context, final GameSettings settings, final GeneralListener customListener)
	{
		final GameStatsDialog dialog = new GameStatsDialog(context);
		
		// The table is filled before the dialog is shown, using the stats object taken from the
		// settings at this moment.
		FillTable(dialog, context, settings.getStats(), settings.UseStatsTime, settings.UseStatsDraw);
		
		TextView scoresView = (TextView)dialog.findViewById(R.id.scores);
		scoresView.setText(settings.getTranslation(R.string.term_stats_scores)+": "+(settings.getStats().GetScores()));
		
		Button buttonReset = (Button)dialog.findViewById(R.id.ButtonReset);
		buttonReset.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Stats are reset only after the confirmation is accepted; that path closes the
				// stats dialog without calling customListener.
				ConfirmDialog.show(context, R.string.term_button_stats_reset, new View.OnClickListener()
				{
			    	public void onClick(View v)
			    	{
			    		settings.resetStats();
			    		dialog.dismiss();
			    	}
				});
			}
		});

		Button button = (Button)dialog.findViewById(R.id.dialogButtonOK);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// customListener is optional and gets the dialog before it is dismissed, so it can
				// still read the dialog's views.
				if(customListener != null)
					customListener.OnEvent(dialog);

				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	private static void FillTable(GameStatsDialog dialog, Context context, StatsData data, boolean showTime, boolean showDraw)
	{
		TableLayout table = (TableLayout)dialog.findViewById(R.id.scores_table);
		table.setGravity(Gravity.LEFT);
		// Stretching every column spreads the header and data cells across the full table width.
		table.setStretchAllColumns(true);

        TableRow headerRow = new TableRow(context);
        headerRow.setGravity(Gravity.LEFT);
        headerRow.setBackgroundColor(0xFF481313);
        headerRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        // The column order here (number, won, optional draw, lost, optional time) must match the
        // order in which AddData adds cells.
        AddHeaderCell(context, headerRow, "#");
        AddHeaderCell(context, headerRow, R.string.term_stats_won);        
        if(showDraw)
            AddHeaderCell(context, headerRow, R.string.term_stats_draw);
        AddHeaderCell(context, headerRow, R.string.term_stats_lost);
        if(showTime)
        	AddHeaderCell(context, headerRow, "MM:SS");
        
        table.addView(headerRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        AddData(context, table, data, showTime, showDraw);
	}
	
	/**
	 * Adds a header cell from literal text; the overload below does the same from a string
	 * resource ID, with identical styling.
	 */
	private static void AddHeaderCell(Context context, TableRow headerRow, String value)
	{
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.LEFT);
        cell.setText(value);
        cell.setTypeface(null, Typeface.BOLD);
        cell.setTextColor(0xFFFFEDB5);
        cell.setPadding(2, 2, 2, 2);
        cell.setTextSize(12);
        headerRow.addView(cell);
	}
	
	private static void AddHeaderCell(Context context, TableRow headerRow, int valueID)
	{
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.LEFT);
        cell.setText(valueID);
        cell.setTypeface(null, Typeface.BOLD);
        cell.setTextColor(0xFFFFEDB5);
        cell.setPadding(2, 2, 2, 2);
        cell.setTextSize(12);
        headerRow.addView(cell);
	}
	
	/**
	 * Data cells use smaller text and less vertical padding than header cells.
	 */
	private static void AddCell(Context context, TableRow row, String value)
	{
        TextView cell = new TextView(context);
        cell.setText(value);
        cell.setTextColor(0xFF481313);
        cell.setPadding(2, 1, 2, 1);
        cell.setTextSize(11);
        row.addView(cell);
	}
	
	private static void AddData(Context context, TableLayout table, StatsData data, boolean showTime, boolean showDraw)
	{
		List<StatsDataRow> rows = data.GetOrderedRows();
	
		// isOdd starts true, so the first data row keeps the default background and rows alternate
		// from there: rows 1, 3 and 5 are plain while rows 2 and 4 get the tint.
		boolean isOdd = true;
		for(StatsDataRow statsRow : rows)
		{
			TableRow tableRow = new TableRow(context);
			tableRow.setGravity(Gravity.LEFT);
			
			if(!isOdd)
				tableRow.setBackgroundColor(0x11000000);
			
			isOdd = !isOdd;
			
		    tableRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			
		    // Any count of zero or less shows as "-"; for example Wins 0 shows "-" and Wins 3
		    // shows "3".
		    AddCell(context, tableRow, statsRow.Difficulty > 0 ? ""+statsRow.Difficulty : "-");
		    AddCell(context, tableRow, statsRow.Wins > 0 ? ""+statsRow.Wins : "-");
		    
		    if(showDraw)
		    	AddCell(context, tableRow, statsRow.Draws > 0 ? ""+statsRow.Draws : "-");
		    
		    AddCell(context, tableRow, statsRow.Losts > 0 ? ""+statsRow.Losts : "-");

		    if(showTime)
		    	AddCell(context, tableRow, statsRow.BestTime.Ticks > 1000 ? statsRow.BestTime.toString() : "-");
		    
		    table.addView(tableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
