package velrorel.ulmapp.util;

/**
 * Base64 encoding for the HTTP basic authentication header.
 */
public class Base64 {

	/**
	 * Encodes the bytes in one line, without line breaks.
	 */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
