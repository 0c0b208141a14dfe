/*
 * Creates feed posts ("dynamics") and their images, reads a user's posts, and adds comments and
 * likes, each time reporting the outcome to the caller through an IceHandler. Most request methods
 * show a loading text and then do the network call on a new thread. They put encoded parameters
 * and a request code through GU.encodeURL, send the request, and check the session key with
 * ReConnetService before they read the "z" payload. The answer is a Message under the caller's
 * what code, with the result in arg1. If the key check fails and the handler still allows a
 * resend, the method calls setSentNum(1) and calls itself again with the same arguments.
 */
package ice.lanvivia.myservice;

import android.graphics.Bitmap;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.modle.DynamicCommentVo;
import ice.lanvivia.drivingcar.modle.DynamicImageResult;
import ice.lanvivia.drivingcar.modle.DynamicViewVo;
import ice.lanvivia.drivingcar.modle.DynamicVo;
import ice.lanvivia.drivingcar.modle.RouteBookCommentVo;
import ice.lanvivia.drivingcar.modle.ViewIdVo;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.StreamTool;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态服务
 * 
 */

public class DynamicService {
	
	/**
	 * Created lazily by instance() and shared by all callers afterwards.
	 */
	private static DynamicService ins;
	
	/**
	 * Base folder that getDynamicImageThread writes downloaded images into, with one subfolder per
	 * type value.
	 */
	public static final String DYNAMICAGEBASEURL = "/lanvivia/dynamic/";
	
