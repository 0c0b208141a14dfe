/*
 * Sends group-tour requests to the server and reports results to an IceHandler. Each public method
 * other than instance() follows one flow: show the loading text if hasReSend allows, build a
 * parameter map, call GU.encodeURL with a request code on a new thread, log the reply, run
 * ReConnetService's key check, read the z object and send message what back. After a failed key
 * check the method calls itself again, after setSentNum(1), when hasReSend returns true;
 * otherwise, and when no reply arrives, it sends what = -1. Results travel in arg1 (a 1/0 flag or
 * the server's result value) and obj.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.data.citys.GroupTourAskVo;
import ice.lanvivia.data.citys.GroupTourVo;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

public class GroupTourService {

  /**
   * Lazily created singleton shared by all callers of instance().
   */
  protected static GroupTourService ins = null;

  public static GroupTourService instance() {

    if (ins == null) {

      ins = new GroupTourService();

    }

    return ins;

  }

  // 获取当前用户的车队
  public void getMyGroupTour(final String loadText, final IceHandler handler, final int what) {

    // The loading text is shown only when hasReSend returns true; each retry calls this method
    // again and so repeats this check.
    if (handler.hasReSend()) {
      handler.showLoading(loadText);
    }

    new Thread(new Runnable() {

      public void run() {

        StringFormatUtils sfu = StringFormatUtils.instance();
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // Request 075 is keyed by the logged-in user's id rather than by a parameter.
        hashMap.put("userid", sfu.encode(LanviVia.getUserId_2()));

        final SendUrl su = new SendUrl();

        String s = su.sendUrl(GU.encodeURL("075", hashMap));

        if (s != null) {

          LanviVia.pl4UrlRes("getMyGroupTour", s);

          if (ReConnetService.instance().checkKey(handler, s)) {

            // arg1 stays 0 unless z.tv parses into a GroupTourVo, in which case arg1 = 1 and obj
            // holds it. A missing z or tv still produces a normal message with arg1 = 0, not -1.
            s = JSON.parseObject(s).getString("z");

            final Message msg = handler.obtainMessage(what);
            msg.arg1 = 0;

            if (s != null) {

              com.alibaba.fastjson.JSONObject obj = JSON.parseObject(s);

              // 车队的信息
              s = obj.getString("tv");

              if (s != null) {

                GroupTourVo gtVo = JSON.parseObject(s, GroupTourVo.class);

                if (gtVo != null) {

                  msg.arg1 = 1;
                  msg.obj = gtVo;

                }

              }

            }

            handler.sendMessage(msg);

            return;

          } else {

            // 重新发送
            if (handler.hasReSend()) {

              // Sets the handler's sent count before retrying; the retry starts a fresh thread and
              // repeats the request and key check.
              handler.setSentNum(1);

              getMyGroupTour(loadText, handler, what);

              return;

            }

          }

        }

        // Reached only when no reply arrives, or when the key check fails without a resend.
        handler.sendEmptyMessage(-1);

      }

    }).start();

  } // ---------------- end getMyGroupTour

  // 获取车队成员问题信息
  public void getTourAsk(final String loadText, final IceHandler handler, final int what, final long gid) {

    if (handler.hasReSend()) {
      handler.showLoading(loadText);
    }

    new Thread(new Runnable() {

      public void run() {

        StringFormatUtils sfu = StringFormatUtils.instance();
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // Request 074 fetches the asks of group gid. z.tavs is parsed as a JSON array of
        // GroupTourAskVo, and the list goes into obj with arg1 = 1.
        hashMap.put("gid", sfu.encode(gid));

        final SendUrl su = new SendUrl();

        String s = su.sendUrl(GU.encodeURL("074", hashMap));

        if (s != null) {

          LanviVia.pl4UrlRes("getTourAsk", s);

          if (ReConnetService.instance().checkKey(handler, s)) {

            s = JSON.parseObject(s).getString("z");

            final Message msg = handler.obtainMessage(what);
            msg.arg1 = 0;

            if (s != null) {

              com.alibaba.fastjson.JSONObject obj = JSON.parseObject(s);

              // 车队问题的信息
              s = obj.getString("tavs");

              if (s != null) {

                List<GroupTourAskVo> gtaVos = JSON.parseArray(s, GroupTourAskVo.class);

                if (gtaVos != null) {

                  msg.arg1 = 1;
                  msg.obj = gtaVos;

                }

              }

            }

            handler.sendMessage(msg);

            return;

          } else {

            // 重新发送
            if (handler.hasReSend()) {

              handler.setSentNum(1);

              getTourAsk(loadText, handler, what, gid);

              return;

            }

          }

        }

        handler.sendEmptyMessage(-1);

      }

    }).start();

  } // ---------------- end getTourAsk

  // 处理车队成员提出的问题，确认或拒绝。 更改 gtaid 对应的问题或主动请求成功与否
  public void handleAsk(final String loadText, final IceHandler handler,
      final int what, final GroupTourAskVo gtaVo, final int state) {

    if (handler.hasReSend()) {
      handler.showLoading(loadText);
    }

    new Thread(new Runnable() {

      public void run() {

        StringFormatUtils sfu = StringFormatUtils.instance();
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // gtaid is read from the ask object. The object is also handed back in obj with the
        // requested state in arg2, so the receiver knows which ask the answer belongs to.
        hashMap.put("gtaid", sfu.encode(gtaVo.getGtaid()));
        hashMap.put("state", sfu.encode(state));

        final SendUrl su = new SendUrl();

        // Same request code 077 and parameters as changeTourAskState; only the contents of the
        // message differ.
        String s = su.sendUrl(GU.encodeURL("077", hashMap));

        if (s != null) {

          LanviVia.pl4UrlRes("handleAsk", s);

          if (ReConnetService.instance().checkKey(handler, s)) {

            s = JSON.parseObject(s).getString("z");

            final Message msg = handler.obtainMessage(what);
            msg.arg1 = 0;
            msg.obj = gtaVo;
            msg.arg2 = state;

            if (s != null) {

              com.alibaba.fastjson.JSONObject obj = JSON.parseObject(s);

              // getInteger returns a boxed Integer that is unboxed into arg1, so the reply's
              // result value is passed on as is. changeTourState and changeTourAskState use
              // getIntValue instead, which yields 0 when result is absent.
              msg.arg1 = obj.getInteger("result");

            }

            handler.sendMessage(msg);

            return;

          } else {

            // 重新发送
            if (handler.hasReSend()) {

              handler.setSentNum(1);

              handleAsk(loadText, handler, what, gtaVo, state);

              return;

            }

          }

        }

        handler.sendEmptyMessage(-1);

      }

    }).start();

  } // ---------------- end handleAsk

  // 更改车队状态 结束行程或冻结车队
  public void changeTourState(final String loadText, final IceHandler handler,
      final int what, final long gid, final int state) {

    if (handler.hasReSend()) {
      handler.showLoading(loadText);
    }

    new Thread(new Runnable() {

      public void run() {

        StringFormatUtils sfu = StringFormatUtils.instance();
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // Request 078 changes the state of group gid. arg1 carries z.result, or 0 when z or result
        // is missing.
        hashMap.put("gid", sfu.encode(gid));
        hashMap.put("state", sfu.encode(state));

        final SendUrl su = new SendUrl();

        String s = su.sendUrl(GU.encodeURL("078", hashMap));

        if (s != null) {

          LanviVia.pl4UrlRes("changeTourState", s);

          if (ReConnetService.instance().checkKey(handler, s)) {

            s = JSON.parseObject(s).getString("z");

            final Message msg = handler.obtainMessage(what);
            msg.arg1 = 0;

            if (s != null) {

              com.alibaba.fastjson.JSONObject obj = JSON.parseObject(s);

              msg.arg1 = obj.getIntValue("result");

            }

            handler.sendMessage(msg);

            return;

          } else {

            // 重新发送
            if (handler.hasReSend()) {

              handler.setSentNum(1);

              changeTourState(loadText, handler, what, gid, state);

              return;

            }

          }

        }

        handler.sendEmptyMessage(-1);

      }

    }).start();

  } // ---------------- end changeTourState

  // 更改 gtaid 对应的问题状态 删除车队成员或成员主动退出
  public void changeTourAskState(final String loadText, final IceHandler handler,
      final int what, final long gtaid, final int state) {

    if (handler.hasReSend()) {
      handler.showLoading(loadText);
    }

    new Thread(new Runnable() {

      public void run() {

        StringFormatUtils sfu = StringFormatUtils.instance();
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // Sends request 077 like handleAsk, but the message carries only arg1, without the ask or
        // the state.
        hashMap.put("gtaid", sfu.encode(gtaid));
        hashMap.put("state", sfu.encode(state));

        final SendUrl su = new SendUrl();

        String s = su.sendUrl(GU.encodeURL("077", hashMap));

        if (s != null) {

          LanviVia.pl4UrlRes("changeTourAskState", s);

          if (ReConnetService.instance().checkKey(handler, s)) {

            s = JSON.parseObject(s).getString("z");

            final Message msg = handler.obtainMessage(what);
            msg.arg1 = 0;

            if (s != null) {

              com.alibaba.fastjson.JSONObject obj = JSON.parseObject(s);

              msg.arg1 = obj.getIntValue("result");

            }

            handler.sendMessage(msg);

            return;

          } else {

            // 重新发送
            if (handler.hasReSend()) {

              handler.setSentNum(1);

              changeTourAskState(loadText, handler, what, gtaid, state);

              return;

            }

          }

        }

        handler.sendEmptyMessage(-1);

      }

    }).start();

  } // ---------------- end changeTourAskState

  // 创建车队
  public void addGroupTour(final String loadText, final IceHandler handler,
      final int what, final HashMap<String, String> param) {

    if (handler.hasReSend()) {
      handler.showLoading(loadText);
    }

    new Thread(new Runnable() {

      public void run() {

        final SendUrl su = new SendUrl();

        // The caller supplies the whole parameter map, so its keys and encoding come from the
        // caller; the same map is reused unchanged on a retry.
        String s = su.sendUrl(GU.encodeURL("071", param));

        if (s != null) {

          LanviVia.pl4UrlRes("addGroupTour", s);

          if (ReConnetService.instance().checkKey(handler, s)) {

            s = JSON.parseObject(s).getString("z");

            final Message msg = handler.obtainMessage(what);
            // arg1 is the server's result value read from z; no obj is attached and there is no
            // separate success flag.
            msg.arg1 = JSON.parseObject(s).getIntValue("result");

            handler.sendMessage(msg);

            return;

          } else {

            // 重新发送
            if (handler.hasReSend()) {

              handler.setSentNum(1);

              addGroupTour(loadText, handler, what, param);

              return;

            }

          }

        }

        handler.sendEmptyMessage(-1);

      }

    }).start();

  } // ---------------- end addGroupTour

  /**
   * 主动请求加入车队
   * 
   * @param loadText 显示等待框
   * @param handler 结果回调
   * @param param 参数列表
   */
  public void addGroupTourAsk(final String loadText, final IceHandler handler,
      final int what, final HashMap<String, String> param) {

    if (handler.hasReSend()) {
      handler.showLoading(loadText);
    }

    new Thread(new Runnable() {

      public void run() {

        final SendUrl su = new SendUrl();

        // Request 072 with caller-built parameters, handled like addGroupTour: arg1 is taken from
        // z.result.
        String s = su.sendUrl(GU.encodeURL("072", param));

        if (s != null) {

          LanviVia.pl4UrlRes("addGroupTourAsk", s);

          if (ReConnetService.instance().checkKey(handler, s)) {

            s = JSON.parseObject(s).getString("z");

            final Message msg = handler.obtainMessage(what);
            msg.arg1 = JSON.parseObject(s).getIntValue("result");

            handler.sendMessage(msg);

            return;

          } else {

            // 重新发送
            if (handler.hasReSend()) {

              handler.setSentNum(1);

              addGroupTourAsk(loadText, handler, what, param);

              return;

            }

          }

        }

        handler.sendEmptyMessage(-1);

      }

    }).start();

  } // ---------------- end addGroupTourAsk

  // 查询所有车队 取得系统车队信息
  public void getAllTour(final String loadText, final IceHandler handler, final int what) {

    if (handler.hasReSend()) {
      handler.showLoading(loadText);
    }

    new Thread(new Runnable() {

      public void run() {

        // Request 073 takes no parameters, so an empty map is passed to encodeURL.
        HashMap<String, String> hashMap = new HashMap<String, String>();

        final SendUrl su = new SendUrl();

        String s = su.sendUrl(GU.encodeURL("073", hashMap));

        if (s != null) {

          LanviVia.pl4UrlRes("getAllTour", s);

          if (ReConnetService.instance().checkKey(handler, s)) {

            s = JSON.parseObject(s).getString("z");

            final Message msg = handler.obtainMessage(what);
            msg.arg1 = 0;

            if (s != null) {

              com.alibaba.fastjson.JSONObject obj = JSON.parseObject(s);

              // 车队的信息列表
              s = obj.getString("tvs");

              if (s != null) {

                // obj holds the parsed GroupTourVo list and arg1 = 1 whenever tvs is present, so
                // an empty array still counts as success.
                msg.obj = JSON.parseArray(s, GroupTourVo.class);
                msg.arg1 = 1;

              }

            }

            handler.sendMessage(msg);

            return;

          } else {

            // 重新发送
            if (handler.hasReSend()) {

              handler.setSentNum(1);

              getAllTour(loadText, handler, what);

              return;

            }

          }

        }

        // Sends -1 when no reply arrives, or when the key check fails without a resend.
        handler.sendEmptyMessage(-1);

      }

    }).start();

  } // ---------------- end getAllTour

}
