/*
 * Client-side calls for QQ and WeChat sign-in and for profile, bill and other server requests.
 * Each public method runs on a new worker thread and reports back through an IceHandler message.
 * Most follow one shape: put encoded values into a HashMap, send the URL from GU.encodeURL with a
 * request code, pass the reply to ReConnetService.checkKey, then unwrap its "z" object, putting
 * "result" in msg.arg1 and any parsed object in msg.obj. QQ sign-in shares static state:
 * LoginForQQ stores the activity and Tencent instance, and both listeners fill one static
 * QQLoginInfoVo that the calling activity already holds.
 */
package ice.lanvivia.myservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.vo.UserVo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import ice.lanvivia.LoginActivity;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.AboutDrivingActivity;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.CreatDataVo;
import ice.lanvivia.myvo.LoginResult;
import ice.lanvivia.myvo.MainUrlVo;
import ice.lanvivia.myvo.NAOilVo;
import ice.lanvivia.myvo.NewActivityVo;
import ice.lanvivia.myvo.QQLoginInfoVo;
import ice.lanvivia.myvo.v4.NAOilInfoVo;
import ice.lanvivia.myvo.v4.NAOilRule;
import ice.lanvivia.myvo.v4.ReceiveAddrVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.view.IceMsg;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-instance state; the only shared data is the static QQ sign-in fields, so every
 * caller of instance() reaches the same QQ state.
 */
public class LoginService {

    ///////////////////////////////////////////////////////////////////////////
    // 1区    通用属性
    ///////////////////////////////////////////////////////////////////////////
    ///  单例数据
    private static LoginService ins;

