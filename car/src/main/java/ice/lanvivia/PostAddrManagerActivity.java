/*
 * Lists the user's shipping addresses and lets them add, edit or delete an address, or make one
 * the default. Every list refresh goes through the handler. A QUERY message marks the adapter as
 * loading and asks CityService for the addresses, and the reply comes back as QUERY_RESULT to fill
 * the adapter. The delete and set-default row actions record the pending action in opt before
 * calling the service. SUBMIT_RESULT then reads opt to decide how to update the user's current
 * address before querying again, and an OK return from the edit screen also triggers a new query.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.data.citys.AddrUtils2;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.data.citys.CityService;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.v4.UserAddrVo;

public class PostAddrManagerActivity extends IceBaseActivity {
	// 服务
	private AddrUtils2 addrU = AddrUtils2.getInstance();

	// 界面
	private ListView lvAddrs;
	private Button btnAdd;

	// 当前操作
	private String opt;

	// 适配器
	private IceBaseAdapter<UserAddrVo> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// QUERY is posted last in onCreate because handling it dereferences adapter, which is only
		// assigned in initListener.
		super.onCreate(savedInstanceState);
		// 标题管理
		new IceTitleManager(this, R.layout.activity_one_listview_and_btn, "管理收货地址", -1);
		// 初始化
		super.init(this);
		// 加载收货地址
		handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
	}

	@Override
	protected void initDH() {
		// 对话框
		dialog = new IceLoadingDialog($this);
		// 处理器
		handler = new IceHandler($this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The service calls are given QUERY_RESULT or SUBMIT_RESULT as reply codes, so
				// mapping msg.what back to the enum routes each reply to its case.
				switch (GHF.PublicQueryEnum.valueOf(msg.what)) {
				// 查询
				case QUERY:
					// The adapter is put into its loading state before the asynchronous query
					// starts; queryMyCity gets null where the other service calls pass a progress
					// text.
					adapter.loadingData();
					// 查询
					CityService.getInstance().queryMyCity(null, PostAddrManagerActivity.this.handler, GHF.PublicQueryEnum.QUERY_RESULT.v);
					break;
				// 查询结果
				case QUERY_RESULT:
					// editData takes the whole reply message and updates the list from it.
					adapter.editData(msg);
					break;
				// 提交结果
				case SUBMIT_RESULT:
					// 关闭对话框
					PostAddrManagerActivity.this.dialog.dismiss();
					// 删除或设置默认后更新当前地址
					if ("del".equals(opt)||"setDef".equals(opt)) {
						// msg.obj is expected to be the Long aid of the affected address, and a
						// value of 0 or less leaves the current address untouched. Deleting aid 7
						// while the current address is 7 turns aid into -1, which clears the
						// current address. Deleting aid 5 while the current address is 7 changes
						// nothing. Setting the default to 5 stores 5. The list is requeried after
						// every submit result, whatever opt holds.
						long aid=(Long)msg.obj;
						if(aid>0){
							if("del".equals(opt)&&LanviVia.getUserVo().getCurAddr()==aid){
								aid=-1;
							}
							if (LanviVia.getUserVo() != null&&(aid == -1||"setDef".equals(opt))) {
								LanviVia.getUserVo().setCurAddr(aid);
							}
						}
					}
					// 重新查询
					PostAddrManagerActivity.this.handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from($this);
		lvAddrs = (ListView) findViewById(R.id.lv_list);
		btnAdd = (Button) findViewById(R.id.btn);
		btnAdd.setText("增加新地址");
	}

	@Override
	protected void initListener() {
		adapter = new IceBaseAdapter<UserAddrVo>() {

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// An empty list gets a placeholder row from getEmptyView instead of an address
				// row.
				if (!isEmpty()) {
					IceBaseViewHolder holder = null;
					LinearLayout llDefAddr;
					LinearLayout llBtnEdit;
					LinearLayout llBtnDel;
					TextView tvName;
					TextView tvTel;
					TextView tvAddr;
					ImageView ivImg;
					// A recycled row carries an IceBaseViewHolder in its tag, holding its child
					// views under string keys. A fresh row is inflated and its views are stored
					// under the same keys, so the keys in both branches must match.
					if (view != null && view.getTag() != null) {
						holder = (IceBaseViewHolder) view.getTag();
						// 行对象
						llDefAddr = holder.getLl("defAddr");
						llBtnEdit = holder.getLl("btnEdit");
						llBtnDel = holder.getLl("btnDel");
						// 对象
						tvName = holder.getTv("name");
						tvTel = holder.getTv("tel");
						tvAddr = holder.getTv("addr");
						ivImg = holder.getIv("img");
					} else {
						holder = new IceBaseViewHolder();
						view = PostAddrManagerActivity.this.inflater.inflate(R.layout.layout_list_post_addr_item, null);
						// 行对象
						llDefAddr = (LinearLayout) view.findViewById(R.id.ll_default_addr);
						holder.setLl("defAddr", llDefAddr);
						llBtnEdit = (LinearLayout) view.findViewById(R.id.ll_btn_edit);
						holder.setLl("btnEdit", llBtnEdit);
						llBtnDel = (LinearLayout) view.findViewById(R.id.ll_btn_del);
						holder.setLl("btnDel", llBtnDel);
						// 对象
						tvName = (TextView) view.findViewById(R.id.tv_name);
						holder.setTv("name", tvName);
						tvTel = (TextView) view.findViewById(R.id.tv_tel);
						holder.setTv("tel", tvTel);
						tvAddr = (TextView) view.findViewById(R.id.tv_addr);
						holder.setTv("addr", tvAddr);
						ivImg = (ImageView) view.findViewById(R.id.iv_default_addr_img);
						holder.setIv("img", ivImg);

						view.setTag(holder);
					}

					final UserAddrVo vo = getItemVo(position);
					if (vo != null) {
						LanviVia.getUserVo().getCurAddr();
						tvName.setText(vo.getName());
						tvTel.setText(vo.getTel() + "");
						// The province, city and county codes are resolved to an AddrVo, and its
						// getSn text is prefixed to the street address; if the lookup yields null,
						// only the street address is shown.
						AddrVo addrVo = addrU.getAddrVo(vo.getAddrprovince(), vo.getAddrcity(), vo.getAddrcounty());
						if (addrVo != null) {
							tvAddr.setText(addrVo.getSn() + vo.getAddress());
						} else {
							tvAddr.setText(vo.getAddress());
						}

						// The row for the user's current address shows the checked radio and gets
						// no click listener. Because rows are recycled, the listener is cleared
						// explicitly so a previous row's set-default handler does not remain
						// attached.
						if (LanviVia.getUserVo().getCurAddr() == vo.getAid()) {
							// 默认地址
							ivImg.setImageResource(R.drawable.btn_radio_checked);
							llDefAddr.setOnClickListener(null);
						} else {
							// 非默认地址
							ivImg.setImageResource(R.drawable.btn_radio);
							llDefAddr.setTag(vo);
							llDefAddr.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									UserAddrVo vo = (UserAddrVo) v.getTag();
									if (vo != null) {
										// opt is set before the call so that SUBMIT_RESULT stores
										// this aid as the current address.
										opt = "setDef";
										// 提交服务
										CityService.getInstance().setDefAddr("设置默认地址中,请稍候...", PostAddrManagerActivity.this.handler,
												GHF.PublicQueryEnum.SUBMIT_RESULT.v, vo.getAid());
									}
								}
							});
						}

						llBtnEdit.setTag(vo);
						llBtnEdit.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								UserAddrVo vo = (UserAddrVo) v.getTag();
								if (vo != null) {
									Intent intent = new Intent();
									intent.setClass(PostAddrManagerActivity.this.$this, PostAddrEditActivity.class);
									intent.putExtra("userObj", vo);
									// Request code 1 is what onActivityResult checks before
									// requerying the list.
									PostAddrManagerActivity.this.startActivityForResult(intent, 1);
								}
							}
						});

						llBtnDel.setTag(vo);
						llBtnDel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								final UserAddrVo vo = (UserAddrVo) v.getTag();
								if (vo != null) {
									final KingAlertDialog kDialog = new KingAlertDialog(PostAddrManagerActivity.this.$this);
									kDialog.init("确定要删除该地址吗？", true, new KingAlertDialog.KingAlertOnclickListener(kDialog) {

										@Override
										public void onClick(View v) {
											super.onClick(v);
											// opt becomes del only once the user confirms; the
											// reply then clears the current address if the deleted
											// address was the current one.
											PostAddrManagerActivity.this.opt = "del";
											CityService.getInstance().delUserAddr("删除地址中,请稍候...", PostAddrManagerActivity.this.handler,
													GHF.PublicQueryEnum.SUBMIT_RESULT.v, vo.getAid());

										}
									}, true).show();
								}
							}
						});
					}
				} else {
					view = this.getEmptyView(PostAddrManagerActivity.this.inflater, "无任何我的收货地址");
				}
				return view;
			}
		};

		adapter.loadingData();
		lvAddrs.setAdapter(adapter);

		// 增加新地址
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding uses the same request code 1 as editing, so both return paths reload the
				// list.
				PostAddrManagerActivity.this.startActivityForResult(PostAddrEditActivity.class, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从地址编辑页面返回
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Only RESULT_OK for request 1 triggers a reload; leaving the edit screen any other
			// way keeps the list as it is.
			handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK, so the calling screen can react to address changes made
		// here.
		setResult(RESULT_OK);
		finish();
	}
}
