/*
 * Runs each server call of the route book and friend screens on a new background thread and
 * reports back by posting a Message to the caller's IceHandler, using the caller's what code. Most
 * calls build a parameter map, pass it with a request code to GU.encodeURL, send it through
 * SendUrl, log the reply, and let ReConnetService.checkKey decide whether the reply is usable. A
 * usable reply is unwrapped from its "z" field and mapped into arg1, arg2 and obj. When checkKey
 * refuses a reply, the method calls itself again after handler.setSentNum(1) for as long as
 * handler.hasReSend() allows, and a null reply ends with an empty message whose what is -1. The
 * photo and picture methods instead read raw bytes over HttpURLConnection, hand them to ImageUtils
 * to write, and post them wrapped together with the caller's object.
 */
package ice.lanvivia.myservice;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.modle.QueryUserViewVo;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.modle.RouteBookCommentVo;
import ice.lanvivia.drivingcar.modle.RouteBookResult;
import ice.lanvivia.drivingcar.modle.RouteBookViewVo;
import ice.lanvivia.drivingcar.modle.RouteBookVo;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.CreatDataVo;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookRecordVo;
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
 * Holds no per-call state: each method captures its arguments as finals for its own thread, so
 * concurrent calls share only the singleton and imageUtil.
 */
public class ObtainService {
	/**
	 * Only addRouteBookImage uses this field, to turn the Bitmap into bytes; the download methods
	 * call ImageUtils.instance() directly.
	 */
	private ImageUtils imageUtil = ImageUtils.instance();
	/**
	 * Singleton instance, created lazily by instance().
	 */
	private static ObtainService ins;
	/**
	 * Cache directory prefix for route book pictures. A per-type subfolder is appended, as in
	 * /lanvivia/picture/<type>/.
	 */
	public static String QUERYUSERPICTURE = "/lanvivia/picture/";// 好友图片
	/**
	 * Cache directory prefix for road book record pictures, used like QUERYUSERPICTURE with the
	 * type appended as a subfolder.
	 */
	public static String QUERYUSERRECORD = "/lanvivia/Record/";

	/**
	 * Creates the service on the first call and returns that same instance on every later call.
	 */
	public static ObtainService instance()
	{
		if (ins == null)
		{
			ins = new ObtainService();
		}
		return ins;
	}

