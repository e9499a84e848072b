package velrorel.ulmapp.parser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Base for the feed parsers; holds the feed URL and opens a new HTTP connection to it on each
 * request.
 */
public class BaseParser {

	final URL feedUrl;

	/**
	 * Rethrows a malformed URL unchecked, so construction fails at once and every instance holds a
	 * usable URL.
	 */
	protected BaseParser(String feedUrl) {
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each call opens a new connection, and every failure, timeouts included, reaches the caller
	 * as RuntimeException. The returned stream is not closed here.
	 */
	protected InputStream getInputStream() throws Exception {
		try {
			// Sets up connection to server
			HttpURLConnection con = (HttpURLConnection) this.feedUrl
					.openConnection();
			// read timeout
			con.setReadTimeout(10000 /* milliseconds */);
			// connect timeout
			con.setConnectTimeout(15000 /* milliseconds */);
			// input via stream
			con.setDoInput(true);
			// actually connects
			con.connect();
			// returns the data
			return con.getInputStream();
		} catch (SocketTimeoutException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