	/**
	 * Shared image helper that turns a Bitmap into bytes for the upload body in addDynamicImage.
	 */
	private ImageUtils imageUtil = ImageUtils.instance();
	
	
	/**
	 * Returns the one shared instance and creates it on the first call.
	 */
	public static DynamicService instance(){
		if(ins == null){
			ins = new DynamicService();
		}
		return ins;
	}
	
	
	/**
	 * 增加动态
	 * @param handler
	 * @param what
	 */
	public void addDynamic(final String loadText,final IceHandler handler,final int what,final String  introduce ,final double  dlng ,final double  dlat){
		// The loading text appears only while handler.hasReSend() is true. The retry path below
		// calls setSentNum(1) before it calls this method again.
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringFormatUtils util = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<String, String>();
				// The poster is always the current user from LanviVia.getUserId_2(), not a caller
				// argument. The two coordinates are encoded as numbers.
				params.put("userid",util.encode(LanviVia.getUserId_2()));
				params.put("introduce",util.encode(introduce));
				params.put("dlng",util.encode(dlng));
				params.put("dlat",util.encode(dlat));
				String url = GU.encodeURL("482", params);
				String res = new SendUrl().sendUrl(url);
				if(res != null){
					LanviVia.pl4UrlRes("addDynamic", res);
					if(ReConnetService.instance().checkKey(handler,res)){//判断key是否过期，true 没过期，可以进一步执行
						// The useful payload sits in the reply's "z" field. If "z" is missing,
						// arg1 stays 0 and obj stays unset.
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res != null){
							msg.arg1 = JSON.parseObject(res).getIntValue("result");;
							if(msg.arg1 == 1){//添加成功，获取添加的id，便于修改图片
								// On result 1, msg.obj carries the new post id as a Long. This is
								// the kind of did that addDynamicImage takes to attach images to a
								// post.
								msg.obj = JSON.parseObject(res).getLong("did");
							}
						}
						handler.sendMessage(msg);
						return;
					}else if(handler.hasReSend()){//判断key是否过期，false 过期，已重新登录，可以再执行一次方法
						handler.setSentNum(1);
						// The retry starts another thread with exactly the same arguments.
						addDynamic(loadText, handler, what, introduce,dlng,dlat);
						return;
					}
				}
				// Reached when the reply is null, or when the key check fails and no resend is
				// allowed. The handler then gets what -1 with no data.
				handler.sendEmptyMessage(-1);
			} 
		 }).start();
	}
	
	/**
	 * 添加动态图片
	 * @param handler
	 * @param what
	 */
	public void addDynamicImage(final String loadText,final IceHandler handler,final int what
			,final Bitmap bm,final long did,final int size){
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The upload URL is built from the post id alone. The bitmap bytes go as the POST
				// body.
				String url = GU.getAddDynamicImageUrl(did);
				String res = new SendUrl().sendPost(url, imageUtil.Bitmap2Bytes(bm));
				if(res != null){
					LanviVia.pl4UrlRes("addDynamicImage", res);
					Message msg = handler.obtainMessage(what);
					// This reply is read at its top level: there is no key check and no "z"
					// unwrapping. arg1 is the result, obj the image id, and arg2 returns the
					// caller's size value unchanged.
					msg.arg1 = JSON.parseObject(res).getInteger("result");
					msg.obj =  JSON.parseObject(res).getLong("id");
					msg.arg2 = size;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * 查询用户视界
	 * @param handler
	 * @param what
	 */
	public void queryDynamic(final String loadText,final IceHandler handler,final int what,
			final String userkey,final long userid,final long endtime,final int num,final int type){
		if(handler.hasReSend()){
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils util = StringFormatUtils.instance();
				// The five arguments go to the server as encoded parameters under request code
				// "485".
				params.put("userkey",util.encode(userkey));
				params.put("userid",util.encode(userid));
				params.put("endtime",util.encode(endtime));
				params.put("num",util.encode(num));
				params.put("type",util.encode(type));
				String url = GU.encodeURL("485", params);
				String res = new SendUrl().sendUrl(url);
				if(res != null){
					LanviVia.pl4UrlRes("queryDynamic", res);
					if(ReConnetService.instance().checkKey(handler,res)){//判断key是否过期，true 没过期，可以进一步执行
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res != null){
							msg.arg1 =  JSON.parseObject(res).getIntValue("result");
							if(msg.arg1 == 1){
								// On result 1 the "dynamics" array is parsed into DynamicVo
								// objects. obj is set only for a non-empty list, so an empty page
								// arrives with arg1 1 and obj null.
								res =  JSON.parseObject(res).getString("dynamics");
								if(res != null){
									List<DynamicVo> list = JSON.parseArray(res, DynamicVo.class);
									if(list != null && list.size() > 0){
										msg.obj = list;
									}
								}
							}else{
								// Any result other than 1 is reported as 0, so the handler sees
								// only success or failure.
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}else if(handler.hasReSend()){ //判断key是否过期，false 过期，已重新登录，可以再执行一次方法
						handler.setSentNum(1);
						queryDynamic(loadText, handler, what,userkey,userid,endtime, num,type);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	/**
	 * 下载动态图片并保存到本地
	 * @param handler
	 * @param vo
	 */
	public void getDynamicImageThread(final String loadText,final IceHandler handler,final int what
			,final String path,final DynamicViewVo vo,final int index,final int type,final long id) {
		// A null loadText suppresses the loading display, which lets callers download images
		// quietly.
		if(handler.hasReSend() && loadText != null){//第一次加载动画
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println(path);
				try {
						URL url = new URL(path);
						// The image is fetched with a POST that has no body and a 30-second read
						// timeout. Unlike the other requests, this one has no key check and no
						// encoded URL.
						HttpURLConnection conn = (HttpURLConnection)url.openConnection();
						conn.setRequestMethod("POST");
						conn.setReadTimeout(30 * 1000);
						conn.setDoInput(true);
						conn.setDoOutput(true);
						InputStream inputStream = conn.getInputStream();
						//获取图片数组
						byte[] data = StreamTool.readInputStream(inputStream);
						Message msg =handler.obtainMessage(what);
						// arg1 2 marks an image message. arg2 carries the caller's index, and obj
						// pairs the vo with the raw image bytes.
						msg.arg1 = 2;
						msg.arg2 = index;
						msg.obj = new DynamicImageResult(vo,data);
						// The bytes are also written as DYNAMICAGEBASEURL + type + "/" + id +
						// ".jpg"; for example type 1 and id 42 give "/lanvivia/dynamic/1/42.jpg".
						// The message is sent only after this write returns.
						ImageUtils.instance().writeFile(data, DYNAMICAGEBASEURL+type+"/", id+".jpg");
						handler.sendMessage(msg);
				} catch (Exception e) {
					// Any exception, from connecting, reading or writing the file, is only
					// printed. The handler gets no message in that case, not even -1.
					e.printStackTrace();
				}
			}
		}).start();
	}

	
	/**
	 * 评论好友的某一动态
	 * @param handler
	 * @param what
	 */
	public void addComment(final String loadText,final IceHandler handler,final int what,final DynamicVo dVo,final String comment
			,final long did,final long cid,final long rcid,final long pid,final String  cname,final String rcname){
		if(handler.hasReSend()  && loadText != null){//第一次加载动画
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils util = StringFormatUtils.instance();
				// did identifies the post; cid, rcid and pid follow the same meaning as in the
				// road-book overload below.
				params.put("did",util.encode(did));
				params.put("cid",util.encode(cid));
				params.put("rcid",util.encode(rcid));
				params.put("comment",util.encode(comment));
				params.put("pid",util.encode(pid));
				String url = GU.encodeURL("483", params);
				String res = new SendUrl().sendUrl(url);
				if(res != null){
					LanviVia.pl4UrlRes("addComment", res);
					if(ReConnetService.instance().checkKey(handler,res)){//判断key是否过期，true 没过期，可以进一步执行
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res != null){
							msg.arg1 =  JSON.parseObject(res).getIntValue("result");
							if(msg.arg1 == 1){
								// On result 1 with a positive id, a DynamicCommentVo is built from
								// the arguments and appended to dVo's comment list. The list is
								// created first if it is null, so the caller's post object holds
								// the comment without a reload.
								long id =  JSON.parseObject(res).getLong("id");
								if(id >0){
									if(dVo.getComments() == null){
										dVo.setComments(new ArrayList<DynamicCommentVo>());
									}
									DynamicCommentVo dcVo = new DynamicCommentVo();
									dcVo.setComment(comment);
									dcVo.setPid(pid);
									dcVo.setCid(cid);
									dcVo.setCname(cname);
									dcVo.setRcid(rcid);
									dcVo.setRcname(rcname);
									dcVo.setId(id);
									dVo.getComments().add(dcVo);
								}
							}
						}
						// This branch returns without sending a message, so the result is visible
						// only through the comments added to dVo.
						return;
					}else if(handler.hasReSend()){//判断key是否过期，false 过期，已重新登录，可以再执行一次方法
						handler.setSentNum(1);
						addComment(loadText, handler, what,dVo,comment,did,cid,rcid,pid,cname,rcname);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	/**
	 * 评论路书记录
	 * @param rid  路书id
	 * @param cid  评论者
	 * @param rcid  被评论者
	 * @param pid  被评论的路书评论ID
	 * @param cname  评论者 
	 * @param rcname  被评论者名
	 * @param type
	 */
	public void addComment(final String loadText,final IceHandler handler,final int what,final RoadBookRecordVo dVo,final String comment
			,final long rid,final long cid,final long rcid,final long pid,final String  cname,final String rcname,final int type){
		if(handler.hasReSend()  && loadText != null){//第一次加载动画
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils util = StringFormatUtils.instance();
				// Follows the same flow as the post comment above, but keyed by rid and type and
				// sent under request code "722".
				params.put("rid",util.encode(rid));
				params.put("cid",util.encode(cid));
				params.put("rcid",util.encode(rcid));
				params.put("comment",util.encode(comment));
				params.put("pid",util.encode(pid));
				params.put("type",util.encode(type));
				String url = GU.encodeURL("722", params);
				String res = new SendUrl().sendUrl(url);
				if(res != null){
					LanviVia.pl4UrlRes("addComment1", res);
					if(ReConnetService.instance().checkKey(handler,res)){//判断key是否过期，true 没过期，可以进一步执行
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res != null){
							msg.arg1 =  JSON.parseObject(res).getIntValue("result");
							if(msg.arg1 == 1){
								long id =  JSON.parseObject(res).getLong("id");
								if(id >0){
									if(dVo.getComments() == null){
										dVo.setComments(new ArrayList<RouteBookCommentVo>());
									}
									RouteBookCommentVo dcVo = new RouteBookCommentVo();
									dcVo.setComment(comment);
									dcVo.setPid(pid);
									dcVo.setCid(cid);
									dcVo.setCname(cname);
									dcVo.setRcid(rcid);
									dcVo.setRcname(rcname);
									dcVo.setId(id);
									// addtime is the device's current time formatted as
									// yyyyMMddHHmmss and parsed into a 14-digit long. It is not a
									// time from the server.
									dcVo.setAddtime(Long.parseLong(IET.ins().getCurTime("yyyyMMddHHmmss")));
									dVo.getComments().add(dcVo);
									// obj is a two-element array: the new comment first, then the
									// record it was added to.
									msg.obj =  new Object[]{dcVo,dVo};
								}
							}else{
								// A result other than 1 is reported as 0. obj stays unset.
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}else if(handler.hasReSend()){//判断key是否过期，false 过期，已重新登录，可以再执行一次方法
						handler.setSentNum(1);
						addComment(loadText, handler, what,dVo,comment,rid,cid,rcid,pid,cname,rcname,type);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	/**
	 * 添加点赞
	 * @param handler
	 * @param what
	 */
	public void addThumbUp(final String loadText,final IceHandler handler,final int what,final ViewIdVo vo){
		if(handler.hasReSend()  && loadText != null){//第一次加载动画
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils util = StringFormatUtils.instance();
				// The vo's id is sent as did, and the current user is sent as userid.
				params.put("did",util.encode(vo.getId()));
				params.put("userid",util.encode(LanviVia.getUserId_2()));
				String url = GU.encodeURL("484", params);
				String res = new SendUrl().sendUrl(url);
				if(res != null){
					LanviVia.pl4UrlRes("addThumbUp", res);
					if(ReConnetService.instance().checkKey(handler,res)){//判断key是否过期，true 没过期，可以进一步执行
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res != null){
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if(msg.arg1 == 1){
								long id = JSON.parseObject(res).getLong("id");
								// On result 1 the same vo is overwritten in place with the id the
								// server returns. For example, sending did 42 and getting id 7
								// back leaves vo.getId() at 7.
								vo.setId(id);
								msg.obj = vo;
							}else{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}else if(handler.hasReSend()){//判断key是否过期，false 过期，已重新登录，可以再执行一次方法
						handler.setSentNum(1);
						addThumbUp(loadText, handler, what,vo);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	/**
	 * 取消点赞
	 * @param handler
	 * @param what
	 */
	public void cancelThumbUp(final String loadText,final IceHandler handler,final int what,final ViewIdVo vo){
		if(handler.hasReSend()  && loadText != null){//第一次加载动画
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils util = StringFormatUtils.instance();
				// The vo's current id is sent as did. After addThumbUp that is the id the server
				// returned, not the original post id.
				params.put("did",util.encode(vo.getId()));
				params.put("userid",util.encode(LanviVia.getUserId_2()));
				String url = GU.encodeURL("486", params);
				String res = new SendUrl().sendUrl(url);
				if(res != null){
					LanviVia.pl4UrlRes("cancelThumbUp", res);
					if(ReConnetService.instance().checkKey(handler,res)){//判断key是否过期，true 没过期，可以进一步执行
						res = JSON.parseObject(res).getString("z");
						Message msg =  handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res != null){
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if(msg.arg1 == 1){
								// On success the vo is returned as-is; nothing in it is changed
								// here.
								msg.obj = vo;
							}else{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}else if(handler.hasReSend()){//判断key是否过期，false 过期，已重新登录，可以再执行一次方法
						handler.setSentNum(1);
						cancelThumbUp(loadText, handler, what,vo);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	
	/**
	 * 删除我的动态
	 * @param handler
	 * @param what
	 * @param did
	 */
	public void delDynamic(final String loadText,final IceHandler handler,final int what,final long did,final int position){
		if(handler.hasReSend()  && loadText != null){//第一次加载动画
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				StringFormatUtils util = StringFormatUtils.instance();
				params.put("did",util.encode(did));
				String url = GU.encodeURL("487", params);
				String res = new SendUrl().sendUrl(url);
				if(res != null){
					// The logged text has the list position appended after a comma.
					LanviVia.pl4UrlRes("delDynamic", res+","+position);
					if(ReConnetService.instance().checkKey(handler,res)){//判断key是否过期，true 没过期，可以进一步执行
						res = JSON.parseObject(res).getString("z");
						Message msg =  handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res != null){
							msg.arg1 =  JSON.parseObject(res).getIntValue("result");
							if(msg.arg1 == 1){
								// The list position comes back in arg2 only on result 1, so the
								// handler knows which row was deleted.
								msg.arg2 = position;
							}else{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}else if(handler.hasReSend()){//判断key是否过期，false 过期，已重新登录，可以再执行一次方法
						handler.setSentNum(1);
						delDynamic(loadText, handler, what,did,position);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
	
	
}
