/*
 * Keeps one Prefs per application context and reads and writes string values in a private
 * SharedPreferences file named after the package.
 */
package anhvien.aocuoi.atools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key/value store, kept in its SharedPreferences.
 */
public class Prefs {
	private static Prefs instance;
	private final Context ct;

	private Prefs(Context ct) {
		this.ct = ct;
	}

	public static synchronized Prefs getInstance(Context ct) {
		// Any context is reduced to its application context, so activities of one app share the
		// instance, and a different application context replaces it.
		if (instance == null || instance.ct != ct.getApplicationContext()) {
			instance = new Prefs(ct.getApplicationContext());
		}
		return instance;
	}

	private SharedPreferences pre() {
		return ct.getSharedPreferences(ct.getPackageName(), Context.MODE_PRIVATE);
	}

	public void setString(String key, String value) {
		// commit writes at once, so a getString right after this call already sees the new value.
		pre().edit().putString(key, value).commit();
	}

	public String getString(String key) {
		// A key never set reads as the empty string, not null.
		return pre().getString(key, "");
	}
}
