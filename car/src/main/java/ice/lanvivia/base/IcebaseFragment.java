/*
 * Base fragment that receives its host activity and title manager through setters and fixes the
 * setup order for subclasses. init reports an "open_page" event named after the activity's class,
 * then builds the UI, then attaches listeners. freshData and removeItem do nothing here and serve
 * as hooks for subclasses.
 */
package ice.lanvivia.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.stat.StatService;

import ice.lanvivia.drivingcar.view.DrivingMainTitleManager;
import ice.lanvivia.myvo.RoadBookVo;

public abstract class IcebaseFragment extends Fragment {
	protected Activity activity;
	protected View baseView;
	protected DrivingMainTitleManager dmtm;

	public void setDmtm(DrivingMainTitleManager dmtm) {
		this.dmtm = dmtm;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public abstract void enableTitleListener();

	// 刷新
	public void freshData() {
		
	};

	// 删除指定项
	public void removeItem(RoadBookVo routeBookVo) {

	};

	protected boolean initUIed = false;

	/**
	 * initUI runs before initListener, so listeners can be attached to the views the UI step set
	 * up. The activity argument is used only for the event and is not stored.
	 */
	protected void init(Activity activity) {
		StatService.trackCustomEvent(activity, "open_page", activity
				.getClass().getSimpleName());
		initUI();
		initListener();
	}

	protected abstract void initUI();

	protected abstract void initListener();

}
