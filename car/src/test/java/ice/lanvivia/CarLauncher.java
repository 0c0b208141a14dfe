package ice.lanvivia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stub.server.StandInServer;

/**
 * Starts the car app for a person at the keyboard (README: "Starting the car app"): the server
 * stand-in in this JVM, then the app's Application and launcher activity under Robolectric through
 * {@link Host}. Each screen is printed with its class and the texts that show; the numbered items
 * are what one can tap or type into. Commands: "3" taps item 3, "3 text" types into item 3, "back",
 * "left" / "right" swipe, Enter waits and shows the screen again, "quit" ends. The app's
 * preferences (as a phone keeps them) and the server's store (as the server keeps it) are kept from
 * one run to the next in the folder -Dlauncher.dir (default target/launcher). Not a test: surefire
 * runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class CarLauncher {

	private static final File DIR = new File(System.getProperty("launcher.dir", "target/launcher"));
	private static final File PREFS = new File(DIR, "prefs.json"), STORE = new File(DIR, "server.json");
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0, STORE.exists() ? STORE.getPath() : null);
		System.setProperty("lanvivia.server", server.address());
	}

	@Test
	public void run() throws Exception {
		loadPrefs();
		Host host = new Host();
		host.launch(3000);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		System.out.println("Tap: the item's number. Type: number and text. Swipe: left / right. Also back, Enter (wait), quit.");
		while (true) {
			show(host);
			keep();
			System.out.print("> ");
			System.out.flush();
			String line = in.readLine();
			if (line == null || line.trim().equals("quit")) {
				break;
			}
			line = line.trim();
			List<View> targets = host.targets();
			try {
				if (line.isEmpty()) {
					host.run(2000);
				} else if (line.equals("back")) {
					host.back();
				} else if (line.equals("left") || line.equals("right")) {
					host.swipe(line.equals("left"));
				} else {
					String[] p = line.split(" ", 2);
					View v = targets.get(Integer.parseInt(p[0]) - 1);
					if (p.length > 1 && v instanceof EditText) {
						host.type(v, p[1]);
					} else {
						host.tap(v);
					}
				}
				host.run(1500);
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				System.out.println("? a number from the list, \"number text\", back, left, right, Enter or quit");
			}
		}
		keep();
		server.stop();
	}

	private void show(Host host) {
		for (String e : host.events) {
			System.out.println("   " + e);
		}
		host.events.clear();
		Activity top = host.top();
		System.out.println("== " + (top == null ? "(no screen)" : top.getClass().getName()));
		List<View> targets = host.targets();
		for (String t : host.texts()) {
			System.out.println("   " + t);
		}
		for (int i = 0; i < targets.size(); i++) {
			View v = targets.get(i);
			System.out.println(String.format("  [%d] %s%s", i + 1, v instanceof EditText ? "(type) " : "", host.label(v)));
		}
	}

	/** Puts the kept values into the app's preferences, before the launcher activity starts. */
	private void loadPrefs() throws Exception {
		if (!PREFS.exists()) {
			return;
		}
		JSONObject all = JSON.parseObject(new String(Files.readAllBytes(PREFS.toPath()), StandardCharsets.UTF_8));
		for (String name : all.keySet()) {
			SharedPreferences.Editor e = prefs(name).edit();
			JSONObject values = all.getJSONObject(name);
			for (String key : values.keySet()) {
				JSONArray tv = values.getJSONArray(key);
				String type = tv.getString(0);
				if (type.equals("String")) {
					e.putString(key, tv.getString(1));
				} else if (type.equals("Integer")) {
					e.putInt(key, tv.getIntValue(1));
				} else if (type.equals("Long")) {
					e.putLong(key, tv.getLongValue(1));
				} else if (type.equals("Boolean")) {
					e.putBoolean(key, tv.getBooleanValue(1));
				} else if (type.equals("Float")) {
					e.putFloat(key, tv.getFloatValue(1));
				} else {
					e.putStringSet(key, new HashSet<String>(tv.getJSONArray(1).toJavaList(String.class)));
				}
			}
			e.commit();
		}
	}

	/** Writes the server's store, and every preferences file of the app as {name: {key: [type, value]}}. */
	private void keep() throws Exception {
		DIR.mkdirs();
		Files.write(STORE.toPath(), server.store().toJson().getBytes(StandardCharsets.UTF_8));
		JSONObject all = new JSONObject();
		String[] names = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").list();
		for (String n : names == null ? new String[0] : names) {
			String name = n.replaceAll("\\.xml$", "");
			JSONObject values = new JSONObject();
			for (Map.Entry<String, ?> en : prefs(name).getAll().entrySet()) {
				Object v = en.getValue();
				JSONArray tv = new JSONArray();
				tv.add(v.getClass().getSimpleName().contains("Set") ? "Set" : v.getClass().getSimpleName());
				tv.add(v);
				values.put(en.getKey(), tv);
			}
			all.put(name, values);
		}
		Files.write(PREFS.toPath(), all.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
