/*
 * Builds a table of centered text cells. fillTable clears the layout, then adds the header rows in
 * bold on a dark background, followed by the plain rows. Content is a holder that the caller fills
 * beforehand.
 */
package elmelio.ui.games;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a TableLayout from text rows: headers first, then the rows. A row with fewer cells than
 * the columns stretches its last cell over the rest.
 */
public class TableFactory
{
	public static class Content
	{
		/**
		 * Used only to compute spans; rows are not cut or padded to this count.
		 */
		final int columns;
		final List<List<String>> headers = new ArrayList<List<String>>();
		final List<List<String>> rows = new ArrayList<List<String>>();
		
		public Content(int columns)
		{
			this.columns = columns;
		}
		
		public void addHeader(List<String> cells)
		{
			headers.add(cells);
		}
		
		public void addRow(List<String> cells)
		{
			rows.add(cells);
		}
	}
	
	public static void fillTable(TableLayout table, Content content)
	{
		// Clearing first lets the same table be filled again without stacking the old rows.
		table.removeAllViews();
		table.setStretchAllColumns(true);
		for(List<String> cells : content.headers)
			addRow(table, content.columns, cells, true);
		for(List<String> cells : content.rows)
			addRow(table, content.columns, cells, false);
	}
	
	private static void addRow(TableLayout table, int columns, List<String> cells, boolean header)
	{
		TableRow row = new TableRow(table.getContext());
		for(int i = 0; i < cells.size(); i++)
		{
			TextView cell = new TextView(table.getContext());
			cell.setText(cells.get(i));
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(header ? 0xFFFFEDB5 : 0xFF481313);
			cell.setTextSize(header ? 12 : 11);
			if(header)
			{
				cell.setTypeface(null, Typeface.BOLD);
				cell.setBackgroundColor(0xFF481313);
			}
			cell.setPadding(2, 1, 2, 1);
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			// With 4 columns, a two-cell row gives its second cell (i = 1) span 3. A row with more
			// cells than columns keeps span 1, and an empty list adds an empty row.
			if(i == cells.size() - 1)
				params.span = Math.max(1, columns - i);
			row.addView(cell, params);
		}
		table.addView(row);
	}
}
