package ice.lanvivia;

import stub.server.StandInServer;

/**
 * The server stand-in for the car app's tests: started once (per Robolectric sandbox) on a free
 * port, with the default data file, and the app's server setting (lanvivia.server) pointed at it
 * before the app's classes read it. Call it from @BeforeClass; the store is shared by the tests,
 * so each test uses its own phone numbers and rows.
 */
public class TestServer {

	private static StandInServer server;

	public static synchronized StandInServer start() throws Exception {
		if (server == null) {
			server = StandInServer.start(0, null);
			System.setProperty("lanvivia.server", server.address());
		}
		return server;
	}
}
