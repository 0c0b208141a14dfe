package ice.lanvivia.drivingcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ice.lanvivia.myadapter.IceBaseAdapter;

/**
 * 动态详情: the comments on a post. Its screens hand it only a context, no
 * data (no request of the app fills these lists), so it shows the list's empty row.
 */
public class DrivingCarMyDynamicDetailsListAdapter extends IceBaseAdapter<Object> {

	private LayoutInflater inflater;

	public DrivingCarMyDynamicDetailsListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getEmptyView(inflater, "暂无评论");
	}
}
