package com.garvitor.tennissocial;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/**
 * Fetches a URL (http or https) and parses the body as a JSON array. Callers loop over the result
 * without a null check, so any failure gives an empty array.
 */
public class JSONParser {
	private static final String thisact = "JSONPARSER";

	public JSONArray getJSONFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			StringBuilder sb = new StringBuilder();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
			}
			return new JSONArray(sb.toString());
		} catch (Exception e) {
			Log.d(thisact, "ERROR loading " + url + ": " + e);
			return new JSONArray();
		}
	}
}
