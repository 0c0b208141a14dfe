/*
 * Client for bill and integral operations on a remote service, each identified by a numeric
 * operation code. Parameters are encoded with StringFormatUtils. queryBills and queryBuyIntegrals
 * delegate to IceBaseGenService.genQueryList, while the other methods run their own request on a
 * new thread. That thread sends the URL from GU.encodeURL, validates the reply with
 * ReConnetService.checkKey, unwraps the JSON string held in field "z", and posts the result to the
 * IceHandler under the caller's what code. A null reply, or a failed check with no resend allowed,
 * yields an empty message with what -1.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.base.IceBaseGenService;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.BuyIntegralVo;
import ice.lanvivia.myvo.MyIntegralWithdrawVo;
import ice.lanvivia.myvo.v4.IntegralChangeVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

public class BillService {
	/**
	 * Lazily created shared instance; getInstance builds it on first call.
	 */
	private static BillService instance;
	/**
	 * Page size sent as num on paged list queries.
	 */
	public static final int QUERY_LIMIT = 15;

	public static BillService getInstance() {
		if (instance == null) {
			instance = new BillService();
		}
		return instance;
	}

	/**
	 * Requests up to 15 bills of the given type, starting from startId passed as ltime.
	 * genQueryList reads the list from field "bvs" as BillVo items.
	 */
	public void queryBills(String loadText,IceHandler handler, int what,int type,long startId) {
		StringFormatUtils u = StringFormatUtils.instance();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", u.encode(LanviVia.getUserId_2()));
		params.put("billtype",  u.encode(type));
		params.put("num",  u.encode(QUERY_LIMIT));
		params.put("ltime",  u.encode(startId));
		IceBaseGenService base = new IceBaseGenService();
		base.genQueryList(loadText, handler, what, "4306", params, "bvs", BillVo.class);
	}

	public void queryIntegrals(final String loadText,final IceHandler handler, final int what,final long endtime) {
		// The loading indicator appears only if loadText is non-null and the handler reports
		// hasReSend.
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", u.encode(LanviVia.getUserId_2()));
				params.put("num", u.encode(QUERY_LIMIT));
				// endTime is omitted for zero or negative values, so passing 0 requests without an
				// end-time bound.
				if(endtime>0)
				params.put("endTime", u.encode(endtime));
				String u4Op = GU.encodeURL("301", params);
				String res = new SendUrl().sendUrl(u4Op);
				if (res != null) {
					LanviVia.pl4UrlRes("queryIntegrals", res);
					if (ReConnetService.instance().checkKey(handler, res)) {
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						JSONObject resObj = JSON.parseObject(res);
						res = resObj.getString("z");
						if (res != null) {
							resObj = JSON.parseObject(res);
							res = resObj.getString("integrals");
							if (res != null) {
								List<IntegralChangeVo> IntegralVos = JSON.parseArray(res, IntegralChangeVo.class);
								// arg1 is 1 once the "integrals" field exists, but obj stays null
								// for an empty list, so receivers must check obj before use.
								msg.arg1 = 1;
								if (IntegralVos != null && IntegralVos.size() > 0)
									msg.obj = IntegralVos;
							}
						}
						handler.sendMessage(msg);
						return;
					} else if (handler.hasReSend()) {
						// On a failed key check with resend allowed, the sent count is set to 1
						// and the same call runs again on a new thread with the original
						// arguments.
						handler.setSentNum(1);
						queryIntegrals(loadText,handler, what,endtime);
						return;
					}
				}
				// Reached for a null reply, or for a failed key check when no resend is allowed.
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	public void queryBuyIntegrals(String loadText, IceHandler handler, int what) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends no parameters; the list comes from field "list" as BuyIntegralVo items.
		new IceBaseGenService().genQueryList(loadText, handler, what, "305", params, "list", BuyIntegralVo.class);
	}

	public void buyIntegral(final String loadText, final IceHandler handler, final int what, final int type, final BillVo billVo) {
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A local bill is recorded first, and its positive id is sent as billid, so the
				// server call happens only after this succeeds.
				long result = MaintianOrderService.instance().addBill(billVo);
				if (result > 0) {
					StringFormatUtils u = StringFormatUtils.instance();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userid", u.encode(LanviVia.getUserId_2()));
					params.put("type", u.encode(type));
					params.put("billid", u.encode(result));
					String u4Op = GU.encodeURL("306", params);
					String res = new SendUrl().sendUrl(u4Op);
					if (res != null) {
						LanviVia.pl4UrlRes("buyIntegral", res);
						if (ReConnetService.instance().checkKey(handler, res)) {
							Message msg = handler.obtainMessage(what);
							msg.arg1 = 0;
							JSONObject resObj = JSON.parseObject(res);
							res = resObj.getString("z");
							if (res != null) {
								resObj = JSON.parseObject(res);
								int buyResult = resObj.getInteger("result");
								// arg1 carries the server's integer result unchanged rather than a
								// 0/1 flag. It stays 0 only when "z" is absent.
								msg.arg1 = buyResult;
							}
							handler.sendMessage(msg);
							return;
						} else if (handler.hasReSend()) {
							handler.setSentNum(1);
							buyIntegral(loadText, handler, what, type, billVo);
							return;
						}
					}
					handler.sendEmptyMessage(-1);
				} else {// 本地账单创建失败，不能进入到人民币购买积分,提供重试
					Message msg = handler.obtainMessage(what);
					// arg1 -3 means no local bill was created and nothing was sent, so the caller
					// can offer a retry.
					msg.arg1 = -3;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void queryIntegralWithdraws(String loadText, final IceHandler handler, final int what) {
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", u.encode(LanviVia.getUserId_2()));
				String u4Op = GU.encodeURL("307", params);
				String res = new SendUrl().sendUrl(u4Op);
				if (res != null) {
					LanviVia.pl4UrlRes("queryIntegralWithdraws", res);
					if (ReConnetService.instance().checkKey(handler, res)) {
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						JSONObject resObj = JSON.parseObject(res);
						res = resObj.getString("z");
						if (res != null) {
							resObj = JSON.parseObject(res);
							res = resObj.getString("myIntegralWithdrawVo");
							if (res != null) {
								// A single MyIntegralWithdrawVo parsed from "myIntegralWithdrawVo"
								// goes into obj with arg1 1.
								MyIntegralWithdrawVo myIntegralWithdrawVo = JSON.parseObject(res, MyIntegralWithdrawVo.class);
								msg.arg1 = 1;
								msg.obj = myIntegralWithdrawVo;
							}
						}
						handler.sendMessage(msg);
						return;
					} else if (handler.hasReSend()) {
						handler.setSentNum(1);
						queryIntegralWithdraws(loadText, handler, what);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	public void integralWithdraw(String loadText, final IceHandler handler, final int what, final long irid, final long aid, final long integral, final float money) {
		if (handler.hasReSend() && loadText != null) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils u = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", u.encode(LanviVia.getUserId_2()));
				params.put("irid", u.encode(irid));
				params.put("aid", u.encode(aid));
				params.put("money", u.encode(money));
				params.put("integral", u.encode(integral));
				String u4Op = GU.encodeURL("308", params);
				String res = new SendUrl().sendUrl(u4Op);
				if (res != null) {
					LanviVia.pl4UrlRes("integralWithdraw", res);
					if (ReConnetService.instance().checkKey(handler, res)) {
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						JSONObject resObj = JSON.parseObject(res);
						res = resObj.getString("z");
						if (res != null) {
							resObj = JSON.parseObject(res);
							res = resObj.getString("result");
							if (res != null) {
								// The "result" string is parsed as a Long and posted in obj,
								// boxed, with arg1 1.
								long iwid = JSON.parseObject(res, Long.class).longValue();
								msg.arg1 = 1;
								msg.obj = iwid;
							}
						}
						handler.sendMessage(msg);
						return;
					} else if (handler.hasReSend()) {
						handler.setSentNum(1);
						integralWithdraw(loadText, handler, what, irid, aid, integral, money);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
}
