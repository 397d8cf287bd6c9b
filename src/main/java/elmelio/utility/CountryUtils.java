/*
 * Holds a fixed table that pairs two-letter country codes with display names. The table is built
 * once when the class loads and is shared by all callers. Name lookups go through the table's map
 * field. The name list is handed out as the table's own list, while the code list is copied before
 * it is returned. Unknown codes are passed back unchanged, so callers always get some text to
 * show.
 */
package elmelio.utility;

import java.util.ArrayList;
import java.util.List;

public class CountryUtils {
	
	/**
	 * Set by a static call when the class loads, before any static method here can run.
	 * initCountryMap must not read this field, which is still null while it runs.
	 */
	private static CountryList countriesMap = initCountryMap();
	
	private static CountryList initCountryMap(){
		CountryList map = new CountryList();
				
		// Names are mostly in each country's own language and script, for example DE as
		// Deutschland and RU as Россия, so comparing them with English names such as Germany will
		// not match.
		map.put("DZ","Algeria"              );		
		map.put("AR","Argentina"            );		
		map.put("AM","Armenia"              );		
		map.put("AZ","Azerbaycan"           );		
		map.put("BJ","Bénin"                );		
		map.put("BY","Belarus"              );		
		map.put("BE","Belgique, België"     );		
		map.put("BO","Bolivia"              );		
		map.put("BA","Bosna i Hercegovina"  );		
		map.put("BG","Bulgaria"             );		
		map.put("BI","Burundi"              );		
		map.put("BR","Brasil"               );		
		map.put("CM","Cameroon"             );		
		map.put("CL","Chile"                );		
		map.put("CD","Congo (DRC)"          );		
		map.put("CO","Colombia"             );		
		map.put("CR","Costa Rica"           );		
		map.put("CI","Côte d'Ivoire"        );		
		map.put("ME","Crna Gora"            );		
		map.put("CZ","Česká republika"      );		
		map.put("DK","Danmark"              );		
		map.put("DE","Deutschland"          );		
		map.put("EC","Ecuador"              );		
		map.put("EE","Eesti"                );		
		map.put("EG","Egypt"                );		
		map.put("GR","Ελλάδα"               );		
		map.put("ET","Ethiopia"             );		
		map.put("HT","Haiti"                );		
		map.put("ES","España"               );		
		map.put("FR","France"               );		
		map.put("GH","Ghana"                );		
		map.put("HR","Hrvatska"             );		
		map.put("ID","Indonesia"            );		
		map.put("IE","Ireland, Éire"        );		
		map.put("IS","Ísland"               );		
		map.put("IT","Itàlia"               );		
		map.put("IL","Israel"               );		
		map.put("JA","Jamaica"              );		
		map.put("YU","Jugoslavija"          );		
		map.put("KE","Kenya"                );		
		map.put("KZ","Қазақстан"            );		
		map.put("KW","Kuwait"               );		
		map.put("KG","Кыргызстан"           );		
		map.put("CY","Kýpros"               );		
		map.put("LV","Latvija"              );		
		map.put("LB","Lebanon"              );		
		map.put("LT","Lietuva"              );		
		map.put("LU","Luxembourg"           );		
		map.put("MG","Madagascar"           );		
		map.put("HU","Magyarország"         );		
		map.put("MK","Makedonija"           );		
		map.put("MT","Malta"                );		
		map.put("MM","[Mars]"               );		
		map.put("MZ","Moçambique"           );		
		map.put("MA","Morocco"              );		
		map.put("MX","México"               );		
		map.put("MD","Moldova"              );		
		map.put("MC","Monaco"               );		
		map.put("NL","Nederland"            );		
		map.put("NE","Niger"                );		
		map.put("NG","Nigeria"              );		
		map.put("NO","Norge"                );		
		map.put("AT","Österreich"           );		
		map.put("PA","Panamá"               );		
		map.put("PS","Palestine"            );		
		map.put("PH","Philippines"          );		
		map.put("PL","Polska"               );		
		map.put("PE","Perú"                 );		
		map.put("DO","República Dominicana" );		
		map.put("PT","Portugal"             );		
		map.put("RO","Romînia"              );		
		map.put("RU","Россия"               );		
		map.put("GE","Sakartvelo"           );		
		map.put("SM","San Marino"           );		
		map.put("SA","Saudi Arabia"         );		
		map.put("CH","Schweiz"              );		
		map.put("AL","Shqiperia"            );		
		map.put("SI","Slovenija"            );		
		map.put("SK","Slovensko"            );		
		// CS, RS and ME are separate keys, so CS yields Srbija i Crna Gora while RS yields Srbija.
		map.put("CS","Srbija i Crna Gora"   );		
		map.put("RS","Srbija"               );		
		map.put("SD","Sudan"                );		
		map.put("FI","Suomi"                );		
		map.put("SE","Sverige"              );				
		map.put("TN","Tunisia"              );		
		map.put("TR","Türkiye"              );		
		map.put("UG","Uganda"               );		
		map.put("UA","Україна"              );		
		map.put("AE","United Arab Emirates" );		
		map.put("GB","United Kingdom"       );		
		map.put("US","United States"        );		
		map.put("UZ","Uzbekistan"           );		
		map.put("VE","Venezuela"            );
				
		return map;
	}
	
	public static List<String> getCountryNameList() {
		// Returns the table's list itself rather than a copy, so any change a caller makes is seen
		// by every later caller.
		return countriesMap.countries;
	}
	
	public static List<String> getCountryCodeList() {
		// A fresh ArrayList on each call, so callers may sort or edit it without touching the
		// shared table.
		List<String> list = new ArrayList<String>();
		
		for(String code: countriesMap.codes)
			list.add(code);
		
		return list;
	}
	
	public static String getCountryNameByCode(String code) {
		// A code missing from the table comes back as given: "XX" returns "XX", while "FR" returns
		// "France".
		return countriesMap.map.containsKey(code) ? countriesMap.map.get(code) : code;
	}	
}
