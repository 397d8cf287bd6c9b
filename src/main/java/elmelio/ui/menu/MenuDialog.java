/*
 * Builds a popup menu on a fixed layout whose nine item buttons are filled in the order items are
 * added. Each add takes the next free slot, sets its label, and wires a click that reports the
 * slot index and resource id to the listener given to Show, then dismisses. If minimizeItems has
 * set a limit, slots past it bring up a tenth "more" button, whose clicks page a window of visible
 * items. minimizeItems must be called before the adds it should affect.
 */
package elmelio.ui.menu;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import elmelio.ui.CustomDialog;
import elmelio.ui.R;

public class MenuDialog extends CustomDialog {

	private int MAX_COUNT = 10;
	/**
	 * Count of items added so far, and also the slot index the next add will use.
	 */
	private int counter = 0;
	/**
	 * Zero means no limit; otherwise only the first maxCount - 1 slots are made visible as they
	 * are added.
	 */
	private int maxCount = 0;
	private MenuItemClickListener listener = null;
	
	boolean isMoreButtonCreated = false;
	/**
	 * Index of the first item on the page currently shown by the "more" button.
	 */
	int counterForMore = 0;
	
	public MenuDialog(Context context) {
		super(context, R.layout.menu_dialog, R.drawable.bkg_control_box);
	}
	
	public MenuDialog(Context context, boolean verticalMenu) {
		super(context, R.layout.menu_dialog, R.drawable.bkg_control_box);
	}

	public int getCount() {
		return counter;
	}
	
	public void minimizeItems(int maxItemsCount) {
		this.maxCount = maxItemsCount;
	}
	
	public Button AddItem(final int itemNameResID) {
		return AddItem(itemNameResID, false);
	}
	
	public Button AddItem(final int itemNameResID, boolean isFeatured) {
		//Get button by counter
		Button item = getButtonByCounter(counter);
		
		// getButtonByCounter maps only 0 to 8, so once nine items exist this is null, counter
		// stays unchanged and null is returned.
		if (item != null) {			
			//Set visibility
			if (!this.maxCounterExceeded(counter))
				item.setVisibility(View.VISIBLE);
			else
				this.initMoreButton();
				
			//Set text
			if (itemNameResID > 0 && !isFeatured)
				item.setText(itemNameResID);			
			
			// A featured item shows its resolved string as "** text **"; a resource id of zero or
			// less leaves the button text unchanged.
			if (itemNameResID > 0 && isFeatured)
				item.setText("** " + getContext().getResources().getString(itemNameResID) + " **");
				
			//Set click listener
			final int finalCounter = counter;		
			
			// finalCounter freezes this item's index, while listener is read only at click time,
			// so items added before Show still reach the listener passed to it.
			item.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.OnClick(finalCounter, itemNameResID);
					
					//call dismiss dialog
					MenuDialog.this.dismiss();
				}
			});
			
			//Increase counter
			counter++;
		}
		
		return item;
	}
	
	public Button AddStringItem(String itemName) {
		
		//Get button by counter
		Button item = getButtonByCounter(counter);
		
		if (item != null) {			
			//Set visibility
			if (!this.maxCounterExceeded(counter))
				item.setVisibility(View.VISIBLE);
			else
				this.initMoreButton();
				
			//Set text
			item.setText(itemName);
								
			//Set click listener
			final int finalCounter = counter;		
			
			item.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// String items have no resource id, so 0 is reported instead.
					if (listener != null)
						listener.OnClick(finalCounter, 0);
					
					//call dismiss dialog
					MenuDialog.this.dismiss();
				}
			});
			
			//Increase counter
			counter++;
		}
		
		return item;
	}

	private Button getButtonByCounter(int counter) {
		Button item = null;
		switch (counter){
			case 0: item = (Button) findViewById(R.id.menuButton1);
					break;
			case 1: item = (Button) findViewById(R.id.menuButton2);
					break;
			case 2: item = (Button) findViewById(R.id.menuButton3);
					break;
			case 3: item = (Button) findViewById(R.id.menuButton4);
					break;
			case 4: item = (Button) findViewById(R.id.menuButton5);
					break;
			case 5: item = (Button) findViewById(R.id.menuButton6);
					break;
			case 6: item = (Button) findViewById(R.id.menuButton7);
					break;
			case 7: item = (Button) findViewById(R.id.menuButton8);
					break;
			case 8: item = (Button) findViewById(R.id.menuButton9);
					break;				
		}
		return item;
	}

	private boolean maxCounterExceeded(int counter) {		
		// With maxCount 4, slots 0 to 2 are shown, and adding slot 3 or later brings up the "more"
		// button instead.
		return this.maxCount > 0 && counter >= this.maxCount - 1;
	}
	
	private void initMoreButton() {
		
		if (!this.isMoreButtonCreated){
			Button item = (Button) findViewById(R.id.menuButton10);			
			item.setVisibility(View.VISIBLE);
			item.setText(R.string.term_button_more);
			
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With maxCount 4 and 8 items, clicks move counterForMore 0 → 3 → 5 → 0. The
					// step to 5 is clamped so the last page ends at item 7, and each page shows
					// maxCount - 1 items.
					int nextCounter = counterForMore + maxCount  - 1;
					
					if (nextCounter >= MenuDialog.this.counter)
						nextCounter = 0;
					else if ((maxCount + nextCounter - 1) > MenuDialog.this.counter)
						nextCounter = MenuDialog.this.counter - 1 - maxCount + 2;
				
					counterForMore = nextCounter;
					
					//changing visibility
					setVisibility(counterForMore, counterForMore + maxCount - 2);
				}
			});
		}
	}
	
	private void setVisibility(int from, int to) {
		// Covers slots 0 to 8, hiding every slot outside from..to inclusive, including slots that
		// were never filled.
		for (int i = 0; i < MAX_COUNT - 1; i++)
		{
			if (i >= from && i <= to)
				getButtonByCounter(i).setVisibility(View.VISIBLE);
			else
				getButtonByCounter(i).setVisibility(View.GONE);
		}		
	}
	
	public void enableHelp(View.OnClickListener onShowHelp) {
		ImageButton btnHelp = (ImageButton)findViewById(R.id.btnMenuHelp);
		btnHelp.setOnClickListener(onShowHelp);
		btnHelp.setVisibility(View.VISIBLE);
	}
	
	public void enableCustomButton(int imageResID, View.OnClickListener onShow) {
		ImageButton btn = (ImageButton)findViewById(R.id.btnCustomButton);
		btn.setOnClickListener(onShow);
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(imageResID);
		
	}
	
	/**
	 * Stores the item listener before showing; Cancel dismisses without notifying it.
	 */
	public void Show(Context context, final MenuItemClickListener customListener) {
		
		//Set listener
		listener = customListener;
		
		//Initialize Cancel Button
		Button buttonCancel = (Button)findViewById(R.id.dialogButtonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				MenuDialog.this.dismiss();
			}
		});
		
		this.show();
	}
	
}
