package anhvien.aocuoi.atools;

import android.content.Context;

import com.jaltario.appmore.chitiet.ServiceHandler;

/**
 * Loads the config of the app key kept under "xyz" into Config, on the caller's thread.
 */
public class MyScheRcv {

	public static void loadConfig(Context ct) {
		// Blocking network call; Android refuses network on the main thread, so the caller must be
		// on another thread.
		String reply = new ServiceHandler().makeServiceCall(
				"http://moreapps.example/config.php?app=" + Prefs.getInstance(ct).getString("xyz"),
				ServiceHandler.GET);
		// No reply leaves every Config value as it was.
		if (reply == null) {
			return;
		}
		// "mode#title#link</br>" first, then the image-ad records.
		int end = reply.indexOf("</br>");
		// Limit -1 keeps trailing empty fields: "0##" splits into three, with title and link
		// empty.
		String[] head = (end < 0 ? reply : reply.substring(0, end)).split("#", -1);
		Config.mode = Integer.parseInt(head[0].trim());
		Config.title = head[1];
		Config.link = head[2];
		// With no "</br>" there are no ad records.
		Config.adRecords = end < 0 ? "" : reply.substring(end + "</br>".length());
	}
}
