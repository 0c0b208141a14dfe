/*
 * Shows one trip record's statistics in a dialog. onCreate turns the TripRecordVo into a list of
 * label-and-value strings, then inflates one row view per string into a vertical container. Which
 * lines appear depends on the state passed to the constructor, the user role read from LanviVia,
 * and the code type of the car currently selected in LanviVia. Fuel values are divided by 1000
 * before being shown in litres, and durations go through IET's format with a unit divisor.
 */
package ice.lanvivia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.TripRecordVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class TripOnMapDialog  extends Dialog {
	private TripRecordVo vo;
	Activity context;
	private LinearLayout llTrip;
	private LinearLayout llTripTetailed;
	/**
	 * When this is 1, only the start time, end time, top speed and top engine speed rows are
	 * built. Every later row sits inside the state != 1 block.
	 */
	private int state;
	/**
	 * 对话框事件
	 */
    public interface OnCustomDialogListener{
    	public void back(TripRecordVo vo);
    }
	public TripOnMapDialog(Activity context,TripRecordVo trcVo,
			OnCustomDialogListener customDialogListener,int state) {
		super(context);
		this.context=context;
		this.vo=trcVo;
		this.state=state;
		if (trcVo==null) {
			Toast.makeText(context, "亲，还没有详情哦！！", 1000).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_drivinglist_details);
		llTripTetailed=(LinearLayout)findViewById(R.id.ll_trip_tetailed);
		llTrip=(LinearLayout)findViewById(R.id.ll_trip);
		// The content area takes the screen size minus 20 px of width and 300 px of height. For
		// example, a 1080x1920 display gives 1060x1620.
		WindowManager wm=context.getWindowManager();
		int width=wm.getDefaultDisplay().getWidth();
		int height=wm.getDefaultDisplay().getHeight();
		width=width-20;
		height=height-300;
		FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(width,height);
		llTrip.setLayoutParams(layoutParams);
		final StringFormatUtils u=StringFormatUtils.instance();
		final IET iu=IET.ins();
		List<String> dataList=new ArrayList<String>();
		// Both timestamps are parsed as "yyyy-MM-dd HH:mm:ss" and shown as time of day only.
		dataList.add(new StringBuffer("开始时间:").append(IET.
				ins().format(vo.getBtime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"))
				.toString());
		dataList.add(new StringBuffer("结束时间:").append(IET.
				ins().format(vo.getEtime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"))
				.toString());
		dataList.add(new StringBuffer("最大速度:").append(u.format(vo.getMaxspeed(), 0)).append("公里/小时").toString());
		dataList.add(new StringBuffer("最高转速:").append(u.format(vo.getHspeed(), 0)).append("转每分").toString());

		if(state!=1){
		dataList.add(new StringBuffer("行程里程:")
		.append(u.format(vo.getMileage(), 1)).append("公里").toString());
		// Users with role 1 get no fuel rows: trip fuel, average consumption, driving fuel and
		// idle fuel are all skipped.
		if(LanviVia.getUserRole()!=1){

		dataList.add(new StringBuffer("行程油耗量:")
		.append(u.format(vo.getTripOil()/1000f, 2)).append("升").toString());
		// Both values must be positive, so a zero mileage never becomes the divisor. For example,
		// tripOil 6000 and mileage 50 give 6000/1000/50*100 = 12.0 litres per 100 km.
		if (vo.getTripOil() > 0&&vo.getMileage()>0) {

		dataList.add(new StringBuffer("平均油耗:").append(
		u.format(vo.getTripOil() / 1000f / vo.getMileage() * 100,
		1)).append("升/百公里").toString());
		}
		dataList.add(new StringBuffer("行驶耗油量:")
		.append(u.format(vo.getRunOil() / 1000f, 2)).append("升").toString());
		dataList.add(new StringBuffer("怠速耗油量:")
		.append(u.format(vo.getIdlOil() / 1000f, 2)).append("升").toString());
		}

		if (vo.getMileage() > 0) {

		// The factor 60*60 turns distance per second into distance per hour, so runTime is treated
		// as seconds here. For example, 30 km in 1800 gives 30/1800*3600 = 60 km/h.
		float aspeed = (float) (vo.getMileage() / vo.getRunTime() * 60 * 60);
		dataList.add(new StringBuffer("平均速度:").append(u.format(aspeed, 0))
		.append("公里/小时").toString());
		}
		dataList.add(new StringBuffer("电压:").append(u.format(vo.getVoltage(),1)).append("V").toString());

		if (vo.getAdtimes() > 0) {
		dataList.add(new StringBuffer("急加减速:").append(u.format(vo.getAdtimes(),0)).append("次").toString());
		}
		dataList.add(new StringBuffer("行驶时间:").append(
		iu.format(vo.getRunTime(), 1000)).toString());

		dataList.add(new StringBuffer("怠速时间:").append(
		iu.format(vo.getIdlTime(), 1000)).toString());
		dataList.add(new StringBuffer("热启动时长:").append(
		iu.format(vo.getHotTime(), 1000)).toString());
		// Code type 15 selects a fuel-by-speed-band layout, and any other type selects distance
		// per 20 km/h band. The same getters are read with different meanings in each branch.
		CarBaseInfoVo carVo = LanviVia.getCurSelectCar();
		
		// In this branch the 0-40 band reads fuel from aspeed, distance from mile02 and time from
		// mile24. The 40-80 band uses mile68, mile46 and mile1012, and the 80-120 band uses
		// os140mile, mile810 and os140time. Each sub-part is appended only when its value is
		// positive.
		if (carVo.getCeInfo() != null && carVo.getCeInfo().getCodetype() == 15) {
			if(LanviVia.getUserRole()!=1){
				if (vo.getAspeed() > 0) {
					StringBuffer sbData = new StringBuffer("0-40km/h:");
					sbData.append("耗油").append(u.format(vo.getAspeed() / 1000f, 2)).append("升");
					if (vo.getMile02() > 0) {
						sbData.append(",行驶").append(u.format(vo.getMile02(), 2)).append("公里");
					}
					if (vo.getMile24() > 0) {
						sbData.append(",用时").append(iu.format(vo.getMile24(), 1000));
					}
					dataList.add(sbData.toString());
				}
				if (vo.getMile68() > 0) {
					StringBuffer sbData = new StringBuffer("40-80km/h:");
					sbData.append("耗油").append(u.format(vo.getMile68() / 1000f, 2)).append("升");
					if (vo.getMile46() > 0) {
						sbData.append(",行驶").append(u.format(vo.getMile46(), 2)).append("公里");
					}
					if (vo.getMile1012() > 0) {
						sbData.append(",用时").append(iu.format(vo.getMile1012(), 1000));
					}
					dataList.add(sbData.toString());
				}
				if (vo.getOs140mile() > 0) {
					StringBuffer sbData = new StringBuffer("80-120km/h:");
					sbData.append("耗油").append(u.format(vo.getOs140mile() / 1000f, 2)).append("升");
					if (vo.getMile810() > 0) {
						sbData.append(",行驶").append(u.format(vo.getMile810(), 2)).append("公里");
					}
					if (vo.getOs140time() > 0) {
						sbData.append(",用时").append(iu.format(vo.getOs140time(), 1000));
					}
					dataList.add(sbData.toString());
				}
				if (vo.getFdtime() > 0) {
					// fdtime picks the unit. At 1000 or more the value is divided by 1000 and
					// shown in litres; otherwise it is shown unscaled in millilitres.
					if (vo.getFdtime() >= 1000) {
						dataList.add(new StringBuffer("超速耗油量:").append(u.format(vo.getOs140mile() / 1000f, 2))
								.append("升").toString());
					} else {
						dataList.add(new StringBuffer("超速耗油量:").append(u.format(vo.getOs140mile(), 0))
								.append("毫升").toString());
					}
				}
			}
			if (vo.getOs120mile() > 0) {
				// Distances under 1 km are shown in metres. For example, 0.35 becomes 350 米, while
				// 2.5 is shown as 2.50 公里.
				if (vo.getOs120mile() < 1) {
					dataList.add(new StringBuffer("超速里程:").append(u.format(vo.getOs120mile() * 1000, 0)).append("米")
							.toString());
				} else {
					dataList.add(new StringBuffer("超速里程:").append(u.format(vo.getOs120mile(), 2))
							.append("公里").toString());
				}
			}

			if (vo.getOs120time() > 0) {
				dataList.add(new StringBuffer("超速时长:").append(
						iu.format(vo.getOs120time(), 1000)).toString());
			}

			} else {
			if (vo.getFdtime() > 0) {
				// Fatigue time uses a 60*1000 divisor, unlike the 1000 used for the other
				// durations in this method.
				dataList.add(new StringBuffer("疲劳驾驶时长:").append(
						iu.format(vo.getFdtime(), 60 * 1000)).toString());
			}
			if (vo.getMile02() > 0) {
				dataList.add(new StringBuffer("0-20km/h:").append(
						u.format(vo.getMile02(), 1)).append("km")
						.toString());
			}
			if (vo.getMile24() > 0) {
				dataList.add(new StringBuffer("20-40km/h:").append(
						u.format(vo.getMile24(), 1)).append("km")
						.toString());
			}
			if (vo.getMile46() > 0) {
				dataList.add(new StringBuffer("40-60km/h:").append(
						u.format(vo.getMile46(), 1)).append("km")
						.toString());
			}
			if (vo.getMile68() > 0) {
				dataList.add(new StringBuffer("60-80km/h:").append(
						u.format(vo.getMile68(), 1)).append("km")
						.toString());
			}
			if (vo.getMile810() > 0) {
				dataList.add(new StringBuffer("80-100km/h:").append(
						u.format(vo.getMile810(), 1)).append("km")
						.toString());
			}
			if (vo.getMile1012() > 0) {
				dataList.add(new StringBuffer("100-120km/h:").append(
						u.format(vo.getMile1012(), 1))
						.append("km").toString());
			}
			if (vo.getOs120mile() > 0) {
				// The overspeed distances are appended raw, without the StringFormatUtils rounding
				// used for the other rows.
				dataList.add(new StringBuffer("120km/h超速:").append(vo.getOs120mile())
						.append("km").toString());
			}
			if (vo.getOs120time() > 0) {
				dataList.add(new StringBuffer("120km/h超速:").append(
						iu.format(vo.getOs120time(), 1000)).toString());
			}
			if (vo.getOs140mile() > 0) {
				dataList.add(new StringBuffer("140km/h超速:").append(vo.getOs140mile())
						.append("km").toString());
			}
			if (vo.getOs140time() > 0) {
				dataList.add(new StringBuffer("140km/h超速:").append(
						iu.format(vo.getOs140time(), 1000)).toString());
			}
			}
		}

		// Rows are added in list order, so the order of the add calls above is the order shown on
		// screen.
		if (dataList.size() > 0) {
			LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < dataList.size(); i++) {
				View view = inflater.inflate(R.layout.dialog_driving_details,	null);
				TextView tvDetails=(TextView)view.findViewById(R.id.tv_details);
				tvDetails.setText(dataList.get(i));
				if (i < dataList.size()) {
					tvDetails.setText(dataList.get(i));
				}
				llTripTetailed.addView(view);
			}

		}
		
	}
}
