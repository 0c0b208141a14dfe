package stub.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the database of the apps' company servers: named lists of JSON rows (users, cars,
 * devices, orders, bills, messages, ...), each with an id counter. The apps' own calls fill them;
 * what only a device or the company produces comes from the data file, a JSON object of named
 * lists (default: the resource stub/server/data.json). Files (uploads, images, QR codes) are rows
 * of the list "files". Also holds the protocol keys ("keys") and the SMS codes issued ("sms").
 */
public class Store {

	/** An SMS code is good for ten minutes. */
	static final long SMS_LIFE = 10 * 60 * 1000L;

	private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
	private final Map<String, Long> counters = new HashMap<String, Long>();
	private final SecureRandom random = new SecureRandom();

	/** The live list of that name (made empty when new). */
	public synchronized List<JSONObject> list(String name) {
		List<JSONObject> l = lists.get(name);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			lists.put(name, l);
		}
		return l;
	}

	/** The next id of a list: above its counter and above every idField value in it. */
	public synchronized long nextId(String name, String idField) {
		long id = counters.containsKey(name) ? counters.get(name) : 0;
		for (JSONObject row : list(name)) {
			id = Math.max(id, row.getLongValue(idField));
		}
		counters.put(name, id + 1);
		return id + 1;
	}

	/** Appends the row, giving it the next id in idField unless it has one; returns the row. */
	public synchronized JSONObject add(String name, String idField, JSONObject row) {
		if (idField != null && !row.containsKey(idField)) {
			row.put(idField, nextId(name, idField));
		}
		list(name).add(row);
		return row;
	}

	/** The first row whose field equals value (compared as text, so 5 finds "5"), or null. */
	public synchronized JSONObject find(String name, String field, Object value) {
		for (JSONObject row : list(name)) {
			if (same(row.get(field), value)) {
				return row;
			}
		}
		return null;
	}

	public synchronized List<JSONObject> findAll(String name, String field, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : list(name)) {
			if (same(row.get(field), value)) {
				found.add(row);
			}
		}
		return found;
	}

	/** Removes the rows whose field equals value; returns how many. */
	public synchronized int remove(String name, String field, Object value) {
		int n = 0;
		for (Iterator<JSONObject> it = list(name).iterator(); it.hasNext();) {
			if (same(it.next().get(field), value)) {
				it.remove();
				n++;
			}
		}
		return n;
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	/**
	 * Cuts one page: the rows whose (numeric: a time in ms or an id) field is below cursor
	 * (cursor <= 0: from the top), highest first, at most count of them (count <= 0: all).
	 * The next page takes the last row's field as its cursor.
	 */
	public static List<JSONObject> page(List<JSONObject> rows, final String field, long cursor, int count) {
		List<JSONObject> sorted = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (cursor <= 0 || row.getLongValue(field) < cursor) {
				sorted.add(row);
			}
		}
		sorted.sort(new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue(field), a.getLongValue(field));
			}
		});
		return count > 0 && sorted.size() > count ? new ArrayList<JSONObject>(sorted.subList(0, count)) : sorted;
	}

	// ---- files: rows {fid, kind, <the upload's parameters>..., data: base64}

	/** Stores bytes as a new row of "files" with the given fields; returns the row (its "fid" is new). */
	public synchronized JSONObject putFile(String kind, Map<String, String> fields, byte[] bytes) {
		JSONObject row = new JSONObject();
		row.putAll(fields);
		row.put("kind", kind);
		row.put("data", Base64.getEncoder().encodeToString(bytes));
		return add("files", "fid", row);
	}

	/**
	 * The bytes of the newest file of that kind whose fields agree with every given field that
	 * the row has (at least one must agree), or null.
	 */
	public synchronized byte[] file(String kind, Map<String, String> fields) {
		List<JSONObject> files = list("files");
		for (int i = files.size() - 1; i >= 0; i--) {
			JSONObject row = files.get(i);
			if (!kind.equals(row.getString("kind"))) {
				continue;
			}
			int agree = 0;
			boolean differ = false;
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (row.containsKey(e.getKey())) {
					if (same(row.get(e.getKey()), e.getValue())) {
						agree++;
					} else {
						differ = true;
					}
				}
			}
			if (agree > 0 && !differ) {
				return Base64.getDecoder().decode(row.getString("data"));
			}
		}
		return null;
	}

	// ---- protocol keys: rows {id, key}

	/** Hands out a new key: {id, key text of 16 letters and digits}. */
	public synchronized JSONObject newKey() {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		JSONObject row = new JSONObject();
		row.put("key", sb.toString());
		return add("keys", "id", row);
	}

	/** The key text of a key id, or null when the id is unknown. */
	public synchronized String keyText(String id) {
		JSONObject row = find("keys", "id", id);
		return row == null ? null : row.getString("key");
	}

	// ---- SMS codes: rows {phone, code, time}

	/** Issues a new six-digit code for the phone (replacing an earlier one), prints it and keeps it. */
	public synchronized String issueSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		remove("sms", "phone", phone);
		JSONObject row = new JSONObject();
		row.put("phone", phone);
		row.put("code", code);
		row.put("time", System.currentTimeMillis());
		add("sms", null, row);
		System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
		return code;
	}

	/** The code last issued to the phone, or null. */
	public synchronized String smsCode(String phone) {
		JSONObject row = find("sms", "phone", phone);
		return row == null ? null : row.getString("code");
	}

	/**
	 * Checks a code: 1 right (the code is used up), 0 none issued, -1 wrong, -2 expired.
	 */
	public synchronized int checkSms(String phone, String code) {
		JSONObject row = find("sms", "phone", phone);
		if (row == null) {
			return 0;
		}
		if (System.currentTimeMillis() - row.getLongValue("time") > SMS_LIFE) {
			return -2;
		}
		if (!row.getString("code").equals(code)) {
			return -1;
		}
		remove("sms", "phone", phone);
		return 1;
	}

	// ---- data file

	/** Adds the rows of every named list in the JSON object text. */
	public synchronized void load(String json) {
		JSONObject data = JSON.parseObject(json);
		for (String name : data.keySet()) {
			JSONArray rows = data.getJSONArray(name);
			for (int i = 0; i < rows.size(); i++) {
				list(name).add(rows.getJSONObject(i));
			}
		}
	}

	/** Every list as one JSON object, the form load reads (for keeping the store from one run to the next). */
	public synchronized String toJson() {
		return JSON.toJSONString(lists);
	}

	/** Loads the data file at path, or the default data file when path is null. */
	public void loadFile(String path) throws Exception {
		if (path != null) {
			load(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
			return;
		}
		InputStream in = Store.class.getResourceAsStream("/stub/server/data.json");
		try {
			load(new String(StandInServer.read(in), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}
}
