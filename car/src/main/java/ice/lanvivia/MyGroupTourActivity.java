/*
 * Shows the signed-in user's group tour and lets them manage it. onCreate builds the title bar and
 * a handler, then asks GroupTourService for the user's tour. Each service reply comes back as a
 * Message: msg.what picks a MyGroupTourEnum case, and arg1 of 1 marks success. A tour not yet
 * started is shown, and its ask list is then fetched. A started tour hands off to
 * GroupTourOnMapActivity and closes this screen. Any other result shows the create, join and
 * history buttons. The handler fills gid, tour, passNumber and gtaList, which the click listeners
 * read later, so those listeners act on real data only after the replies have arrived.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.GroupTourAskVo;
import ice.lanvivia.data.citys.GroupTourVo;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.MyGroupTourEnum;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.GroupTourService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

public class MyGroupTourActivity extends IceBaseActivity {
	private IceHandler handler;
	/**
	 * Stays -1 until a tour with state 0 arrives. The go and cancel dialogs both send this value
	 * to changeTourState.
	 */
	private long gid = -1;
	private GroupTourVo tour;// the tour shown, handed on to the map
	/**
	 * Counts approved riders plus the publisher, so it is at least 1 once the asks have loaded. A
	 * value of 1 keeps tvGo disabled.
	 */
	private long passNumber = 0;// 经过的数量
	private TextView tvMyMsg, tvFromaddr, tvToaddr, tvToDetails, tvGotime,
			tvName, tvTel, tvDelect, tvRescind, tvPassNum, tvState, tvGo;
	private LinearLayout llyGo, llyMyCar, llyAsklist, llyState;
	private ListView lvAsks;
	private LayoutInflater inflater;
	private Button btnCreateTour, btnInnerTour, btnHistoryTour;
	private LinearLayout llBtns;
	private IceBaseAdapter adapterAsks;
	private IceLoadingDialog dialog;
	/**
	 * Pending asks that back adapterAsks, set only by initAskList. HANDLE_ASK_RESULT removes
	 * entries by the position stored on each item.
	 */
	private List<GroupTourAskVo> gtaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_mygrouptour, getResources()
				.getString(R.string.my_grouptour), R.string.group_tour,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyGroupTourActivity.this,
								GrouptourActivity.class);
						startActivity(intent);
					}
				});
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);

		// Every reply case that follows a service call first dismisses the loading dialog and then
		// checks arg1 == 1 for success. SHOW_NO_TOUR_BTNS and UPDATE_PASS_NUMBER are posted
		// internally, so views change only from this handler.
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (MyGroupTourEnum.valueOf(msg.what)) {
				case GET_MY_TOUR_RESULT:
					MyGroupTourActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						GroupTourVo vo = (GroupTourVo) msg.obj;
						tour = vo;
						llyMyCar.setVisibility(View.VISIBLE);
						llBtns.setVisibility(View.GONE);

						// gid is assigned only in this branch. llyGo's visibility is set from the
						// publisher check here and is later read in GET_TROU_ASK_RESULT as the 'is
						// publisher' flag, so it must be set before the ask request below is sent.
						if (vo.getState() == 0) {// 未出发
							gid = vo.getGid();

							if (vo.getUserid() != LanviVia.getUserId_2()) {// 非发布人
								tvMyMsg.setText("我参与的车队信息");
								llyGo.setVisibility(View.GONE);
							} else {
								tvMyMsg.setText("我发布的车队信息");
								llyGo.setVisibility(View.VISIBLE);
							}

							AddrUtil addrUitl = AddrUtil.getInstance();
							tvFromaddr.setText(addrUitl.getAddrName(
									vo.getFromprovince(), vo.getFromcity()));
							tvToaddr.setText(addrUitl.getAddrName(
									vo.getToprovince(), vo.getTocity()));
							tvToDetails.setText(vo.getToaddr());
							tvGotime
									.setText(IET.ins().format(
											vo.getTime(), "yyyy-MM-dd",
											"yyyy年MM月dd日"));
							tvName.setText(vo.getName());
							tvTel.setText(vo.getTel());

							// The ask list is chained after the tour is shown, so its reply finds
							// llyGo and gid already set for this tour.
							GroupTourService.instance().getTourAsk(
									"获取请求信息中,请稍候...",
									MyGroupTourActivity.this.handler,
									MyGroupTourEnum.GET_TROU_ASK_RESULT.v,
									vo.getGid());

						} else if (vo.getState() == 1) {// 已出发
							Intent intent = new Intent(MyGroupTourActivity.this,
									GroupTourOnMapActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("tourInfo", vo);
							intent.putExtras(bundle);
							startActivity(intent);
							MyGroupTourActivity.this.dialog.finish();
							finish();
						}
					} else {
						// A failed or empty result goes through SHOW_NO_TOUR_BTNS instead of
						// changing views directly. This is the same path used after an ask is
						// withdrawn.
						MyGroupTourActivity.this.handler
								.sendEmptyMessage(MyGroupTourEnum.SHOW_NO_TOUR_BTNS.v);
					}
					break;
				case SHOW_NO_TOUR_BTNS:
					llyMyCar.setVisibility(View.GONE);
					llyAsklist.setVisibility(View.GONE);// 列表肯定是隐藏的
					llBtns.setVisibility(View.VISIBLE);
					break;
				case GET_TROU_ASK_RESULT:
					MyGroupTourActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {// 获取列表成功
						List<GroupTourAskVo> list = (List<GroupTourAskVo>) msg.obj;
						// 根据list数据显示与隐藏
						boolean isAddUser = (llyGo.getVisibility() == View.GONE) ? false
								: true;
						List<GroupTourAskVo> alist = new ArrayList<GroupTourAskVo>();// 在申请队列中的用户数列
						// Example: asks with states [1, 0, 1] give 1 + 2 = 3, because only state 1
						// (approved) is counted.
						int passNum = 1;//发布者算一个
						for (GroupTourAskVo vo : list) {
							if (vo.getState() == 1)
								passNum++;
							// A participant sees only their own ask. State 0 or 1 sets the status
							// text; any other state leaves it empty but still shows the withdraw
							// button, tagged with that ask.
							if (!isAddUser) {
								if (vo.getUserid() == LanviVia.getUserId_2()) {
									String strState = "";
									switch (vo.getState()) {
									case 0:
										strState = "等待发布者处理中...";
										break;
									case 1:
										strState = "审核通过,请等待发布者执行出发操作.";
										break;
									default:
										break;
									}
									tvRescind.setTag(vo);
									tvRescind.setVisibility(View.VISIBLE);
									llyState.setVisibility(View.VISIBLE);
									tvState.setText(strState);
								}
							} else {// 可以对其进行操作
								// The publisher collects only pending asks (state 0) into the list
								// they can act on. Approved ones are counted above but not listed.
								if (vo.getState() == 0)// 只显示待定的用户
									alist.add(vo);
							}
						}
						// The ask list is shown only when non-empty. While it is visible, both the
						// llyGo and tvGo clicks refuse to start the tour.
						if (alist.size() > 0) {// 对列表进行操作
							initAskList(alist);
							llyAsklist.setVisibility(View.VISIBLE);
						} else {
							llyAsklist.setVisibility(View.GONE);
						}
						passNumber = passNum;
						tvPassNum.setText(String.valueOf(passNum));

						// Compares the text form of passNumber with "1". When only the publisher
						// is counted, the go button stays disabled. For example, 1 disables it and
						// 2 enables it.
						if ("1".equals(String.valueOf(passNumber)))
							tvGo.setEnabled(false);
						else
							tvGo.setEnabled(true);
					}
					break;
				case HANDLE_ASK_RESULT:// 处理请求返回结果
					MyGroupTourActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						IceMsg.showMsg(
								MyGroupTourActivity.this,
								"您已" + ((msg.arg2 == 1) ? "通过" : "拒绝")
										+ "他的请求");
						GroupTourAskVo vo = (GroupTourAskVo) msg.obj;
						// The index comes from the position that getView stamped on the item.
						// Example: removing position 0 from three asks leaves two, and
						// notifyDataSetChanged redraws them, so getView stamps them again as 0 and
						// 1.
						gtaList.remove(vo.getPosition());
						if (msg.arg2 == 1) {
							// Only approvals (arg2 == 1) raise the count. The display is refreshed
							// through UPDATE_PASS_NUMBER, which also re-evaluates whether tvGo is
							// enabled.
							passNumber++;// 经过的用户数+1
							MyGroupTourActivity.this.handler.sendEmptyMessage(MyGroupTourEnum.UPDATE_PASS_NUMBER.v);// 更新显示
						}
						// Once the last pending ask is handled, the list hides, which lifts the
						// block on the go buttons.
						if (gtaList.size() > 0) {
							adapterAsks.notifyDataSetChanged();
						} else {
							llyAsklist.setVisibility(View.GONE);
						}

					} else {
						IceMsg.showMsg(MyGroupTourActivity.this, "亲,您的网络不给力,请重试.");
					}
					break;
				case UPDATE_PASS_NUMBER:// 更新经过的用户数
					tvPassNum.setText(String.valueOf(passNumber));
					if ("1".equals(String.valueOf(passNumber)))
						tvGo.setEnabled(false);
					else
						tvGo.setEnabled(true);
					break;
				case CHANGE_TOUR_STATE_RESULT:// 改变车队状态
					MyGroupTourActivity.this.dialog.dismiss();
					// After a successful state change, the tour is fetched again.
					// GET_MY_TOUR_RESULT then decides what to show, opening the map if the new
					// state is 1.
					if (msg.arg1 == 1) {
						GroupTourService.instance().getMyGroupTour(
								"获取加入的车队中,请稍候...",
								MyGroupTourActivity.this.handler,
								MyGroupTourEnum.GET_MY_TOUR_RESULT.v);
					}
					break;
				case CHANGE_TOUR_ASK_STATE_RESULT:// 改变车队请求状态
					MyGroupTourActivity.this.dialog.dismiss();
					// A withdrawn ask leaves the user without a tour on this screen, so the
					// no-tour buttons are shown.
					if (msg.arg1 == 1) {
						MyGroupTourActivity.this.handler
								.sendEmptyMessage(MyGroupTourEnum.SHOW_NO_TOUR_BTNS.v);
					} else {
						IceMsg.showMsg(MyGroupTourActivity.this, "亲,您的网络不给力,请重试.");
					}
					break;
				default:
					break;
				}
			}
		};

		super.init(this);
		// The handler already exists at this point, because the reply is posted to it.
		GroupTourService.instance().getMyGroupTour("获取加入的车队中,请稍候...",
				handler, MyGroupTourEnum.GET_MY_TOUR_RESULT.v);
		SysApplication.getInstance().add(this);

	};

	@Override
	protected void initUI() {
		tvMyMsg = (TextView) findViewById(R.id.tv_mymsg);
		tvFromaddr = (TextView) findViewById(R.id.tv_fromaddr);
		tvToaddr = (TextView) findViewById(R.id.tv_toaddr);
		tvToDetails = (TextView) findViewById(R.id.tv_todetails);
		tvGotime = (TextView) findViewById(R.id.tv_gotime);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvTel = (TextView) findViewById(R.id.tv_tel);
		tvGo = (TextView) findViewById(R.id.tv_btn_go);
		tvDelect = (TextView) findViewById(R.id.tv_btn_delect);
		tvRescind = (TextView) findViewById(R.id.tv_btn_rescind);// 解除请求,撤销
		llyGo = (LinearLayout) findViewById(R.id.ll_go);// 出发按钮的容器
		llyState = (LinearLayout) findViewById(R.id.ll_state);
		tvState = (TextView) findViewById(R.id.tv_state);
		tvPassNum = (TextView) findViewById(R.id.tv_passask_num);
		llyAsklist = (LinearLayout) findViewById(R.id.ll_asks);
		lvAsks = (ListView) findViewById(R.id.lv_asks);
		llyMyCar = (LinearLayout) findViewById(R.id.ll_mycar);
		llBtns = (LinearLayout) findViewById(R.id.ll_btns);
		btnCreateTour = (Button) findViewById(R.id.btn_creat_tour);
		btnInnerTour = (Button) findViewById(R.id.btn_inner_tour);
		btnHistoryTour = (Button) findViewById(R.id.btn_history_tour);
	};

	@Override
	protected void initListener() {
		// Opens the map with the current tour, but only when no pending asks are listed.
		llyGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (llyAsklist.getVisibility() == View.VISIBLE) {
					IceMsg.showMsg(MyGroupTourActivity.this, "您还有未完成的消息列表信息。");
				} else {
					Intent intent = new Intent(MyGroupTourActivity.this,
							GroupTourOnMapActivity.class);
					intent.putExtra("tourInfo", tour);
					startActivity(intent);
				}
			}
		});
		btnCreateTour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyGroupTourActivity.this,
						AddGroupTourActivity.class);
				startActivity(intent);
			}
		});
		btnInnerTour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyGroupTourActivity.this,
						GrouptourActivity.class);
				startActivity(intent);
			}
		});
		btnHistoryTour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyGroupTourActivity.this,
						HistoryTripActivity.class);
				startActivity(intent);
			}
		});
		// Starts disabled and is enabled only by the ask results, once more than the publisher is
		// counted.
		tvGo.setEnabled(false);// 默认
		tvGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (llyAsklist.getVisibility() == View.VISIBLE) {
					IceMsg.showMsg(MyGroupTourActivity.this, "您还有未完成的消息列表信息。");
				} else {
					final KingAlertDialog kDialog = new KingAlertDialog(
							MyGroupTourActivity.this);
					kDialog.init("您确定要出发吗？", true,
							new KingAlertDialog.KingAlertOnclickListener(kDialog) {
								@Override
								public void onClick(View view) {
									super.onClick(view);
									// Requests state 1 for gid. Success triggers a refetch that
									// moves the user to the map.
									GroupTourService.instance().changeTourState(
											"改变状态中,请稍候...",
											handler,
											MyGroupTourEnum.CHANGE_TOUR_STATE_RESULT.v,
											gid, 1);// 出发
								}
							}, true).show();
				}
			}
		});
		tvDelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final KingAlertDialog kDialog = new KingAlertDialog(
						MyGroupTourActivity.this);
				kDialog.init("您确定要取消该出行吗？", true,
						new KingAlertDialog.KingAlertOnclickListener(kDialog) {
							@Override
							public void onClick(View view) {
								super.onClick(view);
								// Requests state 3 for the same gid. The refetched tour decides
								// what is shown next.
								GroupTourService.instance().changeTourState(
										"取消出行中,请稍候...",
										handler,
										MyGroupTourEnum.CHANGE_TOUR_STATE_RESULT.v,
										gid, 3);// 取消出发
							}
						}, true).show();
			}
		});
		tvRescind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the user's own ask, attached in GET_TROU_ASK_RESULT when the button
				// was made visible.
				final GroupTourAskVo vo = (GroupTourAskVo) v.getTag();
				final KingAlertDialog kDialog = new KingAlertDialog(
						MyGroupTourActivity.this);
				kDialog.init("您确定要撤销申请吗？", true,
						new KingAlertDialog.KingAlertOnclickListener(kDialog) {
							@Override
							public void onClick(View view) {
								super.onClick(view);
								// Sends state 5 for that ask's id. CHANGE_TOUR_ASK_STATE_RESULT
								// switches to the no-tour buttons on success.
								GroupTourService.instance()
										.changeTourAskState(
												"撤销申请中,请稍候...",
												handler,
												MyGroupTourEnum.CHANGE_TOUR_ASK_STATE_RESULT.v,
												vo.getGtaid(), 5);// 关闭申请
							}
						}, true).show();
			}
		});
	};

	/**
	 * Replaces gtaList and builds a new adapter on each call, so the handler's removals and
	 * notifyDataSetChanged act on this same list.
	 */
	private void initAskList(List<GroupTourAskVo> list) {
		gtaList = list;
		adapterAsks = new IceBaseAdapter(list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call inflates a new row instead of reusing convertView. When the adapter is
				// empty, an empty-item layout is returned instead.
				if (!super.isEmpty()) {
					convertView = inflater.inflate(
							R.layout.layout_list_grouptour_ask_list, null);
					final GroupTourAskVo vo = (GroupTourAskVo) getItem(position);
					// Stamping the position on the item lets HANDLE_ASK_RESULT remove the right
					// entry from gtaList after the service replies.
					vo.setPosition(position);

					TextView tvName, tvTel, tvPass, tvUnPass;
					tvName = (TextView) convertView.findViewById(R.id.apply_name);
					tvTel = (TextView) convertView.findViewById(R.id.apply_tel);
					tvPass = (TextView) convertView.findViewById(R.id.apply_pass);
					// The ask is stored as the button's tag, so the click reads it from the view
					// rather than from the loop variable.
					tvPass.setTag(vo);
					tvPass.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final GroupTourAskVo vo = (GroupTourAskVo) v
									.getTag();
							final KingAlertDialog kDialog = new KingAlertDialog(
									MyGroupTourActivity.this);
							kDialog.init(
									"确定要执行通过操作吗?",
									true,
									new KingAlertDialog.KingAlertOnclickListener(
											kDialog) {
										@Override
										public void onClick(View view) {
											super.onClick(view);
											// Passes the whole ask with 1. The handler later reads
											// msg.obj as this ask and arg2 == 1 as approval.
											GroupTourService.instance()
													.handleAsk(
															"通过请求中,请稍候...",
															handler,
															MyGroupTourEnum.HANDLE_ASK_RESULT.v,
															vo, 1);// 通过
										}
									}, true).show();
						}
					});
					tvUnPass = (TextView) convertView.findViewById(R.id.apply_inpass);
					tvUnPass.setTag(vo);
					tvUnPass.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final GroupTourAskVo vo = (GroupTourAskVo) v
									.getTag();
							final KingAlertDialog kDialog = new KingAlertDialog(
									MyGroupTourActivity.this);
							kDialog.init(
									"确定要执行拒绝操作吗?",
									true,
									new KingAlertDialog.KingAlertOnclickListener(
											kDialog) {
										@Override
										public void onClick(View view) {
											super.onClick(view);
											// Passes the whole ask with 2. Because arg2 is not 1,
											// the reply removes the row without raising
											// passNumber.
											GroupTourService.instance()
													.handleAsk(
															"拒绝请求中,请稍候...",
															handler,
															MyGroupTourEnum.HANDLE_ASK_RESULT.v,
															vo, 2);// 拒绝
										}
									}, true).show();
						}
					});

					// Shows the applicant's name and phone in the row.
					tvName.setText(vo.getName());
					tvTel.setText(vo.getTel());

				} else {
					convertView = inflater.inflate(
							R.layout.layout_list_empty_item, null);
				}
				return convertView;
			}
		};
		lvAsks.setAdapter(adapterAsks);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tour is fetched again on return only when LanviVia.TOURRELOAD is set.
		if (LanviVia.TOURRELOAD) {
			// The fetch reuses GET_MY_TOUR_RESULT, so a returning user is moved to the map or
			// shown the buttons as on first load.
			GroupTourService.instance().getMyGroupTour("获取加入的车队中,请稍候...",
					handler, MyGroupTourEnum.GET_MY_TOUR_RESULT.v);
		}
	};
}
