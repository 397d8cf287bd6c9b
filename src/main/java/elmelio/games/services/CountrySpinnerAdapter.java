/*
 * Fills a spinner with country names, using the platform's simple item and drop-down layouts.
 */
package elmelio.games.services;

import android.content.Context;
import android.widget.ArrayAdapter;

import elmelio.utility.CountryUtils;

/**
 * The country names, one row each, in the order of CountryUtils.getCountryCodeList(), so a row's
 * position is the index of its code.
 */
public class CountrySpinnerAdapter extends ArrayAdapter<String> {

	public CountrySpinnerAdapter(Context context) {
		super(context, android.R.layout.simple_spinner_item, CountryUtils.getCountryNameList());
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
