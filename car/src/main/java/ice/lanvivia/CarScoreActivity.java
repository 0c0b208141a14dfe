/*
 * Runs a car condition check: it fetches the current fault codes, animates a walk through the
 * displayable fault codes, then scores the car and reports a health value. Control moves through
 * handler messages in this order: QUERY_CUR_FAULT_CODE, QUERY_CUR_FAULT_CODE_RESULT, START_CHECK,
 * then AddItemRunalble reposting itself until it sends SHOW_CHECK_RESULT, which calls setHealth
 * and leads to SET_HEALTH_RESULT. When there is no car state or its OBD state is not 1 at start,
 * only SHOW_CHECK_ITEMS runs and lists the codes. The volatile checking flag is shared by the
 * button, the runnable and onResume, so a second check is blocked and an interrupted one is
 * restarted.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.data.faultcodes.FaultCodeUtils;
import ice.lanvivia.data.faultcodes.FaultCodeVo;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.FaultCodeDetailDialog;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.FaultCodeService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.FaultCode;
import ice.lanvivia.utils.MyLock;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarScoreActivity extends IceBaseActivity {

	private TextView scoreDesc;
	/**
	 * All known fault codes, used for the list of codes that passed; after a check the found codes
	 * are put back with their looked-up values, which may be null.
	 */
	private Map<String, FaultCodeVo> fcMap;
	/**
	 * Codes walked one by one by the check animation; its size decides how many steps the runnable
	 * takes.
	 */
	private Map<String, FaultCodeVo> sfcMap;
	private LinearLayout ll, llResult;
	private volatile boolean checking = false;
	/**
	 * Created with the activity, so runnables posted here run on the thread that built the
	 * activity, which is the one allowed to touch its views.
	 */
	private Handler addItemHandle = new Handler();
	private Runnable addRun;
	private IceLoadingDialog dialog;
	private List<FaultCode> faultCodes;
	private ListView lvCheckOk;
	private RatingBar ratingBarRed, ratingBarGreen, ratingBarOrange;
	private Button btn;
	private ScrollView svCheck;
	private ProgressBar pb;
	private LayoutInflater inflater;
	private RelativeLayout rlCheckPro;

	private DisplayMetrics dm = new DisplayMetrics();

	private IceHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_car_score, "车况检测" + "-"
				+ LanviVia.getCurCarName(), R.string.history_fault,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(CarScoreActivity.this,
								HistoryFaultActivity.class);
						startActivity(intent);
					}
				});

		dialog = new IceLoadingDialog(this);

		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (GHF.CarScoreEnum.valueOf(msg.what)) {
				case QUERY_CUR_FAULT_CODE:
					FaultCodeService.instance().getCurFaultCode("故障检测中,请稍候...",
							handler, GHF.CarScoreEnum.QUERY_CUR_FAULT_CODE_RESULT.v);
					break;
				case QUERY_CUR_FAULT_CODE_RESULT:
					dialog.dismiss();
					// On success msg.obj is taken as the code list; on failure an empty list is
					// used, so the result step sees no faults and gives full marks.
					if (msg.arg1 == 1) {
						faultCodes = (List<FaultCode>) msg.obj;
					} else {
						faultCodes = new ArrayList<FaultCode>();
					}

					handler.sendEmptyMessage(GHF.CarScoreEnum.START_CHECK.v);

					break;
				case START_CHECK:
					rlCheckPro.setVisibility(View.VISIBLE);
					btn.setBackgroundResource(R.drawable.selector_common_btn);
					btn.setText("检测中");
					checking = true;
					// A new runnable each time, so the walk always starts again at index 0.
					addRun = new AddItemRunalble();
					addItemHandle.post(addRun);
					break;
				case SHOW_CHECK_RESULT:

					llResult.removeAllViews();
					Map<String, FaultCodeVo> map = new HashMap<String, FaultCodeVo>();
					FaultCodeVo fcVo;
					// Each found code is looked up and removed from fcMap, so okKeys below holds
					// only codes that were not found; duplicate codes collapse into one key.
					for (FaultCode fc : faultCodes) {
						map.put(fc.getCode(),
								FaultCodeUtils.instance()
										.getFaultCodeVoByCode(fc.getCode()));
						fcMap.remove(fc.getCode());
					}

					List<String> wrongKeys = new ArrayList<String>(map.keySet());
					// Sorted so the red fault rows appear in code order.
					Collections.sort(wrongKeys);
					for (String key : wrongKeys) {
						fcVo = map.get(key);
						// An unknown code gets a placeholder for display only; map keeps the null
						// value, and that null is what goes back into fcMap.
						if (fcVo == null) {
							fcVo = new FaultCodeVo();
							fcVo.setCode(key);
							fcVo.setDescAbbreviat("此故障码为厂家私有故障码,请联系4S店解决.");
							fcVo.setDescDetail("");
						}
						addItem(llResult, fcVo,
								R.layout.layout_fault_code_show_wrong_item,
								Color.RED);
					}

					// Taken before putAll below, so the passed list never shows a code found in
					// this check.
					List<String> okKeys = new ArrayList<String>(fcMap.keySet());
					Collections.sort(okKeys);

					if (map.size() > 0) {
						// Restores the removed codes so fcMap again covers every code for the next
						// check or listing.
						fcMap.putAll(map);
					}

					lvCheckOk.setVisibility(View.VISIBLE);
					lvCheckOk.setAdapter(new IceBaseAdapter(okKeys) {
						@Override
						public View getView(int position, View view,
								ViewGroup parent) {

							View itemView;
							// Uses the empty-row layout when the adapter reports no items.
							if (!super.isEmpty()) {
								itemView = inflater.inflate(
										R.layout.layout_fault_code_show_ok_item,
										null);
								TextView tvText = (TextView) itemView
										.findViewById(R.id.tv_text);
								String key = (String) getItem(position);
								FaultCodeVo vo = fcMap.get(key);
								// Rows whose fcMap value is null show the bare layout with no text
								// and no click action.
								if (vo != null) {
									tvText.setText(vo.toString());

									itemView.setTag(vo);
									itemView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FaultCodeVo vo = (FaultCodeVo) v
													.getTag();

											Dialog dialog = new FaultCodeDetailDialog(
													CarScoreActivity.this, vo);
											dialog.setCancelable(false);
											dialog.show();
										}
									});
								}

							} else {
								itemView = inflater.inflate(
										R.layout.layout_list_empty_item, null);
							}

							return itemView;
						}
					});
					float sco;
					// The number of distinct fault codes picks the score: 0 gives 5 (green), 1
					// gives 3 (orange), 2 gives 1, 3 gives 0.5 and 4 or more gives 0.1 (all red).
					switch (map.size()) {
					case 0:
						sco = 5;
						ratingBarGreen.setRating(sco);
						ratingBarGreen.setVisibility(View.VISIBLE);
						btn.setBackgroundColor(Color.rgb(21, 221, 26));
						break;
					case 1:
						sco = 3;
						ratingBarOrange.setRating(sco);
						ratingBarOrange.setVisibility(View.VISIBLE);
						btn.setBackgroundColor(Color.rgb(249, 130, 26));
						break;
					case 2:
						sco = 1;
						ratingBarRed.setRating(sco);
						ratingBarRed.setVisibility(View.VISIBLE);
						btn.setBackgroundColor(Color.RED);
						break;
					case 3:
						sco = 0.5f;
						ratingBarRed.setRating(sco);
						ratingBarRed.setVisibility(View.VISIBLE);
						btn.setBackgroundColor(Color.RED);
						break;
					default:
						sco = 0.1f;
						ratingBarRed.setRating(sco);
						ratingBarRed.setVisibility(View.VISIBLE);
						btn.setBackgroundColor(Color.RED);
						break;
					}

					// The animated check rows are replaced by the result layout built above.
					ll.removeAllViews();
					ll.addView(llResult);

					// The button shows 20 times the score, e.g. one fault gives 20 * 3 = 60
					// followed by 分.
					btn.setText(StringFormatUtils.instance().format(
							Float.valueOf(20 * sco), 0)
							+ "分");

					svCheck.scrollTo(0, 0);

					// Same scale as the button text: 5 gives 100, 0.5 gives 10, and 0.1 gives 2
					// after the int cast.
					int heath = (int) (sco * 20);
					FaultCodeService.instance().setHealth(handler,
							GHF.CarScoreEnum.SET_HEALTH_RESULT.v, heath);

					break;

				case SET_HEALTH_RESULT:

					// Only on success is the returned arg2 stored as the car's health and the
					// global RELOAD flag set.
					if (msg.arg1 == 1) {
						LanviVia.RELOAD = true;
						LanviVia.setCurCarHealth(msg.arg2);
					}

					break;

				case SHOW_CHECK_ITEMS:
					// Unlike the result step, keys here are unsorted, all of fcMap is shown and
					// the row icon is hidden.
					okKeys = new ArrayList<String>(fcMap.keySet());

					lvCheckOk.setVisibility(View.VISIBLE);
					lvCheckOk.setAdapter(new IceBaseAdapter(okKeys) {

						@Override
						public View getView(int position, View view,
								ViewGroup parent) {
							View itemView;
							if (!super.isEmpty()) {
								itemView = inflater.inflate(
										R.layout.layout_fault_code_show_ok_item,
										null);

								TextView tvText = (TextView) itemView
										.findViewById(R.id.tv_text);
								TextView tvIcon = (TextView) itemView
										.findViewById(R.id.tv_icon);

								tvIcon.setVisibility(View.GONE);

								String key = (String) getItem(position);
								FaultCodeVo vo = fcMap.get(key);
								if (vo != null) {
									tvText.setText(vo.toString());
									itemView.setTag(vo);
									itemView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FaultCodeVo vo = (FaultCodeVo) v
													.getTag();

											Dialog dialog = new FaultCodeDetailDialog(
													CarScoreActivity.this, vo);
											dialog.setCancelable(false);
											dialog.show();
										}
									});
								}

							} else {
								itemView = inflater.inflate(
										R.layout.layout_list_empty_item, null);
							}

							return itemView;
						}
					});

					break;

				default:
					break;
				}
			}
		};

		init(this);

		// A check starts on its own only when a car state exists with OBD state 1; otherwise the
		// screen just lists the codes.
		if (LanviVia.csv != null && LanviVia.csv.getObdState() == 1) {
			handler.sendEmptyMessage(GHF.CarScoreEnum.QUERY_CUR_FAULT_CODE.v);
		} else {
			handler.sendEmptyMessage(GHF.CarScoreEnum.SHOW_CHECK_ITEMS.v);
		}
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from(this);
		// Fills dm with the screen metrics.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		svCheck = (ScrollView) findViewById(R.id.sv_check);

		btn = (Button) findViewById(R.id.btn_chek_car);
		scoreDesc = (TextView) findViewById(R.id.tv_score_desc);
		rlCheckPro = (RelativeLayout) findViewById(R.id.rl_check_pro);
		ll = (LinearLayout) findViewById(R.id.ll_check);
		// Inflated without a parent; it is only attached to ll once a check finishes.
		llResult = (LinearLayout) inflater.inflate(
				R.layout.layout_list_faults_check_result, null);
		pb = (ProgressBar) findViewById(R.id.pb_check);
		ratingBarRed = (RatingBar) findViewById(R.id.rb_red);
		ratingBarGreen = (RatingBar) findViewById(R.id.rb_green);
		ratingBarOrange = (RatingBar) findViewById(R.id.rb_orange);

		lvCheckOk = (ListView) findViewById(R.id.lv_check_ok);

		fcMap = FaultCodeUtils.instance().getAllFaultCode();

		// fcMap may be null, in which case the progress bar keeps its default maximum.
		if (fcMap != null) {
			pb.setMax(fcMap.size());
		}

		sfcMap = FaultCodeUtils.instance().getShowFaultCodes();

		LanviVia.pl(fcMap == null ? "null" : fcMap.size() + "");
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void initListener() {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores quick repeat taps and any tap while a check is running; the flag is set
				// here, before the query is sent, so a second tap cannot start another.
				if (!ViewUtil.isFastDoubleClick() && !checking) {
					lvCheckOk.setVisibility(View.GONE);
					ratingBarGreen.setVisibility(View.INVISIBLE);
					ratingBarOrange.setVisibility(View.INVISIBLE);
					ratingBarRed.setVisibility(View.INVISIBLE);
					rlCheckPro.setVisibility(View.VISIBLE);
					checking = true;
					ll.removeAllViews();
					// Clears the rating bars and the check rows left from the last result before
					// the new run.
					ratingBarRed.setProgress(0);
					btn.setBackgroundResource(R.drawable.selector_common_btn);
					btn.setText(R.string.checking);
					handler.sendEmptyMessage(GHF.CarScoreEnum.QUERY_CUR_FAULT_CODE.v);
				}
			}
		});

		// 拦截触摸滑动
		ratingBarOrange.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ratingBarRed.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ratingBarGreen.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Adds one code row per run and reposts itself with no delay, so the walk spreads over several
	 * message loop passes and the UI keeps drawing between rows.
	 */
	private class AddItemRunalble implements Runnable {

		private int index = 0;
		private List<String> keys;
		private FaultCodeVo fcVo;

		public AddItemRunalble() {
			super();
			LanviVia.pl("come on!....AddItemRunalble init");
			// A sorted snapshot of sfcMap's keys, so rows appear in code order and the indexes
			// stay stable during the walk.
			keys = new ArrayList<String>(sfcMap.keySet());
			Collections.sort(keys);
		}

		private void addItem(LinearLayout layout, String text) {
			View view = inflater.inflate(R.layout.layout_fault_code_check_item,
					null);
			TextView tv = (TextView) view.findViewById(R.id.tv_text);
			tv.setText(text);
			layout.addView(view);
		}

		@Override
		public void run() {
			if (index < sfcMap.size()) {
				fcVo = sfcMap.get(keys.get(index));
				addItem(ll, fcVo.toString());
				// Scrolls to the bottom once the rows outgrow the scroll view, keeping the newest
				// row in sight.
				int off = ll.getMeasuredHeight() - svCheck.getHeight();
				if (off > 0) {
					svCheck.scrollTo(0, off);
				}
				// Removal starts at the twelfth row, so at most 11 rows stay on screen; e.g. at
				// index 11 the count reaches 12, then drops back to 11.
				if (index > 10)
					ll.removeViewAt(0);

				index++;
				// Progress and the counter text both advance by 24 per row, e.g. three rows show
				// 72.
				pb.setProgress(index * 24);
				scoreDesc.setText("已检测 " + index * 24 + "项 ");
				addItemHandle.post(this);
			} else {
				// At the end the flag is cleared and the index reset before the result is asked
				// for, so the button works again once the result shows.
				addItemHandle.removeCallbacks(this);
				checking = false;
				index = 0;
				handler.sendEmptyMessage(GHF.CarScoreEnum.SHOW_CHECK_RESULT.v);
			}

		}

	}

	/**
	 * Builds one fault row whose click opens the detail dialog for the code stored in its tag; a
	 * color of -1 keeps the layout's own text color.
	 */
	private void addItem(LinearLayout layout, final FaultCodeVo vo,
			int layoutResId, int color) {

		View view = inflater.inflate(layoutResId, null);

		view.setTag(vo);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FaultCodeVo vo = (FaultCodeVo) v.getTag();
				if (vo != null) {
					Dialog dialog = new FaultCodeDetailDialog(
							CarScoreActivity.this, vo);
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		});

		TextView tv = (TextView) view.findViewById(R.id.tv_text);
		tv.setText(vo.toString());
		if (color != -1)
			tv.setTextColor(color);

		layout.addView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the walk but leaves checking true, so onResume can see that the check was cut off
		// and restart it.
		addItemHandle.removeCallbacks(addRun);
		MyLock.getInstance(this).release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An interrupted check is restarted from the beginning through START_CHECK, which posts a
		// fresh runnable; the fault codes already fetched are reused.
		if (checking) {
			LanviVia.pl("onResume:" + checking);
			lvCheckOk.setVisibility(View.GONE);
			ratingBarGreen.setVisibility(View.INVISIBLE);
			ratingBarOrange.setVisibility(View.INVISIBLE);
			ratingBarRed.setVisibility(View.INVISIBLE);
			ll.removeAllViews();
			ratingBarRed.setProgress(0);
			handler.sendEmptyMessage(GHF.CarScoreEnum.START_CHECK.v);
		}
		// Taken on each resume and given up in onPause, so the two calls stay paired.
		MyLock.getInstance(this).acquire();
	}

}
