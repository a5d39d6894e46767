/*
 * Background task that gets a JSON list of app entries, parses each element of its results array
 * into an Appinfo1, and then builds a short list for display. doInBackground first reads the
 * string stored under the key vitri in the app's private preferences, and calls ServiceHandler
 * with the URL in params[0] only when that string is empty. Parsed entries go into the static
 * contactListTemp. On the main thread, onPostExecute hides the progress bar, calls xulilist to
 * fill the static contactList, then calls the subclass hook xuli. Both lists are static, so every
 * instance shares them and each new task resets the temporary list in its constructor.
 */
package com.jaltario.appmore.chitiet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.jaltario.admodapps1pro.ListRandom;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoadData extends AsyncTask<String, Void, Void> {
    /**
     * Replaced with a new list in xulilist on each run, so callers should read it in xuli or
     * later.
     */
    public static ArrayList<Appinfo1> contactList;
    /**
     * Raw parsed entries; emptied by every constructor call and drained by xulilist.
     */
    private static ArrayList<Appinfo1> contactListTemp;
    /**
     * JSON field names read from each element; each is fetched with getString or getJSONArray, so
     * a missing field throws JSONException and stops parsing of the remaining elements.
     */
    private static final String tscreenshots = "screenshots";
    private static final String tpackage_name = "package_name";
    private static final String tcategory = "category";
    private static final String tcat_int = "cat_int";
    private static final String tcat_key = "cat_key";
    private static final String tcat_type = "cat_type";
    private static final String tcontent_rating = "content_rating";
    private static final String tdescription = "description";
    private static final String tdownloads = "downloads";
    private static final String tpromo_video = "promo_video";
    private static final String trating = "rating";
    private static final String tsize = "size";
    private static final String ttitle = "title";
    private static final String tversion = "version";
    private static final String twebsite = "website";
    private static final String tnumber_ratings = "number_ratings";
    private static final String tdeveloper = "developer";
    private static final String ticon = "icon";
    private static final String ticon_72 = "icon_72";
    private static final String tmarket_url = "market_url";
    private static final String priority = "priority";

    String id_2;
    Context ct;
    JSONArray contacts = null;

    private ProgressBar pDialog;


    public LoadData(Context ct, ProgressBar p) {
        this.ct = ct;
        contactListTemp = new ArrayList<>();
        contactListTemp.clear();
        pDialog = p;
    }

    /**
     * Hook run on the main thread after contactList has been rebuilt; subclasses put their UI
     * update here.
     */
    public abstract void xuli();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown here and hidden again in onPostExecute, bracketing the background work.
        pDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the string stored under vitri in preferences named after the package, or id as a
     * string when the key is absent.
     */
    public String laydulieu(String id, Context ct) {
        SharedPreferences pre = ct.getSharedPreferences(ct.getPackageName(), Context.MODE_PRIVATE);
        return pre.getString("vitri", id + "");
    }

    @Override
    protected Void doInBackground(String... params) {
        String jsonStr = laydulieu("", ct);
        // The network is used only when nothing is stored; any exception from the call is
        // swallowed and jsonStr keeps its earlier value.
        if (jsonStr.length() < 1) {
            try {
                ServiceHandler sh = new ServiceHandler();
                jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);
                Log.e("vao day", params[0]);
            } catch (Exception e) {
            }
        }
        // A null result skips parsing and only logs.
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Getting JSON Array node
                contacts = jsonObj.getJSONArray("results");

                // looping through All Contacts
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);

                    String package_name = c.getString(tpackage_name);
                    String category = c.getString(tcategory);
                    String cat_int = c.getString(tcat_int);
                    String cat_key = c.getString(tcat_key);
                    String cat_type = c.getString(tcat_type);
                    String content_rating = c.getString(tcontent_rating);
                    String description = c.getString(tdescription);
                    String downloads = c.getString(tdownloads);
                    String promo_video = c.getString(tpromo_video);
                    String rating = c.getString(trating);
                    String size = c.getString(tsize);
                    String title = c.getString(ttitle);
                    String version = c.getString(tversion);
                    String website = c.getString(twebsite);
                    String developer = c.getString(tdeveloper);
                    String number_ratings = c.getString(tnumber_ratings);
                    String icon = c.getString(ticon);
                    String icon_72 = c.getString(ticon_72);
                    String market_url = c.getString(tmarket_url);
                    // priority arrives as a string and must parse as an int; xulilist treats 1 as
                    // pinned to the front.
                    int prioritya = Integer.parseInt(c.getString(priority));
                    JSONArray jscreenshots = c.getJSONArray(tscreenshots);
                    ArrayList<String> anh = new ArrayList<>();

                    // Screenshot entries are copied in array order.
                    for (int j = 0; j < jscreenshots.length(); j++) {
                        anh.add(jscreenshots.getString(j));
                    }
                    contactListTemp.add(new Appinfo1(package_name,
                            category,
                            cat_int,
                            cat_key,
                            cat_type,
                            content_rating,
                            description,
                            downloads,
                            promo_video,
                            rating,
                            size,
                            anh,
                            title,
                            version,
                            website,
                            developer,
                            number_ratings,
                            icon,
                            icon_72,
                            market_url,
                            prioritya));
                }

            } catch (JSONException e) {
                // A parse error ends the loop, but entries added before it stay in
                // contactListTemp.
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        pDialog.setVisibility(View.INVISIBLE);
        xulilist();
        xuli();
    }

    /**
     * Builds contactList in two passes: first each priority-1 entry whose package differs from
     * this app's, in original order, then entries from the remainder at the indices returned by
     * ListRandom.locmang until the list holds at least five.
     */
    void xulilist() {
        contactList = new ArrayList<Appinfo1>();
        int i;

        try {
            for (i = 0; i < contactListTemp.size(); i++) {
                Appinfo1 tmp = contactListTemp.get(i);
                if (tmp.getPriority() == 1
                        && !tmp.getPackage_name().equals(ct.getPackageName())) {
                    contactList.add(tmp);
                    // Removing shifts later items left, so i is decremented to revisit the same
                    // index. Example: with priorities [1, 1, 0] both pinned entries are taken in
                    // turn at index 0, leaving only the priority-0 entry.
                    contactListTemp.remove(tmp);
                    i--;
                }
            }
        } catch (Exception e) {
        }

        try {
            int s[] = new ListRandom().locmang(contactListTemp.size());

            i = 0;

            // The body runs once before the size check, so one more entry is added even if the
            // first pass already reached five; this app's own package is skipped but still uses up
            // an index, and any exception ends filling with the entries added so far.
            do {
                Appinfo1 tmp = contactListTemp.get(s[i]);
                if (!tmp.getPackage_name().equals(ct.getPackageName()))
                    contactList.add(contactListTemp.get(s[i]));
                i++;
            } while (contactList.size() < 5);

        } catch (Exception e) {
        }
    }
}
