/*
 * Wraps the gold-coin store requests: goods categories and lists, carousel images, sign-in, goods
 * details, exchange, exchange records, tasks, and confirming or deleting a receipt. Most methods
 * only put encoded parameters, often including the current user id, into a map. They then hand
 * that map to a new IceBaseGenService together with a request code, the JSON key of the payload
 * and the class to parse it into. queryCarouselImages and convertCommodity instead run their own
 * thread and call the NotTh variants. The first attaches a bitmap to each returned image; the
 * second records a bill before submitting the exchange with that bill's id.
 */
package ice.lanvivia.myservice;

import android.graphics.Bitmap;
import android.os.Message;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.base.IceBaseGenService;
import ice.lanvivia.myservice.v5.UserFileService;
import ice.lanvivia.myvo.ADInfo;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.v4.EarnGoldWayVo;
import ice.lanvivia.myvo.v4.GoldCoinGoodsTypeVo;
import ice.lanvivia.myvo.v4.GoldCoinGoodsVo;
import ice.lanvivia.myvo.v4.GoldGoodsReceiveRecordVo;
import ice.lanvivia.myvo.v4.ImgMessageVo;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 商城服务
 */
public class IntegralStoreService {

	private static IntegralStoreService singleton;
	
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static IntegralStoreService instance() {
		return singleton == null ? singleton = new IntegralStoreService()
				: singleton;
	}

	/**
	 * 查询商城物品分类
	 */
	public void queryCommoditySort(final String loading, final IceHandler handler,
			final int what){
		HashMap<String, String> params = new HashMap<>();
		StringFormatUtils formatUtils = StringFormatUtils.instance();
		params.put("userid", formatUtils.encode(LanviVia.getUserId_2()));
		// The extra "gsTimes" argument is passed only for this category query, and its handling
		// lies inside genQueryList.
		new IceBaseGenService().genQueryList(loading, handler, what, 
				"442", params, "gts", GoldCoinGoodsTypeVo.class,"gsTimes");
	}
	
	/**
	 * 查询商城物品列表
	 */
	public void queryCommodityList(final String loading,final IceHandler handler,
			final int what,final String types,final long lastpk,final int limit){
		HashMap<String, String> params = new HashMap<>();
		StringFormatUtils formatUtils = StringFormatUtils.instance();
		params.put("types", formatUtils.encode(types));
		params.put("lastpk", formatUtils.encode(lastpk));
		params.put("limit", formatUtils.encode(limit));
		new IceBaseGenService().genQueryList(loading, handler, what, 
				"440", params, "gcgs", GoldCoinGoodsVo.class);
	}
	
