/*
 * First screen of the guide. Its enter button moves on to GuideBaseInfoFragment. Its title button
 * writes firstTip as true into the lanviviaUserInfo preferences and finishes the host activity.
 */
package ice.lanvivia.myfragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ice.lanvivia.GuideContainerActivity;
import ice.lanvivia.R;

/**
 * @ClassName: GuideIndexFragment
 * @Description: 引导首页界面
 */
public class GuideIndexFragment extends Fragment {

	/**
	 * Static single instance, reused by every newInstance call after the first.
	 */
	private static GuideIndexFragment ins;
	private GuideContainerActivity mActivity;
	private Button btnEnter;
	private Button btnNotTip;
	
	
	private SharedPreferences sp;

	/**
	 * @Title: newInstance
	 * @Description: 获取Fragment实例
	 */
	public static GuideIndexFragment newInstance() {
		if (ins == null) {
			Bundle bundle = new Bundle();

			ins = new GuideIndexFragment();
			ins.setArguments(bundle);
		}

		return ins;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The preferences are fetched here so they are ready before any click handler runs.
		mActivity = (GuideContainerActivity) activity;
		// The "lanviviaUserInfo" file and the "firstTip" key must match whatever code reads the
		// flag.
		sp = mActivity.getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide_index, container,
				false);

		btnEnter = (Button) view.findViewById(R.id.index_guide_enter_button);
		btnEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.switchFragment(GuideBaseInfoFragment.newInstance(),
						"base", true);
			}
		});
		
		btnNotTip=(Button)view.findViewById(R.id.index_title_button);
		btnNotTip.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				final SharedPreferences.Editor edit = sp.edit();
				// commit writes the flag synchronously, so it is saved before finish closes the
				// activity.
				edit.putBoolean("firstTip", true);
				edit.commit();
				mActivity.finish();
			}
			
		});

		return view;
	}
}
