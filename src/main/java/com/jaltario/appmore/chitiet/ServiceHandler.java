/*
 * Sends one HTTP request and reads the whole reply body as UTF-8 text, returning null instead of
 * throwing when the request fails, so callers check for null.
 */
package com.jaltario.appmore.chitiet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests that return the reply's body, or null when the request fails.
 */
public class ServiceHandler {
	public static final int GET = 1;
	public static final int POST = 2;

	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Any method value other than POST, including GET, sends a GET.
			connection.setRequestMethod(method == POST ? "POST" : "GET");
			Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			StringBuilder body = new StringBuilder();
			char[] buffer = new char[4096];
			int n;
			// read gives -1 at the end of the stream, which ends the loop.
			while ((n = reader.read(buffer)) > 0) {
				body.append(buffer, 0, n);
			}
			reader.close();
			return body.toString();
		} catch (IOException e) {
			// A refused connection lands here, and so does an HTTP error status, since
			// getInputStream throws for one.
			return null;
		}
	}
}
