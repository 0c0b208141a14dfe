package ice.eparkspace;

import stub.server.StandInServer;

/**
 * The server stand-in for the park app's tests and launcher: started once per JVM on a free port
 * with the default data file, and the app's server setting (eparkspace.server) pointed at it
 * before GlobalUrl reads it. The store is shared, so each test uses its own phone number. stop()
 * takes it off the network; the next start() brings it back on the same port with a new store.
 */
public class TestServer {

	private static StandInServer server;
	private static int port = 0;

	public static synchronized StandInServer start() throws Exception {
		if (server == null) {
			server = StandInServer.start(port, null);
			port = server.port();
			System.setProperty("eparkspace.server", server.address());
		}
		return server;
	}

	public static synchronized void stop() {
		server.stop();
		server = null;
	}
}
