package com.mdb.chosecountry.country;

public class CountryItem {
}
