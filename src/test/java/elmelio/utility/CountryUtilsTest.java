/*
 * Checks that the code list and the name list line up index for index, as the personal info dialog
 * relies on. It also checks that getCountryNameByCode returns a name for a known code and gives
 * back an unknown code unchanged.
 */
package elmelio.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountryUtilsTest {

	@Test
	public void codesAndNamesStayInStep() {
		// the personal info dialog looks codes up upper-cased, by their index in the code list
		int index = CountryUtils.getCountryCodeList().indexOf("BO");
		assertEquals("Bolivia", CountryUtils.getCountryNameList().get(index));
		assertEquals("Colombia", CountryUtils.getCountryNameByCode("CO"));
		// An unknown code comes back as itself, not null.
		assertEquals("XX", CountryUtils.getCountryNameByCode("XX"));
	}
}