	/**
	 * Uploads the Bitmap for route book rid and reports the server's result code in arg1, the new
	 * id in obj as a Long, and the caller's index in arg2 so the reply can be matched to a list
	 * position.
	 */
	public void addRouteBookImage(final String loadText, final IceHandler handler, final int what, final Bitmap bm, final long rid,
			final int type, final int index)
	{
		// The loading text is shown only when loadText is non-null and handler.hasReSend() is
		// true; passing null runs the call without it.
		if (loadText != null && handler.hasReSend())
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				// Unlike the other server calls, this reply skips ReConnetService.checkKey and the
				// "z" unwrapping, so result and id are read from the top level of the reply.
				String res = new SendUrl().sendPost(GU.getUploadUrl(rid, type), imageUtil.Bitmap2Bytes(bm));
				System.out.println("#################" + res);
				if (res != null)
				{
					LanviVia.pl4UrlRes("rdaFile", res);
					final Message msg = handler.obtainMessage(what);
					// Example: a reply of {"result":1,"id":88} with index 2 posts arg1 1, obj 88L
					// and arg2 2.
					msg.arg1 = JSON.parseObject(res).getInteger("result");
					msg.obj = JSON.parseObject(res).getLong("id");
					msg.arg2 = index;
					handler.sendMessage(msg);
					return;
				}
				// A null reply posts an empty message with what -1 rather than the caller's what,
				// so the handler has to check for -1 separately.
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 得到好友 list
	 * 
	 * @param loadText
	 *            是否显示loading
	 * @param handler
	 * @param what
	 */
	public void getFriendsList(final String loadText, final IceHandler handler, final int what, final int limit,
			final int page)
	{
		if (loadText != null && handler.hasReSend())
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {

			@Override
			public void run()
			{

				// The paging values go as encoded strings, next to the current user's key taken
				// from LanviVia.
				final StringFormatUtils util = StringFormatUtils.instance();
				final HashMap<String, String> param = new HashMap<String, String>();
				param.put("muserkey", util.encode(LanviVia.getUserKey()));
				param.put("page", util.encode(page));
				param.put("limit", util.encode(limit));
				String res = new SendUrl().sendUrl(GU.encodeURL("455", param));
				if (res != null)
				{
					LanviVia.pl4UrlRes("getFriendsList", res);
					// checkKey gets the whole reply; the payload is taken from the "z" field only
					// when it returns true.
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						// arg1 starts at 0, so a missing "z" still posts a failure to the handler.
						msg.arg1 = 0;
						if (res != null)
						{
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if (msg.arg1 == 1)
							{
								res = JSON.parseObject(res).getString("users");
								if (res != null)
								{
									final List<QueryUserVo> quvo = JSON.parseArray(res, QueryUserVo.class);
									// obj is set only for a non-empty list: a reply of
									// {"result":1,"users":[]} posts arg1 1 with obj null, so the
									// handler must null-check obj even on success.
									if (quvo != null && quvo.size() > 0)
									{
										msg.obj = quvo;
									}
								}
							} else
							{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}
					// A refused key re-enters this method after setSentNum(1), which starts a new
					// thread; once hasReSend() returns false the call falls through and the -1
					// message is posted.
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						getFriendsList(loadText, handler, what, limit, page);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 查询用户头像
	 * 
	 * @param loadText
	 *            是否显示dialog
	 * @param handler
	 * @param what
	 * @param vo
	 *            路书对象
	 */
	public void queryUserRPhoto(final String loadText, final IceHandler handler, final int what, final RouteBookViewVo vo)
	{
		if (loadText != null && handler.hasReSend())
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// The photo URL comes from the user id inside the route book. The request is a
				// POST with a 30 second read timeout, and nothing is written to its body.
				final String path = GU.getUserHPhotoUrl(vo.getVo().getUserid());
				try
				{
					final URL url = new URL(path);
					final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setReadTimeout(30000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					// getInputStream sends the request; an HTTP error status of 400 or above
					// throws an IOException here, which lands in the catch.
					final InputStream inputStream = conn.getInputStream();
					final byte[] data = StreamTool.readInputStream(inputStream);
					final Message msg = handler.obtainMessage(what);
					msg.arg1 = 1;
					msg.obj = new RouteBookResult(vo, data);
					// The bytes are handed to writeHphoto as <userid>.jpg before the message is
					// posted, so the write finishes first.
					ImageUtils.instance().writeHphoto(data, vo.getVo().getUserid() + ".jpg");
					handler.sendMessage(msg);
				} catch (final Exception e)
				{
					// Any failure, such as a bad URL, a timeout or a write error, only prints the
					// stack trace; no message is posted, not even the -1 one.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 查询用户头像
	 * 
	 * @param loadText
	 *            是否显示dialog
	 * @param handler
	 * @param what
	 * @param vo
	 *            路书对象
	 * @param id
	 *            用户id
	 * @param index
	 *            对象在list中的位置
	 */
	public void queryUserRPhoto(final String loadText, final IceHandler handler, final int what, final RouteBookVo vo,
			final long id, final int index)
	{
		if (loadText != null && handler.hasReSend())
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{

				final String path = GU.getUserHPhotoUrl(id);
				try
				{
					final URL url = new URL(path);
					final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setReadTimeout(30000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					final InputStream inputStream = conn.getInputStream();
					final byte[] data = StreamTool.readInputStream(inputStream);
					final Message msg = handler.obtainMessage(what);
					msg.arg1 = 1;
					// Same download as the RouteBookViewVo overload, but keyed by the given id,
					// with index in arg2; for id 7 and index 3 the file is 7.jpg and arg2 is 3.
					msg.arg2 = index;
					msg.obj = new RouteBookViewVo(vo, data);
					ImageUtils.instance().writeHphoto(data, id + ".jpg");
					handler.sendMessage(msg);
				} catch (final Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 查询用户头像
	 * 
	 * @param loadText
	 *            是否显示dialog
	 * @param handler
	 * @param what
	 * @param vo
	 *            用户对象
	 * @param view
	 */
	public void queryUserRPhoto(final String loadText, final IceHandler handler, final int what, final QueryUserVo vo, final View view)
	{
		if (loadText != null && handler.hasReSend())
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{

				final String path = GU.getUserHPhotoUrl(vo.getUserid());
				try
				{
					final URL url = new URL(path);
					final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setReadTimeout(30000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					final InputStream inputStream = conn.getInputStream();
					final byte[] data = StreamTool.readInputStream(inputStream);
					final Message msg = handler.obtainMessage(what);
					msg.arg1 = 1;
					// The view and the user go back with the bytes in a QueryUserViewVo, so the
					// handler gets back the view that was passed in.
					msg.obj = new QueryUserViewVo(view, vo, data);
					ImageUtils.instance().writeHphoto(data, vo.getUserid() + ".jpg");
					handler.sendMessage(msg);
				} catch (final Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 查询路书评论的图片
	 * 
	 * @param loadText
	 *            是否显示dialog
	 * @param handler
	 * @param what
	 * @param path
	 *            http访问的URL
	 * @param vo
	 *            路书对象
	 * @param index
	 *            对象在list中的位置
	 * @param type
	 *            路书类型
	 * @param id
	 *            图片的id
	 */
	public void queryUserPicture(final String loadText, final IceHandler handler, final int what, final String path, final RouteBookVo vo,
			final int index, final int type, final long id, final View view)
	{
		if (loadText != null && handler.hasReSend())
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// path is a full URL built by the caller; it is printed to standard output before
				// the request.
				System.out.println(path);
				try
				{
					final URL url = new URL(path);
					final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setReadTimeout(30000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					final InputStream inputStream = conn.getInputStream();
					final byte[] data = StreamTool.readInputStream(inputStream);
					final Message msg = handler.obtainMessage(what);
					// arg1 is 2 for picture replies and 1 for photo replies, which lets a handler
					// that gets both kinds tell them apart.
					msg.arg1 = 2;
					msg.arg2 = index;
					msg.obj = new RouteBookViewVo(view, vo, data);
					// Only a non-empty body is cached. An empty one is still posted to the
					// handler. For example, type 3 and id 42 write /lanvivia/picture/3/42.jpg.
					if (data != null && data.length > 0)
					{
						ImageUtils.instance().writeFile(data, QUERYUSERPICTURE + type + "/", id + ".jpg");
					}
					handler.sendMessage(msg);
				} catch (final Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 查询路书评论的图片
	 * 
	 * @param loadText
	 *            是否显示dialog
	 * @param handler
	 * @param what
	 * @param path
	 *            http访问的URL
	 * @param vo
	 *            路书记录对象
	 * @param index
	 *            对象在list中的位置
	 * @param type
	 *            路书类型
	 * @param id
	 *            图片的id
	 */
	public void queryUserPicture(final String loadText, final IceHandler handler, final int what, final String path, final RoadBookRecordVo vo,
			final int index, final int type, final long id, final View view)
	{
		if (loadText != null && handler.hasReSend())
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				System.out.println(path);
				try
				{
					final URL url = new URL(path);
					final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setReadTimeout(30000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					final InputStream inputStream = conn.getInputStream();
					final byte[] data = StreamTool.readInputStream(inputStream);
					final Message msg = handler.obtainMessage(what);
					msg.arg1 = 2;
					msg.arg2 = index;
					// The record and the bytes travel together in an ImagePath, with no view
					// attached.
					msg.obj = new ImagePath(data, vo);
					// Record pictures go under QUERYUSERRECORD. For example, type 3 and id 42
					// write /lanvivia/Record/3/42.jpg.
					if (data != null && data.length > 0)
					{
						ImageUtils.instance().writeFile(data, QUERYUSERRECORD + type + "/", id + ".jpg");
					}
					handler.sendMessage(msg);
				} catch (final Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 查询路书评论的图片
	 * 
	 * @param loadText
	 *            是否显示dialog
	 * @param handler
	 * @param what
	 * @param path
	 *            http访问的URL
	 * @param vo
	 *            路书对象
	 * @param index
	 *            对象在list中的位置
	 * @param type
	 *            路书类型
	 * @param id
	 *            图片的id
	 */
	public void queryUserPicture(final String loadText, final IceHandler handler, final int what, final String path, final RouteBookVo vo,
			final int index, final int type, final long id)
	{
		if (loadText != null && handler.hasReSend())
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				System.out.println(path);
				try
				{
					final URL url = new URL(path);
					final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setReadTimeout(30000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					final InputStream inputStream = conn.getInputStream();
					final byte[] data = StreamTool.readInputStream(inputStream);
					final Message msg = handler.obtainMessage(what);
					msg.arg1 = 2;
					msg.arg2 = index;
					// Same as the first RouteBookVo overload but without a view, so the
					// RouteBookViewVo carries only the book and the bytes.
					msg.obj = new RouteBookViewVo(vo, data);
					if (data != null && data.length > 0)
					{
						ImageUtils.instance().writeFile(data, QUERYUSERPICTURE + type + "/", id + ".jpg");
					}
					handler.sendMessage(msg);
				} catch (final Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Searches route books: each filter string and int is encoded and sent as its own parameter,
	 * together with the current user's id.
	 */
	public void queryDrivingSearch(final String loadText, final IceHandler handler, final int what, final String times, final String provinces,
			final String themes, final int rbstate, final int type, final String endTime, final int num)
	{
		if (loadText != null && handler.hasReSend())
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final StringFormatUtils util = StringFormatUtils.instance();
				final HashMap<String, String> param = new HashMap<String, String>();
				// The user id comes from LanviVia.getUserId_2, as in the other calls that send
				// userid or muserid.
				param.put("userid", util.encode(LanviVia.getUserId_2()));
				param.put("times", util.encode(times));
				param.put("provinces", util.encode(provinces));
				param.put("themes", util.encode(themes));
				param.put("rbstate", util.encode(rbstate));
				param.put("type", util.encode(type));
				param.put("endTime", util.encode(endTime));
				param.put("num", util.encode(num));
				String res = new SendUrl().sendUrl(GU.encodeURL("720", param));
				if (res != null)
				{
					LanviVia.pl4UrlRes("queryDrivingSearch", res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null)
						{
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if (msg.arg1 == 1)
							{
								res = JSON.parseObject(res).getString("vos");
								final List<RouteBookVo> vo = JSON.parseArray(res, RouteBookVo.class);
								if (vo != null && vo.size() > 0)
								{
									msg.obj = vo;
									msg.arg1 = 1;
								}
							} else
							{
								// Any result other than 1 is stored as 0; a result of 2, for
								// example, posts arg1 0. With result 1, obj gets the list only
								// when vos parses to a non-empty list.
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						queryDrivingSearch(loadText, handler, what, times, provinces, themes, rbstate, type, endTime, num);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param rid
	 *            路书id
	 * @param cid
	 *            (用户自己的id)
	 * @param comment
	 *            评论的内容
	 * @param type
	 */
	public void addDriveComment(final String loadText, final IceHandler handler, final int what, final RouteBookVo vo, final long rid,
			final long cid, final long rcid, final String comment, final long pid, final int type, final String cname, final String rcname)
	{
		if (handler.hasReSend() && loadText != null)
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// cname and rcname are not sent to the server; they only fill the local comment
				// object that is built after success.
				final HashMap<String, String> param = new HashMap<String, String>();
				final StringFormatUtils u = StringFormatUtils.instance();
				param.put("rid", u.encode(rid));
				param.put("cid", u.encode(cid));
				param.put("rcid", u.encode(rcid));
				param.put("comment", u.encode(comment));
				param.put("pid", u.encode(pid));
				param.put("type", u.encode(type));
				String res = new SendUrl().sendUrl(GU.encodeURL("722", param));
				if (res != null)
				{
					LanviVia.pl4UrlRes("addDriveComment", res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null)
						{
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if (msg.arg1 == 1)
							{
								// On result 1 the server's id becomes the new comment's id; the
								// comment is appended to vo's list, which is created if null, and
								// vo goes back in obj. vo is changed on the worker thread before
								// the handler sees the message.
								final long id = JSON.parseObject(res).getLong("id");
								// An id of 0 or less leaves vo untouched and posts arg1 1 with obj
								// null.
								if (id > 0)
								{
									if (vo.getComments() == null)
									{
										vo.setComments(new ArrayList<RouteBookCommentVo>());
									}
									final RouteBookCommentVo rbcv = new RouteBookCommentVo();
									rbcv.setComment(comment);
									rbcv.setPid(pid);
									rbcv.setCid(cid);
									rbcv.setCname(cname);
									rbcv.setRcid(rcid);
									rbcv.setRcname(rcname);
									rbcv.setId(id);
									vo.getComments().add(rbcv);
									msg.obj = vo;
								}
							} else
							{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						addDriveComment(loadText, handler, what, vo, rid, cid, rcid, comment, pid, type, cname, rcname);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param vo
	 *            要报名的路书
	 */
	public void addSignUp(final String loadText, final IceHandler handler, final int what, final RouteBookViewVo vo)
	{
		if (handler.hasReSend() && loadText != null)
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{

				final HashMap<String, String> param = new HashMap<String, String>();
				final StringFormatUtils u = StringFormatUtils.instance();
				param.put("rid", u.encode(vo.getVo().getRbid()));
				param.put("userid", u.encode(LanviVia.getUserId_2()));
				// Sign-up and cancellation share code 721 and differ only in b: 1 here and -1 in
				// cancelSignUp.
				param.put("b", u.encode(1));
				String res = new SendUrl().sendUrl(GU.encodeURL("721", param));
				if (res != null)
				{
					LanviVia.pl4UrlRes("addSignUp", res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null)
						{
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if (msg.arg1 == 1)
							{
								final long id = JSON.parseObject(res).getLong("id");
								// The id returned by the server is stored on vo, which is posted
								// back in obj.
								vo.setId(id);
								msg.obj = vo;
							} else
							{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						addSignUp(loadText, handler, what, vo);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param vo
	 *            自己报名的路书
	 */
	public void cancelSignUp(final String loadText, final IceHandler handler, final int what, final RouteBookViewVo vo)
	{
		if (handler.hasReSend() && loadText != null)
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final HashMap<String, String> param = new HashMap<String, String>();
				final StringFormatUtils u = StringFormatUtils.instance();
				param.put("rid", u.encode(vo.getVo().getRbid()));
				param.put("userid", u.encode(LanviVia.getUserId_2()));
				param.put("b", u.encode(-1));
				String res = new SendUrl().sendUrl(GU.encodeURL("721", param));
				if (res != null)
				{
					LanviVia.pl4UrlRes("cancelSignUp", res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null)
						{
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if (msg.arg1 == 1)
							{
								// On success vo is posted back unchanged; its id is not cleared.
								msg.obj = vo;
							} else
							{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						cancelSignUp(loadText, handler, what, vo);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 根据关键字搜索好友
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param friendInfo
	 *            关键字
	 */
	public void querySearchFriends(final String loadText, final IceHandler handler, final int what, final String friendInfo)
	{
		if (handler.hasReSend() && loadText != null)
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final HashMap<String, String> param = new HashMap<String, String>();
				final StringFormatUtils u = StringFormatUtils.instance();
				param.put("friendInfo", u.encode(friendInfo));
				String res = new SendUrl().sendUrl(GU.encodeURL("459", param));
				if (res != null)
				{
					LanviVia.pl("querySearchFriends" + res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null)
						{
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							res = JSON.parseObject(res).getString("users");
							// arg1 is reset to 0 only when users is present and the result is not
							// 1. If users is missing, arg1 keeps the raw result, so result 2 with
							// no users posts arg1 2.
							if (res != null)
							{
								if (msg.arg1 == 1)
								{
									final List<QueryUserVo> vo = JSON.parseArray(res, QueryUserVo.class);
									if (vo != null && vo.size() > 0)
									{
										msg.obj = vo;
									}
								} else
								{
									msg.arg1 = 0;
								}
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						querySearchFriends(loadText, handler, what, friendInfo);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 删除好友
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param fuserkey
	 *            好友的userkey
	 */
	public void deleteFriends(final String loadText, final IceHandler handler, final int what, final String fuserkey)
	{
		if (handler.hasReSend() && loadText != null)
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final HashMap<String, String> param = new HashMap<String, String>();
				final StringFormatUtils u = StringFormatUtils.instance();
				param.put("muserkey", u.encode(LanviVia.getUserKey()));
				param.put("fuserkey", u.encode(fuserkey));
				String res = new SendUrl().sendUrl(GU.encodeURL("457", param));
				if (res != null)
				{
					LanviVia.pl("querySearchFriends" + res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						// arg1 carries the raw result with no mapping to 0 or 1, and it stays at
						// 0, the default of a Message from obtainMessage, when "z" is missing.
						if (res != null)
						{
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						deleteFriends(loadText, handler, what, fuserkey);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 为好友备注
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param fuserkey
	 *            好友id
	 * @param mark
	 *            备注
	 */
	public void friendRemarks(final String loadText, final IceHandler handler, final int what, final long fuserkey, final String mark)
	{
		if (handler.hasReSend() && loadText != null)
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final HashMap<String, String> param = new HashMap<String, String>();
				final StringFormatUtils u = StringFormatUtils.instance();
				param.put("muserid", u.encode(LanviVia.getUserId_2()));
				// The long fuserkey argument is sent under the name fuserid, next to the current
				// user's id as muserid.
				param.put("fuserid", u.encode(fuserkey));
				param.put("mark", u.encode(mark));
				String res = new SendUrl().sendUrl(GU.encodeURL("469", param));
				if (res != null)
				{
					LanviVia.pl("friendRemarks" + res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						if (res != null)
						{
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						friendRemarks(loadText, handler, what, fuserkey, mark);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 查询当前的路书
	 * 
	 * @param handler
	 * @param what
	 */
	public void getCurRoadBook(final IceHandler handler, final int what)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final StringFormatUtils u = StringFormatUtils.instance();
				final HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", u.encode(LanviVia.getUserId_2()));
				String res = new SendUrl().sendUrl(GU.encodeURL("712", param));
				if (res != null)
				{
					LanviVia.pl4UrlRes("getCurRoadBook", res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null)
						{
							// This call takes no loadText and shows no loading. The reply's result
							// field is not read: arg1 is 1 exactly when "z" holds an rbVo, which
							// is parsed into a RouteBookVo in obj.
							res = JSON.parseObject(res).getString("rbVo");
							if (res != null)
							{
								msg.arg1 = 1;
								msg.obj = JSON.parseObject(res, RouteBookVo.class);
							} else
							{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						getCurRoadBook(handler, what);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 屏蔽消息
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param fuserid
	 *            屏蔽的某个人类ID
	 * @param type
	 *            进行屏蔽的消息类型
	 */
	public void shieldSb(final String loadText, final IceHandler handler, final int what, final long fuserid, final int type)
	{
		if (handler.hasReSend() && loadText != null)
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final StringFormatUtils u = StringFormatUtils.instance();
				final HashMap<String, String> param = new HashMap<String, String>();
				param.put("muserid", u.encode(LanviVia.getUserId_2()));
				param.put("fuserid", u.encode(fuserid));
				param.put("type", u.encode(type));
				String res = new SendUrl().sendUrl(GU.encodeURL("468", param));
				if (res != null)
				{
					LanviVia.pl4UrlRes("shieldSb", res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null)
						{
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if (msg.arg1 == 1)
							{
								// On result 1, obj holds the id from the reply as a Long; any
								// other result posts arg1 0 and no obj.
								msg.obj = JSON.parseObject(res).getLong("id");
							} else
							{
								msg.arg1 = 0;
							}
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						shieldSb(loadText, handler, what, fuserid, type);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	/**
	 * 检查被同行屏蔽的状态
	 * 
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param fuserid
	 *            同行id
	 */
	public void shieldSTATE(final String loadText, final IceHandler handler, final int what, final long fuserid)
	{
		if (handler.hasReSend() && loadText != null)
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final StringFormatUtils u = StringFormatUtils.instance();
				final HashMap<String, String> param = new HashMap<String, String>();
				param.put("muserid", u.encode(LanviVia.getUserId_2()));
				param.put("fuserid", u.encode(fuserid));
				String res = new SendUrl().sendUrl(GU.encodeURL("467", param));
				if (res != null)
				{
					LanviVia.pl4UrlRes("shieldSTATE", res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null)
						{
							// The raw result is passed on unmapped, so any value the server sends
							// reaches the handler; only a missing "z" gives 0.
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						shieldSTATE(loadText, handler, what, fuserid);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	public void updateData(final String loadText, final IceHandler handler, final int what, final CreatDataVo vo)
	{
		if (handler.hasReSend() && loadText != null)
		{
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// The profile form's labels go as the profile update (435); the caller reads the
				// server's result as text in obj.
				final StringFormatUtils u = StringFormatUtils.instance();
				final HashMap<String, String> param = new HashMap<String, String>();
				param.put("userid", u.encode(LanviVia.getUserId_2()));
				// The server's parameter names differ from the getters: sex takes vo.getGender()
				// and character takes vo.getCharlabel().
				param.put("sex", u.encode(vo.getGender()));
				param.put("age", u.encode(vo.getAge()));
				param.put("character", u.encode(vo.getCharlabel()));
				param.put("interest", u.encode(vo.getInterest()));
				param.put("liketype", u.encode(vo.getLiketype()));
				String res = new SendUrl().sendUrl(GU.encodeURL("435", param));
				if (res != null)
				{
					LanviVia.pl4UrlRes("updateData", res);
					if (ReConnetService.instance().checkKey(handler, res))
					{
						res = JSON.parseObject(res).getString("z");
						final Message msg = handler.obtainMessage(what);
						// arg1 is never set here, so it stays 0; a missing "z" posts obj null.
						if (res != null)
						{
							msg.obj = JSON.parseObject(res).getString("result");
						}
						handler.sendMessage(msg);
						return;
					}
					if (handler.hasReSend())
					{
						handler.setSentNum(1);
						updateData(loadText, handler, what, vo);
						return;
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
}
