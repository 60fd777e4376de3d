/*
 * A country's id and name. getCountryByJsonObject gives null for a null object; a missing key
 * becomes 0 or the empty string through optInt and optString.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Country implements Serializable {

	public int countryid;
	public String countryname;

	public Country(int countryid, String countryname) {
		super();
		this.countryid = countryid;
		this.countryname = countryname;
	}

	public static Country getCountryByJsonObject(JSONObject json_country) {
		if (json_country == null)
			return null;
		return new Country(json_country.optInt("countryid"), json_country.optString("countryname"));
	}
}
