/*
 * Sends the feedback form as a URL-encoded POST with HTTP Basic authentication, running off the UI
 * thread as an AsyncTask. The caller passes first name, last name, e-mail and message to execute,
 * in that order. The Boolean result tells only whether an exception occurred.
 */
package velrorel.ulmapp;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import velrorel.ulmapp.util.Base64;

public class HTTPService extends AsyncTask<String, Void, Boolean> {

	/**
	 * One client per task instance; an AsyncTask can be executed only once, so each submission
	 * needs a new HTTPService.
	 */
	private final HttpClient client;

	public HTTPService() {
		client = new DefaultHttpClient();
	}

	@Override
	public Boolean doInBackground(String... params) {
		// Create the POST request
		HttpPost httppost = new HttpPost(AppSettings.FEEDBACK_URL);

		// Erzeuge Base64-String aus HTTP-Benutzername und -Passwort
		// fuer Authentication
		String result = Base64.encodeBytes(AppSettings.HTTP_AUTHENTICATION
				.getBytes());

		// Setze Header, inklusive Base64-String, fuer HTTP-Authentication
		httppost.setHeader("Authorization", "Basic " + result);

		// When params is null or does not hold exactly four values, nothing is sent, yet the
		// method still returns true.
		try {
			// Add your data
			if (params != null && params.length == 4) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						params.length);
				nameValuePairs.add(new BasicNameValuePair("vorname", params[0]));
				nameValuePairs
						.add(new BasicNameValuePair("nachname", params[1]));
				nameValuePairs.add(new BasicNameValuePair("email", params[2]));
				nameValuePairs.add(new BasicNameValuePair("nachricht",
						params[3]));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				client.execute(httppost);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Encoding, protocol and I/O failures are printed and reported as false. The server's
			// response is never inspected, so an error status still yields true.
			return false;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
