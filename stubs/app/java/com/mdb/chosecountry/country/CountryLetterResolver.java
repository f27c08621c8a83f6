// Stand-in for an outside country-picker library that no registry serves: the members the app calls.
package com.mdb.chosecountry.country;

public class CountryLetterResolver {

	/** The upper-case first letter A-Z of a sort key, or null when it starts with anything else. */
	public String getSortLetter(String sortKey) {
		if (sortKey == null || sortKey.length() == 0) {
			return null;
		}
		char c = Character.toUpperCase(sortKey.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : null;
	}
}