	/**
	 * 商城轮播图片
	 */
	public void queryCarouselImages(final String loading, 
			final IceHandler handler, final int what,final int type) {
		// The loading text is shown only when it is non-null and the handler allows a resend.
		if(handler.hasReSend()&&loading!=null)handler.showLoading(loading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<>();
				StringFormatUtils formatUtils = StringFormatUtils.instance();
				params.put("type", formatUtils.encode(type));
				// genQueryListNotTh returns the prepared message, which this thread sends itself
				// after attaching bitmaps, so the caller receives exactly one message.
				Message msg = new IceBaseGenService().genQueryListNotTh(handler,
						what, "443", params, "imgs", ImgMessageVo.class);
				if (msg.arg1 == 1) {
					// 查询成功，加载每张图片
					@SuppressWarnings("unchecked")
					List<ImgMessageVo> iads = (List<ImgMessageVo>) msg.obj;
					if (iads != null) {
						for (ImgMessageVo imgMessageVo : iads) {
							// Each image is looked up under "imgmsg_4_golds" by its imgtime and pk
							// with a ".jpg" suffix. The lookups run one by one on this thread, so
							// the message waits until every bitmap has been loaded.
							Bitmap bitmap = UserFileService.instance()
									.queryUserFile2bitMap("imgmsg_4_golds",
											imgMessageVo.getImgtime(),
											imgMessageVo.getPk(), ".jpg");
							imgMessageVo.setBitmap(bitmap);
						}
						msg.obj = iads;
					}
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 签到
	 */
	public void signUp(final String loading, final IceHandler handler, final int what) {
		HashMap<String, String> params = new HashMap<>();
		StringFormatUtils formatUtils = StringFormatUtils.instance();
		params.put("userid", formatUtils.encode(LanviVia.getUserId_2()));
		new IceBaseGenService().genSubmit(loading,handler,what,"444",params);
	}
	
	/**
	 * 查询商城物品详细信息
	 */
	public void queryCommodityInfo(final String loading, 
			final IceHandler handler, final int what,final ADInfo aDInfo){
		HashMap<String, String> params = new HashMap<>();
		StringFormatUtils formatUtils = StringFormatUtils.instance();
		// The goods id is taken from the ad's url field, so the caller must pass an ADInfo whose
		// url holds that id.
		params.put("igid",formatUtils.encode(aDInfo.getUrl()));
		new IceBaseGenService().genQueryVo(loading, handler, what, 
				"446", params, "gcg", GoldCoinGoodsVo.class);	
	}
	
	/**
	 * 兑换
	 */
	public void convertCommodity(final String loading,final IceHandler handler,
			final int what,final long igid,final BillVo billVo,final String name,
			final long tel,final String addr){
		if(handler.hasReSend()&&loading!=null)handler.showLoading(loading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The bill is stored first; a returned index above 0 counts as success and is sent
				// as billid, so the exchange is only submitted after a bill exists.
				long index = MaintianOrderService.instance().addBill(billVo);
				if(index>0){
					HashMap<String, String> params = new HashMap<>();
					StringFormatUtils formatUtils = StringFormatUtils.instance();
					params.put("userid",  formatUtils.encode(LanviVia.getUserId_2()));
					params.put("igid",    formatUtils.encode(igid));
					params.put("billid",  formatUtils.encode(index));
					params.put("pname",   formatUtils.encode(name));
					params.put("tel",     formatUtils.encode(tel));
					params.put("addr",    formatUtils.encode(addr));
					new IceBaseGenService().genSubmitNotTh(handler,what,"445",params,
							"gr",GoldGoodsReceiveRecordVo.class);
				}else{
					//添加账单失败
					Message msg = handler.obtainMessage(what);
					// arg1 -3 under the caller's what signals that the bill could not be added and
					// that no exchange request was sent.
					msg.arg1 = -3;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * 兑换记录
	 */
	public void convertRecord(final String loading,final IceHandler handler,
			final int what,final long lpk,final int state,final int limit){
		HashMap<String, String> params = new HashMap<>();
		StringFormatUtils formatUtils = StringFormatUtils.instance();
		params.put("userid", formatUtils.encode(LanviVia.getUserId_2()));
		params.put("lpk",    formatUtils.encode(lpk));
		params.put("state",  formatUtils.encode(state));
		params.put("limit",  formatUtils.encode(limit));
		new IceBaseGenService().genQueryList(loading, handler, what, 
				"447", params, "grs", GoldGoodsReceiveRecordVo.class);
	}
	
	/**
	 * 查询任务
	 */
	public void queryTask(final String loading,final IceHandler handler,final int what){
		HashMap<String, String> params = new HashMap<>();
		StringFormatUtils formatUtils = StringFormatUtils.instance();
		params.put("userid", formatUtils.encode(LanviVia.getUserId_2()));
		new IceBaseGenService().genQueryList(loading, handler, what, 
				"448", params, "egws", EarnGoldWayVo.class);	
	}
	
	/**
	 * 确认收货
	 */
	public void finishGoldGoodsReceive(final String loading,final IceHandler handler,
			final int what,final long grid){
		HashMap<String, String> params = new HashMap<>();
		StringFormatUtils formatUtils = StringFormatUtils.instance();
		params.put("grid", formatUtils.encode(grid));
		// Confirming receipt sends only the record id grid, under request code 449.
		new IceBaseGenService().genSubmit(loading, handler, what, "449", params);
	}
	
	/**
	 * 删除兑换记录
	 */
	public void delGoldGoodsReceive(final String loading,final IceHandler handler,
			final int what,final long grid){
		HashMap<String, String> params = new HashMap<>();
		StringFormatUtils formatUtils = StringFormatUtils.instance();
		params.put("grid", formatUtils.encode(grid));
		// Deleting uses the same grid parameter as confirming receipt, but under request code 44a.
		new IceBaseGenService().genSubmit(loading, handler, what, "44a", params);
	}
	
}
