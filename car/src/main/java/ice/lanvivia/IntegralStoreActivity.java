/*
 * Runs the points store screen: the user's point balance, a looping ad carousel, commodity
 * categories, a paged commodity grid and earn-points tasks. The handler built in onCreate is the
 * hub. Each request message calls an IntegralStoreService or UserFileService method and passes the
 * handler plus a *_RESULT code, and the matching result message then updates adapters and views,
 * with arg1 == 1 meaning success. The result cases use views from initUI and adapters from
 * initListener, so both must be set before any result is handled. The paging fields types, lastpk,
 * limit and goldCoinGoodsVos are shared by the handler and the category and load-more click
 * listeners.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.comparator.GoldCoinGoodsVoComparator;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.IntegralStoreService;
import ice.lanvivia.myservice.v5.UserFileService;
import ice.lanvivia.myutil.ViewFactory;
import ice.lanvivia.myview.CycleViewPager;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.MyGridView;
import ice.lanvivia.myvo.ADInfo;
import ice.lanvivia.myvo.WebUrlVo;
import ice.lanvivia.myvo.v4.EarnGoldWayVo;
import ice.lanvivia.myvo.v4.GoldCoinGoodsTypeVo;
import ice.lanvivia.myvo.v4.GoldCoinGoodsVo;
import ice.lanvivia.myvo.v4.ImgMessageVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntegralStoreActivity extends IceBaseActivity {

	private LayoutInflater inflater;

	private TextView tvIntegral;

	private GridView gvCommoditySort;

	private MyGridView gvCommodityList;

	private TextView tvLoadMore;

	private TextView tvSignUp;

	private TextView tvMoreTask;

	private GridView gvTask;

	private LinearLayout llConvertRecord;

	private LinearLayout llIntegral;

	private IceBaseAdapter<GoldCoinGoodsTypeVo> sortAdapter;

	private IceBaseAdapter<GoldCoinGoodsVo> listAdapter;

	private IceBaseAdapter<EarnGoldWayVo> earnGoldWayAdapter;

	/**
	 * Carousel pages. After initialize this holds two more entries than infos, because of the
	 * wrap-around copies at each end.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();

	private List<ADInfo> infos = new ArrayList<ADInfo>();

	/**
	 * All commodity pages loaded so far for the current category. A null or empty list makes the
	 * next list result count as a first page rather than an append.
	 */
	private List<GoldCoinGoodsVo> goldCoinGoodsVos;

	/**
	 * Page size sent with every list query. A first page shorter than this hides the load-more
	 * button.
	 */
	private int limit = 20;

	/**
	 * Category filter sent with every list query. It stays empty until a category is tapped, then
	 * holds that category's gtid as a string.
	 */
	private String types = "";

	/**
	 * Paging cursor sent with each list query. A value of -1 starts from the first page, and each
	 * successful page sets it to the igid of that page's last item after sorting.
	 */
	private long lastpk = -1;

	/**
	 * Last task list received, kept so the more-tasks screen can be given the same list. It stays
	 * null until a task query succeeds.
	 */
	private List<EarnGoldWayVo> earnGoldWayVos;

	private IceLoadingDialog dialog;

	private IceHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(IntegralStoreActivity.this, R.layout.activity_integral_store, R.string.integral_store);
		dialog = new IceLoadingDialog(IntegralStoreActivity.this);
		handler = new IceHandler(IntegralStoreActivity.this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Turns the integer message code back into the enum, so request and result codes
				// share one switch.
				switch (GHF.IntegralStoreEnum.valueOf(msg.what)) {
				case QUERY_ADVERTISEMENT_URL:
					// The handler and the result code go to the service so that its reply is
					// posted back into this switch as QUERY_ADVERTISEMENT_URL_RESULT.
					IntegralStoreService.instance().queryCarouselImages(null, handler, GHF.IntegralStoreEnum.QUERY_ADVERTISEMENT_URL_RESULT.v, 1);
					break;
				case QUERY_ADVERTISEMENT_URL_RESULT:
					if (msg.arg1 == 1) {
						List<ImgMessageVo> vos = (List<ImgMessageVo>) msg.obj;
						// The ImageLoader singleton is configured just before the carousel is
						// built from the returned images.
						configImageLoader();
						initialize(vos);
					}
					break;
				case QUERY_COMMODITY_SORT:
					IntegralStoreService.instance().queryCommoditySort(null, handler, GHF.IntegralStoreEnum.QUERY_COMMODITY_SORT_RESULT.v);
					break;
				case QUERY_COMMODITY_SORT_RESULT:
					if (msg.arg1 == 1) {
						List<GoldCoinGoodsTypeVo> vos = (List<GoldCoinGoodsTypeVo>) msg.obj;
						if (vos != null) {
							sortAdapter.setData(vos);
						}
						// A positive arg2 on the category result greys out and disables sign-up;
						// otherwise it is enabled. Because initUI starts the button disabled, it
						// only becomes tappable once this result arrives.
						if (msg.arg2 > 0) {
							tvSignUp.setEnabled(false);
							tvSignUp.setBackgroundResource(R.drawable.selector_btn_background_gray);
						} else {
							tvSignUp.setEnabled(true);
							tvSignUp.setBackgroundResource(R.drawable.selector_btn_background_blue);
						}
					}
					break;
				case QUERY_COMMODITY_LIST:
					IntegralStoreService.instance().queryCommodityList(null, handler, GHF.IntegralStoreEnum.QUERY_COMMODITY_LIST_RESULT.v, types, lastpk, limit);
					break;
				case QUERY_COMMODITY_LIST_RESULT:
					if (msg.arg1 == 1) {
						// An already loaded list means this result is a further page, to be
						// appended to the accumulated list and pushed to the adapter as a whole.
						if (goldCoinGoodsVos != null && goldCoinGoodsVos.size() > 0) {
							List<GoldCoinGoodsVo> list = (List<GoldCoinGoodsVo>) msg.obj;
							// Sorting comes before reading the last element, so the cursor is the
							// last item in comparator order, not in server order.
							Collections.sort(list, new GoldCoinGoodsVoComparator());
							lastpk = list.get(list.size() - 1).getIgid();
							goldCoinGoodsVos.addAll(list);
							listAdapter.setData(goldCoinGoodsVos);
						} else {
							// First page: load-more is shown and then hidden again if the page is
							// short. For example, 12 items with limit 20 hide it, while exactly 20
							// leave it visible.
							tvLoadMore.setVisibility(View.VISIBLE);
							goldCoinGoodsVos = (List<GoldCoinGoodsVo>) msg.obj;
							Collections.sort(goldCoinGoodsVos, new GoldCoinGoodsVoComparator());
							lastpk = goldCoinGoodsVos.get(goldCoinGoodsVos.size() - 1).getIgid();
							listAdapter.setData(goldCoinGoodsVos);
							if (goldCoinGoodsVos.size() < limit) {
								tvLoadMore.setVisibility(View.GONE);
							}
						}
					} else {
						// On failure the existing items are kept, or the grid is cleared if none
						// exist, and load-more is hidden so no further page is requested.
						if (goldCoinGoodsVos == null) {
							listAdapter.setData(null);
						} else {
							listAdapter.setData(goldCoinGoodsVos);
						}
						tvLoadMore.setVisibility(android.view.View.GONE);
					}
					break;
				// Shared by the category, commodity and task adapters. Each image request carries
				// its target ImageView in the QueryImgResultVo, so the bitmap lands on the view
				// that asked for it.
				case QUERY_IMAGE_RESULT:
					if (msg.arg1 == 1) {
						QueryImgResultVo queryImageResultVo = (QueryImgResultVo) msg.obj;
						if (queryImageResultVo != null) {
							((ImageView) (queryImageResultVo.getRoom())).setImageBitmap(queryImageResultVo.getBitmap());
						}
					}
					break;
				case SIGN_UP_RESULT:
					if (msg.arg1 == 1) {
						IceMsg.showMsg(IntegralStoreActivity.this, "签到成功.");
						// The balance shown is the cached user integral plus 2, not a fresh server
						// value. For example, a cached 100 displays as 102. RELOGIN is set to true
						// alongside it.
						tvIntegral.setText(new StringBuilder(String.valueOf(LanviVia.getUserVo().getIntegral() + 2)).toString());
						tvSignUp.setEnabled(false);
						tvSignUp.setBackgroundResource(R.drawable.selector_btn_background_gray);
						LanviVia.RELOGIN = true;
					} else if (msg.arg1 == -1) {
						IceMsg.showMsg(IntegralStoreActivity.this, "今日已签到.");
						tvSignUp.setEnabled(false);
						tvSignUp.setBackgroundResource(R.drawable.selector_btn_background_gray);
					} else {
						IceMsg.showMsg(IntegralStoreActivity.this, "亲,网络不给力,请重试.");
					}
					break;
				// This result comes from a carousel click. On success the commodity detail screen
				// opens. Otherwise msg.obj is read as the clicked ADInfo, and its URL, if
				// non-empty, opens in URLActivity under a fixed title.
				case QUERY_COMMODITY_INFO_RESULT:
					if (msg.arg1 == 1) {
						GoldCoinGoodsVo goldCoinGoodsVo = (GoldCoinGoodsVo) msg.obj;
						if (goldCoinGoodsVo != null) {
							Intent intent = new Intent();
							intent.putExtra("commodityInfo", goldCoinGoodsVo);
							intent.setClass(IntegralStoreActivity.this, CommodityInfoActivity.class);
							startActivity(intent);
						}
					} else {
						ADInfo info = (ADInfo) msg.obj;
						if (info != null && info.getUrl() != null && info.getUrl().length() > 0) {
							Intent intent = new Intent();
							WebUrlVo vo = new WebUrlVo();
							vo.setTitle("商品");
							vo.setUrl(info.getUrl());
							intent.putExtra("webUrl", vo);
							intent.setClass(IntegralStoreActivity.this, URLActivity.class);
							startActivity(intent);
						}
					}
					break;
				case QUERY_TASK:
					IntegralStoreService.instance().queryTask(null, handler, GHF.IntegralStoreEnum.QUERY_TASK_RESULT.v);
					break;
				case QUERY_TASK_RESULT:
					if (msg.arg1 == 1) {
						// The list is stored before the null check, so a null result also resets
						// what the more-tasks screen will receive.
						earnGoldWayVos = (List<EarnGoldWayVo>) msg.obj;
						if (earnGoldWayVos != null) {
							earnGoldWayAdapter.setData(earnGoldWayVos);
						}
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(IntegralStoreActivity.this);
		// The four initial queries are queued in this order, and each result case then updates its
		// own part of the screen as it arrives.
		handler.sendEmptyMessage(GHF.IntegralStoreEnum.QUERY_ADVERTISEMENT_URL.v);
		handler.sendEmptyMessage(GHF.IntegralStoreEnum.QUERY_COMMODITY_SORT.v);
		handler.sendEmptyMessage(GHF.IntegralStoreEnum.QUERY_COMMODITY_LIST.v);
		handler.sendEmptyMessage(GHF.IntegralStoreEnum.QUERY_TASK.v);
	}

	private CycleViewPager cycleViewPager;

	/**
	 * Copies each ImgMessageVo into an ADInfo. It then builds views with the last image first and
	 * the first image last, so the pager can wrap around. For example, images A, B, C give infos
	 * A, B, C and views C, A, B, C, A. Both lists are appended to, not cleared. Auto-scrolling
	 * runs every 2000 ms.
	 */
	private void initialize(List<ImgMessageVo> images) {
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		for (int i = 0; i < images.size(); i++) {
			ImgMessageVo vo = images.get(i);
			ADInfo info = new ADInfo();
			info.setUrl(vo.getUrl());
			info.setBitmap(vo.getBitmap());
			info.setId(vo.getPk());
			infos.add(info);
		}
		views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getBitmap()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, infos.get(i).getBitmap()));
		}
		views.add(ViewFactory.getImageView(this, infos.get(0).getBitmap()));
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(2000);
		cycleViewPager.setIndicatorCenter();
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Clicks are handled only in cycle mode, which initialize always turns on. The
			// position is shifted down by one for the leading wrap-around copy.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				if (info.getUrl() != null && info.getUrl().length() > 0) {
					// URLs starting with "http" open directly in URLActivity. Any other non-empty
					// value is sent to queryCommodityInfo, whose answer arrives as
					// QUERY_COMMODITY_INFO_RESULT.
					if (info.getUrl().startsWith("http")) {
						WebUrlVo webVo = new WebUrlVo();
						webVo.setUrl(info.getUrl());
						Intent intent = new Intent();
						intent.putExtra("webUrl", webVo);
						intent.setClass(IntegralStoreActivity.this, URLActivity.class);
						startActivity(intent);
					} else {
						IntegralStoreService.instance().queryCommodityInfo(null, handler, GHF.IntegralStoreEnum.QUERY_COMMODITY_INFO_RESULT.v, info);
					}
				}
			}
		}
	};

	private void configImageLoader() {
		// Reuses the library's stub, empty-URI and error drawables and caches images in memory and
		// on disc.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Loading runs at lowered thread priority and keys disc files by MD5 of the URI. LIFO
		// order loads the most recently requested images first, for example those just scrolled
		// into view.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from(this);
		tvIntegral = (TextView) findViewById(R.id.tv_integral);
		tvIntegral.setText("" + (LanviVia.getUserVo().getIntegral()));
		gvCommoditySort = (GridView) findViewById(R.id.gv_commodity_sort);
		gvCommodityList = (MyGridView) findViewById(R.id.gv_commodity_list);
		tvSignUp = (TextView) findViewById(R.id.tv_sign_up);
		// Sign-up stays disabled and load-more stays hidden until the category result and the
		// first list page decide their state.
		tvSignUp.setEnabled(false);
		tvLoadMore = (TextView) findViewById(R.id.tv_load_more);
		tvLoadMore.setVisibility(android.view.View.GONE);
		tvMoreTask = (TextView) findViewById(R.id.tv_more_task);
		gvTask = (GridView) findViewById(R.id.gv_task);
		llConvertRecord = (LinearLayout) findViewById(R.id.ll_convert_record);
		llIntegral = (LinearLayout) findViewById(R.id.ll_integral);
	}

	@Override
	protected void initListener() {
		llIntegral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The points record opens only when LanviVia.checkUser accepts the current user.
				if (LanviVia.checkUser(IntegralStoreActivity.this)) {
					Intent intent = new Intent(IntegralStoreActivity.this, IntegralRecordActivity.class);
					startActivity(intent);
				}
			}
		});
		// Category cells inflate a fresh view on every call, with no convertView reuse, and
		// request their icon asynchronously through QUERY_IMAGE_RESULT.
		sortAdapter = new IceBaseAdapter<GoldCoinGoodsTypeVo>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				if (!super.isEmpty()) {
					final GoldCoinGoodsTypeVo vo = getItemVo(position);
					view = inflater.inflate(R.layout.layout_list_commodity_sort_item, null);
					ImageView img = (ImageView) view.findViewById(R.id.image);
					UserFileService.instance().queryUserFile2BitMap(null, handler, GHF.IntegralStoreEnum.QUERY_IMAGE_RESULT.v, "goldgoodstype", vo.getImgtime(), vo.getGtid(), ".png", new QueryImgResultVo(img));
					TextView tvName = (TextView) view.findViewById(R.id.text);
					tvName.setText(vo.getTname());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping a category resets paging: the filter becomes its gtid, the
							// cursor goes back to -1 and the list is dropped. The next list result
							// is then treated as a first page.
							types = new StringBuilder(String.valueOf(vo.getGtid())).toString();
							lastpk = -1;
							goldCoinGoodsVos=null;
							listAdapter.setData(null);
							handler.sendEmptyMessage(GHF.IntegralStoreEnum.QUERY_COMMODITY_LIST.v);
						}
					});
				} else {
					view = getEmptyView(inflater, "无数据");
				}
				return view;
			}
		};
		sortAdapter.loadingData();
		gvCommoditySort.setAdapter(sortAdapter);
		// Commodity cells use the adapter's holder mechanism. initHolderViewList registers the
		// layout and view ids once, and initViews binds them for each cell, reusing convertView.
		listAdapter = new IceBaseAdapter<GoldCoinGoodsVo>() {

			private HolderViewVo<ImageView> hvImg;

			private HolderViewVo<TextView> hvCname;

			private HolderViewVo<TextView> hvGame;

			private HolderViewVo<LinearLayout> hvRoom;

			private HolderViewVo<TextView> hvWorth;

			@Override
			protected void initHolderViewList() {
				initView(inflater, R.layout.layout_list_commodity_item);
				hvList.add(hvRoom = new HolderViewVo<LinearLayout>("name", HolderViewTypeEnum.LL, R.id.ll_room));
				hvList.add(hvImg = new HolderViewVo<ImageView>("img", HolderViewTypeEnum.IV, R.id.iv_goods));
				hvList.add(hvCname = new HolderViewVo<TextView>("cname", HolderViewTypeEnum.TV, R.id.tv_customName));
				hvList.add(hvGame = new HolderViewVo<TextView>("gname", HolderViewTypeEnum.TV, R.id.tv_gname));
				hvList.add(hvWorth = new HolderViewVo<TextView>("worth", HolderViewTypeEnum.TV, R.id.tv_worth));
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				if (!super.isEmpty()) {
					view = initViews(convertView);
					GoldCoinGoodsVo vo = getItemVo(position);
					if (vo != null) {
						UserFileService.instance().queryUserFile2BitMap(null, handler, GHF.IntegralStoreEnum.QUERY_IMAGE_RESULT.v, "goldgoods", vo.getImgtime(), vo.getIgid(), ".png", new QueryImgResultVo(hvImg.v));
						hvCname.v.setText(vo.getCustomName());
						hvGame.v.setText(vo.getGname());
						// Price text covers three cases. Points and money give "N金币 + M元", money
						// alone gives "M元", and points alone gives "N金币", with the points
						// formatted through SFU.
						if (vo.getMoney() > 0 && vo.getIntegral() > 0) {
							hvWorth.v.setText(new StringBuilder(String.valueOf(SFU.ins().format(Integer.valueOf(vo.getIntegral()), 0))).append("金币").append(" + ").append(vo.getMoney()).append("元").toString());
						} else {
							if (vo.getMoney() > 0) {
								hvWorth.v.setText(new StringBuilder(String.valueOf(vo.getMoney())).append("元").toString());
							}
							if (vo.getIntegral() > 0) {
								hvWorth.v.setText(new StringBuilder(String.valueOf(SFU.ins().format(Integer.valueOf(vo.getIntegral()), 0))).append("金币").toString());
							}
						}
						// The item is stored as the view's tag and read back in the click handler.
						// The holder views are reused across positions, so the click must read the
						// item currently bound to the view.
						hvRoom.v.setTag(vo);
						hvRoom.v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								GoldCoinGoodsVo vo = (GoldCoinGoodsVo) v.getTag();
								if (vo != null) {
									Intent intent = new Intent();
									intent.putExtra("commodityInfo", vo);
									intent.setClass(IntegralStoreActivity.this, CommodityInfoActivity.class);
									startActivity(intent);
								}
							}
						});
					}
				} else {
					view = getEmptyView(inflater, "无数据");
				}
				return view;
			}
		};
		listAdapter.loadingData();
		gvCommodityList.setAdapter(listAdapter);
		earnGoldWayAdapter = new IceBaseAdapter<EarnGoldWayVo>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				if (!super.isEmpty()) {
					final EarnGoldWayVo earnGoldWayVo = getItemVo(position);
					view = inflater.inflate(R.layout.layout_list_commodity_sort_item, null);
					ImageView img = (ImageView) view.findViewById(R.id.image);
					UserFileService.instance().queryUserFile2BitMap(null, handler, GHF.IntegralStoreEnum.QUERY_IMAGE_RESULT.v, "earn_gold_way", earnGoldWayVo.getImgtime(), earnGoldWayVo.getHrid(), ".png", new QueryImgResultVo(img));
					TextView tvName = (TextView) view.findViewById(R.id.text);
					tvName.setText(earnGoldWayVo.getTitle());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A skipType of 1 opens getUrl as a web page titled with the task
							// title. A skipType of 2 treats getUrl as an activity class name
							// inside this app. Any other value does nothing.
							if (earnGoldWayVo.getSkipType() == 1) {
								Intent intent = new Intent();
								WebUrlVo vo = new WebUrlVo();
								vo.setTitle(new StringBuilder(String.valueOf(earnGoldWayVo.getTitle())).toString());
								vo.setUrl(earnGoldWayVo.getUrl());
								intent.putExtra("webUrl", vo);
								intent.setClass(IntegralStoreActivity.this, URLActivity.class);
								startActivity(intent);
							} else if (earnGoldWayVo.getSkipType() == 2) {
								Intent intent = new Intent();
								intent.setClassName(IntegralStoreActivity.this, earnGoldWayVo.getUrl());
								startActivity(intent);
							}
						}
					});
				} else {
					view = getEmptyView(inflater, "无数据");
				}
				return view;
			}
		};
		earnGoldWayAdapter.loadingData();
		gvTask.setAdapter(earnGoldWayAdapter);
		tvSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntegralStoreService.instance().signUp(null, handler, GHF.IntegralStoreEnum.SIGN_UP_RESULT.v);
			}
		});
		tvLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Load-more is made unclickable before the next page is requested, which stops
				// repeated taps from queuing duplicate requests for the same cursor.
				tvLoadMore.setClickable(false);
				handler.sendEmptyMessage(GHF.IntegralStoreEnum.QUERY_COMMODITY_LIST.v);
			}
		});
		tvMoreTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The task list goes to the more-tasks screen as a Serializable extra. It is null
				// if the task query has not succeeded yet.
				intent.putExtra("moreTask", (Serializable) earnGoldWayVos);
				intent.setClass(IntegralStoreActivity.this, MoreTaskActivity.class);
				startActivity(intent);
			}
		});
		llConvertRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(IntegralStoreActivity.this, ConvertRecordActivity.class);
				startActivity(intent);
			}
		});
	}
}
