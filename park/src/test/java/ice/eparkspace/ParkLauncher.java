package ice.eparkspace;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Starts the park app for a person at the keyboard (README, "Starting the park app"): the server
 * stand-in in this JVM (it prints the SMS codes it sends), the phone's position (stub.location.*,
 * by default by the Forbidden City in Beijing), then EPS and LoadActivity under Robolectric
 * through {@link Host}. Each screen shows its class and texts; the numbered items can be touched:
 * "3" taps item 3, "3 text" types into it, "left" / "right" swipe, "back", Enter waits and shows
 * the screen again, "quit" ends. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkLauncher {

	@Test
	public void run() throws Exception {
		TestServer.start();
		String[][] position = { { "stub.location.lat", "39.915" }, { "stub.location.lng", "116.404" },
				{ "stub.location.addr", "北京市东城区南池子大街" }, { "stub.location.city", "北京市" } };
		for (String[] p : position) {
			if (System.getProperty(p[0]) == null) {
				System.setProperty(p[0], p[1]);
			}
		}
		Host host = new Host();
		host.launch(2000);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		while (true) {
			show(host);
			System.out.print("> ");
			System.out.flush();
			String line = in.readLine();
			if (line == null || line.trim().equals("quit")) {
				break;
			}
			line = line.trim();
			try {
				if (line.equals("back")) {
					host.back();
				} else if (line.equals("left") || line.equals("right")) {
					host.swipe(line.equals("left"));
				} else if (!line.isEmpty()) {
					String[] p = line.split(" ", 2);
					View v = host.targets().get(Integer.parseInt(p[0]) - 1);
					if (p.length > 1 && v instanceof EditText) {
						host.type(v, p[1]);
					} else {
						host.tap(v);
					}
				}
				host.run(1500);
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				e.printStackTrace(System.out);
				System.out.println("? a number from the list, \"number text\", left, right, back, Enter or quit");
			}
		}
	}

	private void show(Host host) {
		for (String e : host.events) {
			System.out.println("   " + e);
		}
		host.events.clear();
		Activity top = host.top();
		System.out.println("== " + (top == null ? "(no screen: the app has ended)" : top.getClass().getName()));
		for (String t : host.texts()) {
			System.out.println("   " + t);
		}
		List<View> targets = host.targets();
		for (int i = 0; i < targets.size(); i++) {
			View v = targets.get(i);
			System.out.println("  [" + (i + 1) + "] " + (v instanceof EditText ? "(type) " : "") + host.label(v));
		}
	}
}
