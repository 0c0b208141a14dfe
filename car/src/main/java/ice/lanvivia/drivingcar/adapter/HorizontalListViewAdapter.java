package ice.lanvivia.drivingcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 朋友头像的横向列表: the heads in a HorizontalListView strip. Its screens hand it only a context,
 * no friends (no request of the app fills the strip), so the strip stays empty.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private Context context;

	public HorizontalListViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new View(context);
	}
}
