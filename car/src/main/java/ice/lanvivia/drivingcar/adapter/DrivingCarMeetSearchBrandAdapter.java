/*
 * Lists car brands, each with its name and a logo looked up through EncodeCarLogo by brand id,
 * highlighting the row whose index was last passed to setSelectedPosition. Sections are keyed by
 * the first character of a brand name: getSectionForPosition returns that character's code, and
 * getPositionForSection scans for the first brand whose upper-cased first character matches it.
 */
package ice.lanvivia.drivingcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.myvo.CarBrandVo;
import ice.lanvivia.utils.EncodeCarLogo;

import java.util.List;

public class DrivingCarMeetSearchBrandAdapter extends BaseAdapter implements
		SectionIndexer {
	private Context context;
	private List<CarBrandVo> listCarBrands;

	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectposition = -1;

	public DrivingCarMeetSearchBrandAdapter(Context context,
			List<CarBrandVo> listCarBrands) {

		this.context = context;
		this.listCarBrands = listCarBrands;
	}

	public void setSelectedPosition(int position) {
		selectposition = position;
	}

	@Override
	public int getCount() {
		// A null brand list is treated as zero rows.
		return listCarBrands == null ? 0 : listCarBrands.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
					R.layout.activity_driving_meetsearchbrand, null);

			holder.tvCarBrand = (TextView) convertView
					.findViewById(R.id.tv_carbrand);
			holder.ivCarLogo = (ImageView) convertView
					.findViewById(R.id.iv_car_logo);
			holder.llCarbrand = (LinearLayout) convertView
					.findViewById(R.id.ll_carbrand);

			// Newly inflated row 0 gets blue and other rows red; a recycled view keeps its earlier
			// colour, except that position 0 is set blue again below.
			if (position == 0) {

				convertView.setBackgroundResource(R.color.blue);

			} else {

				convertView.setBackgroundResource(R.color.red);

			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
			convertView.setBackgroundResource(R.color.blue);
		}

		holder.tvCarBrand.setText(listCarBrands.get(position).getBname());
		holder.ivCarLogo.setImageResource(EncodeCarLogo.getInstance()
				.getCarLogDrawableId(listCarBrands.get(position).getBid()));

		// Reset on every bind, so a recycled row never keeps the highlight of a different
		// position.
		if (selectposition == position) {
			holder.llCarbrand.setBackgroundResource(R.color.blue);
		} else {
			holder.llCarbrand.setBackgroundResource(R.color.white);
		}
		int section = getSectionForPosition(position);
		getPositionForSection(section);

		return convertView;

	}

	@Override
	public int getSectionForPosition(int position) {
		// The character is not upper-cased, so "Audi" gives 65 ('A'); a brand with an empty name
		// throws StringIndexOutOfBoundsException.
		return listCarBrands.get(position).getBname().charAt(0);

	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan returning the first match; e.g. section 65 matches both "Audi" and "audi"
		// because each name is upper-cased before comparing.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = listCarBrands.get(i).getBname();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private static class ViewHolder {
		private TextView tvCarBrand;
		private ImageView ivCarLogo;
		private LinearLayout llCarbrand;
	}

}
