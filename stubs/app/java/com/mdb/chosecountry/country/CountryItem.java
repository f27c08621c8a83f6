// Stand-in for an outside country-picker library that no registry serves: the members the app calls.
package com.mdb.chosecountry.country;

public class CountryItem {
	public String countryCode;
	public String countryName;
	public String sortKey;
	public String sortLetter;

	public CountryItem(String countryCode, String countryName, String sortKey) {
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.sortKey = sortKey;
	}
}
