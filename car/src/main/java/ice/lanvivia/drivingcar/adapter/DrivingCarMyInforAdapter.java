/*
 * Shows a fixed menu of three rows whose icon, text and click action are all handed to
 * DrivingListSetting by row position. Row views are recycled through a ViewHolder stored as the
 * view's tag.
 */
package ice.lanvivia.drivingcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.drivingcar.util.DrivingListSetting;

public class DrivingCarMyInforAdapter extends BaseAdapter{
	private Context context;
	
	
	public DrivingCarMyInforAdapter( Context context) {
		this.context = context;
		
	}

	@Override
	public int getCount() {

		// Always three rows, so DrivingListSetting only ever receives positions 0 to 2.
		return 3;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates and looks up the views only for a new row; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_drivingcar_mymore_infor_item, null);

			holder.moreIcon = (ImageView) convertView
					.findViewById(R.id.moreIcon);
			holder.moreText = (TextView) convertView
					.findViewById(R.id.moreText);
			holder.moreArrow = (ImageView) convertView
					.findViewById(R.id.moreArrow);
			holder.myInforItem = (RelativeLayout) convertView
					.findViewById(R.id.myInforItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A DrivingListSetting is created on every bind to fill this row's icon and text for its
		// position.
		new DrivingListSetting(position, context,  holder.moreIcon,holder.moreText);
		final RelativeLayout relativeInfor = holder.myInforItem;
		holder.myInforItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On a click, a new DrivingListSetting is given the row layout and the position to
				// carry out that row's action.
				new DrivingListSetting(position, context, relativeInfor);
			}
		});

		return convertView;
	}

	public static class ViewHolder {

		private ImageView moreIcon;
		private TextView moreText;
		private ImageView moreArrow;
		private RelativeLayout myInforItem;
	}
}
