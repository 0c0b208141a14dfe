/*
 * Backs a list of maintenance history records, turning each record into a row that shows its date,
 * place, the names of its project ids and its cost. Rows are reused through a ViewHolder stored as
 * the view tag, so the id lookups run only once per inflated row.
 */
package ice.lanvivia.common.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myvo.MaimtainHistroyVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;

import java.util.ArrayList;
import java.util.List;

public class MaintainMileageAdapter extends BaseAdapter {
	private Context context;
	private List<MaimtainHistroyVo> vo;

	public MaintainMileageAdapter(Context context, List<MaimtainHistroyVo> vo) {
		super();
		this.context = context;
		this.vo = vo;
	}

	/**
	 * Caches the four text views of a row so that recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		private TextView time;
		private TextView place;
		private TextView poject;
		private TextView cost;
	}

	@Override
	public int getCount() {
		return vo.size();
	}

	@Override
	public Object getItem(int position) {
		return vo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_maintain_mileage_item, null);
			convertView.setTag(holder);
			holder.time = (TextView) convertView.findViewById(R.id.record_time);
			holder.place = (TextView) convertView.findViewById(R.id.record_place);
			holder.poject = (TextView) convertView.findViewById(R.id.record_poject);
			holder.cost = (TextView) convertView.findViewById(R.id.record_cost);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time.setText(IET.ins().format(String.valueOf(vo.get(position).getMaintime()), "yyyyMMdd", "yyyy-MM-dd"));
		holder.place.setText(vo.get(position).getMainadd());
		// A fresh copy of MAINTENANCE_PROJECT is built on every call, so project ids can be looked
		// up by list position.
		List<SimpleTypeVo> list = new ArrayList<SimpleTypeVo>();
		for (SimpleTypeVo stv : GlobalTypes.MAINTENANCE_PROJECT) {
			list.add(stv);
		}
		// proid holds comma-separated positions into that list, and each part must parse as an
		// integer within range, or parseInt or get throws. For proid "0,2" the loop builds
		// "name0,name2," and the trailing comma is then cut off.
		String[] spli = vo.get(position).getProid().split(",");
		String simp = "";
		for (int i = 0; i < spli.length; i++) {
			int s = Integer.parseInt(spli[i]);
			simp += list.get(s).getName() + ",";
		}
		if (simp != null && simp.length() > 0) {
			simp = simp.substring(0, simp.length() - 1);
		}
		holder.poject.setText(simp);
		// The money value is parsed as a float and passed to SFU with 0, and the suffix 元 is
		// appended.
		holder.cost.setText(SFU.ins().format(Float.valueOf(vo.get(position).getMoney()), 0) + "元");
		return convertView;
	}
}
