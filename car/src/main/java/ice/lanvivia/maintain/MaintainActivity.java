/*
 * Shows the maintenance combos for the current car one at a time, with image, name, price and item
 * rows. The user can cycle through them, open a combo's web page, view the process screen or start
 * a new order. Loading is a chain run through the shared handler: onCreate asks CarService for the
 * car by the current cid, the GET_CAR_INFO reply requests combos with the car's bid, sid and mid,
 * and the GET_COMBOS reply stores the list and shows the combo at currentComboIdx. displayCombo
 * fetches an image only when imageCache has none for that combo's cid, and the
 * QUERY_COMBOIMG_RESULT reply scales, caches and shows it. An ERROR reply reveals the empty view,
 * and clicking it restarts the chain.
 */
package ice.lanvivia.maintain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.URLActivity;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.MaintainOrderEnum;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarInfoVo;
import ice.lanvivia.myvo.MaintainCombo;
import ice.lanvivia.myvo.MaintainComboItem;
import ice.lanvivia.myvo.WebUrlVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintainActivity extends IceBaseActivity {

	private LayoutInflater inflater;
	private ViewGroup content;
	private TextView empty;

	private ImageView ivCombos;
	private TextView tvComboName;
	private TextView tvSkipMark;
	private TextView tvComboPrice;

	private RelativeLayout rlNext;
	private RelativeLayout rlPrev;
	
	private LinearLayout llComboItems;
	
	private Button btnToProcess;
	private Button btnToOrder;

	/**
	 * Filled only by the GET_COMBOS reply; the navigation and order buttons index into it with
	 * currentComboIdx.
	 */
	private List<MaintainCombo> combos;
	
	/**
	 * Index of the combo on screen; navigation wraps it within 0..size-1, and a reload keeps the
	 * same index.
	 */
	private int currentComboIdx = 0;
	
	/**
	 * Scaled combo images keyed by combo cid, so returning to a combo skips a new image request;
	 * the lint suppression covers using a HashMap with Long keys instead of a sparse array.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Long, Bitmap> imageCache = new HashMap<Long, Bitmap>();

	/**
	 * 新建订单的订单类型
	 */
	private static final int NEW_ORDER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager($this, R.layout.activity_r_maintain_, "保养",
				R.string.maintain_my_order_list, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MaintainActivity.this.$this,
								MyMaintainOrderListActivity.class);
						MaintainActivity.this.startActivity(intent);
					}
				});
		init(this);

		dialog = new IceLoadingDialog(MaintainActivity.this);
		// Receives every async service reply; msg.what selects the step, and the payload is used
		// only when arg1 is 1.
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println(msg.what);
				switch (MaintainOrderEnum.valueOf(msg.what)) {
					case ERROR:
						MaintainActivity.this.dialog.dismiss();
						empty.setVisibility(View.VISIBLE);
						break;
					case GET_CAR_INFO:
						MaintainActivity.this.dialog.dismiss();
						// On success, request the combos matching the car's bid, sid and mid; the
						// reply returns to this same handler as GET_COMBOS.
						if (msg.arg1 == 1) {
							CarInfoVo info = (CarInfoVo) msg.obj;
							MaintianOrderService
							.instance()
							.getMaintainCombos(
									"保养套餐加载中...",
									MaintainActivity.this.handler,
									MaintainOrderEnum.GET_COMBOS.v,
									info.getBid(), info.getSid(),info.getMid());
						}
						break;
					case GET_COMBOS:
						MaintainActivity.this.dialog.dismiss();
						if (msg.arg1 == 1) {
							// Show the combo at the current index and swap the empty view for the
							// content.
							combos=(List<MaintainCombo>)msg.obj;
							displayCombo(combos.get(currentComboIdx));
							content.setVisibility(View.VISIBLE);
							empty.setVisibility(View.GONE);
						}
						break;
					// The dialog is not dismissed here, because this reply comes from a background
					// image fetch.
					case QUERY_COMBOIMG_RESULT: {
						if (msg.arg1 == 1) {
							QueryImgResultVo res = (QueryImgResultVo) msg.obj;
							Bitmap bitmap = res.getBitmap();
							// 调整图片大小 适应屏体
							int roomWidth = DisplayUtil
									.getWindowManager(MaintainActivity.this.$this)
									.getDefaultDisplay().getWidth();
							// 按比例缩放
							int roomHeight = (int) (res.getBitmap().getHeight()
									* roomWidth * 1.0F / res.getBitmap()
									.getWidth());
							Bitmap temp = ImageUtils.instance().zoom(bitmap,
									new Point(roomWidth, roomHeight));
							// If zooming returns null, the unscaled bitmap is cached and shown
							// instead.
							if (temp != null) {
								bitmap = temp;
							}
							// Cached under the result's key, which is what displayCombo looks up
							// by combo cid.
							imageCache.put(res.getKey(), bitmap);
							ivCombos.setImageBitmap(bitmap);
						}
					}
						break;
					default:
						break;
				}
			}
		};
		// 当前查看的车辆信息
		CarService.instance().getCarInfoByCid("匹配车辆信息中...", handler,
				MaintainOrderEnum.GET_CAR_INFO.v, LanviVia.getCurCid());
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from($this);
		content = (ViewGroup) findViewById(R.id.content_layout);
		empty = (TextView) findViewById(R.id.empty);

		ivCombos = (ImageView) findViewById(R.id.mr_order_combo_image_switcher);
		tvComboName = (TextView) findViewById(R.id.mr_order_combo_name);
		tvSkipMark = (TextView) findViewById(R.id.tv_skip_mark);
		tvComboPrice = (TextView) findViewById(R.id.mr_order_combo_price);
		rlNext = (RelativeLayout) findViewById(R.id.rl_next);
		rlPrev = (RelativeLayout) findViewById(R.id.rl_prev);
		llComboItems = (LinearLayout) findViewById(R.id.ll_combo_items);
		
		btnToProcess = (Button) findViewById(R.id.mr_btn_maintian_process);
		btnToOrder = (Button) findViewById(R.id.mr_btn_to_order);
		
	}

	@Override
	protected void initListener() {
		empty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hide the retry view and rerun the whole chain from the car lookup.
				v.setVisibility(View.GONE);
				CarService.instance()
						.getCarInfoByCid("匹配车辆信息中...", handler,
								MaintainOrderEnum.GET_CAR_INFO.v,
								LanviVia.getCurCid());

			}
		});
		rlNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps from the last combo back to the first, e.g. with 3 combos index 2 becomes
				// 0.
				if(currentComboIdx==combos.size()-1)
					currentComboIdx=0;
				else currentComboIdx++;
				displayCombo(combos.get(currentComboIdx));
			}
		});
		rlPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps from the first combo to the last, e.g. with 3 combos index 0 becomes 2.
				if(currentComboIdx==0)
					currentComboIdx=combos.size()-1;
				else currentComboIdx--;
				displayCombo(combos.get(currentComboIdx));
			}
		});
		
		btnToProcess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MaintainActivity.this, MaintainProcessActivity.class);
				startActivity(intent);
			}
		});
		btnToOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tester accounts get a message instead of the order screen.
				if(LanviVia.IS_TESTER){
					IceMsg.showMsg(MaintainActivity.this.$this, "请使用会员帐号登录,会员帐号才能使用该功能.");
				}else{
					Intent intent = new Intent(MaintainActivity.this.$this,
							MaintainOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("orderType", NEW_ORDER);
					// Bundle needs a Serializable, so the cast succeeds at runtime only if
					// MaintainCombo implements it.
					bundle.putSerializable("combo", (Serializable) combos.get(currentComboIdx));
					intent.putExtras(bundle);
					MaintainActivity.this.startActivity(intent);
				}
				
			}
		});
	}

	/**
	 * Fills the combo views from one combo. The image comes from imageCache or from an async
	 * request whose reply the handler caches and displays; the rows and link state are rebuilt on
	 * every call.
	 */
	public void displayCombo(final MaintainCombo combo) {
		Bitmap bitmap = imageCache.get(combo.getCid());
		if (bitmap == null) {
			// Cache miss: the image arrives later as QUERY_COMBOIMG_RESULT, and until then
			// ivCombos keeps whatever it showed before.
			MaintianOrderService.instance().getComboImage(
					handler,
					MaintainOrderEnum.QUERY_COMBOIMG_RESULT.v,
					combo.getCid(),
					new QueryImgResultVo(ivCombos));
		}else{
			ivCombos.setImageBitmap(bitmap);
		}
		
		
		tvComboName.setText(combo.getCname());
		tvComboPrice.setText("￥"+combo.getMoney());
		
		
		tvComboName.setText(combo.getCname());
		tvComboPrice.setText("￥"+combo.getMoney());
		List<MaintainComboItem> items = combo.getComboItems();

		// Clear the previous combo's rows before adding this one's.
		llComboItems.removeAllViews();
		
		// Only a combo with a non-empty url gets a link; the combo travels in the view tag, so
		// each listener reads the combo shown at click time.
		if (combo.getUrl()!=null && combo.getUrl().length()>0) {
			tvSkipMark.setTag(combo);
			tvSkipMark.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MaintainCombo vo = (MaintainCombo) v.getTag();
					if (vo != null) {
						Intent intent = new Intent();
						WebUrlVo webVo = new WebUrlVo();
						webVo.setUrl(vo.getUrl());
						webVo.setTitle(vo.getCname());
						intent.putExtra("webUrl", webVo);
						intent.setClass(MaintainActivity.this.$this,
								URLActivity.class);
						MaintainActivity.this.startActivity(intent);
					}
				}
			});
			
			ivCombos.setTag(combo);
			ivCombos.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MaintainCombo vo = (MaintainCombo) v.getTag();
					if (vo != null) {
						Intent intent = new Intent();
						WebUrlVo webVo = new WebUrlVo();
						webVo.setUrl(vo.getUrl());
						webVo.setTitle(vo.getCname());
						intent.putExtra("webUrl", webVo);
						intent.setClass(MaintainActivity.this.$this,
								URLActivity.class);
						MaintainActivity.this.startActivity(intent);
					}

				}
			});
			tvSkipMark.setVisibility(View.VISIBLE);
		}else{
			// Clearing the image's tag and listener stops a previous combo's link from staying
			// active on it.
			ivCombos.setTag(null);
			ivCombos.setOnClickListener(null);
			tvSkipMark.setVisibility(View.GONE);
		}
		for (MaintainComboItem item : items) {
			addComboItem(item);
		}
	}

	/**
	 * Inflates one row per item: brand followed by name on the left, capacity followed by unit in
	 * the price field.
	 */
	private void addComboItem( MaintainComboItem item ){
		View view=inflater.inflate(R.layout.layout_list_combo_item_item, null);
		TextView tvContent=(TextView)view.findViewById(R.id.tv_content);
		tvContent.setText(item.getCibrand()+item.getCiname());
		TextView tvPrice=(TextView)view.findViewById(R.id.tv_price);
		tvPrice.setText(item.getCicapacity()+item.getCiunit());
		llComboItems.addView(view);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmap map together with the activity.
		imageCache = null;
	}
}
