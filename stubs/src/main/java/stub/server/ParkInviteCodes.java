package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the park server's invitations (InviteFriendsService): a user's "invite" holds the
 * userid of the one who invited them (0: none entered yet).
 */
public class ParkInviteCodes {

	/** 积分 for the user and for the inviter when an inviter is entered. */
	static final int INVITE_POINTS = 20;

	private final Store store;

	public ParkInviteCodes(Store store) {
		this.store = store;
	}

	/**
	 * Enters the inviter's phone tel for user userid: 1 done (both get INVITE_POINTS), 2 an inviter
	 * was entered before, -1 no phone, -2 no user has that phone, -3 the user's own phone, 0 no
	 * such user.
	 */
	public Object c010(Map<String, String> p) {
		String tel = p.get("tel");
		JSONObject user = store.find("park_users", "userid", p.get("userid"));
		if (user == null) {
			return "0";
		}
		if (user.getLongValue("invite") != 0) {
			return "2";
		}
		if (tel == null || tel.trim().isEmpty()) {
			return "-1";
		}
		if (tel.trim().equals(user.getString("mobilePhone"))) {
			return "-3";
		}
		JSONObject inviter = store.find("park_users", "mobilePhone", tel.trim());
		if (inviter == null) {
			return "-2";
		}
		synchronized (store) {
			user.put("invite", inviter.getLongValue("userid"));
			user.put("integral", user.getIntValue("integral") + INVITE_POINTS);
			inviter.put("integral", inviter.getIntValue("integral") + INVITE_POINTS);
		}
		return "1";
	}

	/**
	 * The friends user userid invited, and the ones they invited in turn, as a MyInviteFriend list
	 * {userid, invite, uname}.
	 */
	public Object c061(Map<String, String> p) {
		List<Object> found = new ArrayList<Object>();
		List<String> parents = new ArrayList<String>();
		parents.add(p.get("userid"));
		while (!parents.isEmpty()) {
			String parent = parents.remove(0);
			for (JSONObject u : store.findAll("park_users", "invite", parent)) {
				JSONObject f = new JSONObject();
				f.put("userid", u.getLongValue("userid"));
				f.put("invite", u.getLongValue("invite"));
				f.put("uname", u.getString("uname"));
				found.add(f);
				parents.add(u.getString("userid"));
			}
		}
		return new JSONArray(found).toJSONString();
	}
}
