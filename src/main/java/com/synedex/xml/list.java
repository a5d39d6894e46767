/*
 * Screen listing the titles of one string array resource, chosen by the arr extra, under the
 * nameforder title, with a search box that filters the list as the user types. Each text change
 * lowercases the query and passes it to adapter.filter. The search box starts unfocusable with the
 * keyboard hidden and becomes editable only after a tap on it or on the search button. Back and
 * the close icon both start MainActivity and finish this screen.
 */
package com.synedex.xml;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltario.admod.Admod;
import com.libapps1pro.Activitiapps1pro;

import java.util.ArrayList;
import java.util.Locale;

public class list extends Activitiapps1pro {

	ListView lv;
	public static ArrayList<String> arr_conten = new ArrayList<String>();
	adapter ad;
	ImageView im_back;
	InputMethodManager imm;
	TextView tieu;
	private EditText mSearchEdt;
	int narr = 0;
	String nameforder = "";
	TextView tvtieude;

	@Override
	public void onBackPressed() {
		// Starts a new MainActivity, finishes this screen, then calls Admod.showAdmodFullScreen,
		// which uses the contax.Adfull value passed to Admod.admodFullScreen in settingView.
		Intent i = new Intent(list.this, MainActivity.class);
		startActivity(i);
		finish();
		Admod.showAdmodFullScreen();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.list;
	}

	@Override
	protected void settingView() {
		Admod.admodLayout(this, R.id.admob_list, contax.Adbanner);
		Admod.admodFullScreen(this, contax.Adfull);
		im_back = (ImageView) findViewById(R.id.thoat);
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent b = new Intent(list.this, MainActivity.class);
				startActivity(b);
				finish();
			}
		});
		nameforder = getIntent().getStringExtra("nameforder");
		// arr must be a decimal int string; parseInt throws NumberFormatException if the extra is
		// missing or not numeric.
		narr = Integer.parseInt(getIntent().getStringExtra("arr"));
		tvtieude = (TextView) findViewById(R.id.tv_title);
		tvtieude.setText(nameforder);
		lv = (ListView) findViewById(R.id.list);
		ad = new adapter(this, narr, nameforder);
		lv.setAdapter(ad);
		ad.notifyDataSetChanged();
		lv.setCacheColorHint(Color.TRANSPARENT);
		mSearchEdt = (EditText) findViewById(R.id.editText1);
		mSearchEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				String text = mSearchEdt.getText().toString().toLowerCase(Locale.getDefault());
				ad.filter(text);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		// imm is assigned further down in settingView, before any click can arrive, so this
		// listener can use it.
		findViewById(R.id.timkiem).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mSearchEdt.setFocusableInTouchMode(true);
				imm.showSoftInput(mSearchEdt, 0);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				mSearchEdt.setHint("Search");
				mSearchEdt.requestFocus();

			}
		});
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field starts with the keyboard hidden and cannot take focus, so it accepts no input
		// until one of the two click handlers makes it focusable.
		imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
		mSearchEdt.setFocusable(false);
		// Same steps as the search button, so tapping either one activates the field.
		mSearchEdt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mSearchEdt.setFocusableInTouchMode(true);
				imm.showSoftInput(mSearchEdt, 0);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				mSearchEdt.setHint("Search");
				mSearchEdt.requestFocus();
			}
		});

	}

}