    /**
     * Builds the object lazily on the first call and returns that same object on every later call,
     * since nothing else assigns ins.
     */
    public static LoginService instance()
    {
        if(ins==null)
        {
            ins=new LoginService();
        }
        return ins;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 2区    QQ登录
    ///////////////////////////////////////////////////////////////////////////
    private static  Tencent mTencent;
   /**
    * One QQLoginInfoVo serves every QQ sign-in. LoginForQQ hands this exact object to the
    * activity, and the listeners write into it later, so the activity sees results without another
    * callback. Values from an earlier attempt stay in it until they are overwritten. State codes
    * written here are 1 for success, -1 for error and -2 for cancel, used both for state and
    * queryUserInfoState.
    */
   static  QQLoginInfoVo vo=new QQLoginInfoVo();

    /**
     * Written only by LoginForQQ and read by both listeners for toasts and for building UserInfo,
     * so LoginForQQ must have run before any listener fires.
     */
    private static Activity mContext;

    /**
     * Starts the Tencent login with scope "all" and at once gives the shared vo to the calling
     * activity. The login result arrives later through LoginUiListener, which fills that same vo.
     * The activity therefore receives an object that is still empty and must read it after the
     * callbacks complete.
     */
    public void LoginForQQ(Activity context,int page)
    {
        // mContext is stored before login starts because the listener callbacks use it for toasts
        // and for the UserInfo request.
        mContext=context;
        mTencent = Tencent.createInstance(GU.getQQLoginAppID(), context);
        mTencent.login(context, "all", new LoginUiListener());

        // page 1 expects context to be a LoginActivity and page 2 an AboutDrivingActivity; a
        // mismatched type makes the cast throw ClassCastException. Any other page value starts the
        // login but hands vo to no activity.
        if(page==1)
        ((LoginActivity) context).setQqLoginInfoVo(vo);
        else if(page==2)
            ((AboutDrivingActivity) context).setQqLoginInfoVo(vo);
    }

    /**
     * Receives the outcome of mTencent.login. On success it records the openid and access token in
     * the shared vo and chains a profile request. On error or cancel it records a negative state
     * and shows a toast.
     */
    private static class LoginUiListener implements IUiListener {
        @Override
        public void onComplete(final Object response) {
            // A null response is treated like a cancel: only the toast is shown, and vo.state
            // keeps whatever value it held before.
            if (null != response) {
                LanviVia.pl(response.toString());

                // The openid is read from the login response JSON, while the access token on the
                // next lines comes from the Tencent instance's QQToken instead.
                String openId = JSON.parseObject(response.toString()).getString("openid");

                QQToken mQQToken = mTencent.getQQToken();
                String token= mQQToken.getAccessToken();
                UserInfo mUserInfo = new UserInfo(mContext, mQQToken);
                // getUserInfo only starts the profile request; its result arrives later in
                // QQGetUserInfoListener, so the fields set below are written before the profile
                // fields.
                mUserInfo.getUserInfo(new QQGetUserInfoListener());

                // type 1 marks the vo as filled by QQ sign-in; queryWxUserInfo sets type 2 on the
                // WeChat path.
                vo.setState(1);
                vo.setType(1);
                vo.setOpenId(openId);
                vo.setToken(token);

            }else
            {
             IceMsg.showMsg(mContext, "QQ登陆获取信息被取消");
            }
        }
        @Override
        public void onError(UiError e) {
            // State -1 marks a login error, and the toast shows the UiError's errorMessage.
            vo.setState(-1);
            IceMsg.showMsg(mContext, "QQ登陆获取信息错误: " + e.errorMessage);
        }
        @Override
        public void onCancel() {
            // State -2 marks a user cancel, matching the toast text used for a null response.
            vo.setState(-2);
            IceMsg.showMsg(mContext, "QQ登陆获取信息被取消");
        }
    }

    /**
     * Receives the QQ profile requested after login and copies city, avatar, nickname, province
     * and sex into the shared vo. queryUserInfoState uses the same codes as state: 1, -1 or -2.
     */
    static class QQGetUserInfoListener implements IUiListener {

        private QQGetUserInfoListener() {}

        @Override
        public void onComplete(final Object response) {
            // The state flag is set and the success toast shown before the profile fields are
            // copied, because the copy runs on a separate thread started below.
            vo.setQueryUserInfoState(1);
            IceMsg.showMsg(mContext, "QQ登陆获取信息成功");

            // The JSON parse and field copy run on their own thread, so they finish some time
            // after onComplete returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
            JSONObject jsonData=JSON.parseObject(response.toString());
            vo.setCity(jsonData.getString("city"));
            vo.setFigureurl(jsonData.getString("figureurl_qq_2"));
            vo.setNickname(jsonData.getString("nickname"));
            vo.setProvince(jsonData.getString("province"));

            // The Chinese word for male (男) maps to 0 and for female (女) to 1. Any other value, or
            // a missing one, leaves vo's sex unchanged.
            String sex=jsonData.getString("sex");
            if("男".equals(sex))
            {
                vo.setSex(0);
            }else if("女".equals(sex))
            {
                vo.setSex(1);
            }
                }
            }).start();
        }
        @Override
        public void onError(UiError error) {
            // On error only the state changes and the error is passed to LanviVia.pl; no toast is
            // shown.
            vo.setQueryUserInfoState(-1);
            LanviVia.pl(error.toString());
        }
        @Override
        public void onCancel() {
            // Cancel sets -2 and shows the same cancel toast as the login listener.
            vo.setQueryUserInfoState(-2);
            IceMsg.showMsg(mContext, "QQ登陆获取信息被取消");
        }
    }


    /**
     * Asks the server (request code "433") whether this openid and wtype already map to an
     * account. The handler gets a message with the caller's what: arg1 1 with a LoginResult in obj
     * when known, arg1 0 otherwise. A null reply, or a failed key check with no resend left, posts
     * an empty message whose what is -1.
     */
    public void checkOpenId(final String loadText, final IceHandler handler, final int what, final String openid, final int wtype)
    {

        // Unlike several other methods here, loadText is not checked for null before showLoading.
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> param=new HashMap<String,String>();
                StringFormatUtils u=StringFormatUtils.instance();
                param.put("openid",u.encode(openid));
                param.put("wtype",u.encode(wtype));

                String res=new SendUrl().sendUrl(GU.encodeURL("433",param));

                if(res!=null){
                    LanviVia.pl4UrlRes("checkOpenId",res);
                    // When checkKey returns false the reply is not parsed; the branch below either
                    // retries or reports -1.
                    boolean cState = ReConnetService.instance().checkKey(handler, res);
                    if(cState)
                    {
                        // The payload sits in the reply's "z" field as a JSON string and is parsed
                        // a second time below.
                        res=JSON.parseObject(res).getString("z");

                        Message msg=handler.obtainMessage(what);
                        // arg1 starts at 0, so a reply without "z" still reaches the handler, as a
                        // failure with no obj.
                        msg.arg1=0;

                        if(res!=null){
                            msg.arg1=JSON.parseObject(res).getIntValue("result");
                            // Only result 1 carries a payload. For example, a "z" of
                            // {"result":1,"loginResult":{...}} gives arg1 1 and a LoginResult in
                            // obj.
                            if(msg.arg1==1){
                                res=JSON.parseObject(res).getString("loginResult");
                                if(res!=null)
                                {
                                    LoginResult vo=JSON.parseObject(res,LoginResult.class);
                                    if(vo!=null)
                                    {
                                        msg.obj=vo;
                                    }
                                }
                            }else{
                                // Any other result code collapses to 0, so a result of 3 reaches
                                // the handler as arg1 0 with obj null.
                                msg.arg1=0;
                            }
                        }

                        handler.sendMessage(msg);

                    }else
                    {
                        // A retry calls the same public method again after setSentNum(1), which
                        // starts a fresh worker thread and sends the request again.
                        if(handler.hasReSend()){
                            handler.setSentNum(1);
                            checkOpenId(loadText, handler, what, openid, wtype);
                        }else
                        {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }else
                {
                    // A null reply from sendUrl skips checkKey and posts what -1 immediately.
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }


    /**
     * Signs in or binds a QQ or WeChat account with request code "430", sending openid, token,
     * phone number, verification code and wtype. Reply handling matches checkOpenId: arg1 1 with a
     * LoginResult in obj on success, arg1 0 for any other result, and what -1 on a null reply or
     * when no resend is allowed.
     */
    public void QQLogin(final String loadText, final IceHandler handler, final int what, final String openid, final String token, final String tel,final String vcode,final int wtype)
    {
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> param=new HashMap<String,String>();
                StringFormatUtils u=StringFormatUtils.instance();
                param.put("openid",u.encode(openid));
                param.put("token",u.encode(token));
                param.put("tel",u.encode(tel));
                param.put("vcode",u.encode(vcode));
                param.put("wtype",u.encode(wtype));

                String res=new SendUrl().sendUrl(GU.encodeURL("430",param));

                if(res!=null){
                    LanviVia.pl4UrlRes("QQLogin",res);
                    boolean cState=ReConnetService.instance().checkKey(handler,res);
                    if(cState)
                    {
                        res=JSON.parseObject(res).getString("z");
                        Message msg=handler.obtainMessage(what);
                        msg.arg1=0;

                        if(res!=null){
                            // The server's result replaces the default 0; it is kept only when it
                            // equals 1, as the else branch forces every other code back to 0.
                            msg.arg1= JSON.parseObject(res).getIntValue("result");
                            if(msg.arg1==1){
                               res=JSON.parseObject(res).getString("loginResult");
                                if(res!=null)
                                {
                                    LoginResult vo=JSON.parseObject(res,LoginResult.class);
                                    if(vo!=null)
                                    {
                                        msg.obj=vo;
                                    }
                                }
                            }else{
                                msg.arg1=0;
                            }
                        }

                        handler.sendMessage(msg);
                    }else
                    {
                        if(handler.hasReSend()){
                            handler.setSentNum(1);
                            QQLogin(loadText,handler,what,openid,token,tel,vcode,wtype);
                        }else
                        {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }


    /**
     * Sends the profile and car fields (request code "432") keyed by LanviVia.getUserKey(). arg1
     * is the server's result, or 0 when the reply has no "z"; no obj is attached.
     */
    public void updateUserInfo(final String loadText, final IceHandler handler, final int what, final String uname, final int sex, final int birthday, final int province, final int city, final long cid, final long bid, final long mid, final long sid,final int driving)
    {
        // A null loadText skips the loading display, so this call can run silently.
        if(loadText!=null&&handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> param=new HashMap<String,String>();
                StringFormatUtils u=StringFormatUtils.instance();
                param.put("userkey",u.encode(LanviVia.getUserKey()));
                param.put("uname",u.encode(uname));
                param.put("sex",u.encode(sex));
                param.put("birthday",u.encode(birthday));
                param.put("province",u.encode(province));
                param.put("city",u.encode(city));
                param.put("cid",u.encode(cid));
                param.put("bid",u.encode(bid));
                param.put("mid",u.encode(mid));
                param.put("sid",u.encode(sid));
                param.put("driving",u.encode(driving));

                String res=new SendUrl().sendUrl(GU.encodeURL("432",param));

                if(res!=null){
                    LanviVia.pl4UrlRes("updateUserInfo",res);
                    boolean cState=ReConnetService.instance().checkKey(handler,res);

                    if(cState)
                    {
                        res=JSON.parseObject(res).getString("z");
                        Message msg=handler.obtainMessage(what);
                        msg.arg1=0;

                        if(res!=null){
                            // The server's result is passed through unchanged, so any code, not
                            // just 0 or 1, can reach the handler.
                            msg.arg1=JSON.parseObject(res).getIntValue("result");
                        }
                        handler.sendMessage(msg);
                    }else
                    {
                        if(handler.hasReSend()){
                            handler.setSentNum(1);
                            updateUserInfo(loadText,handler,what,uname,sex,birthday,province,city,cid,bid,mid,sid,driving);
                        }else
                        {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }


    /**
     * Uploads image bytes by POST to GU.getUploadUrl for the current user key. The reply is read
     * directly, without checkKey or a "z" wrapper, and there is no retry path. arg1 is the reply's
     * "result"; a null reply posts what -1.
     */
    public void addHeadPortrait(final String loadText,final IceHandler handler,final int what,final byte[] bytes)
    {
        if(loadText!=null&&handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // sendPost is given the raw bytes; the URL carries the user key, so
                // LanviVia.getUserKey() must be set before this runs.
                String res=new SendUrl().sendPost(GU.getUploadUrl(LanviVia.getUserKey()), bytes);
                if(res!=null){
                    LanviVia.pl4UrlRes("addHeadPortrait",res);

                    Message msg=handler.obtainMessage(what);
                    msg.arg1=JSON.parseObject(res).getInteger("result");
                    handler.sendMessage(msg);
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }



    /**
     * Trades a WeChat authorization code for a token using GU.getWXInfoUrl. No checkKey or retry
     * is applied. A new QQLoginInfoVo holding openid and access_token goes to the handler in obj.
     */
    public void queryWxToken(final String loadText, final IceHandler handler, final int what, final String code)
    {
        if(loadText!=null&&handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String res=new SendUrl().sendUrl(GU.getWXInfoUrl(code));

                if(res!=null){
                    LanviVia.pl4UrlRes("queryWxToken",res);

                    Message msg=handler.obtainMessage(what);
                    // arg1 is 1 for any non-null reply; openid and token are copied as found in
                    // it.
                    msg.arg1=1;

                    QQLoginInfoVo vo=new QQLoginInfoVo();
                    String token=JSON.parseObject(res).getString("access_token");
                    String openid=JSON.parseObject(res).getString("openid");

                    vo.setOpenId(openid);
                    vo.setToken(token);
                    msg.obj=vo;
                    handler.sendMessage(msg);
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

  /**
   * Fetches the WeChat profile for vo's token via GU.getWXUSERInfoUrl and fills that same vo in
   * place, then sends it back in obj with arg1 1. vo must already hold the token, for example from
   * queryWxToken.
   */
  public void queryWxUserInfo(final String loadText, final IceHandler handler, final int what, final QQLoginInfoVo vo)
  {
      if(loadText!=null&&handler.hasReSend()){
          handler.showLoading(loadText);
      }

      new Thread(new Runnable() {
          @Override

          @SuppressLint("DefaultLocale")
          public void run() {
              String res=new SendUrl().sendUrl(GU.getWXUSERInfoUrl(vo.getToken()));

              if(res!=null){
                  LanviVia.pl4UrlRes("queryWxUserInfo",res);

                  Message msg=handler.obtainMessage(what);
                  msg.arg1=1;

                  String nickname=JSON.parseObject(res).getString("nickname");
                  // getIntValue yields 0 when "sex" is absent, and the numeric value is stored
                  // as-is with no mapping.
                  int sex=JSON.parseObject(res).getIntValue("sex");
                  String figureurl=JSON.parseObject(res).getString("headimgurl");

                  String province=JSON.parseObject(res).getString("province");
                  String city=JSON.parseObject(res).getString("city");


                  vo.setNickname(nickname);
                  vo.setSex(sex);
                  vo.setFigureurl(figureurl);

                  // Province and city are lower-cased only when present and non-empty; otherwise
                  // vo keeps its earlier values. toLowerCase uses the default locale, which the
                  // DefaultLocale suppression above acknowledges.
                  if(province!=null&&province.length()>0){
                      vo.setProvince(province.toLowerCase());
                  }

                  if(city!=null&&city.length()>0){
                      vo.setCity(city.toLowerCase());
                  }

                  // type 2 marks the vo as WeChat-sourced, as opposed to 1 for QQ.
                  vo.setType(2);

                  msg.obj=vo;
                  handler.sendMessage(msg);
              }else
              {
                  handler.sendEmptyMessage(-1);
              }
          }
      }).start();
  }


    /**
     * Sends the user's privacy setting with request code "460", keyed by LanviVia.getUserId_2().
     * arg1 is the server's result, or 0 when there is no "z".
     */
    public void privacy(final String loadText, final IceHandler handler, final int what, final int privacy)
    {
        if(loadText!=null&&handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> param=new HashMap<String,String>();

                StringFormatUtils u=StringFormatUtils.instance();
                param.put("userid",u.encode(LanviVia.getUserId_2()));
                // The privacy argument is sent under the parameter name "finded".
                param.put("finded",u.encode(privacy));

                String res=new SendUrl().sendUrl(GU.encodeURL("460", param));

                if(res!=null){
                    LanviVia.pl4UrlRes("privacy", res);

                    boolean cState=ReConnetService.instance().checkKey(handler,res);

                    if(cState)
                    {
                        res=JSON.parseObject(res).getString("z");
                        Message msg=handler.obtainMessage(what);
                        msg.arg1=0;
                        if(res!=null){
                            msg.arg1=JSON.parseObject(res).getIntValue("result");
                        }
                        handler.sendMessage(msg);
                    }else
                    {
                        if(handler.hasReSend()){
                            handler.setSentNum(1);
                            privacy(loadText,handler,what,privacy);
                        }else
                        {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }


    /**
     * Fetches a MainUrlVo (request code "400") for the current user id from the "map" field inside
     * "z".
     */
    public void queryUrl(final String loadText, final IceHandler handler, final int what)
    {
        if(loadText!=null&&handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> param=new HashMap<String,String>();

                StringFormatUtils u=StringFormatUtils.instance();
                param.put("userid",u.encode(LanviVia.getUserId_2()));

                String res=new SendUrl().sendUrl(GU.encodeURL("400", param));

                if(res!=null){
                 LanviVia.pl4UrlRes("queryUrl",res);

                    boolean cState=ReConnetService.instance().checkKey(handler,res);

                    if(cState){
                        res=JSON.parseObject(res).getString("z");
                        Message msg=handler.obtainMessage(what);
                        // arg1 is 1 whenever checkKey passes, even if "z" or "map" is missing. The
                        // handler must therefore test obj for null rather than rely on arg1.
                        msg.arg1=1;
                        if(res!=null){
                            res=JSON.parseObject(res).getString("map");
                            if(res!=null)
                            {
                                MainUrlVo vo= JSON.parseObject(res,MainUrlVo.class);
                                if(vo!=null)
                                {
                                    msg.obj=vo;
                                }
                            }
                        }

                        handler.sendMessage(msg);

                    }else
                    {
                        if(handler.hasReSend()){
                            handler.setSentNum(1);
                            queryUrl(loadText,handler,what);
                        }else
                        {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();


    }



    /**
     * Overload that sends sex and name from a UserVo and the extra profile fields from a
     * CreatDataVo, using request code "435". arg1 is the server's result, or 0 when there is no
     * "z".
     */
    public void updateUserInfo(final String loadText, final IceHandler handler, final int what, final UserVo vo,final CreatDataVo datavo)
    {
        if(loadText!=null&&handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> param=new HashMap<String,String>();

                StringFormatUtils u=StringFormatUtils.instance();
                param.put("userid",u.encode(LanviVia.getUserId_2()));
                param.put("sex",u.encode(vo.getSex()));

                param.put("affectivestatus",u.encode(datavo.getAffectivestatus()));
                param.put("age",u.encode(datavo.getIntage()));
                param.put("character",u.encode(datavo.getCharacter()));
                param.put("interest",u.encode(datavo.getInterest()));
                param.put("liketype",u.encode(datavo.getLiketype()));

                param.put("uname",u.encode(vo.getUname()));
                param.put("email",u.encode(vo.getEmail()));
                // vo.getQQ() must be decimal digits that fit in a long. Otherwise Long.parseLong
                // throws on the worker thread before any request is made, and no message reaches
                // the handler.
                param.put("qq",u.encode(Long.parseLong(vo.getQQ())));


                String res=new SendUrl().sendUrl(GU.encodeURL("435", param));

                if(res!=null){
                    LanviVia.pl4UrlRes("updateUserInfo", res);



                    boolean cState=ReConnetService.instance().checkKey(handler,res);

                    if(cState)
                    {
                        res=JSON.parseObject(res).getString("z");
                        Message msg=handler.obtainMessage(what);
                        msg.arg1=0;
                        if(res!=null){
                            msg.arg1=JSON.parseObject(res).getIntValue("result");
                        }
                        handler.sendMessage(msg);
                    }else
                    {
                        if(handler.hasReSend()){
                            handler.setSentNum(1);
                            // The retry resends the same vo and datavo objects, so any changes
                            // made to them in the meantime are included.
                            updateUserInfo(loadText, handler, what, vo, datavo);
                        }else
                        {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }



    /**
     * Requests activities for the given time with request code "436". A result of 1 yields a List
     * of NewActivityVo in obj.
     */
    public void queryNewActivity(final String loadText, final IceHandler handler, final int what, final long time)
    {
        if(loadText!=null&&handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> param=new HashMap<String,String>();

                StringFormatUtils u=StringFormatUtils.instance();

                param.put("time",u.encode(time));

                String res=new SendUrl().sendUrl(GU.encodeURL("436", param));

                if(res!=null){
                    LanviVia.pl4UrlRes("queryNewActivity", res);


                    boolean cState=ReConnetService.instance().checkKey(handler, res);

                    if(cState){

                        res=JSON.parseObject(res).getString("z");
                        Message msg=handler.obtainMessage(what);
                        msg.arg1=0;

                        if(res!=null){
                            msg.arg1=JSON.parseObject(res).getIntValue("result");
                            if(msg.arg1==1){
                                res=JSON.parseObject(res).getString("vos");
                                List<NewActivityVo> vos=JSON.parseArray(res, NewActivityVo.class);

                                // A result of 1 with an empty or missing "vos" list is demoted to
                                // 0. For example, {"result":1,"vos":[]} reaches the handler as
                                // arg1 0 with no obj.
                                if(vos!=null&&vos.size()>0){
                                    msg.obj=vos;
                                }else
                                {
                                    msg.arg1=0;
                                }
                            }
                        }

                        handler.sendMessage(msg);
                    }else
                    {
                        if(handler.hasReSend()){
                            handler.setSentNum(1);
                            queryNewActivity(loadText,handler,what,time);
                        }else
                        {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }


    /**
     * Builds an NAOilInfoVo from the "nao" and "naor" objects inside "z" for the current user and
     * car, using request code "422".
     */
    public void queryNAOilVo(final String loadText, final IceHandler handler, final int what)
    {
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> param=new HashMap<String,String>();
                StringFormatUtils u=StringFormatUtils.instance();
                param.put("userid",u.encode(LanviVia.getUserId_2()));
                // The car comes from LanviVia.getCurCid, so the current car must be set before
                // calling.
                param.put("carid",u.encode(LanviVia.getCurCid()));

                String res=new SendUrl().sendUrl(GU.encodeURL("422", param));

                if(res!=null){
                    LanviVia.pl4UrlRes("queryNAOilVo", res);


                    boolean cState=ReConnetService.instance().checkKey(handler,res);

                    if(cState)
                    {
                        res=JSON.parseObject(res).getString("z");
                        Message msg=handler.obtainMessage(what);
                        msg.arg1=0;

                        if(res!=null){
                            // Both parts are optional: a missing "nao" or "naor" simply leaves
                            // that field of info unset.
                            NAOilInfoVo info=new NAOilInfoVo();

                           String temp=JSON.parseObject(res).getString("nao");
                            if(temp!=null)
                            {
                                NAOilVo vo= JSON.parseObject(temp,NAOilVo.class);
                                if(vo!=null)
                                {
                                info.setNao(vo);
                                }
                            }

                            temp=JSON.parseObject(res).getString("naor");

                            if(temp!=null)
                            {
                                NAOilRule naor=JSON.parseObject(temp,NAOilRule.class);
                                if(naor!=null)
                                {
                                    info.setRule(naor);
                                }
                            }

                            // arg1 becomes 1 whenever "z" is present, even if neither part was
                            // found, so the handler should inspect info's fields.
                            msg.arg1=1;
                            msg.obj=info;
                        }

                        handler.sendMessage(msg);
                    }else
                    {
                        if(handler.hasReSend()){
                            handler.setSentNum(1);
                            queryNAOilVo(loadText,handler,what);
                        }else
                        {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * Runs the private addBill on a worker thread and posts its return value as arg1. This path
     * has no retry and no what -1 message; every failure arrives as arg1 0.
     */
    public void addBill(final String loadText, final IceHandler handler, final int what, final BillVo vo)
    {
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg=handler.obtainMessage(what);
                // The call resolves to the private addBill(BillVo) overload, which blocks this
                // worker thread until the server replies.
                msg.arg1=addBill(vo);
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Two-step operation. First it adds the bill, then links that bill to naid and nawid for the
     * current car with request code "421". arg1 -2 means the bill step failed. Otherwise arg1 is
     * the link request's result, or the message has what -1 on a null reply or a refused resend.
     */
    public void entryEntryOil(final String loadText, final IceHandler handler, final int what, final BillVo billVo,final long naid,final long nawid)
    {
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // addBill runs synchronously on this worker thread, so the link request below
                // waits for it to return.
                int result=addBill(billVo);

                // Any positive return counts as success; 0, from a null reply, a failed check or a
                // missing "z", takes the -2 branch.
                if(result>0)
                {
                    HashMap<String,String> param=new HashMap<String,String>();
                    StringFormatUtils u=StringFormatUtils.instance();
                    param.put("userid",u.encode(billVo.getUserid()));
                    param.put("naid",u.encode(naid));
                    param.put("nawid",u.encode(nawid));
                    // The value returned by addBill is sent as the bill id "bid" for the link
                    // request.
                    param.put("bid",u.encode(result));
                    param.put("carid",u.encode(LanviVia.getCurCid()));

                    String res=new SendUrl().sendUrl(GU.encodeURL("421", param));

                    if(res!=null){
                        LanviVia.pl4UrlRes("entryEntryOil", res);

                        boolean cState=ReConnetService.instance().checkKey(handler,res);

                        if(cState)
                        {
                            Message msg=handler.obtainMessage(what);
                            msg.arg1=0;
                            res=JSON.parseObject(res).getString("z");
                            if(res!=null){
                                msg.arg1=JSON.parseObject(res).getIntValue("result");
                            }
                            handler.sendMessage(msg);
                        }
                        else
                        {
                            if(handler.hasReSend()){
                                handler.setSentNum(1);
                                // A retry re-enters entryEntryOil from the start, so addBill is
                                // sent again before the second link request.
                                entryEntryOil(loadText,handler,what,billVo,naid,nawid);
                            }else
                            {
                                handler.sendEmptyMessage(-1);
                            }
                        }
                    }else
                    {
                        handler.sendEmptyMessage(-1);
                    }

                }else
                {
                    // -2 is reserved for a failed bill step, so the handler can tell it apart from
                    // a link failure (0) and a network failure (what -1).
                    Message msg=handler.obtainMessage(what);
                    msg.arg1=-2;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }


    /**
     * Sends a bill with request code "4301" on the calling thread and returns the server's result
     * from "z". It returns 0 on a null reply, a failed key check, or a missing "z".
     */
    private int addBill(BillVo vo)
    {
        HashMap<String,String> param=new HashMap<String,String>();
        StringFormatUtils u=StringFormatUtils.instance();
        param.put("userid",u.encode(vo.getUserid()));
        param.put("money",u.encode(vo.getMoney()));
        param.put("info",u.encode(vo.getInfo()));
        // A null bill number is sent as an empty string that is not passed through encode; any
        // other value is encoded like the other fields.
        param.put("billnum",vo.getBillnum()==null?"":u.encode(vo.getBillnum()));
        param.put("billtype",u.encode(vo.getBilltype()));
        param.put("state",u.encode(vo.getState()));
        param.put("type",u.encode(vo.getType()));

        String res=new SendUrl().sendUrl(GU.encodeURL("4301", param));

        if(res!=null){
            LanviVia.pl4UrlRes("addBill", res);


            // Uses the checkKey overload without a handler, so a failed check here triggers no
            // resend and only leads to the 0 return.
            boolean isGood= ReConnetService.instance().checkKey(res);

            if(isGood){
                res= JSON.parseObject(res).getString("z");
                if(res!=null) {
                    return JSON.parseObject(res).getIntValue("result");
                }
            }
        }

        // Zero doubles as the failure value, which entryEntryOil relies on through its result > 0
        // test.
        return 0;
    }


    /**
     * Fetches a list of ReceiveAddrVo for the given type with request code "429", from the "ravs"
     * field inside "z".
     */
    public void queryReceiveAddr(final String loadText, final IceHandler handler, final int what, final int type)
    {
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> param=new HashMap<String,String>();
                StringFormatUtils u=StringFormatUtils.instance();
                param.put("type",u.encode(type));

                String res=new SendUrl().sendUrl(GU.encodeURL("429", param));

                if(res!=null){
                    LanviVia.pl4UrlRes("queryReceiveAddr", res);

                    boolean cState=ReConnetService.instance().checkKey(handler,res);

                    if(cState)
                    {
                        res=JSON.parseObject(res).getString("z");
                        Message msg=handler.obtainMessage(what);
                        msg.arg1=0;

                        if(res!=null){
                           res=JSON.parseObject(res).getString("ravs");
                            if(res!=null)
                            {
                                List<ReceiveAddrVo> list=JSON.parseArray(res, ReceiveAddrVo.class);
                                // arg1 becomes 1 only when "ravs" parses to a non-empty list. A
                                // missing, null or empty list leaves arg1 0 and obj null.
                                if(list!=null&&list.size()>0)
                                {
                                    msg.arg1=1;
                                    msg.obj=list;
                                }
                            }
                        }

                        handler.sendMessage(msg);
                    }else
                    {
                        if(handler.hasReSend()){
                            handler.setSentNum(1);
                            queryReceiveAddr(loadText,handler,what,type);
                        }else
                        {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }else
                {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
}
