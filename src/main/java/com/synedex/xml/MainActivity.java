/*
 * Home screen that sets up the banner and wires its buttons. Basic and Advanced open the list
 * screen with a string array resource id and a folder name, info opens the base class's dialog,
 * and two more buttons open web pages. getLayoutID and settingView override the base class
 * Activitiapps1pro.
 */
package com.synedex.xml;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.jaltario.admod.Admod;
import com.jaltario.admodapps1pro.AdmodJaltario2;
import com.libapps1pro.Activitiapps1pro;

public class MainActivity extends Activitiapps1pro {
    Button im_basic, im_advance;
    ImageButton im_app, im_info, im_tutorial;

    @Override
    public void onBackPressed() {

        // Back goes to AdmodJaltario2.thoat and never calls super, so the default finish does not
        // run here.
        AdmodJaltario2.thoat(MainActivity.this, false);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void settingView() {
        AdmodJaltario2.init(MainActivity.this, "xyz", "programming");
        Admod.admodLayout(MainActivity.this, R.id.admod_main, contax.Adbanner);
        findViewById(R.id.Basic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent truyen = new Intent(MainActivity.this, list.class);
                // ten is not read by the list screen; nameforder becomes its title and the asset
                // folder for the reading screen.
                truyen.putExtra("ten", "1");
                // The list screen parses "arr" as an int and uses it as a string array resource id.
                truyen.putExtra("arr", "" + R.array.basic);
                // The Basic and Advanced handlers differ only in the array resource and the folder
                // name.
                truyen.putExtra("nameforder", "Basic");
                startActivity(truyen);
            }
        });
        findViewById(R.id.advancd).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent truyen = new Intent(MainActivity.this, list.class);
                truyen.putExtra("ten", "1");
                truyen.putExtra("arr", "" + R.array.advanced);
                truyen.putExtra("nameforder", "Advanced");
                startActivity(truyen);
            }
        });
        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogThongTin(false);
            }
        });

        findViewById(R.id.MoreApp).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // ACTION_VIEW with a web URI lets the system choose a handler; startActivity
                // throws ActivityNotFoundException if none exists.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://developer.example"));
                startActivity(i);
            }
        });
        findViewById(R.id.MoreTutorial).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://tutorials.developer.example"));
                startActivity(i);
            }
        });
    }
}
