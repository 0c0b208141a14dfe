/*
 * Client for the app's user and account endpoints. Most calls encode each parameter with
 * StringFormatUtils.encode, build the URL from an operation code with GU.encodeURL, fetch it with
 * SendUrl and parse the reply, whose payload is a second JSON string under "z". Most methods run
 * on a new Thread and report to the caller's IceHandler with a Message: the caller's what, a
 * status in arg1 and any parsed object in obj. A few block and return their value directly. When
 * the two-argument ReConnetService.checkKey fails and handler.hasReSend() is true, the method
 * calls setSentNum(1) and re-enters itself with the same arguments. Shared state lives in LanviVia
 * static fields: the key pair, the tester flag, the current car id and the logged-in user.
 */
package ice.lanvivia.myservice;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.base.vo.UserVo;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.modle.DynamicImageResult;
import ice.lanvivia.drivingcar.modle.DynamicViewVo;
import ice.lanvivia.drivingcar.modle.QueryUserViewVo;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.FriendsVo;
import ice.lanvivia.myvo.LoginResult;
import ice.lanvivia.myvo.MsgTipStateVo;
import ice.lanvivia.myvo.ShareUrlVo;
import ice.lanvivia.myvo.UserAccountVo;
import ice.lanvivia.myvo.v4.HelpInfoVo;
import ice.lanvivia.myvo.v4.NewActivityGiftQvo;
import ice.lanvivia.myvo.v5.VehicleLicenseVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.StreamTool;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.utils.vo.AppVersionVo;
import ice.lanvivia.utils.vo.DesKeyVo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * The class has no fields besides the singleton reference, so nothing is kept between requests
 * here. Results go to the caller's handler, to a return value, or into LanviVia's static fields.
 */
public class UserService {
    /**
     * Lazily created singleton. It is the only field, so the instance carries no per-request
     * state.
     */
    private static UserService instance;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserService instance(){
        if(instance == null){
            instance = new UserService();
        }
        return instance;
    }
    
    
    /**
     * Blocks the calling thread. On success the pair taken from "z" is stored in LanviVia.desKey
     * and returned. Every other path leaves LanviVia.desKey null and returns null.
     */
    public DesKeyVo getApiKey(){
        // Operation "000" is sent without a parameter map and runs on the calling thread until
        // SendUrl returns.
        String res = new SendUrl().sendUrl(GU.encodeURL("000"));
        if(res != null){
            LanviVia.pl4UrlRes("getApiKey", res);
            // Uses the one-argument checkKey, which receives no handler. A failed check has no
            // retry path and falls through to the null return at the end.
            if(ReConnetService.instance().checkKey(res)){
                String data = JSON.parseObject(res).getString("z");
                if(data != null){
                    // A "z" value with no comma is the only case that sets QUERY_KEY_FAULT to
                    // true. A null response, a failed key check or a null "z" skip this branch and
                    // leave the flag as it was.
                    if(data!=null&&data.indexOf(",")!=-1){
                        // Only the first two comma-separated pieces are used. For "a,b,c" the pair
                        // becomes ("a", "b") and "c" is ignored.
                        String[] keys = data.split(",");
                        LanviVia.desKey = new DesKeyVo(keys[0], keys[1]);
                        LanviVia.QUERY_KEY_FAULT = false;
                        return LanviVia.desKey;
                    }else{
                        LanviVia.desKey = null;
                        LanviVia.QUERY_KEY_FAULT = true;
                        LanviVia.pl("Error-getApiKey:没有获取到有效的key");
                    }                        
                }
            }
        }            
        
        // Shared exit for every failure except the comma-less case, so LanviVia.desKey never keeps
        // an older key after a failed fetch.
        LanviVia.desKey = null;
        return LanviVia.desKey;
    }
    
    /**
     * Requests a verification code for phone through operation "002". The handler gets the
     * caller's what, with the server's "result" in arg1, or 0 when "z" is missing.
     */
    public void getVcode(final String loadText, final IceHandler handler, final int what, final String phone){
        // The same hasReSend() check gates both the loading indicator and the retry below. A
        // re-entered call shows the indicator again only while hasReSend() still returns true.
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
            new Thread(new Runnable() {
                @Override
                public void run() {                    
                    StringFormatUtils formatter = StringFormatUtils.instance();
                    HashMap<String, String> param = new HashMap<String, String>();
                    // Each parameter value is passed through StringFormatUtils.encode before
                    // GU.encodeURL combines it with the operation code.
                    param.put("mobilePhone", formatter.encode(phone));
                    
                    String res = new SendUrl().sendUrl(GU.encodeURL("002", param));
                    
                    if(res != null){
                        LanviVia.pl4UrlRes("getVcode", res);
                        // The two-argument checkKey is given the handler. When it returns false,
                        // the else branch decides between a retry and the failure message.
                        if(ReConnetService.instance().checkKey(handler, res)){
                            Message msg = handler.obtainMessage(what);
                            // arg1 is preset to 0 so that a reply without "z" still gives the
                            // handler a definite failure status.
                            msg.arg1 = 0;
                            // The value under "z" is itself a JSON string, so it is parsed a
                            // second time to read "result".
                            res = JSON.parseObject(res).getString("z");
                            if(res != null){
                                msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            }
                            handler.sendMessage(msg);
                            
                            return;
                        }else if(handler.hasReSend()){
                            // Records the resend with setSentNum(1) and calls the whole method
                            // again, which starts a new thread with the same arguments. This
                            // thread then returns, so it sends nothing itself.
                            handler.setSentNum(1);
                            getVcode(loadText, handler, what, phone);
                            return;
                        }
                    }
                    
                    // sendEmptyMessage(-1) sets what to -1, not arg1. Handlers must treat this
                    // message apart from the caller's own what code, whose arg1 carries the server
                    // status.
                    handler.sendEmptyMessage(-1);                    
                }
            }).start();
    }
    
