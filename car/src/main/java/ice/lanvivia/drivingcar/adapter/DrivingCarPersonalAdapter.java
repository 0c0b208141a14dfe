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
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.drivingcar.DrivingCarSquareDetailsActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;

import java.util.List;

/**
 * 个人主页的路书: one road book per row, laid out like the road book lists (name, from-to,
 * start time, the cover when it is cached); a tap opens the road book's details.
 */
public class DrivingCarPersonalAdapter extends IceBaseAdapter<RoadBookVo> {

	private Context context;
	private LayoutInflater inflater;
	private int resourceId;

	public DrivingCarPersonalAdapter(Context context, int resourceId, List<RoadBookVo> vos) {
		super(vos);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.resourceId = resourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isEmpty()) {
			return getEmptyView(inflater, "暂无路书");
		}
		final RoadBookVo vo = getItemVo(position);
		View view = inflater.inflate(resourceId, null);
		((TextView) view.findViewById(R.id.tv_rbname)).setText(vo.getRbname());
		((TextView) view.findViewById(R.id.news_title)).setText(new StringBuilder()
				.append(AddrUtil.getInstance().getAddrName(vo.getFromprovince(), vo.getFromcity()))
				.append("-").append(AddrUtil.getInstance().getAddrName(vo.getToprovince(), vo.getTocity()))
				.toString());
		((TextView) view.findViewById(R.id.news_time)).setText(IET.ins().format(String.valueOf(vo.getStarttime()),
				"yyyyMMddHHmmss", "yyyy年M月d日 HH:mm:ss"));
		// Another user's road books are only read here, so there is no delete button.
		view.findViewById(R.id.news_deleect_pic).setVisibility(View.GONE);
		view.findViewById(R.id.ll_right_item).setVisibility(View.GONE);
		// The cover file the road book lists cache after downloading it.
		Bitmap cover = ImageUtils.instance().read(new StringBuilder().append(LanviVia.getUserId_2())
				.append("/roadbook/lanvivia").append(vo.getRbid()).append(".jpg").toString());
		if (cover != null && cover.getWidth() > 0) {
			((ImageView) view.findViewById(R.id.news_pic)).setImageBitmap(cover);
		}
		view.findViewById(R.id.ll_left_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DrivingCarSquareDetailsActivity.class);
				intent.putExtra("roadBookInfo", vo);
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
