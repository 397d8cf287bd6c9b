/*
 * Shows a dialog with a title and a stack of text tables built by TableFactory, closed by a single
 * OK button.
 */
package elmelio.ui.games.dialogs;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TableLayout;

import elmelio.ui.CustomDialog;
import elmelio.ui.R;
import elmelio.ui.games.TableFactory;
import elmelio.ui.games.TableFactory.Content;

/**
 * The dice statistics of the running game: a title line, then one table per content, in order.
 */
public class DiceStatsDialog extends CustomDialog
{
	private DiceStatsDialog(Context context)
	{
		super(context, R.layout.dice_stats_dialog, R.drawable.message_box);
	}
	
	public static void show(Context context, String title, Content[] tables)
	{
		DiceStatsDialog dialog = new DiceStatsDialog(context);
		// The message part is left empty.
		dialog.setText(title, "");
		
		// The first table is the layout's; each further one is added below the one before.
		TableLayout table = (TableLayout) dialog.findViewById(R.id.statsTable);
		ViewGroup parent = (ViewGroup) table.getParent();
		// With an empty array only the layout's table shows, and it stays empty.
		for (int i = 0; i < tables.length; i++)
		{
			if (i > 0)
			{
				table = new TableLayout(context);
				table.setPadding(0, 12, 0, 0);
				parent.addView(table, i);
			}
			// A null entry still gets its own empty table, so the later tables keep their places.
			if (tables[i] != null)
				TableFactory.fillTable(table, tables[i]);
		}
		
		dialog.setCenterButton(R.string.term_button_ok);
		showSafeDialog(context, dialog);
	}
}
