package com.draderen.library.mmm;

/**
 * A message pulled from the MMM server; dates are in milliseconds.
 */
public class MMMPullMessage {

	/**
	 * Plain public fields with no checks; unset ones stay null or 0.
	 */
	public String id;
	public String title;
	public String textContent;
	public String imageUrl;
	public String coupon;
	public int screenId;
	public long startDate;
	public long validityDate;
}
