/*
 * Sends road-book requests to a remote server on background threads and reports each outcome to
 * the caller's IceHandler as an Android Message. Each public method copies its inputs into a
 * parameter map or a byte body, starts a new Thread, sends the request, and posts one Message
 * whose what is the caller's code on a reply or -1 on failure. For the GU.encodeURL requests, the
 * reply must pass ReConnetService.checkKey; its "z" field then holds a second JSON document with
 * the result fields. When checkKey rejects a reply and the handler's hasReSend allows it, the
 * method calls itself again with the same arguments. The upload methods post the bytes and read
 * the reply directly.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.util.ImageItem;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.ImgVo;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.RouteBookTripVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

public class RoadBookService {
    /**
     * Lazily created shared instance; the class keeps no other fields, so all request state lives
     * in each call's arguments and local variables.
     */
    private static RoadBookService ins;
    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static RoadBookService instance() {
        if (ins == null) {
            ins = new RoadBookService();
        }
        return ins;
    }

    /**
     * Fetches the current road book for the logged-in user and sends it as a RoadBookVo in msg.obj
     * with arg1 1, or with arg1 0 and no object when the reply has no "z" or no "rbVo". Unlike the
     * other requests, it shows no loading indicator and reads no "result" field.
     */
    public void getCurRoadBook(final IceHandler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                // The user id comes from LanviVia rather than from the caller, so the request
                // always concerns the current session's user.
                param.put("userid", u.encode(LanviVia.getUserId_2()));
                // A null reply from sendUrl is the transport-failure case and ends in the -1
                // message below.
                String res = new SendUrl().sendUrl(GU.encodeURL("712", param));
                if (res != null) {
                    LanviVia.pl4UrlRes("getCurRoadBook", res);
                    // checkKey sees the raw reply before any parsing; only a reply it accepts goes
                    // on to the "z" payload.
                    if (ReConnetService.instance().checkKey(handler, res)) {
                        // The "z" value is itself a JSON string, so it is parsed a second time to
                        // reach its fields.
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        // Two levels of null checks: a missing "z" and a missing "rbVo" both leave
                        // arg1 at 0, so the caller can tell "no current road book" from a network
                        // failure (-1).
                        if (res != null) {
                            res = JSON.parseObject(res).getString("rbVo");
                            if (res != null) {
                                msg.arg1 = 1;
                                msg.obj = JSON.parseObject(res, RoadBookVo.class);
                            }
                        }
                        handler.sendMessage(msg);
                    } else if (handler.hasReSend()) {
                        handler.setSentNum(1);
                        getCurRoadBook(handler, what);
                    } else handler.sendEmptyMessage(-1);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    /**
     * Creates a road book from the fields of vo. On result 1, the server's new "rbid" is written
     * back into vo and also placed in arg2, and vo becomes msg.obj. Example: a "z" of
     * {"result":1,"rbid":42} gives arg1 1, arg2 42 and vo.getRbid() 42.
     */
    public void addRoadBook(final String loadText, final IceHandler handler, final int what, final RoadBookVo vo) {
        // The loading indicator is shown only when hasReSend returns true, before the thread
        // starts, so it runs on the caller's thread.
        if (handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("rbname", u.encode(vo.getRbname()));
                param.put("userid", u.encode(vo.getUserid()));
                param.put("cid", u.encode(vo.getCid()));
                param.put("pid", u.encode(vo.getPid()));
                param.put("theme", u.encode(vo.getTheme()));
                param.put("isshare", u.encode(vo.getIsshare()));
                param.put("fromprovince", u.encode(vo.getFromprovince()));
                param.put("fromcity", u.encode(vo.getFromcity()));
                param.put("toprovince", u.encode(vo.getToprovince()));
                param.put("tocity", u.encode(vo.getTocity()));
                param.put("starttime", u.encode(vo.getStarttime()));
                param.put("introduce", u.encode(vo.getIntroduce()));
                // Only the fields set in this map are sent; endtime and rbstate from vo are not
                // part of a create request.
                String res = new SendUrl().sendUrl(GU.encodeURL("705", param));
                if (res != null) {
                    LanviVia.pl4UrlRes("addRoadBook", res);
                    if (ReConnetService.instance().checkKey(handler, res)) {
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            // Any result other than 1 leaves arg2 at 0 and obj null, since
                            // obtainMessage returns a message with those fields cleared.
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            if (msg.arg1 == 1) {
                                msg.arg2 = JSON.parseObject(res).getIntValue("rbid");
                                vo.setRbid(msg.arg2);
                                msg.obj = vo;
                            }
                        }
                        handler.sendMessage(msg);
                    } else if (handler.hasReSend()) {
                        handler.setSentNum(1);
                        addRoadBook(loadText, handler, what, vo);
                    } else handler.sendEmptyMessage(-1);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    /**
     * Uploads one image's bytes, taken from ImgVo.getBts(), as a POST body to the upload URL for
     * record rid and the given type. It reports the reply's "result" in arg1, its "id" as a Long
     * in obj and the caller's index in arg2.
     */
    public void addRouteBookImage(final String loadText, final IceHandler handler, final int what, final ImgVo ivo,
            final long rid, final int type, final int index) {
        if (handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload path skips checkKey and the "z" wrapper, so the top-level reply is
                // read directly, and a rejected reply is never retried.
                String res = new SendUrl().sendPost(GU.getUploadUrl(rid, type), ivo.getBts());
                if (res != null) {
                    LanviVia.pl4UrlRes("rdaFile", res);
                    Message msg = handler.obtainMessage(what);
                    msg.arg1 = JSON.parseObject(res).getInteger("result");
                    msg.obj = JSON.parseObject(res).getLong("id");
                    // arg2 carries the caller's index back unchanged, so when several uploads run
                    // at once each reply can be matched to its image.
                    msg.arg2 = index;
                    handler.sendMessage(msg);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    /**
     * Same upload as the ImgVo overload, but the body is produced from an ImageItem bitmap, and a
     * null loadText skips the loading indicator.
     */
    public void addRouteBookImage(final String loadText, final IceHandler handler, final int what, final ImageItem ivo,
                                  final long rid, final int type, final int index) {
        if (handler.hasReSend() && loadText != null) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The bitmap is converted to bytes inside the worker thread, so the conversion
                // does not run on the caller's thread.
                String res = new SendUrl().sendPost(GU.getUploadUrl(rid, type),
                        ImageUtils.instance().Bitmap2Bytes(ivo.getBitmap()));
                if (res != null) {
                    LanviVia.pl4UrlRes("rdaFile", res);
                    Message msg = handler.obtainMessage(what);
                    msg.arg1 = JSON.parseObject(res).getInteger("result");
                    msg.obj = JSON.parseObject(res).getLong("id");
                    msg.arg2 = index;
                    handler.sendMessage(msg);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    /**
     * Uploads the voice file at voicePath for record rid, then reports the reply's "result" in
     * arg1 and its "rid" as a Long in obj; no index is returned.
     */
    public void addRouteBookVoice(final String loadText, final IceHandler handler, final int what, final long rid,
                                  final String voicePath) {
        if (handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is read into memory in full, on the worker thread, before the POST is
                // sent.
                String res = new SendUrl().sendPost(GU.getUploadVoiceUrl(rid),
                        ImageUtils.instance().read2bts(voicePath));
                if (res != null) {
                    LanviVia.pl4UrlRes("addRouteBookVoice", res);
                    Message msg = handler.obtainMessage(what);
                    msg.arg1 = JSON.parseObject(res).getInteger("result");
                    msg.obj = JSON.parseObject(res).getLong("rid");
                    handler.sendMessage(msg);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    /**
     * Adds a record to road book vo.getRbid(). On result 1, the server's "rid" is stored in vo,
     * repeated in arg2, and vo is returned in obj; otherwise arg2 is 0 and obj is null.
     */
    public void addRoadBookRecord(final String loadText, final IceHandler handler, final int what, final RoadBookRecordVo vo) {
        if (handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("type", u.encode(vo.getType()));
                param.put("lng", u.encode(vo.getLng()));
                param.put("lat", u.encode(vo.getLat()));
                param.put("introduce", u.encode(vo.getIntroduce()));
                param.put("cost", u.encode(vo.getCost()));
                param.put("starlevel", u.encode(vo.getStarlevel()));
                param.put("serve", u.encode(vo.getServe()));
                param.put("rname", u.encode(vo.getRname()));
                param.put("parentid", u.encode(vo.getParentid()));
                // rbid is passed through u.format with a second argument of 0, while every other
                // field here goes through u.encode.
                param.put("rbid", u.format(Long.valueOf(vo.getRbid()), 0));
                param.put("voiceTime", u.encode(vo.getVoiceTime()));
                param.put("scenictype", u.encode(vo.getScenictype()));
                String res = new SendUrl().sendUrl(GU.encodeURL("701", param));
                if (res != null) {
                    LanviVia.pl4UrlRes("addRoadBookRecord", res);
                    if (ReConnetService.instance().checkKey(handler, res)) {
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            if (msg.arg1 == 1) {
                                // getIntValue reads "rid" as an int, so the id placed in arg2 and
                                // in vo is the int value the parser returns.
                                msg.arg2 = JSON.parseObject(res).getIntValue("rid");
                                vo.setRid(msg.arg2);
                                msg.obj = vo;
                            }
                        }
                        handler.sendMessage(msg);
                    } else if (handler.hasReSend()) {
                        handler.setSentNum(1);
                        addRoadBookRecord(loadText, handler, what, vo);
                    } else handler.sendEmptyMessage(-1);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    /**
     * Updates an existing record identified by vo.getRid() and vo.getRbid(), sending the same
     * descriptive fields as addRoadBookRecord.
     */
    public void updateRoadBookRecord(final String loadText, final IceHandler handler, final int what,
                                     final RoadBookRecordVo vo) {
        if (handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("type", u.encode(vo.getType()));
                param.put("lng", u.encode(vo.getLng()));
                param.put("lat", u.encode(vo.getLat()));
                param.put("introduce", u.encode(vo.getIntroduce()));
                param.put("cost", u.encode(vo.getCost()));
                param.put("starlevel", u.encode(vo.getStarlevel()));
                param.put("serve", u.encode(vo.getServe()));
                param.put("parentid", u.encode(vo.getParentid()));
                param.put("rbid", u.encode(vo.getRbid()));
                param.put("rname", u.encode(vo.getRname()));
                param.put("rid", u.encode(vo.getRid()));
                param.put("voiceTime", u.encode(vo.getVoiceTime()));
                param.put("scenictype", u.encode(vo.getScenictype()));
                String res = new SendUrl().sendUrl(GU.encodeURL("710", param));
                if (res != null) {
                    LanviVia.pl4UrlRes("updateRoadBookRecord", res);
                    if (ReConnetService.instance().checkKey(handler, res)) {
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            // Here vo goes into obj whenever "z" is present, whatever the result
                            // value, so callers must check arg1 before treating the update as
                            // saved.
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            msg.obj = vo;
                        }
                        handler.sendMessage(msg);
                    } else if (handler.hasReSend()) {
                        handler.setSentNum(1);
                        updateRoadBookRecord(loadText, handler, what, vo);
                    } else handler.sendEmptyMessage(-1);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    /**
     * Pages through the current user's road books, asking for num entries bounded by endTime, and
     * returns a List of RoadBookVo in obj.
     */
    public void queryMyRoadBook(final String loadText, final IceHandler handler, final int what, final int num,
                                         final String endTime) {
        if (handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", u.encode(LanviVia.getUserId_2()));
                param.put("num", u.encode(num));
                param.put("endTime", u.encode(endTime));
                String res = new SendUrl().sendUrl(GU.encodeURL("713", param));
                if (res != null) {
                    LanviVia.pl4UrlRes("queryMyRoadBook", res);
                    if (ReConnetService.instance().checkKey(handler, res)) {
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            // arg1 first takes the server's "result". Example: result 1 with "vos"
                            // of [] gives arg1 0 and no obj, the same outcome as an empty page;
                            // result 1 with no "vos" key keeps arg1 1 with obj null.
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            res = JSON.parseObject(res).getString("vos");
                            if (res != null && msg.arg1 == 1) {
                                List<RoadBookVo> vos = JSON.parseArray(res, RoadBookVo.class);
                                // Only a non-empty list is sent; an empty or unparsable array
                                // turns arg1 back to 0.
                                if (vos != null && vos.size() > 0) {
                                    msg.obj = vos;
                                } else msg.arg1 = 0;
                            }
                        }
                        handler.sendMessage(msg);
                    } else if (handler.hasReSend()) {
                        handler.setSentNum(1);
                        queryMyRoadBook(loadText, handler, what, num, endTime);
                    } else handler.sendEmptyMessage(-1);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    /**
     * Saves all editable fields of vo, including endtime and rbstate, to the road book
     * vo.getRbid(). Only the result code comes back, with the state that was sent placed in arg2.
     */
    public void editRoadBook(final String loadText, final IceHandler handler, final int what, final RoadBookVo vo) {
        // Passing a null loadText skips the loading indicator, which suits edits made without a
        // visible prompt.
        if (loadText != null && handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("rbid", u.encode(vo.getRbid()));
                param.put("cid", u.encode(vo.getCid()));
                param.put("pid", u.encode(vo.getPid()));
                param.put("rbname", u.encode(vo.getRbname()));
                param.put("theme", u.encode(vo.getTheme()));
                param.put("isshare", u.encode(vo.getIsshare()));
                param.put("fromprovince", u.encode(vo.getFromprovince()));
                param.put("fromcity", u.encode(vo.getFromcity()));
                param.put("toprovince", u.encode(vo.getToprovince()));
                param.put("tocity", u.encode(vo.getTocity()));
                param.put("starttime", u.encode(vo.getStarttime()));
                param.put("endtime", u.encode(vo.getEndtime()));
                param.put("introduce", u.encode(vo.getIntroduce()));
                param.put("rbstate", u.encode(vo.getRbstate()));
                String res = new SendUrl().sendUrl(GU.encodeURL("708", param));
                if (res != null) {
                    LanviVia.pl4UrlRes("editRoadBook", res);
                    if (ReConnetService.instance().checkKey(handler, res)) {
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        // arg2 is filled from vo before the reply is read, so the caller sees the
                        // requested rbstate even when "z" is missing and arg1 stays 0.
                        msg.arg2 = vo.getRbstate();
                        if (res != null) {
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        handler.sendMessage(msg);
                    } else if (handler.hasReSend()) {
                        handler.setSentNum(1);
                        editRoadBook(loadText, handler, what, vo);
                    } else handler.sendEmptyMessage(-1);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }
    /**
     * Deletes the road book with id rbid and reports only the server's result code in arg1; a
     * missing "z" is reported as 0.
     */
    public void delRoadBook(final String loadText, final IceHandler handler, final int what, final long rbid) {
        if (handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("rbid", u.encode(rbid));
                String res = new SendUrl().sendUrl(GU.encodeURL("709", param));
                if (res != null) {
                    LanviVia.pl4UrlRes("delRoadBook", res);
                    if (ReConnetService.instance().checkKey(handler, res)) {
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        handler.sendMessage(msg);
                    } else if (handler.hasReSend()) {
                        handler.setSentNum(1);
                        delRoadBook(loadText, handler, what, rbid);
                    } else handler.sendEmptyMessage(-1);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }

    /**
     * Loads the trips of road book rbid for vehicle pid between starttime and endtime, then fills
     * each trip's start and end address before sending the list in obj.
     */
    public void queryRoadBookTrips(final String loadText, final IceHandler handler, final int what, final long rbid,
                                   final long starttime, final long endtime, final long pid) {
        if (handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userid", u.encode(LanviVia.getUserId_2()));
                param.put("rbid", u.encode(rbid));
                param.put("pid", u.encode(pid));
                param.put("starttime", u.encode(starttime));
                param.put("endtime", u.encode(endtime));
                String res = new SendUrl().sendUrl(GU.encodeURL("715", param));
                if (res != null) {
                    LanviVia.pl4UrlRes("queryRoadBookTrips", res);
                    if (ReConnetService.instance().checkKey(handler, res)) {
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                            res = JSON.parseObject(res).getString("tripVos");
                            // Address lookup through GisService runs for every trip on this worker
                            // thread, one lookup for each end of the trip, so a long list takes
                            // that many lookups before the message is posted.
                            if (res != null && msg.arg1 == 1) {
                                List<RouteBookTripVo> vos = JSON.parseArray(res, RouteBookTripVo.class);
                                // Unlike queryMyRoadBook, an empty list still keeps arg1 at 1 and
                                // is sent in obj, so callers must handle a result of success with
                                // zero trips.
                                if (vos != null) {
                                    for (RouteBookTripVo vo : vos) {
                                        vo.setBaddr(GisService.instance().latLng2Str(vo.getBlat(), vo.getBlng(), false));
                                        vo.setEaddr(GisService.instance().latLng2Str(vo.getElat(), vo.getElng(), false));
                                    }
                                    msg.obj = vos;
                                }
                            }
                        }
                        handler.sendMessage(msg);
                    } else if (handler.hasReSend()) {
                        handler.setSentNum(1);
                        queryRoadBookTrips(loadText, handler, what, rbid, starttime, endtime, pid);
                    } else handler.sendEmptyMessage(-1);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }

    /**
     * Replaces the trips of road book rbid with the caller's trips string, sent as a single
     * parameter, and reports the server's result code in arg1.
     */
    public void editRoadBookTrips(final String loadText, final IceHandler handler, final int what, final long rbid,
                                  final String trips) {
        if (handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("rbid", u.encode(rbid));
                // trips is sent as given; this method neither builds nor checks its format.
                param.put("trips", u.encode(trips));
                String res = new SendUrl().sendUrl(GU.encodeURL("716", param));
                if (res != null) {
                    LanviVia.pl4UrlRes("editRoadBookTrips", res);
                    if (ReConnetService.instance().checkKey(handler, res)) {
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        handler.sendMessage(msg);
                    } else if (handler.hasReSend()) {
                        handler.setSentNum(1);
                        editRoadBookTrips(loadText, handler, what, rbid, trips);
                    } else handler.sendEmptyMessage(-1);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }

    /**
     * Sends a request that links vehicle pid with road book rbid, and reports only the server's
     * result code in arg1, with a missing "z" reported as 0.
     */
    public void addRoadBookCarState(final String loadText, final IceHandler handler, final int what, final long pid,
                                    final long rbid) {
        if (handler.hasReSend()) handler.showLoading(loadText);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringFormatUtils u = StringFormatUtils.instance();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("pid", u.encode(pid));
                param.put("rbid", u.encode(rbid));
                String res = new SendUrl().sendUrl(GU.encodeURL("719", param));
                if (res != null) {
                    LanviVia.pl4UrlRes("addRoadBookCarState", res);
                    if (ReConnetService.instance().checkKey(handler, res)) {
                        res = JSON.parseObject(res).getString("z");
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = 0;
                        if (res != null) {
                            msg.arg1 = JSON.parseObject(res).getIntValue("result");
                        }
                        handler.sendMessage(msg);
                    } else if (handler.hasReSend()) {
                        handler.setSentNum(1);
                        addRoadBookCarState(loadText, handler, what, pid, rbid);
                    } else handler.sendEmptyMessage(-1);
                } else handler.sendEmptyMessage(-1);
            }
        }).start();
    }
}
