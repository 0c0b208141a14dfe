/*
 * A singleton that sends user and account requests to a server: verification code, login, profile
 * fetch and update, balance change, and balance and points history. Each request puts encoded
 * parameters into a HashMap, turns them into a URL with GlobalUrl.encodeUrl and a request code,
 * and sends it with SendUrl. Most methods show loading, run the request on a new thread and report
 * through the IceHandler: `what` with arg1/obj on success, -1 on failure. The reply's "z" field
 * carries the payload and is parsed only after ReConnetService.checkKey passes. If the check fails
 * and hasReSend() is true, the method sets the sent count to 1 and calls itself again. EPS.user is
 * shared state: it is read for the key or id and replaced or updated by getUser and updateUser.
 */
package ice.eparkspace.service;

import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.vo.UserVo;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GlobalUrl;
import ice.eparkspace.utils.SendUrl;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.BalanceChangeVo;
import ice.eparkspace.vo.BillVo;
import ice.eparkspace.vo.IntegralChangeVo;
import ice.eparkspace.vo.LoginResultVo;

import java.util.HashMap;
import java.util.List;

/**
 * 登录功能处理
 */
public class LoginService {

	/**
	 * Number of records asked for per history page, sent as the "num" parameter, so each page of
	 * balance or points changes holds up to 15 entries.
	 */
	public static final int PAGE_SIZE = 15;
	private static LoginService ins;

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static LoginService instance() {
		if (ins == null)
			ins = new LoginService();
		return ins;
	}

