/*
 * Holds one app record from the store's list for the list adapter, keeping its package name,
 * rating, size, title, icon and priority and handing them back unchanged through the getters.
 */
package com.jaltario.appmore.chitiet;

import java.util.ArrayList;

/**
 * One app of the store's list.
 */
public class Appinfo1 {
	private String package_name, rating, size, title, icon;
	private int priority;

	/**
	 * Only six of the twenty-one arguments are kept; the others are dropped here, so exposing one
	 * of them needs a new field assigned in this constructor as well as a getter.
	 */
	public Appinfo1(String package_name, String category, String cat_int, String cat_key,
			String cat_type, String content_rating, String description, String downloads,
			String promo_video, String rating, String size, ArrayList<String> screenshots,
			String title, String version, String website, String developer,
			String number_ratings, String icon, String icon_72, String market_url, int priority) {
		this.package_name = package_name;
		this.rating = rating;
		this.size = size;
		this.title = title;
		this.icon = icon;
		this.priority = priority;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getRating() {
		return rating;
	}

	public String getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public int getPriority() {
		return priority;
	}
}
