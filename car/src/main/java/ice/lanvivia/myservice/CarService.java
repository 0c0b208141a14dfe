/*
 * Sends car-related requests to a server, each on a new background thread, and reports each
 * outcome as a Message on the caller's IceHandler rather than as a return value. Most methods
 * follow one path. They show a loading prompt when the handler allows it, then build a HashMap of
 * parameters, each passed through StringFormatUtils.encode. They send the request with SendUrl and
 * a request code given to GU.encodeURL, and pass the raw reply to LanviVia.pl4UrlRes. Finally they
 * check it with ReConnetService.checkKey and parse the JSON string under key z with fastjson. By
 * convention arg1 is 1 for success and 0 otherwise, obj carries the payload, and the what-code -1
 * marks a failed request. Some methods also write shared static fields in LanviVia, such as the
 * bound cars, the user's own cars and the selected car's state, and those writes happen before the
 * message is sent.
 */
package ice.lanvivia.myservice;

import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.common.view.SlipButton;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.CarBrandVo;
import ice.lanvivia.myvo.CarInfoVo;
import ice.lanvivia.myvo.CarModelVo;
import ice.lanvivia.myvo.CarSeralVo;
import ice.lanvivia.myvo.CarStateVo;
import ice.lanvivia.myvo.CarTypes;
import ice.lanvivia.myvo.recognition.IdentificationResultsVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 汽车信息接口
 */
public class CarService {
    /**
     * Single shared instance, created on the first call to instance(). The class keeps no state of
     * its own. Every call takes what it needs from its arguments or from LanviVia.
     */
    protected static CarService ins = null;
    /**
     * Returns the shared instance, constructing it only while ins is still null, so callers go
     * through CarService.instance() rather than creating their own.
     */
    public static CarService instance(){
        if(ins == null){
            ins = new CarService();
        }
        return ins;
    }

