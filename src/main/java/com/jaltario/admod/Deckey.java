package com.jaltario.admod;

/**
 * Decoder of the ad unit values. No key ships with the project, so decrypt refuses every value
 * and Admod goes on with the value as given.
 */
public class Deckey {

	/**
	 * Always throws; any caller must catch the exception to go on.
	 */
	public static String decrypt(String value) throws Exception {
		throw new Exception("No key to decrypt the ad unit value");
	}
}
