/*
 * Renders a list of nearby users. Each getView call inflates a fresh row, fills the name, sex
 * icon, optional badge, age, profile text, distance and cached head image from a QueryUserVo, and
 * attaches a click listener. The listener opens DrivingCarPersonalActivity with the user's id and
 * key. An empty list yields one message row.
 */
package ice.lanvivia.drivingcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.drivingcar.DrivingCarPersonalActivity;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.utils.ImageUtils;

import java.util.List;

/**
 * 相遇列表: one row per nearby driver (name, sex, age, profile, distance, head from the local
 * cache); a tap opens the driver's personal page.
 */
public class DrivingCarMeetDetailsAdapter extends IceBaseAdapter<QueryUserVo> {

	/**
	 * Kept so the row click can start the personal page activity.
	 */
	private Context context;
	private LayoutInflater inflater;

	public DrivingCarMeetDetailsAdapter(Context context, List<QueryUserVo> vos) {
		super(vos);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isEmpty()) {
			return getEmptyView(inflater, "抱歉,没有满足您条件的结果.");
		}
		// Final so the anonymous click listener below can capture this row's user.
		final QueryUserVo vo = getItemVo(position);
		// A new row is inflated on every call; convertView is not used.
		View view = inflater.inflate(R.layout.activity_driving_meetdetailsitem, null);
		((TextView) view.findViewById(R.id.tv_name)).setText(vo.getNickName());
		ImageView ivSex = (ImageView) view.findViewById(R.id.iv_sex);
		// Sex 1 shows the female icon and 0 the male one; any other value leaves the icon's
		// background as the layout has it.
		if (vo.getSex() == 1) {
			ivSex.setBackgroundResource(R.drawable.drive_female);
		} else if (vo.getSex() == 0) {
			ivSex.setBackgroundResource(R.drawable.drive_male);
		}
		// The iv_kana badge shows only for users where isLanvivia is true.
		view.findViewById(R.id.iv_kana).setVisibility(vo.isLanvivia() ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.tv_age)).setText(vo.getAge() + "岁");
		((TextView) view.findViewById(R.id.tv_profile)).setText(vo.getDynamics());
		((TextView) view.findViewById(R.id.tv_distance)).setText(vo.getDistance() + "米");
		// The head comes from the local image cache by user id; when none is cached, the layout's
		// default image stays.
		Bitmap head = ImageUtils.instance().readHead(vo.getUserid());
		if (head != null) {
			((ImageView) view.findViewById(R.id.imageview)).setImageBitmap(head);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DrivingCarPersonalActivity.class);
				intent.putExtra("userid", vo.getUserid());
				intent.putExtra("userkey", vo.getUserKey());
				context.startActivity(intent);
			}
		});
		return view;
	}
}
