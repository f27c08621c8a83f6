// Stand-in for an outside country-picker library that no registry serves: the members the app calls.
package com.mdb.chosecountry.country;

public class CountryNameResolver {

	/** The sort key of a name: here the name itself (no pinyin conversion). */
	public String getSortKey(String name) {
		return name;
	}
}
