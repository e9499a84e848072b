package velrorel.ulmapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.FeedServer;

/**
 * Runs the feed and mail server stand-in of stubs/ for each test, on a fresh copy of its sample
 * data, and drives the app's screens as the user reaches them.
 */
public class StubServerRule extends ExternalResource {

	public File data;
	public File outbox;
	private FeedServer server;

	@Override
	protected void before() throws IOException {
		Path source = Paths.get("stubs/data");
		data = Files.createTempDirectory("feeds").toFile();
		outbox = new File(data, "outbox.txt");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path path : (Iterable<Path>) files::iterator) {
				Path target = data.toPath().resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		server = new FeedServer(data, outbox, AppSettings.HTTP_AUTHENTICATION);
		server.start();
	}

	@Override
	protected void after() {
		stop();
	}

	public void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Replaces text in a served file, e.g. a feed of www.stadtportal.example/web/_xml. */
	public void edit(String path, String text, String replacement) throws IOException {
		Path file = data.toPath().resolve(path);
		String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		assertTrue(path + " holds " + text, content.contains(text));
		Files.write(file, content.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
	}

	/** Serves the text at http://www.stadtportal.example/test/NAME and returns that URL. */
	public String serve(String name, String text) throws IOException {
		Path file = data.toPath().resolve("www.stadtportal.example/test/" + name);
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		return "http://www.stadtportal.example/test/" + name;
	}

	public static String feed(String name) {
		return "www.stadtportal.example/web/_xml/" + name;
	}

	/** Sets the last known location of the device. */
	public static void setLocation(double latitude, double longitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the launcher activity and waits for the screen it starts or for it to finish. */
	public static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.isFinishing() || shadowOf(main).peekNextStartedActivity() != null);
		return main;
	}

	/** Opens the start page through the launcher activity, loading all content. */
	public static Activity startPage() {
		return next(launch());
	}

	/** Opens the screen that the activity started last. */
	public static Activity next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("a screen was started", intent != null);
		return open(intent);
	}

	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> screen = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks the view with the id and opens the screen that this started. */
	public static Activity click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return next(activity);
	}

	/** The text of a TextView of a screen or a row. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The resource id that an image button of a screen shows. */
	public static int imageOf(Activity activity, int id) {
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The map of a map screen. */
	public static GoogleMap map(Activity activity) {
		return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The rows of a list screen. */
	public static List<String> items(Activity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((String) adapter.getItem(i));
		}
		return items;
	}

	/** Taps the row of a list screen and opens the screen that this started. */
	public static Activity clickItem(Activity activity, String item) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		int position = items(activity).indexOf(item);
		assertTrue(item + " is listed", position >= 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next(activity);
	}

	/** Follows the rows from a list screen. */
	public static Activity browse(Activity activity, String... path) {
		for (String item : path) {
			activity = clickItem(activity, item);
		}
		return activity;
	}
}
