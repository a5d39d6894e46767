/*
 * Returns a random permutation of 0..length-1 by drawing values and redrawing any already chosen;
 * a length of 0 returns an empty array.
 */
package com.jaltario.admodapps1pro;

import java.util.Random;

public class ListRandom {
	private int[] mang;

	public int[] locmang(int length) {
		mang = new int[length];
		for (int q = 0; q < mang.length; q++) {
			mang[q] = -1;
		}
		for (int i = 0; i < mang.length; i++) {
			Random r = new Random();
			int so = r.nextInt(length);
			if (!kt(so)) {
				mang[i] = so;
			} else {
				i--;
			}
		}
		return mang;
	}

	boolean kt(int so) {
		for (int i = 0; i < mang.length; i++) {
			if (mang[i] == so) {
				return true;
			}
		}
		return false;
	}
}
