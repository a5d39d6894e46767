/*
 * Activity that, on back press, calls DialogThongTin(false), then Admod.showAdmodFullScreen, then
 * AdmodJaltario2.thoat with true. Its settingView initialises AdmodJaltario2 and registers two
 * Admod units, each with its own key string.
 */
package com.jaltario.admodapps1pro;

import com.jaltario.admod.Admod;
import com.jaltario.admod.R;
import com.libapps1pro.Activitiapps1pro;

public class Main extends Activitiapps1pro {

	@Override
	public void onBackPressed() {
		DialogThongTin(false);
		Admod.showAdmodFullScreen();
		AdmodJaltario2.thoat(this, true);

	}

	@Override
	protected int getLayoutID() {
		return R.layout.listadmod;
	}

	@Override
	protected void settingView() {
		AdmodJaltario2.init(this, "xyz", "demo");
		Admod.admodFullScreen(
				this,
				"xWvxQInybTzAES5Of70cMG0MYRfinF/gwKTvQgUvJc9+5/9pX4EthyILDF2SoHGp");
		Admod.admodNoLayout(this,
				"xWvxQInybTzAES5Of70cMG77QWMpsYB9ywljRA3QMghY7Ti5PAjha0t9le7y9t7l",
				true);
	}

}
