/*
 * Shows the guide's interface image layout, whose close button pops the host's fragment back
 * stack. This returns to whatever fragment was shown before it.
 */
package ice.lanvivia.myfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ice.lanvivia.GuideContainerActivity;
import ice.lanvivia.R;

public class GuideInterfaceImgFragment extends Fragment {

	/**
	 * Static single instance: newInstance creates it once and then keeps returning the same
	 * fragment.
	 */
	private static GuideInterfaceImgFragment ins;
	private GuideContainerActivity mActivity;

	private Button btnClose;

	public static GuideInterfaceImgFragment newInstance() {
		if (ins == null) {
			Bundle bundle = new Bundle();

			ins = new GuideInterfaceImgFragment();
			ins.setArguments(bundle);
		}

		return ins;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (GuideContainerActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide_interface, parent,
				false);

		btnClose = (Button) view.findViewById(R.id.btn_close);

		initEvent();

		return view;
	}

	private void initEvent() {

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This pops the top back-stack entry; it returns to the earlier screen only if
				// this fragment was shown through a transaction added to the back stack.
				mActivity.getSupportFragmentManager().popBackStack();

			}
		});
	}
}
