/*
 * Exchanges road-book record data with the server: listing records with their photos, looking up
 * image ids for a record, deleting a single image and deleting records. Each method runs its
 * request on a new thread, encodes parameters with StringFormatUtils, sends them through SendUrl,
 * validates the reply with ReConnetService.checkKey and then reads the "z" JSON object. Outcomes
 * go back to the given IceHandler as a message with the caller's what code and a status in arg1,
 * or as an empty message with what -1 when there is no response or the key check fails with no
 * resend left. A failed key check can re-run the same call once, governed by hasReSend and
 * setSentNum(1).
 */
package ice.lanvivia.myservice;

import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.modle.RouteBookViewVo;
import ice.lanvivia.drivingcar.modle.RouteBookVo;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;

/*行前手册记录信息（记录、留影）*/
public class RoadBookRecordService {
    /**
     * Shared instance, created lazily by the first instance() call without locking.
     */
    protected static RoadBookRecordService ins = null;
    public static RoadBookRecordService instance() {
        if (ins == null) {
            ins = new RoadBookRecordService();
        }
        return ins;
    }

    /*获取记录以及留影*/
    public void getRecords(final String loadText, final IceHandler handler, final int what, final long rbid) {
        // Loading is shown whenever a resend is allowed, whatever loadText holds, unlike the
        // getImgIds overloads further down that skip it when loadText is null.
        if (handler.hasReSend()) {
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("rbid", u.encode(rbid));
                final SendUrl su = new SendUrl();
                String res = su.sendUrl(GU.encodeURL("714", param));//获取记录以及留影
                if (res != null) {
                    LanviVia.pl4UrlRes("getRecords", res);
                    boolean ck = ReConnetService.instance().checkKey(handler, res);
                    if (ck) {//连接成功
                        res = JSON.parseObject(res).getString("z");//获取返回数据
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            res = JSON.parseObject(res).getString("rbRecords");
                            if (res != null) {
                                msg.arg1 = 1;
                                msg.obj = JSON.parseArray(res, RoadBookRecordVo.class);
                            }
                        }
                        handler.sendMessage(msg);//0-无数据,1-成功
                        return;
                    } else if (handler.hasReSend()) {//可尝试连接一次
                        // setSentNum(1) is recorded before the recursive call, which starts its
                        // own thread and repeats every step, including showLoading if hasReSend
                        // still holds at that point.
                        handler.setSentNum(1);
                        getRecords(loadText, handler, what, rbid);//尝试连接一次
                        return;
                    }
                }
                handler.sendEmptyMessage(-1);//-1-连接失败
            }
        }).start();
    }

    /*获取ImgId*/
    public void getImgIds(final String loadText, final IceHandler handler, final int what, final long rid, final int type) {
        if (handler.hasReSend()) {
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("rid", u.encode(rid));
                param.put("type", u.encode(type));
                final SendUrl su = new SendUrl();
                String res = su.sendUrl(GU.encodeURL("717", param));//获取ImgId
                if (res != null) {
                    LanviVia.pl4UrlRes("getImgIds", res);
                    boolean ck = ReConnetService.instance().checkKey(handler, res);
                    if (ck) {//连接成功
                        res = JSON.parseObject(res).getString("z");//获取返回数据
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            // The "z" string is parsed once here and again to read "ids"; both
                            // reads must see the same object, so "z" must not be reassigned
                            // between them.
                            int result = JSON.parseObject(res).getIntValue("result");
                            if (result == 1) {//找到数据
                                msg.arg1 = 1;
                                msg.obj = JSON.parseObject(res).getString("ids");
                            } else {//未找到数据
                                msg.arg1 = 0;
                            }
                        }
                        handler.sendMessage(msg);//0-无数据,1-成功
                        return;
                    } else if (handler.hasReSend()) {//可尝试连接一次
                        handler.setSentNum(1);
                        getImgIds(loadText, handler, what, rid, type);//尝试连接一次
                        return;
                    }
                }
                handler.sendEmptyMessage(-1);//-1-连接失败
            }
        }).start();
    }

    /*获取ImgId*/
    public void getImgIds(final String loadText, final IceHandler handler, final int what, final long rid, final long type) {
        if (handler.hasReSend()) {
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("rid", u.encode(rid));
                param.put("type", u.encode(type));
                final SendUrl su = new SendUrl();
                String res = su.sendUrl(GU.encodeURL("717", param));//获取ImgId
                if (res != null) {
                    LanviVia.pl4UrlRes("getImgIds", res);
                    boolean ck = ReConnetService.instance().checkKey(handler, res);
                    if (ck) {//连接成功
                        res = JSON.parseObject(res).getString("z");//获取返回数据
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            int result = JSON.parseObject(res).getIntValue("result");
                            if (result == 1) {//找到数据
                                msg.arg1 = 1;
                                msg.obj = JSON.parseObject(res).getString("ids");
                            } else {//未找到数据
                                msg.arg1 = 0;
                            }
                        }
                        handler.sendMessage(msg);//0-无数据,1-成功
                        return;
                    } else if (handler.hasReSend()) {//可尝试连接一次
                        handler.setSentNum(1);
                        getImgIds(loadText, handler, what, rid, type);//尝试连接一次
                        return;
                    }
                }
                handler.sendEmptyMessage(-1);//-1-连接失败
            }
        }).start();
    }

    /*获取ImgId*/
    public void getImgIds(final String loadText, final IceHandler handler, final int what, final long rid, final View view, final RouteBookVo vo, final long type) {
        if (loadText != null && handler.hasReSend()) {
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("rid", u.encode(rid));
                param.put("type", u.encode(type));
                final SendUrl su = new SendUrl();
                String res = su.sendUrl(GU.encodeURL("717", param));//获取ImgId
                if (res != null) {
                    LanviVia.pl4UrlRes("getImgIds", res);
                    boolean ck = ReConnetService.instance().checkKey(handler, res);
                    if (ck) {//连接成功
                        res = JSON.parseObject(res).getString("z");//获取返回数据
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            // arg1 takes the server's result directly, and any value other than 1
                            // is then forced to 0. Example: result 1 with ids "" leaves arg1 1 but
                            // obj null; result 2 ends as arg1 0 with obj null.
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            if (msg.arg1 == 1) {//找到数据
                                String ids = JSON.parseObject(res).getString("ids");
                                // A null or empty ids string builds no wrapper, so a handler must
                                // check obj for null even when arg1 is 1.
                                if (ids != null && ids.length() > 0) {
                                    msg.obj = new RouteBookViewVo(view, ids, vo);
                                }
                            } else {//未找到数据
                                msg.arg1 = 0;
                            }
                        }
                        handler.sendMessage(msg);//0-无数据,1-成功
                        return;
                    } else if (handler.hasReSend()) {//可尝试连接一次
                        handler.setSentNum(1);
                        // The retry passes the same view and vo, so the RouteBookViewVo sent by
                        // the repeated request refers to the objects of the first call.
                        getImgIds(loadText, handler, what, rid, view, vo, type);//尝试连接一次
                        return;
                    }
                }
                handler.sendEmptyMessage(-1);//-1-连接失败
            }
        }).start();
    }

    /*获取ImgId*/
    public void getImgIds(final String loadText, final IceHandler handler, final int what, final long rid, final RouteBookVo vo, final long type) {
        if (loadText != null && handler.hasReSend()) {
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("rid", u.encode(rid));
                param.put("type", u.encode(type));
                final SendUrl su = new SendUrl();
                String res = su.sendUrl(GU.encodeURL("717", param));//获取ImgId
                if (res != null) {
                    LanviVia.pl4UrlRes("getImgIds", res);
                    boolean ck = ReConnetService.instance().checkKey(handler, res);
                    if (ck) {//连接成功
                        res = JSON.parseObject(res).getString("z");//获取返回数据
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            if (msg.arg1 == 1) {//找到数据
                                String ids = JSON.parseObject(res).getString("ids");
                                if (ids != null && ids.length() > 0) {
                                    msg.obj = new RouteBookViewVo(vo, ids);
                                }
                            } else {//未找到数据
                                msg.arg1 = 0;
                            }
                        }
                        handler.sendMessage(msg);//0-无数据,1-成功
                        return;
                    } else if (handler.hasReSend()) {//可尝试连接一次
                        handler.setSentNum(1);
                        getImgIds(loadText, handler, what, rid, vo, type);//尝试连接一次
                        return;
                    }
                }
                handler.sendEmptyMessage(-1);//-1-连接失败
            }
        }).start();
    }

    /*获取ImgId*/
    public void getImgIds(final String loadText, final IceHandler handler, final int what, final long rid, final RoadBookRecordVo vo, final long type, final View view) {
        if (loadText != null && handler.hasReSend()) {
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("rid", u.encode(rid));
                param.put("type", u.encode(type));
                final SendUrl su = new SendUrl();
                String res = su.sendUrl(GU.encodeURL("717", param));//获取ImgId
                if (res != null) {
                    LanviVia.pl4UrlRes("getImgIds", res);
                    boolean ck = ReConnetService.instance().checkKey(handler, res);
                    if (ck) {//连接成功
                        res = JSON.parseObject(res).getString("z");//获取返回数据
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            // As in the other wrapper overloads, only result 1 keeps a nonzero
                            // arg1; the wrapper is built only when the ids string is non-empty.
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            if (msg.arg1 == 1) {//找到数据
                                String ids = JSON.parseObject(res).getString("ids");
                                if (ids != null && ids.length() > 0) {
                                    msg.obj = new ImagePath(vo, view, ids);
                                }
                            } else {//未找到数据
                                msg.arg1 = 0;
                            }
                        }
                        handler.sendMessage(msg);//0-无数据,1-成功
                        return;
                    } else if (handler.hasReSend()) {//可尝试连接一次
                        handler.setSentNum(1);
                        getImgIds(loadText, handler, what, rid, vo, type, view);//尝试连接一次
                        return;
                    }
                }
                handler.sendEmptyMessage(-1);//-1-连接失败
            }
        }).start();
    }

    /*删除记录的某个图片*/
    public void removeRecordImage(final IceHandler handler, final int what, final long id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", u.encode(id));
                final SendUrl su = new SendUrl();
                String res = su.sendUrl(GU.encodeURL("718", param));//删除图片
                if (res != null) {
                    LanviVia.pl4UrlRes("removeRecordImage", res);
                    boolean ck = ReConnetService.instance().checkKey(handler, res);
                    if (ck) {//连接成功
                        // The message is obtained before "z" is read, so a missing "z" still sends
                        // a message with arg1 0 and obj null.
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        res = JSON.parseObject(res).getString("z");//获取返回数据
                        if (res != null) {
                            // arg1 carries the server's "result" unchanged rather than being
                            // reduced to 0 or 1; a "z" without "result" reads as 0 through
                            // getIntValue.
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        handler.sendMessage(msg);//arg1为服务端返回的result
                        return;
                    } else if (handler.hasReSend()) {//可尝试连接一次
                        handler.setSentNum(1);
                        removeRecordImage(handler, what, id);//尝试连接一次
                        return;
                    }
                }
                handler.sendEmptyMessage(-1);//-1-连接失败
            }
        }).start();
    }

    /*删除记录*/
    public void delRecords(final String loadText, final IceHandler handler, final int what, final String ids) {
        if (handler.hasReSend()) {
            handler.showLoading(loadText);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                // ids is encoded as one value, so any separator between record ids travels inside
                // that string unchanged by this code.
                param.put("rids", u.encode(ids));
                final SendUrl su = new SendUrl();
                String res = su.sendUrl(GU.encodeURL("711", param));//删除记录
                if (res != null) {
                    LanviVia.pl4UrlRes("delRecords", res);
                    boolean ck = ReConnetService.instance().checkKey(handler, res);
                    if (ck) {//连接成功
                        res = JSON.parseObject(res).getString("z");//获取返回数据
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        handler.sendMessage(msg);//arg1为服务端返回的result
                        return;
                    } else if (handler.hasReSend()) {//可尝试连接一次
                        handler.setSentNum(1);
                        // The retry repeats the delete with the same ids string, so a delete that
                        // reached the server before the key check failed is requested again.
                        delRecords(loadText, handler, what, ids);//尝试连接一次
                        return;
                    }
                }
                handler.sendEmptyMessage(-1);//-1-连接失败
            }
        }).start();
    }
}
