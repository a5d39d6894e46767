package anhvien.aocuoi.atools;

import android.content.Context;

import com.jaltario.appmore.chitiet.ServiceHandler;

/**
 * Loads the config of the app key kept under "xyz" into b, on the caller's thread.
 */
public class MyScheRcv {

	public static void loadConfig(Context ct) {
		String reply = new ServiceHandler().makeServiceCall(
				"http://moreapps.example/config.php?app=" + e.getInstance(ct).getString("xyz"),
				ServiceHandler.GET);
		if (reply == null) {
			return;
		}
		// "mode#title#link</br>" first, then the image-ad records.
		int end = reply.indexOf("</br>");
		String[] head = (end < 0 ? reply : reply.substring(0, end)).split("#", -1);
		b.d = Integer.parseInt(head[0].trim());
		b.f = head[1];
		b.g = head[2];
		b.h = end < 0 ? "" : reply.substring(end + "</br>".length());
	}
}