    /**
     * 获取当前汽车绑定码
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     */
    public void getCurCode(final String msgString,final IceHandler curHandler,final int callBackWhat){

        // The prompt appears only when hasReSend() is true, and the same check later decides
        // whether a rejected reply is retried, so a handler with hasReSend() false gets neither a
        // prompt nor a retry.
        if(curHandler.hasReSend()){
            curHandler.showLoading(msgString);
        }
            // The network call runs on its own thread. The caller gets its answer only through
            // messages posted to curHandler, never through a return value.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StringFormatUtils sf = StringFormatUtils.instance();
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The current car's pid is read from LanviVia inside run(), when the thread
                    // executes, not when this method is called.
                    params.put("pid", sf.encode(LanviVia.getCurCarPid()));
                    SendUrl sendHttp = new SendUrl();
                    // A null res is the signal for a network failure in the branch below. Any
                    // non-null reply is treated as a server answer.
                    String res = sendHttp.sendUrl(GU.encodeURL("0311", params));
                    if(res!=null)
                    {
                        // The raw reply is handed to pl4UrlRes with this method's name as a tag,
                        // before any parsing.
                        LanviVia.pl4UrlRes("getCurCode", res)  ;
                        //checkKey
                        if(ReConnetService.instance().checkKey(curHandler,res))
                        {
                            // The payload is itself a JSON string under the top-level key z, so it
                            // is parsed a second time below. A missing z leaves the result at 0.
                            String z=JSON.parseObject(res).getString("z");
                            //发送回调信息
                            Message msg = curHandler.obtainMessage(callBackWhat);
                            // arg1 starts at 0 so that a reply without z is still delivered to the
                            // handler as a failure instead of being dropped.
                            msg.arg1 = 0;
                            if(z!=null)
                            {
                                // arg1 takes the server's result value as is, and getIntValue
                                // gives 0 if the field is absent. Only result 1 puts the code in
                                // obj: result 1 with code "A1" gives arg1 1 and obj "A1", while
                                // result 2 gives arg1 2 and obj null.
                                msg.arg1 = JSON.parseObject(z).getIntValue("result");
                                if(msg.arg1 == 1){
                                    msg.obj = JSON.parseObject(z).getString("code");
                                }

                            }
                            // The message goes out whether or not z was present. The handler
                            // decides success from arg1.
                            curHandler.sendMessage(msg);
                        }else{
                            // A reply rejected by checkKey is retried by calling this method
                            // again, which starts a fresh thread. setSentNum(1) runs first, and
                            // another retry happens only while hasReSend() is still true.
                            if(curHandler.hasReSend()){
                                curHandler.setSentNum(1);
                                getCurCode(msgString, curHandler, callBackWhat);
                            }else{
                                // -1 is the failure what-code used both here and for a null reply,
                                // so the handler cannot tell a rejected reply from a network
                                // failure by the message alone.
                                curHandler.sendEmptyMessage(-1);
                            }
                        }
                    }else{
                        //网络错误
                        curHandler.sendEmptyMessage(-1);
                    }
                }
            }).start();
    }
    /**
     * 修改隐私状态
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     * @param cid 选中的cid
     * @param state 选中的状态
     * @param pcbv 汽车对象，可为null
     * @param sb 汽车隐私按钮
     */
    public void changePrivatyState(final String msgString,final IceHandler curHandler,final int callBackWhat,final long cid,final int state,final CarBaseInfoVo pcbv,final SlipButton sb){
        // Same prompt rule as the other methods: shown only while hasReSend() is true.
        if(curHandler.hasReSend()){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                StringFormatUtils sf = StringFormatUtils.instance();
                HashMap<String, String> params = new HashMap<String, String>();
                // cid and state come from the arguments, not from LanviVia, so any car can be
                // changed, not only the current one.
                params.put("cid", sf.encode(cid));
                params.put("state", sf.encode(state));
                SendUrl sendHttp = new SendUrl();
                String res = sendHttp.sendUrl(GU.encodeURL("221", params));
                // Unlike most methods here, the reply is not passed to checkKey. Any non-null
                // reply is parsed and answered.
                if(res != null){
                    LanviVia.pl4UrlRes("changePrivatyState",res);
                    String z=JSON.parseObject(res).getString("z");
                    //发送回调信息
                    Message msg = curHandler.obtainMessage(callBackWhat);
                    msg.arg1 = 0;
                    // arg2 echoes the requested state and obj carries the SlipButton, so the
                    // handler knows which button and which state the reply refers to without
                    // keeping its own record.
                    msg.arg2 = state;
                    msg.obj = sb;
                    if(z!=null)
                    {
                        // arg1 is the server's result value, and only the value 1 leads to the
                        // local state update below.
                        msg.arg1 = JSON.parseObject(z).getIntValue("result");
                    }
                    // Local objects change only after a result of 1 and only when a car object was
                    // passed. With pcbv null the server-side change still goes through, but
                    // nothing local is touched.
                    if(msg.arg1 == 1 && pcbv != null){
                        pcbv.setState(state);
                        // When the changed car is the current car, LanviVia's selected car is kept
                        // in step. It is set to pcbv if none is selected; otherwise only its state
                        // is overwritten, so both objects show the new state.
                        if(pcbv.getCid() == LanviVia.getCurCarId()){
                            if(LanviVia.getCurSelectCar() == null){
                                LanviVia.setCurSelectCar(pcbv);
                            }else{
                                LanviVia.getCurSelectCar().setState(state);
                            }
                        }
                    }
                    // The shared state is updated before this message is sent, so the handler
                    // already sees the new state when it runs.
                    curHandler.sendMessage(msg);
                }else{
                    // Here the retry is triggered by a null reply, not by checkKey. A network
                    // failure is re-sent while hasReSend() holds and becomes -1 only when it does
                    // not.
                    if(curHandler.hasReSend()){
                        curHandler.setSentNum(1);
                        changePrivatyState(msgString, curHandler, callBackWhat, cid, state,pcbv,sb);
                    }else{
                        //网络错误
                        curHandler.sendEmptyMessage(-1);
                    }
                }

            }
        }).start();
    }
    /**
     * 获取绑定的汽车
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     */
    public void getBindCars(final String msgString,final IceHandler curHandler,final int callBackWhat){
        if(curHandler.hasReSend()){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils sf = StringFormatUtils.instance();
                HashMap<String, String> params = new HashMap<String, String>();
                // The request is keyed by the logged-in user's id from LanviVia.getUserId_2(), not
                // by a car id.
                params.put("id", sf.encode(LanviVia.getUserId_2()));
                SendUrl sendHttp = new SendUrl();
                String res = sendHttp.sendUrl(GU.encodeURL("034", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("getBindCars", res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        // The shared list is cleared before parsing, so a reply without z or
                        // without cbvList leaves it null instead of keeping the previous result.
                        LanviVia.USER_BIND_CARS=null;
                        String z=JSON.parseObject(res).getString("z");
                        if(z!=null){
                            String cbvList=JSON.parseObject(z).getString("cbvList");
                            if(cbvList!=null){
                                // The cbvList string is parsed as an array of CarBaseInfoVo and
                                // stored straight into the shared static field.
                                LanviVia.USER_BIND_CARS = JSON
                                        .parseArray(cbvList, CarBaseInfoVo.class);
                            }
                        }
                        // HAVE_CARS is derived from the list just stored. A null list or an empty
                        // one gives false; for example an empty cbvList array parses to a list of
                        // size 0 and sets false.
                        if(LanviVia.USER_BIND_CARS!=null&&LanviVia.USER_BIND_CARS.size()>0)
                        {
                            //表示有汽车
                            LanviVia.HAVE_CARS = true;
                        }else{
                            //表示没有车
                            LanviVia.HAVE_CARS = false;
                        }
                        // Only the what-code is sent. The handler must read the cars from
                        // LanviVia.USER_BIND_CARS and HAVE_CARS, which are written above, so this
                        // message has to come after those writes.
                        curHandler.sendEmptyMessage(callBackWhat);
                    }else{
                        if(curHandler.hasReSend()){
                            curHandler.setSentNum(1);
                            // A retry re-runs the whole request, including clearing
                            // USER_BIND_CARS, on a new thread.
                            getBindCars(msgString, curHandler, callBackWhat);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
    /**
     * 获取选中的汽车信息
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     */
    public void getSelectCarInfo(final String msgString,final IceHandler curHandler,final int callBackWhat)
    {
        // The prompt rule matches getCurCode: it is shown only while hasReSend() is true.
        if(curHandler.hasReSend()){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils sf = StringFormatUtils.instance();
                HashMap<String, String> params = new HashMap<String, String>();
                // The car id comes from LanviVia.getCurCid(), not from an argument.
                params.put("id", sf.encode(LanviVia.getCurCid()));
                SendUrl sendHttp = new SendUrl();
                // Request code 031 is also used by getCarInfo. The two differ in where the id
                // comes from and in the userType marking below.
                String res = sendHttp.sendUrl(GU.encodeURL("031", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("getSelectCarInfo", res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");
                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        msg.arg1 = 0;
                        if(z!=null)
                        {
                            // The car is under key cbv inside z. arg1 becomes 1 only when that
                            // string parses to a non-null CarBaseInfoVo.
                            String caninfo=JSON.parseObject(z).getString("cbv");
                            if(caninfo!=null)
                            {
                                CarBaseInfoVo cvo=JSON
                                        .parseObject(caninfo, CarBaseInfoVo.class);
                                if(cvo!=null)
                                {
                                    msg.arg1 = 1;
                                    // Ownership is decided by comparing the car's gid with the
                                    // logged-in user id: equal gives userType -1, and anything
                                    // else gives 0. For example, with user id 7, gid 7 yields -1
                                    // and gid 9 yields 0.
                                    if(LanviVia.getUserId_2()==cvo.getGid())
                                    {
                                        //当前用户本人
                                        cvo.setUserType(-1);
                                    }
                                    else
                                    {
                                        //其他用户
                                        cvo.setUserType(0);
                                    }
                                    // obj carries the car with userType already set, so the
                                    // handler does not have to repeat the comparison.
                                    msg.obj = cvo;
                                }
                            }
                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                            curHandler.setSentNum(1);
                            getSelectCarInfo(msgString, curHandler, callBackWhat);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
    /**
     * 获取车辆状态信息
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     */
    public void getCarStateInfo(final String msgString,final IceHandler curHandler,final int callBackWhat){

        if(curHandler.hasReSend()){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils sf = StringFormatUtils.instance();
                HashMap<String, String> params = new HashMap<String, String>();
                // Both pid and cid are read from LanviVia when the thread runs, so the state
                // returned is for whichever car is current at that moment.
                params.put("pid", sf.encode(LanviVia.getCurCarPid()));
                params.put("cid", sf.encode(LanviVia.getCurCid()));
                SendUrl sendHttp = new SendUrl();
                String res = sendHttp.sendUrl(GU.encodeURL("312", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("getCarStateInfo", res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");
                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        msg.arg1 = 0;
                        if(z!=null)
                        {
                            // The state is under key csv inside z. A missing key leaves arg1 at 0
                            // and obj null.
                            String csvstring=JSON.parseObject(z).getString("csv");
                            if(csvstring!=null)
                            {
                                CarStateVo vo=JSON
                                        .parseObject(csvstring, CarStateVo.class);
                                if(vo!=null)
                                {
                                    // arg1 is set to 1 only together with a non-null CarStateVo in
                                    // obj, so arg1 1 always comes with a state object.
                                    msg.arg1 = 1;
                                    msg.obj = vo;
                                }
                            }
                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                            curHandler.setSentNum(1);
                            getCarStateInfo(msgString, curHandler, callBackWhat);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * 获取汽车信息
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     * @param cid 汽车cid
     */
    public void getCarInfo(final IceHandler curHandler,final int callBackWhat,final long cid)
    {
        // No loading prompt is shown and no msgString is taken. The thread starts at once, but the
        // retry below still checks hasReSend().
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                StringFormatUtils sf = StringFormatUtils.instance();
                // The id sent is the cid argument, so unlike getSelectCarInfo this can fetch any
                // car with request 031.
                params.put("id",sf.encode(cid));
                SendUrl sendHttp = new SendUrl();
                String res = sendHttp.sendUrl(GU.encodeURL("031", params));
                if(res != null){
                    LanviVia.pl4UrlRes("getCarInfo", res)  ;
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");
                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        msg.arg1 = 0;
                        if(z!=null)
                        {
                            String caninfo=JSON.parseObject(z).getString("cbv");
                            if(caninfo!=null)
                            {
                                // The car is passed on without the userType marking that
                                // getSelectCarInfo applies.
                                CarBaseInfoVo cvo=JSON.parseObject(caninfo, CarBaseInfoVo.class);
                                if(cvo!=null)
                                {
                                    msg.arg1 = 1;
                                    msg.obj = cvo;
                                }
                            }
                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                            curHandler.setSentNum(1);
                            getCarInfo(curHandler, callBackWhat, cid);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    // A null reply goes straight to -1 with no retry, even when hasReSend() is
                    // true.
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();

    }

    /**
     * 获取指定cid的车辆信息（对应后台024）
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     * @param cid 汽车cid
     */
    public void getCarInfoByCid(final String msgString,final IceHandler curHandler,final int callBackWhat,final long cid){
        // The prompt needs both hasReSend() and a non-null msgString, so passing null runs the
        // request silently. The retry path still depends on hasReSend() alone.
        if(curHandler.hasReSend() && msgString != null){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                StringFormatUtils sf = StringFormatUtils.instance();
                params.put("cid", sf.encode(cid));
                SendUrl sendHttp = new SendUrl();
                // This request sends the id under the key cid, where the 031 requests use the key
                // id.
                String res = sendHttp.sendUrl(GU.encodeURL("024", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("getCarInfoByCid", res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");

                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        msg.arg1 = 0;
                        if(z!=null)
                        {
                            // This reply carries the car under key cvo as a CarInfoVo, not under
                            // cbv as a CarBaseInfoVo as in the 031 requests.
                            String ccinfo=JSON.parseObject(z).getString("cvo");
                            if(ccinfo!=null)
                            {
                                CarInfoVo c_cvo= JSON.parseObject(ccinfo, CarInfoVo.class);
                                if(c_cvo!=null)
                                {
                                    msg.arg1 = 1;
                                    msg.obj = c_cvo;
                                }
                            }

                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                            curHandler.setSentNum(1);
                            getCarInfoByCid(msgString, curHandler, callBackWhat, cid);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
    /**
     * 获取车辆品牌、车系或车型列表(011/013/012)
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     * @param curType type(1:全部汽车品牌，2:根据品牌返回车系，3:根据车系返回车型)
     * @param id 品牌ID或车系ID
     */
    public void getCarType(final String msgString,final IceHandler curHandler,final int callBackWhat,final int curType,final long id){

        // As in getCarInfoByCid, a null msgString suppresses the prompt without affecting retries.
        if(curHandler.hasReSend() && msgString != null){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                StringFormatUtils sf = StringFormatUtils.instance();
                SendUrl sendHttp = new SendUrl();
                String res = "";
                // curType picks the request: 1 sends 011 with no parameters, while 2 sends 013 and
                // 3 sends 012, both with the given id. For example, curType 2 with id 15 sends id
                // 15 under 013 and expects a CarSeralVo list under csv.
                switch (curType) {
                    case 1:
                        // The parameter map is left empty for type 1, so id is ignored in that
                        // case.
                        res = sendHttp.sendUrl(GU.encodeURL("011", params));
                        break;
                    case 2:
                        params.put("id",sf.encode(id));
                        res = sendHttp.sendUrl(GU.encodeURL("013", params));
                        break;
                    case 3:
                        params.put("id",sf.encode(id));
                        res = sendHttp.sendUrl(GU.encodeURL("012", params));
                        break;
                }
                if(res!=null)
                {
                    // The tag has curType appended, for example getCarType2, so the three kinds of
                    // request are told apart in pl4UrlRes.
                    LanviVia.pl4UrlRes("getCarType"+curType, res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");

                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        msg.arg1 = 0;
                        if(z!=null)
                        {
                            // arg2 is set to curType only when z is present, so the handler can
                            // tell which kind of list obj holds.
                            msg.arg2 = curType;
                            if(curType == 1){
                                String cbv=JSON.parseObject(z).getString("cbv");
                                if(cbv!=null)
                                {
                                    // An empty array still counts as success here: arg1 is 1 for
                                    // any non-null list, unlike getCars, which also requires at
                                    // least one entry.
                                    List<CarBrandVo> lis_cbv=JSON.parseArray(cbv, CarBrandVo.class);
                                    if(lis_cbv!=null)
                                    {
                                        msg.arg1 = 1;
                                        msg.obj = lis_cbv;
                                    }
                                }
                            }else if(curType == 2){
                                // Type 2 reads the key csv and type 3 reads cmv. Each key matches
                                // the VO class used for that type.
                                String csv=JSON.parseObject(z).getString("csv");
                                if(csv!=null)
                                {
                                    List<CarSeralVo> lis_csv=JSON.parseArray(csv, CarSeralVo.class);
                                    if(lis_csv!=null)
                                    {
                                        msg.arg1 = 1;
                                        msg.obj = lis_csv;
                                    }
                                }
                            }else if(curType == 3){
                                String cmv=JSON.parseObject(z).getString("cmv");
                                if(cmv!=null)
                                {
                                    List<CarModelVo> lis_cmv=JSON.parseArray(cmv, CarModelVo.class);
                                    if(lis_cmv!=null)
                                    {
                                        msg.arg1 = 1;
                                        msg.obj = lis_cmv;
                                    }
                                }
                            }
                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                            curHandler.setSentNum(1);
                            getCarType(msgString, curHandler, callBackWhat, curType, id);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * 添加车辆(021)
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     * @param cvo 车辆信息实体
     */
    public void addCar(final String msgString,final IceHandler curHandler,final int callBackWhat,final CarInfoVo cvo){

        if(curHandler.hasReSend() && msgString != null){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                StringFormatUtils sf = StringFormatUtils.instance();
                // addCar sends gid where updateCar sends cid. The other seven fields are the same
                // in both requests.
                params.put("gid",sf.encode(cvo.getGid()));
                params.put("carcode", sf.encode(cvo.getCarcode()));
                params.put("oname", sf.encode(cvo.getOname()));
                params.put("bid", sf.encode(cvo.getBid()));
                params.put("sid", sf.encode(cvo.getSid()));
                params.put("mid", sf.encode(cvo.getMid()));
                params.put("displacement", sf.encode(cvo.getDisplacement()));
                params.put("oilType", sf.encode(cvo.getOilType()));

                SendUrl sendHttp = new SendUrl();
                String res = sendHttp.sendUrl(GU.encodeURL("021", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("addCar", res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");

                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        msg.arg1 = 0;
                        if(z!=null)
                        {
                            // The new car's id is read with getLongValue, which gives 0 when cid
                            // is absent, so only a positive id counts as success. For example, cid
                            // 120 gives arg1 1 and obj 120L, while 0 or a negative value gives
                            // arg1 0 and obj null.
                            Long cid = JSON.parseObject(z).getLongValue("cid");
                            if(cid > 0){
                                msg.arg1 = 1;
                                msg.obj = cid;
                            }
                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                            curHandler.setSentNum(1);
                            // The retry re-sends the same cvo, so any changes made to it meanwhile
                            // are sent as well.
                            addCar(msgString, curHandler, callBackWhat, cvo);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
    /**
     * 修改车辆信息(026)
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     * @param cvo 车辆信息实体
     */
    public void updateCar(final String msgString,final IceHandler curHandler,final int callBackWhat,final CarInfoVo cvo){
        if(curHandler.hasReSend() && msgString != null){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                StringFormatUtils sf = StringFormatUtils.instance();
                // The car to change is identified by cvo.getCid(), and the remaining fields are
                // sent in the same way as in addCar.
                params.put("cid",sf.encode(cvo.getCid()));
                params.put("carcode", sf.encode(cvo.getCarcode()));
                params.put("oname", sf.encode(cvo.getOname()));
                params.put("bid", sf.encode(cvo.getBid()));
                params.put("sid", sf.encode(cvo.getSid()));
                params.put("mid", sf.encode(cvo.getMid()));
                params.put("displacement", sf.encode(cvo.getDisplacement()));
                params.put("oilType", sf.encode(cvo.getOilType()));

                SendUrl sendHttp = new SendUrl();
                String res = sendHttp.sendUrl(GU.encodeURL("026", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("updateCar", res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");

                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        msg.arg1 = 0;
                        if(z!=null)
                        {
                            // Two outcomes count as success: any positive cid and the exact value
                            // -2. In both cases obj carries the number so the handler can tell
                            // them apart. For example, -2 gives arg1 1 and obj -2L, while 0 or -1
                            // gives arg1 0 and obj null.
                            Long ncid = JSON.parseObject(z).getLongValue("cid");
                            if(ncid > 0){
                                msg.arg1 = 1;
                                msg.obj = ncid;
                            }
                            if(ncid == -2){
                                msg.arg1 = 1;
                                msg.obj = ncid;
                            }
                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                        curHandler.setSentNum(1);
                        updateCar(msgString, curHandler, callBackWhat, cvo);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
    /**
     * 获取车辆类型
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     * @param cid 汽车cid
     * @param cvo 车辆信息实体
     */
    public void getCartypes(final IceHandler curHandler,final int callBackWhat,final long cid,final CarInfoVo cvo){
        // No loading prompt is shown. The request is built only from the brand, series and model
        // ids held in cvo.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                StringFormatUtils sf = StringFormatUtils.instance();
                params.put("bid",sf.encode(cvo.getBid()));
                params.put("sid",sf.encode(cvo.getSid()));
                params.put("mid",sf.encode(cvo.getMid()));
                SendUrl sendHttp = new SendUrl();
                String res = sendHttp.sendUrl(GU.encodeURL("014", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("getCartypes", res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");

                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        msg.arg1 = 0;
                        if(z!=null)
                        {

                            // The three parts sit under ctMap as separate JSON strings keyed
                            // brand, serial and model. Each is parsed only when present, so any of
                            // them may be null inside the CarTypes.
                            String ctMap=JSON.parseObject(z).getString("ctMap");
                            if(ctMap!=null)
                            {

                                CarBrandVo cbv = null;
                                CarModelVo cmv = null;
                                CarSeralVo csv = null;
                                String temp = JSON.parseObject(ctMap).getString("brand");
                                if(temp != null){
                                    cbv = JSON.parseObject(temp, CarBrandVo.class);
                                }
                                temp = JSON.parseObject(ctMap).getString("serial");
                                if(temp != null){
                                    csv = JSON.parseObject(temp, CarSeralVo.class);
                                }
                                temp = JSON.parseObject(ctMap).getString("model");
                                if(temp != null){
                                    cmv = JSON.parseObject(temp, CarModelVo.class);
                                }
                                // arg1 is 1 whenever ctMap exists, even if all three parts are
                                // null. The constructor takes brand, model, serial, which is not
                                // the order they are read in.
                                msg.obj = new CarTypes(cbv, cmv, csv);
                                msg.arg1 = 1;
                            }
                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                        curHandler.setSentNum(1);
                        getCartypes(curHandler, callBackWhat, cid, cvo);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
    /**
     * 批量获取车辆信息
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     * @param cids 所有汽车的cid组成的字符串
     */
    public void getCars(final String msgString,final IceHandler curHandler,final int callBackWhat,final String cids){
        if(curHandler.hasReSend()){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                StringFormatUtils sf = StringFormatUtils.instance();
                // cids is one string holding all the ids, encoded and sent as a single parameter.
                params.put("cids",sf.encode(cids));
                SendUrl sendHttp = new SendUrl();
                String res = sendHttp.sendUrl(GU.encodeURL("032", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("getCars", res)  ;

                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");

                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        msg.arg1 = 0;
                        if(z!=null)
                        {

                            // Success needs at least one car. A null or empty cbvList leaves arg1
                            // at 0 and obj null, so the handler gets a list only when it has
                            // entries.
                            String cashVoList=JSON.parseObject(z).getString("cbvList");
                            if(cashVoList!=null)
                            {
                                List<CarBaseInfoVo> list=JSON.parseArray(cashVoList, CarBaseInfoVo.class);
                                if(list!=null&&list.size()>0)
                                {
                                    msg.arg1 = 1;
                                    msg.obj = list;
                                }
                            }

                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                        curHandler.setSentNum(1);
                        getCars(msgString, curHandler, callBackWhat, cids);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * 获取我的车辆信息
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     */
    public void loadCars(final String msgString,final IceHandler curHandler,final int callBackWhat){
        if(curHandler.hasReSend() && msgString != null){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                StringFormatUtils sf = StringFormatUtils.instance();
                params.put("id", sf.encode(LanviVia.getUserId_2()));
                SendUrl sendHttp = new SendUrl();
                // The user id is sent with request 033, where getBindCars uses 034. The results go
                // to different shared fields.
                String res = sendHttp.sendUrl(GU.encodeURL("033", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("loadCars", res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");

                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        msg.arg1 = 0;
                        if(z!=null)
                        {

                            String cashVoList=JSON.parseObject(z).getString("cbvList");
                            if(cashVoList!=null)
                            {
                                List<CarBaseInfoVo> list=JSON.parseArray(cashVoList, CarBaseInfoVo.class);
                                // On success the list goes to LanviVia.USER_MY_CARS instead of
                                // msg.obj, so the handler reads it from there. An empty list sets
                                // the shared value to null.
                                if(list!=null&&list.size()>0)
                                {
                                    msg.arg1 = 1;
                                    LanviVia.USER_MY_CARS = list;
                                }else{
                                    LanviVia.USER_MY_CARS = null;
                                }
                                // LOAD_MY_CARS is set only when cbvList is present, whether or not
                                // it held cars. A reply without z or without cbvList leaves both
                                // shared fields as they were.
                                LanviVia.LOAD_MY_CARS = true;
                            }
                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                        curHandler.setSentNum(1);
                        loadCars(msgString, curHandler, callBackWhat);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
    /**
     * 附近提示(200)
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     * @param lat 纬度
     * @param lng 经度
     */
    public void nearRemind(final String msgString,final IceHandler curHandler,final int callBackWhat,final double lat,final double lng){
        if(curHandler.hasReSend()){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                StringFormatUtils sf = StringFormatUtils.instance();
                // Sends the user id, the current car's pid and the given coordinates. lat and lng
                // go through the same encode as the ids.
                params.put("userid", sf.encode(LanviVia.getUserId_2()));
                params.put("pid", sf.encode(LanviVia.getCurCarPid()));
                params.put("lat", sf.encode(lat));
                params.put("lng", sf.encode(lng));
                SendUrl sendHttp = new SendUrl();
                String res = sendHttp.sendUrl(GU.encodeURL("200", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("nearRemind", res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");

                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        if(z!=null)
                        {
                            // arg1 is the server's result value unchanged, so values other than 0
                            // and 1 reach the handler as they are. A missing z gives 0.
                            msg.arg1 = JSON.parseObject(z).getIntValue("result");
                        }else{
                            msg.arg1 = 0;
                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                            curHandler.setSentNum(1);
                            nearRemind(msgString, curHandler, callBackWhat, lat, lng);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
    /**
     * 取消附近提示(202)
     * @param msgString 显示的提示
     * @param curHandler 当前的handler
     * @param callBackWhat 返回的标识
     */
    public void cancelNearRemind(final String msgString,final IceHandler curHandler,final int callBackWhat){
        if(curHandler.hasReSend()){
            curHandler.showLoading(msgString);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                StringFormatUtils sf = StringFormatUtils.instance();
                // Same parameters as nearRemind without the coordinates, and the reply is read the
                // same way.
                params.put("userid", sf.encode(LanviVia.getUserId_2()));
                params.put("pid", sf.encode(LanviVia.getCurCarPid()));
                SendUrl sendHttp = new SendUrl();
                String res = sendHttp.sendUrl(GU.encodeURL("202", params));
                if(res!=null)
                {
                    LanviVia.pl4UrlRes("cancelNearRemind", res);
                    //checkKey
                    if(ReConnetService.instance().checkKey(curHandler,res)){
                        String z=JSON.parseObject(res).getString("z");

                        //发送回调信息
                        Message msg = curHandler.obtainMessage(callBackWhat);
                        if(z!=null)
                        {
                            msg.arg1 = JSON.parseObject(z).getIntValue("result");
                        }else{
                            msg.arg1 = 0;
                        }
                        curHandler.sendMessage(msg);
                    }else{
                        if(curHandler.hasReSend()){
                            curHandler.setSentNum(1);
                            cancelNearRemind(msgString, curHandler, callBackWhat);
                        }else{
                            curHandler.sendEmptyMessage(-1);
                        }
                    }
                }else{
                    //网络错误
                    curHandler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * Sends the bytes in bts with sendPost to the address returned by GU.getUploadCarUrl(userid,
     * type). When the reply's result is 1, the handler receives the parsed IdentificationResultsVo
     * with the given View attached.
     */
    public void uploadFile(final String msgString,final IceHandler curHandler,final int callBackWhat,final byte[] bts,final long userid,final int type,final View view){
		if(curHandler.hasReSend()){
			curHandler.showLoading(msgString);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				SendUrl sendHttp = new SendUrl();
				// Unlike the other requests, this one posts the byte array, and the reply is read
				// at top level with no z wrapper and no checkKey.
				String res = sendHttp.sendPost(GU.getUploadCarUrl(userid, type), bts);
				if(res != null)
				{
					// The tag passed to pl4UrlRes is rdaFile rather than this method's name.
					LanviVia.pl4UrlRes("rdaFile", res);
					IdentificationResultsVo irv = null;
					Message msg = curHandler.obtainMessage(callBackWhat);
					// result is read from the top level of the reply and decides the branch below.
					msg.arg1 = JSON.parseObject(res).getInteger("result");

					if(msg.arg1==1)
					{
						//识别成功，解析识别结果
						res = JSON.parseObject(res).getString("vo");
                        if(res!=null)
                        {
                            irv = JSON.parseObject(res, IdentificationResultsVo.class);
                            if(irv != null){
                                // The View passed in is stored on the result so that it travels
                                // with the result to the handler.
                                irv.setView(view);
                                msg.obj = irv;
                            }
                        }
					}else{
						// Any result other than 1 is reduced to 0, so the handler sees only 1 or 0
						// on this path. A result of 1 with no vo still gives arg1 1 and obj null.
						msg.arg1 = 0;
					}
					curHandler.sendMessage(msg);
				}else{
					// A null reply gives -1 with no retry, even when hasReSend() is true.
					curHandler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
}
