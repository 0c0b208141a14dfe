/*
 * Lists car series by their getSname text, one row per element of the given list, reusing rows
 * through a ViewHolder. The row whose index was last passed to setSelectedPosition is drawn blue
 * and every other row white.
 */
package ice.lanvivia.drivingcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.myvo.CarSeralVo;

import java.util.List;

public class DrivingCarMeetSearchModelsAdapter extends BaseAdapter {
	private Context context;
	private List<CarSeralVo> listCarModels;

	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectposition = -1;

	private View.OnClickListener listener;

	public DrivingCarMeetSearchModelsAdapter(Context context,
			List<CarSeralVo> list) {
		this.context = context;
		this.listCarModels = list;
		this.listener = listener;
	}

	public void setSelectedPosition(int position) {
		selectposition = position;
	}

	@Override
	public int getCount() {
		// The list must be non-null; this count has no null check.
		return listCarModels.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_driving_meetsearchmodels, null);
			holder.tvCarModels = (TextView) convertView
					.findViewById(R.id.tv_carmodels);
			holder.llCarmodels = (LinearLayout) convertView
					.findViewById(R.id.ll_carmodels);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvCarModels.setText(listCarModels.get(position).getSname());

		// The background is set on every bind, so recycled rows drop any highlight left from
		// another position.
		if (selectposition == position) {
			holder.llCarmodels.setBackgroundResource(R.color.blue);
		} else {
			holder.llCarmodels.setBackgroundResource(R.color.white);
		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView tvCarModels;
		private LinearLayout llCarmodels;
	}

}
