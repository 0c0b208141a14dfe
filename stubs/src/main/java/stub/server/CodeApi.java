package stub.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Part of the company server stand-in: the request envelope and the dispatch to the job areas'
 * classes, the same for the car app ({@link CarApi}) and the park app ({@link ParkApi}).
 */
abstract class CodeApi implements HttpHandler {

	protected final Store store;

	private final List<Object> areas = new ArrayList<Object>();

	/** areaNames: classes of this package with a (Store) constructor and methods {@code cNNN(Map<String, String> p)}. */
	CodeApi(Store store, String[] areaNames) {
		this.store = store;
		for (String area : areaNames) {
			try {
				areas.add(Class.forName("stub.server." + area).getConstructor(Store.class).newInstance(store));
			} catch (Exception e) {
				throw new IllegalStateException(area, e);
			}
		}
	}

	/** The answer of the area that has the code's method; NO_AREA when none has it. */
	protected Object area(String code, Map<String, String> p) {
		for (Object a : areas) {
			try {
				return a.getClass().getMethod("c" + code, Map.class).invoke(a, p);
			} catch (NoSuchMethodException e) {
				// not this area's code
			} catch (java.lang.reflect.InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return NO_AREA;
	}

	protected static final Object NO_AREA = new Object();

	/** The answer "z" of a code: a JSONObject (sent as its JSON text), another value, or null (no "z"). */
	protected abstract Object call(String code, Map<String, String> p);

	public void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = StandInServer.params(ex.getRequestURI().getRawQuery());
			JSONObject reply = new JSONObject();
			if (!q.containsKey("x")) {
				JSONObject key = store.newKey();
				reply.put("v", true);
				reply.put("z", key.getString("id") + "," + key.getString("key"));
			} else {
				String key = store.keyText(q.get("x"));
				if (key == null) {
					reply.put("v", false);
				} else {
					Map<String, String> p = StandInServer.params(CarCipher.decrypt(q.get("a"), key));
					Object z = call(p.get("y"), p);
					reply.put("v", true);
					if (z != null) {
						reply.put("z", z instanceof JSONObject ? ((JSONObject) z).toJSONString() : z);
					}
				}
			}
			StandInServer.replyJson(ex, reply);
		} catch (Exception e) {
			e.printStackTrace();
			StandInServer.reply(ex, 500, "text/plain", new byte[0]);
		}
	}
}