    /**
     * Exchanges a user name and password for a user key through operation "005". With result 1 the
     * key string goes into msg.obj and arg1 is 1; otherwise arg1 stays 0 and obj stays null.
     */
    public void getUserKey4UnameUpwd(final String loadText, final IceHandler handler, final int what, final String uname, final String upwd ){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                // mobileType is sent as a literal. It is the only value in this map that is not
                // passed through encode.
                param.put("mobileType", "android");
                param.put("uname", formatter.encode(uname));
                param.put("upwd", formatter.encode(upwd));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("005", param));
                if(res != null){
                    LanviVia.pl4UrlRes("getUserKey4UnameUpwd", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res!=null){
                            // Only a result of exactly 1 counts as success; any other value leaves
                            // arg1 at 0 and obj unset.
                            if(JSON.parseObject(res).getInteger("result") == 1){
                                msg.arg1 = 1;
                                // The key is read from the same decoded "z" object that carried
                                // "result".
                                msg.obj = JSON.parseObject(res).getString("userkey");
                            }
                        }
                        
                        handler.sendMessage(msg);
                        
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        getUserKey4UnameUpwd(loadText, handler, what, uname, upwd);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    /**
     * Logs in with a phone number and verification code through operation "001". The loading
     * indicator also needs a non-null loadText, so passing null runs the request without it.
     */
    public void login(final String loadText, final IceHandler handler, final int what, final String tel, final String vcode){
        if(loadText != null && handler.hasReSend()){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {

                StringFormatUtils util = StringFormatUtils.instance();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("mobilePhone", util.encode(tel));
                params.put("vcode", util.encode(vcode));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("001", params));

                if(res != null){
                    LanviVia.pl4UrlRes("login", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        if(res != null){
                            // The login data is nested twice: "z" holds a JSON string whose
                            // "loginResult" field is again a JSON string, parsed into LoginResult.
                            res = JSON.parseObject(res).getString("loginResult");
                            Message msg = handler.obtainMessage(what);
                            msg.arg1 = 0;
                            if(res != null){
                                LoginResult vo = JSON.parseObject(res, LoginResult.class);
                                if(vo != null){
                                    // arg1 becomes 1 whenever LoginResult parses, whatever its
                                    // state. State 1 only decides the tester flag, so the handler
                                    // must read vo.getState() itself to know whether login
                                    // succeeded.
                                    if(vo.getState() == 1){
                                        // One fixed phone and code pair marks the session as a
                                        // tester. Any other login with state 1 clears the flag,
                                        // and a state other than 1 leaves it unchanged.
                                        if("18888888888".equals(tel) && "888888".equals(vcode)){
                                            LanviVia.IS_TESTER = true;
                                        }else{
                                            LanviVia.IS_TESTER = false;
                                        }
                                    }
                                    
                                    msg.obj = vo;
                                    msg.arg1 = 1;
                                }
                               
                            }                            
                            // Reached only when "z" exists. A reply without "z" skips this block
                            // and ends in the -1 message below, where most other calls would send
                            // arg1 0.
                            handler.sendMessage(msg);
                            
                            return;
                        }
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        login(loadText, handler, what, tel, vcode);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    /**
     * Fetches the update-version document synchronously from GU.getUpdateVersionUrl. The whole
     * body, not a "z" payload, is mapped onto AppVersionVo, and no key check is made.
     */
    public AppVersionVo getServerVersion(){
        
        try {
            String res = new SendUrl().sendUrl(GU.getUpdateVersionUrl());
            if(res != null){
                LanviVia.pl4UrlRes("getServerVersion", res);
                return JSON.parseObject(res, AppVersionVo.class);
            }
        } catch (Exception e) {
            // Any exception, including a parse failure, is logged and ends in the same null return
            // as a null response.
            LanviVia.pl("Error-getServerVersion:"+e.getLocalizedMessage());
        }        
        
        return null;
    }
    
    /**
     * 获取指定版本信息
     */
    public String getVersionInfo(int vcode){
        // Returns only the "info" string for version vcode, or null on a null response or any
        // exception. The response is logged under the getServerVersion tag, so both calls share
        // one label in the log.
        try {
            String res = new SendUrl().sendUrl(GU.getUpdateVersionInfoUrl(vcode));
            if(res != null){
                LanviVia.pl4UrlRes("getServerVersion", res);
                return JSON.parseObject(res).getString("info");
            }
        } catch (Exception e) {
            LanviVia.pl("Error-getVersionInfo"+e.getLocalizedMessage());
        }        
        
        return null;
    }
    
    /**
     * Selects car cid for the current user through operation "035". No key check is made: any
     * non-null response is parsed directly.
     */
    public void setSelectCar(final String loadText, final IceHandler handler, final int what, final long cid){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", formatter.encode(LanviVia.getUserId_2()));
                param.put("cid", formatter.encode(cid));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("035", param));
                if(res != null){
                    LanviVia.pl4UrlRes("setSelectCar", res);
                    res = JSON.parseObject(res).getString("z");
                    Message msg = handler.obtainMessage(what);
                    msg.arg1 = 0;
                    if(res != null){
                        // The local current car id is set as soon as "z" exists, before "result"
                        // is read. For "z" = {"result":0}, LanviVia still switches to cid while
                        // arg1 reports 0.
                        LanviVia.setCurCid(cid);
                        msg.arg1 = JSON.parseObject(res).getIntValue("result");
                    }
                    
                    handler.sendMessage(msg);
                }else if(handler.hasReSend()){
                    handler.setSentNum(1);
                    setSelectCar(loadText, handler, what, cid);
                }else{                    
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
    
    /**
     * Sends the car's shared setting through operation "027". The same vo rides back in msg.obj on
     * every message with the caller's what, so the handler can tell which car was involved even
     * when arg1 is 0.
     */
    public void changeShared(final String loadText, final IceHandler handler, final int what, final CarBaseInfoVo vo){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("cid", formatter.encode(vo.getCid()));
                param.put("mobileType", "android");
                param.put("shared", formatter.encode(vo.getShared()));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("027", param));
                
                if(res != null){
                    LanviVia.pl4UrlRes("changeShared", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;                        
                        // obj is set before the reply is examined, so it accompanies both the
                        // success and the failure status.
                        msg.obj = vo;
                        res = JSON.parseObject(res).getString("z");
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        
                        handler.sendMessage(msg);
                        
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        changeShared(loadText, handler, what, vo);
                        return;
                    }                    
                }
                handler.sendEmptyMessage(-1);
                
            }
        }).start();
    }
    
    /**
     * Loads a user by key through operation "003" and also sends the app version code as vnum.
     * With result 1, the parsed UserVo goes into msg.obj and arg1 becomes 1.
     */
    public void getUserInfo(final String loadText, final IceHandler handler, final int what, final String userKey){
        if(handler.hasReSend()){
            if(loadText != null){
                handler.showLoading(loadText);
            }
            
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userkey", formatter.encode(userKey));
                param.put("vnum", formatter.encode(LanviVia.getVersionCode()));
                String res = new SendUrl().sendUrl(GU.encodeURL("003", param));
                // A null response ends this thread without any message, as does a failed key check
                // while hasReSend() is false. This method has no -1 fallback.
                if(res != null){
                    LanviVia.pl4UrlRes("getUserInfo", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res != null){
                            if(JSON.parseObject(res).getInteger("result") == 1){
                                res = JSON.parseObject(res).getString("user");
                                if(res != null){
                                    UserVo vo = JSON.parseObject(res, UserVo.class);
                                    if(vo != null){
                                        msg.arg1 = 1;
                                        // The key used for the request is stored on the parsed
                                        // UserVo before it is handed to the handler.
                                        vo.setUserKey(userKey);
                                        msg.obj = vo;
                                    }
                                                                        
                                }
                            }
                            
                        }                        
                        handler.sendMessage(msg);
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        getUserInfo(loadText, handler, what, userKey);
                    }
                }
                
            }
        }).start();
    }
    
    /**
     * Blocking variant of the call above. It uses the same operation "003" but sends no vnum and
     * has no handler or retry. It returns the UserVo with its key set, or null on any failure.
     */
    public UserVo getUserInfo(String userKey){
        StringFormatUtils formatter = StringFormatUtils.instance();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userkey", formatter.encode(userKey));
        String res = new SendUrl().sendUrl(GU.encodeURL("003", param));
        if(res != null){
            LanviVia.pl4UrlRes("getUserInfo", res);
            // The one-argument checkKey is used, matching the absence of a handler here.
            if(ReConnetService.instance().checkKey(res)){
                res = JSON.parseObject(res).getString("z");
                if(res != null){
                    if(JSON.parseObject(res).getInteger("result") == 1){
                        res = JSON.parseObject(res).getString("user");
                        if(res != null){
                            UserVo vo = JSON.parseObject(res, UserVo.class);
                            if(vo != null){                                    
                                vo.setUserKey(userKey);
                                return vo;
                            }                                    
                        }
                    }
                    
                }
            }
        }
        
        return null;
    }
    
    /**
     * Looks up the phone number for a user key through operation "007". Success is judged only by
     * a non-null "telphone" field; the server's "result" is never read.
     */
    public void getTel4UserKey(final String loadText, final IceHandler handler, final int what, final String userKey){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userkey", formatter.encode(userKey));
                String res = new SendUrl().sendUrl(GU.encodeURL("007", param));
                if(res != null){
                    LanviVia.pl4UrlRes("getTel4UserKey", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res != null){
                            // For "z" = {"telphone":null}, arg1 stays 0 and obj stays null even
                            // though the key check passed.
                            String tel = JSON.parseObject(res).getString("telphone");
                            if(tel != null){
                                msg.arg1 = 1;
                                msg.obj = tel;
                            }
                        }
                        
                        handler.sendMessage(msg);
                        
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        getTel4UserKey(loadText, handler, what, userKey);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    /**
     * Checks a phone number and code against a user key through operation "006". msg.obj always
     * carries userKey back, and arg1 carries the server result, or 0 when "z" is missing.
     */
    public void checkTel(final String loadText, final IceHandler handler, final int what, final String tel, final String vcode, final String userKey){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("telphone", formatter.encode(tel));
                param.put("vcode", formatter.encode(vcode));
                param.put("userkey", formatter.encode(userKey));
                String res = new SendUrl().sendUrl(GU.encodeURL("006", param));
                if(res != null){
                    LanviVia.pl4UrlRes("checkTel", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        msg.obj = userKey;
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        
                        handler.sendMessage(msg);
                        
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        checkTel(loadText, handler, what, tel, vcode, userKey);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    /**
     * Sends operation "304" for the current user with no handler and no loading indicator. The
     * checkKey outcome and the response body are both discarded.
     */
    public void noInviter(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                String res = new SendUrl().sendUrl(GU.encodeURL("304", param));
                if(res != null){
                    LanviVia.pl4UrlRes("noInviter", res);
                    ReConnetService.instance().checkKey(res);
                }
            }
        }).start();
    }
    
    /**
     * Same flow as the handler-based getUserInfo, but selected by numeric userid through operation
     * "004". The returned UserVo gets no user key set.
     */
    public void getUserInfoByUserid(final String loadText, final IceHandler handler, final int what, final long userId){
        if(handler.hasReSend()){
            if(loadText != null){
                handler.showLoading(loadText);
            }
            
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(userId));
                String res = new SendUrl().sendUrl(GU.encodeURL("004", param));
                // As in getUserInfo, a null response, or a failed key check without a retry, sends
                // nothing to the handler.
                if(res != null){
                    LanviVia.pl4UrlRes("getUserInfoByUserid", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res != null){
                            if(JSON.parseObject(res).getInteger("result") == 1){
                                res = JSON.parseObject(res).getString("user");
                                if(res != null){
                                    UserVo vo = JSON.parseObject(res, UserVo.class);
                                    if(vo != null){
                                        msg.arg1 = 1;
                                        msg.obj = vo;
                                    }
                                                                        
                                }
                            }
                            
                        }                        
                        handler.sendMessage(msg);
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        getUserInfoByUserid(loadText, handler, what, userId);
                    }
                }
                
            }
        }).start();
    }
    
    /**
     * Submits feedback text with a contact phone and QQ for the current user through operation
     * "010". arg1 carries the server result, or 0 when "z" is missing.
     */
    public void problemFeedback(final String loadText, final IceHandler handler, final int what, final String problem, final String telphone, 
            final String QQ){
        if(handler.hasReSend()){
            if(loadText != null){
                handler.showLoading(loadText);
            }
            
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                param.put("problem", formatter.encode(problem));
                param.put("telphone", formatter.encode(telphone));
                param.put("qq", formatter.encode(QQ));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("010", param));
                // No -1 message is sent on this path either: a null response ends the thread
                // silently.
                if(res != null){
                    LanviVia.pl4UrlRes("problemFeedback", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getInteger("result");
                        }
                        
                        handler.sendMessage(msg);
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        problemFeedback(loadText, handler, what, problem, telphone, QQ);
                    }
                }
                
            }
        }).start();
    }
    
    /**
     * Same request fields and reply handling as checkTel, but through operation "110". msg.obj
     * returns the userKey the caller passed.
     */
    public void updateTel(final String loadText, final IceHandler handler, final int what, final String tel, final String vcode, 
            final String userKey){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("telphone", formatter.encode(tel));
                param.put("vcode", formatter.encode(vcode));
                param.put("userkey", formatter.encode(userKey));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("110", param));
                if(res != null){
                    LanviVia.pl4UrlRes("updateTel", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        msg.obj = userKey;
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        
                        handler.sendMessage(msg);
                        
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        updateTel(loadText, handler, what, tel, vcode, userKey);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    /**
     * Updates profile fields of the current user through operation "111". sex is an int, encoded
     * the same way as the strings, and arg1 carries the server result.
     */
    public void updateUser(final String loadText, final IceHandler handler, final int what, final String uname, final String email, 
            final String QQ, final int sex){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                param.put("uname", formatter.encode(uname));
                param.put("email", formatter.encode(email));
                param.put("QQ", formatter.encode(QQ));
                param.put("sex", formatter.encode(sex));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("111", param));
                if(res != null){
                    LanviVia.pl4UrlRes("updateUser", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        
                        handler.sendMessage(msg);
                        
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        updateUser(loadText, handler, what, uname, email, QQ, sex);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);                
            }
        }).start();
    }
    
    /**
     * Fetches the current user's friend list through operation "112". The raw response is logged
     * with pl rather than pl4UrlRes, the same as the other friend calls below.
     */
    public void friendMan(final String loadText, final IceHandler handler, final int what){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("112", param));
                if(res != null){
                    LanviVia.pl(res);                    
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            res = JSON.parseObject(res).getString("vos");
                            if(res != null){
                                // arg1 keeps the server result unless "vos" exists and the result
                                // is not 1, which forces it to 0. If "vos" is absent, result 1
                                // still gives arg1 1 with obj null, so handlers should null-check
                                // obj.
                                if(msg.arg1 == 1){
                                    List<FriendsVo> vos = JSON.parseArray(res, FriendsVo.class);
                                    msg.obj = vos;
                                }else{
                                    msg.arg1 = 0;
                                }                                
                            }
                            
                        }
                        
                        handler.sendMessage(msg);
                        
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        friendMan(loadText, handler, what);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);                
            }
        }).start();
    }
    
    /**
     * Sends gid, tel and mark for the current user through operation "113"; only the server result
     * comes back, in arg1.
     */
    public void addFriend(final String loadText, final IceHandler handler, final int what, final long gid, final String tel, final String mark){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                param.put("gid", formatter.encode(gid));
                param.put("tel", formatter.encode(tel));
                param.put("mark", formatter.encode(mark));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("113", param));
                if(res != null){
                    LanviVia.pl(res);                    
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        
                        handler.sendMessage(msg);
                        
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        addFriend(loadText, handler, what, gid, tel, mark);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);                
            }
        }).start();
    }
    
    /**
     * Same request shape as addFriend, but the entry is identified by fid and the operation is
     * "114".
     */
    public void editFriend(final String loadText, final IceHandler handler, final int what, final long fid, final String tel, final String mark){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                param.put("fid", formatter.encode(fid));
                param.put("tel", formatter.encode(tel));
                param.put("mark", formatter.encode(mark));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("114", param));
                if(res != null){
                    LanviVia.pl(res);                    
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        
                        handler.sendMessage(msg);
                        
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        editFriend(loadText, handler, what, fid, tel, mark);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);                
            }
        }).start();
    }
    
    /**
     * Sends fid for the current user through operation "115"; arg1 carries the server result.
     */
    public void delFriend(final String loadText, final IceHandler handler, final int what, final long fid){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                param.put("fid", formatter.encode(fid));                
                
                String res = new SendUrl().sendUrl(GU.encodeURL("115", param));
                if(res != null){
                    LanviVia.pl(res);                    
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        
                        handler.sendMessage(msg);
                        
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        delFriend(loadText, handler, what, fid);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);                
            }
        }).start();
    }
    
    /**
     * Downloads a user's head photo directly with HttpURLConnection instead of SendUrl. There is
     * no key check, no retry and no -1 message.
     */
    public void queryUserHPhoto(final String loadText, final IceHandler handler, final int what, final DynamicViewVo vo){
        if(loadText != null && handler.hasReSend()){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The user id comes from the wrapped vo, and the same id also names the cached
                // file below.
                String path = GU.getUserHPhotoUrl(vo.getVo().getUserid());
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Sent as a POST with a 30-second read timeout; no connect timeout is set
                    // here.
                    conn.setRequestMethod("POST");
                    conn.setReadTimeout(30 * 1000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    InputStream inputStream = conn.getInputStream();
                    // StreamTool reads the whole body into memory. The same bytes go both to the
                    // handler and to the disk cache.
                    byte[] data = StreamTool.readInputStream(inputStream);
                    
                    Message msg = handler.obtainMessage(what);
                    msg.arg1 = 1;
                    msg.obj = new DynamicImageResult(vo, data);
                    
                    // The photo is cached as userid + ".jpg" before the handler is messaged.
                    ImageUtils.instance().writeHphoto(data, vo.getVo().getUserid()+".jpg");
                    
                    handler.sendMessage(msg);
                    
                } catch (Exception e) {
                    // Any exception, from building the URL to writing the file, only prints a
                    // stack trace, and the handler receives no message at all.
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * Blocking fetch of a user list for the logged-in user's key through operation "453", with
     * page and limit both sent as -1. It returns the list only when it is non-empty, otherwise
     * null.
     */
    public List<QueryUserVo> queryConcerns(int queryNum){
        
        try {
            StringFormatUtils formatter = StringFormatUtils.instance();
            HashMap<String, String> param = new HashMap<String, String>();
            // The key is read from the stored LanviVia user, not passed in by the caller.
            param.put("muserkey", formatter.encode(LanviVia.getUserVo().getUserKey()));
            param.put("page", formatter.encode(-1));
            param.put("limit", formatter.encode(-1));
            
            String res = new SendUrl().sendUrl(GU.encodeURL("453", param));
            if(res != null){
                LanviVia.pl4UrlRes("queryFriends", res);
                if(ReConnetService.instance().checkKey(res)){
                    res = JSON.parseObject(res).getString("z");
                    if(res != null){
                        int result = JSON.parseObject(res).getIntValue("result");
                        if(result == 1){
                            res = JSON.parseObject(res).getString("users");
                            if(res != null){
                                List<QueryUserVo> list = JSON.parseArray(res, QueryUserVo.class);
                                // An empty list is handled like a failure and returns null, so
                                // callers cannot tell an empty result from an error.
                                if(list != null && list.size()>0){
                                    return list;
                                }
                            }
                        }
                    }
                }else if(queryNum == 0){
                    return queryConcerns(1);
                }
                
            }
        } catch (Exception e) {
            // Any exception is printed and turned into a null return.
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 查询个人资料，结果连同 view 一起返回
     */
    public void personalData(final String loadText, final IceHandler handler, final int what, final long userid, final View view){
        // Requests profile data for userid through operation "434". The result is wrapped with the
        // given View in a QueryUserViewVo, so the handler gets the view it should fill along with
        // the data.
        if(loadText != null && handler.hasReSend()){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(userid));
                String res = new SendUrl().sendUrl(GU.encodeURL("434", param));
                if(res != null){
                    LanviVia.pl4UrlRes("personalData", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        // arg1 is not preset in this method. With "z" missing it stays 0, the
                        // value a message from obtainMessage starts with.
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            res = JSON.parseObject(res).getString("userDoc");
                            // If "userDoc" is absent, arg1 keeps the server result, so result 1
                            // without userDoc gives arg1 1 and obj null. If userDoc is present, a
                            // result other than 1 or a doc that parses to null forces arg1 to 0.
                            if(res != null){
                                if(msg.arg1 == 1){
                                    QueryUserVo vos = JSON.parseObject(res, QueryUserVo.class);
                                    if(vos != null){
                                        msg.obj = new QueryUserViewVo(view, vos);
                                    }else{
                                        msg.arg1 = 0;
                                    }                                     
                                }else{
                                    msg.arg1 = 0;
                                }                                
                            }
                            
                        }                        
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        personalData(loadText, handler, what, userid, view);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    /**
     * 查询个人资料
     */
    public void personalData(final String loadText, final IceHandler handler, final int what, final long userid){
        // Same request and status rules as the View overload above, but msg.obj holds the bare
        // QueryUserVo.
        if(loadText != null && handler.hasReSend()){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(userid));
                String res = new SendUrl().sendUrl(GU.encodeURL("434", param));
                if(res != null){
                    LanviVia.pl4UrlRes("personalData", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            res = JSON.parseObject(res).getString("userDoc");
                            if(res != null){
                                if(msg.arg1 == 1){
                                    QueryUserVo vos = JSON.parseObject(res, QueryUserVo.class);
                                    if(vos != null){
                                        msg.obj = vos;
                                    }else{
                                        msg.arg1 = 0;
                                    }                                     
                                }else{
                                    msg.arg1 = 0;
                                }                                
                            }
                            
                        }                        
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        personalData(loadText, handler, what, userid);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    
    /**
     * Reads the current user's settings object from the "mts" field into a MsgTipStateVo through
     * operation "437".
     */
    public void queryUserSetting(final String loadText, final IceHandler handler, final int what){
        if(loadText != null && handler.hasReSend()){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                // The userid parameter is filled from the stored UserVo's getGid(), not from
                // getUserId_2() as in most other calls here.
                param.put("userid", formatter.encode(LanviVia.getUserVo().getGid()));
                String res = new SendUrl().sendUrl(GU.encodeURL("437", param));
                if(res != null){
                    LanviVia.pl4UrlRes("queryUserSetting", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            res = JSON.parseObject(res).getString("mts");
                            // Status rules match personalData: a missing "mts" keeps the server
                            // result with obj null, and a non-1 result or a null parse forces arg1
                            // to 0.
                            if(res != null){
                                if(msg.arg1 == 1){
                                    MsgTipStateVo vo = JSON.parseObject(res, MsgTipStateVo.class);
                                    if(vo != null){
                                        msg.obj = vo;
                                    }else{
                                        msg.arg1 = 0;
                                    }                                     
                                }else{
                                    msg.arg1 = 0;
                                }                                
                            }
                            
                        }                        
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        queryUserSetting(loadText, handler, what);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
            
        }).start();
    }
    
    
    /**
     * Sets the entry selected by type to state for the current user through operation "438".
     * userid again comes from getGid(), and arg1 carries the server result, or 0 when "z" is
     * missing.
     */
    public void changeMsgRemind(final String loadText, final IceHandler handler, final int what, final int type, final int state){
        if(loadText != null && handler.hasReSend()){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                // Same getGid() source as queryUserSetting, so the two calls address the same user
                // record.
                param.put("userid", formatter.encode(LanviVia.getUserVo().getGid()));
                param.put("type", formatter.encode(type));
                param.put("state", formatter.encode(state));
                String res = new SendUrl().sendUrl(GU.encodeURL("438", param));
                if(res != null){
                    LanviVia.pl4UrlRes("changeMsgRemind", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        if(res != null){
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }                        
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        changeMsgRemind(loadText, handler, what, type, state);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
            
        }).start();
    }
    
    
    /**
     * Loads the QR code image for a gift ticket. A cached file is used first; the image is
     * downloaded only when that file is missing or does not decode.
     */
    public void queryUserTicketQRCode(final String loadText, final IceHandler handler, final int what, final NewActivityGiftQvo nagvo){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache path depends only on the "ticket" prefix and the gift key, so the same
                // gift always maps to the same file and later calls can hit the cache.
                String path = ImageUtils.instance().getQRcodePath("ticket", nagvo.getGiftpk());
                
                File file = new File(path);
                
                // One Message is obtained before the branches and sent by whichever branch
                // finishes.
                Message msg = handler.obtainMessage(what);
                // A cached file that exists but does not decode is not removed. Control falls
                // through to the download, which writes to the same path.
                if(file.isFile()){
                    Bitmap bit = ImageUtils.instance().readFile2Bitmap(path);
                    if(bit != null){
                        msg.arg1 = 1;
                        msg.obj = bit;
                        handler.sendMessage(msg);
                        return;
                    }
                }
                
                byte[] bts = new SendUrl().readImg(GU.getUserTicketQRCodeUrl(nagvo.getGiftpk()));
                if(bts != null){
                    // The downloaded bytes are written first and then decoded from the file, so
                    // the file is written even when decoding fails.
                    ImageUtils.instance().write(bts, path);
                    Bitmap bit = ImageUtils.instance().readFile2Bitmap(path);
                    if(bit != null){
                        msg.arg1 = 1;
                        msg.obj = bit;
                    }else{
                        msg.arg1 = 0;
                    }                    
                }else{
                    // Here failure is reported as arg1 -1 with the caller's what, not as a what of
                    // -1 as elsewhere. arg1 0 means the bytes arrived but did not decode. No key
                    // check or retry applies.
                    msg.arg1 = -1;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }
    
    
    /**
     * Fetches share link data for shareType through operation "399". arg1 is 1 only when
     * "shareUrlVo" exists; the "result" field is not read.
     */
    public void queryShareUrlVo(final String loadText, final IceHandler handler, final int what, final int shareType){
        if(loadText != null && handler.hasReSend()){
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {            
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("shareType", formatter.encode(shareType));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("399", param));
                if(res != null){
                    LanviVia.pl4UrlRes("queryShareUrlVo", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        res = JSON.parseObject(res).getString("shareUrlVo");
                        if(res != null){
                            
                            msg.arg1 = 1;
                            // The parsed ShareUrlVo goes straight into obj without a null check,
                            // unlike the vo handling in personalData.
                            msg.obj = JSON.parseObject(res, ShareUrlVo.class);
                        }                        
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        queryShareUrlVo(loadText, handler, what, shareType);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    /**
     * 添加行驶证
     */
    public void addUserVehicleLicense(final String loadText, final IceHandler handler, final int what, final VehicleLicenseVo vo, final String imgPath){
        // Saves a vehicle licence record through operation "a510". If the reply carries a new pk
        // and imgPath is given, the image is uploaded for that pk before the handler is messaged.
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {            
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                param.put("pk", formatter.encode(vo.getPk()));
                param.put("code", formatter.encode(vo.getCode()));
                param.put("oname", formatter.encode(vo.getOwnerName()));
                param.put("addr", formatter.encode(vo.getAddr()));
                param.put("ctype", formatter.encode(vo.getType()));
                param.put("vcode", formatter.encode(vo.getVcode()));
                param.put("eno", formatter.encode(vo.getEngineNumber()));
                param.put("rdate", formatter.encode(vo.getRdate()));
                param.put("udate", formatter.encode(vo.getDate()));
                param.put("bmodel", formatter.encode(vo.getBrandModel()));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("a510", param));
                if(res != null){
                    LanviVia.pl4UrlRes("addUserVehicleLicense", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if(res != null){
                            // A pk greater than 0 is the success signal. pk 0 or a missing field
                            // leaves arg1 at 0 and skips the upload.
                            long pk = JSON.parseObject(res).getLongValue("pk");
                            if(pk > 0){
                                msg.arg1 = 1;
                                if(imgPath != null){
                                    // The upload runs on this same worker thread, so the handler's
                                    // message waits for it. Its response is only logged and never
                                    // changes arg1, so arg1 1 does not show that the image was
                                    // stored.
                                    byte[] bts = ImageUtils.instance().read2bts(imgPath);
                                    if(bts != null){
                                        res = new SendUrl().sendPost(GU.getUploadUserFileUrl("user_vehicle_license", pk), bts);
                                        LanviVia.pl4UrlRes("addUserVehicleLicense:getUploadUserFile", res);
                                    }
                                }                                
                            }
                        }                        
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        // A retry submits the whole record again with the same vo and imgPath.
                        addUserVehicleLicense(loadText, handler, what, vo, imgPath);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    /**
     * Lists the current user's vehicle licence records through operation "a511". arg1 is the
     * server result, and obj holds the parsed list only when that result is 1.
     */
    public void queryUserVehicleLicense(final String loadText, final IceHandler handler, final int what){
        if(handler.hasReSend()){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {            
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("a511", param));
                if(res != null){
                    LanviVia.pl4UrlRes("queryUserVehicleLicense", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        // arg1 takes the raw server result, with no preset 0, so values other than
                        // 0 and 1 reach the handler unchanged.
                        msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        if(msg.arg1 == 1){
                            res = JSON.parseObject(res).getString("vls");
                            if(res != null){
                                msg.obj = JSON.parseArray(res, VehicleLicenseVo.class);
                            }
                        }                        
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        queryUserVehicleLicense(loadText, handler, what);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    
    /**
     * Lists the current user's accounts through operation "118". The loading indicator also needs
     * a non-null loadText.
     */
    public void queryUserAccounts(final String loadText, final IceHandler handler, final int what){
        if(handler.hasReSend() && loadText != null){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {            
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("118", param));
                if(res != null){
                    LanviVia.pl4UrlRes("queryUserAccounts", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        if(msg.arg1 == 1){
                            res = JSON.parseObject(res).getString("userAccounts");
                            if(res != null){
                                // obj holds a List<UserAccountVo> only when the result is 1 and
                                // "userAccounts" exists; otherwise it stays null.
                                msg.obj = JSON.parseArray(res, UserAccountVo.class);
                            }
                        }
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        queryUserAccounts(loadText, handler, what);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    /**
     * Adds an account of type atype, with name and num, for the current user through operation
     * "116". Only the server result comes back, in arg1.
     */
    public void addUserAccounts(final String loadText, final IceHandler handler, final int what, final int atype, final String name, final String num){
        if(handler.hasReSend() && loadText != null){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {            
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", formatter.encode(LanviVia.getUserId_2()));
                param.put("atype", formatter.encode(atype));
                param.put("name", formatter.encode(name));
                param.put("num", formatter.encode(num));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("116", param));
                if(res != null){
                    LanviVia.pl4UrlRes("addUserAccounts", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = JSON.parseObject(res).getIntValue("result");                        
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        addUserAccounts(loadText, handler, what, atype, name, num);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    
    /**
     * Deletes account aid through operation "117". Unlike the add call, it sends no userid.
     */
    public void delUserAccounts(final String loadText, final IceHandler handler, final int what, final long aid){
        if(handler.hasReSend() && loadText != null){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {            
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("aid", formatter.encode(aid));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("117", param));
                if(res != null){
                    LanviVia.pl4UrlRes("delUserAccounts", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = JSON.parseObject(res).getIntValue("result");                        
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        delUserAccounts(loadText, handler, what, aid);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    
    /**
     * Fetches help entries through operation "a530", sending atime and limit. Entries come from
     * the "his" field when the result is 1.
     */
    public void queryHelp(final String loadText, final IceHandler handler, final int what, final long atime, final int limit){
        if(handler.hasReSend() && loadText != null){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {            
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("atime", formatter.encode(atime));
                param.put("limit", formatter.encode(limit));
                
                String res = new SendUrl().sendUrl(GU.encodeURL("a530", param));
                if(res != null){
                    LanviVia.pl4UrlRes("queryHelp", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        if(msg.arg1 == 1){
                            res = JSON.parseObject(res).getString("his");
                            if(res != null){
                                List<HelpInfoVo> his = JSON.parseArray(res, HelpInfoVo.class);
                                // Only a non-empty list is attached. arg1 1 with obj null means
                                // the server answered with no entries.
                                if(his != null && his.size() > 0){
                                    msg.obj = his;
                                }
                            }
                        }
                        
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        queryHelp(loadText, handler, what, atime, limit);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    
    
    /**
     * Same reply handling as queryHelp, including the "his" key and the empty-list rule, but
     * records are selected by hid through operation "a531".
     */
    public void queryHelpRecords(final String loadText, final IceHandler handler, final int what, final long hid){
        if(handler.hasReSend() && loadText != null){
            handler.showLoading(loadText);
        }
        
        new Thread(new Runnable() {            
            @Override
            public void run() {
                StringFormatUtils formatter = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                // hid is the only parameter; no user id is sent with this request.
                param.put("hid", formatter.encode(hid));
                
                
                String res = new SendUrl().sendUrl(GU.encodeURL("a531", param));
                if(res != null){
                    LanviVia.pl4UrlRes("queryHelpRecords", res);
                    if(ReConnetService.instance().checkKey(handler, res)){
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        if(msg.arg1 == 1){
                            res = JSON.parseObject(res).getString("his");
                            if(res != null){
                                List<HelpInfoVo> his = JSON.parseArray(res, HelpInfoVo.class);
                                if(his != null && his.size() > 0){
                                    msg.obj = his;
                                }
                            }
                        }
                        handler.sendMessage(msg);
                        return;
                    }else if(handler.hasReSend()){
                        handler.setSentNum(1);
                        queryHelpRecords(loadText, handler, what, hid);
                        return;
                    }
                }
                
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }
}