	/**
	 * 功能描述：获取验证码
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param MobilePhone
	 */
	public void queryCode(final String loadText, final IceHandler handler, final int what, final String MobilePhone) {
		// Loading is shown on the caller's thread before the worker thread starts.
		handler.showLoading(loadText);
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("MobilePhone", MobilePhone);

				String str = new SendUrl().sendUrl(GlobalUrl.encodeUrl("001", param));
				// With no response the thread ends without sending any message to the handler,
				// unlike the other handler-based methods, which send -1.
				if (str == null) {
					return;
				}
				EPS.pl(str);

				if (ReConnetService.instance().checkKey(handler, str)) {

					JSONObject o = JSON.parseObject(str);
					String re = o.getString("z");
					// A "z" of 1 starts a countdown. With j = 120 the loop runs 121 times, once
					// per second, sending arg1 = 120, 119, … 0, so the first tick arrives after
					// one second and the last after about 121 seconds.
					if (re != null && Integer.parseInt(re) == 1) {
						int j = 120;
						for (int i = j; i >= 0; i--) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg = handler.obtainMessage(what);
							msg.arg1 = i;
							handler.sendMessage(msg);
						}
					}
				} else if (handler.hasReSend()) {
					handler.setSentNum(1);
					// Looper.prepare gives this worker thread a message queue before the recursive
					// call, which calls showLoading again from this thread. Looper.loop then
					// blocks this thread while it processes that queue.
					Looper.prepare();
					queryCode(loadText, handler, what, MobilePhone);
					Looper.loop();
				}

			}
		}).start();

	}

	/**
	 * 功能描述：登录
	 * 
	 * @param loadTip
	 * @param handler
	 * @param what
	 * @param MobilePhone
	 * @param vCode
	 */
	public void login(final String loadTip, final IceHandler handler, final int what, final String MobilePhone,
			final String vCode) {
		handler.showLoading(loadTip);
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("MobilePhone", MobilePhone);
				param.put("vCode", vCode);

				String str = new SendUrl().sendUrl(GlobalUrl.encodeUrl("002", param));
				if (str == null) {
					handler.sendEmptyMessage(-1);
					return;
				}
				EPS.pl(str);

				if (ReConnetService.instance().checkKey(handler, str)) {
					JSONObject o = JSON.parseObject(str);
					String re = o.getString("z");
					// If "z" is missing or does not parse to a LoginResultVo, control falls
					// through to the -1 message at the end.
					if (re != null) {
						LoginResultVo result = JSON.parseObject(re, LoginResultVo.class);
						if (result != null) {
							Message msg = handler.obtainMessage(what);
							msg.obj = result;
							handler.sendMessage(msg);
							return;
						}
					}
				} else {
					if (handler.hasReSend()) {
						handler.setSentNum(1);
						Looper.prepare();
						login(loadTip, handler, what, MobilePhone, vCode);
						Looper.loop();
					}
					// After a failed key check no -1 is sent, whether or not a resend happened.
					return;
				}

				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 功能描述：获取用户信息
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 */
	public void getUser(final String loadText, final IceHandler handler, final int what) {
		handler.showLoading(loadText);
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringFormatUtils s = StringFormatUtils.instance();

				HashMap<String, String> param = new HashMap<String, String>();
				// The key comes from the current EPS.user, so a user with a key must already be
				// set.
				param.put("userKey", s.encode(EPS.user.getUserKey()));

				String str = new SendUrl().sendUrl(GlobalUrl.encodeUrl("003", param));
				if (str == null) {
					handler.sendEmptyMessage(-1);
					return;
				}
				EPS.pl("getUser:"+str);

				if (ReConnetService.instance().checkKey(handler, str)) {
					JSONObject o = JSON.parseObject(str);
					String re = o.getString("z");
					if (re != null) {
						UserVo result = JSON.parseObject(re, UserVo.class);
						if (result != null) {
							// The parsed user replaces EPS.user. The old key is copied across and
							// the flag is set, so later calls still have the key. Only `what` is
							// sent; the data is read from EPS.user.
							result.setQueryed(true);
							result.setUserKey(EPS.user.getUserKey());
							EPS.user = result;

							handler.sendEmptyMessage(what);
							return;
						}
					}
				} else {
					if (handler.hasReSend()) {
						handler.setSentNum(1);
						Looper.prepare();
						getUser(loadText, handler, what);
						Looper.loop();
					}
					return;
				}

				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 功能描述：获取user
	 */
	public UserVo getUser(final long uid) {
		StringFormatUtils s = StringFormatUtils.instance();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userid", s.encode(uid));
		String str = new SendUrl().sendUrl(GlobalUrl.encodeUrl("005", param));
		if (str == null) {
			return null;
		}
		EPS.pl(str);

		if (ReConnetService.instance().checkKey(str)) {
			JSONObject o = JSON.parseObject(str);
			String re = o.getString("z");
			if (re != null) {
				UserVo result = JSON.parseObject(re, UserVo.class);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * 功能描述：更新用户信息
	 * 
	 * @param handler
	 * @param what
	 * @param uv
	 */
	public void updateUser(final IceHandler handler, final int what, final UserVo uv) {
		// Unlike the other handler methods, this shows no loading, and its resend does not set up
		// a Looper.
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringFormatUtils s = StringFormatUtils.instance();

				HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", s.encode(uv.getUserid()));
				param.put("uname", s.encode(uv.getUname()));
				param.put("usex", s.encode(uv.getUsex()));

				String str = new SendUrl().sendUrl(GlobalUrl.encodeUrl("004", param));
				if (str == null) {
					handler.sendEmptyMessage(-1);
					return;
				}

				if (ReConnetService.instance().checkKey(handler, str)) {
					JSONObject o = JSON.parseObject(str);
					String re = o.getString("z");

					Message msg = handler.obtainMessage(what);
					// On "1" only the name is copied into EPS.user; the sex sent in the request is
					// not applied locally. Any other reply, including a missing "z", gives arg1 0.
					if ("1".equals(re)) {
						// 修改App内的数据
						EPS.user.setUname(uv.getUname());
						msg.arg1 = 1;
					} else
						msg.arg1 = 0;

					handler.sendMessage(msg);
				} else if (handler.hasReSend()) {
					handler.setSentNum(1);
					updateUser(handler, what, uv);
				}
			}

		}).start();
	}

	/**
	 * 功能描述：更改用户余额
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param money
	 * @param mark
	 * @param vo
	 */
	public void changeBalance(final String loadText, final IceHandler handler, final int what, final float money,
			final String mark, final BillVo vo) {
		handler.showLoading(loadText);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 添加账单记录
				long result = BillService.instance().addBill(vo);
				if (result > 0) {
					StringFormatUtils s = StringFormatUtils.instance();

					HashMap<String, String> param = new HashMap<String, String>();
					param.put("userid", s.encode(EPS.user.getUserid()));
					param.put("bmoney", s.encode(money));
					param.put("bmark", s.encode(mark));

					String str = new SendUrl().sendUrl(GlobalUrl.encodeUrl("006", param));
					if (str == null) {
						handler.sendEmptyMessage(-1);
						return;
					}
					EPS.pl(str);

					if (ReConnetService.instance().checkKey(handler, str)) {
						JSONObject o = JSON.parseObject(str);
						String re = o.getString("z");
						if (re != null) {

							Message msg = handler.obtainMessage(what);
							// arg1 carries the server's integer result and obj the addBill return
							// value, so the receiver can tie the balance change to the bill.
							msg.arg1 = Integer.parseInt(re);
							msg.obj = result;

							handler.sendMessage(msg);
							return;
						}
					} else {
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							Looper.prepare();
							// The resend re-enters changeBalance from the top, so addBill runs
							// again for the same vo.
							changeBalance(loadText, handler, what, money, mark, vo);
							Looper.loop();
						}
						return;
					}
					// 否则发生错误
				} else {
					Message msg = handler.obtainMessage(what);
					msg.arg1 = -3;
					handler.sendMessage(msg);
					return;
				}

				handler.sendEmptyMessage(-1);

			}
		}).start();
	}

	/**
	 * 功能描述：查询余额变化
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param endTime
	 */
	public void queryChangeBalance(final String loadText, final IceHandler handler, final int what,
			final String endTime) {
		handler.showLoading(loadText);
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringFormatUtils s = StringFormatUtils.instance();

				HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", s.encode(EPS.user.getUserid()));
				// endTime is sent only when not null, so a null endTime asks for the page without
				// that bound.
				param.put("num", s.encode(PAGE_SIZE));
				if (endTime != null)
					param.put("endTime", s.encode(endTime));

				String str = new SendUrl().sendUrl(GlobalUrl.encodeUrl("007", param));
				if (str == null) {
					handler.sendEmptyMessage(-1);
					return;
				}
				EPS.pl(str);

				if (ReConnetService.instance().checkKey(handler, str)) {
					// arg1 stays 0 when "z" is missing or the list is empty. It becomes 1 only
					// when obj holds a non-empty list of BalanceChangeVo.
					Message msg = handler.obtainMessage(what);
					// 当前无数据
					msg.arg1 = 0;
					JSONObject o = JSON.parseObject(str);
					String re = o.getString("z");
					if (re != null) {
						List<BalanceChangeVo> list = JSON.parseArray(re, BalanceChangeVo.class);
						if (list != null && list.size() > 0) {
							msg.obj = list;
							msg.arg1 = 1;
						}
					}
					handler.sendMessage(msg);
				} else if (handler.hasReSend()) {
					handler.setSentNum(1);
					Looper.prepare();
					queryChangeBalance(loadText, handler, what, endTime);
					Looper.loop();
				}
				return;
			}
		}).start();
	}

	/**
	 * 功能描述：查询积分变化
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param endTime
	 */
	public void queryScores(final String loadText, final IceHandler handler, final int what, final String endTime) {
		handler.showLoading(loadText);
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringFormatUtils s = StringFormatUtils.instance();

				HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", s.encode(EPS.user.getUserid()));
				param.put("num", s.encode(PAGE_SIZE));
				if (endTime != null)
					param.put("endTime", s.encode(endTime));

				// Same flow as the balance history, with request "009" and a list of
				// IntegralChangeVo.
				String str = new SendUrl().sendUrl(GlobalUrl.encodeUrl("009", param));
				if (str == null) {
					handler.sendEmptyMessage(-1);
					return;
				}
				EPS.pl(str);

				if (ReConnetService.instance().checkKey(handler, str)) {
					// arg1 0 means no records; arg1 1 means obj holds a non-empty IntegralChangeVo
					// list.
					Message msg = handler.obtainMessage(what);
					// 当前无数据
					msg.arg1 = 0;
					JSONObject o = JSON.parseObject(str);
					String re = o.getString("z");
					if (re != null) {
						List<IntegralChangeVo> list = JSON.parseArray(re, IntegralChangeVo.class);
						if (list != null && list.size() > 0) {
							msg.obj = list;
							msg.arg1 = 1;
						}
					}
					handler.sendMessage(msg);
				} else if (handler.hasReSend()) {
					handler.setSentNum(1);
					Looper.prepare();
					queryScores(loadText, handler, what, endTime);
					Looper.loop();
				}
				return;
			}
		}).start();
	}
}
