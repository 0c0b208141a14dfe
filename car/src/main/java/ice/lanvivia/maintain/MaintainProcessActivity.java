/*
 * Shows the maintenance progress screen: it sets the layout and title through IceTitleManager and
 * calls init, while initUI and initListener bind no views or listeners.
 */
package ice.lanvivia.maintain;

import android.os.Bundle;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myview.IceTitleManager;

/**
 * 保养进程
 */
public class MaintainProcessActivity extends IceBaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView
		new IceTitleManager($this, R.layout.activity_r_maintain_process, R.string.maintian_order_proces);
		init(this);
	}

	@Override
	protected void initUI() {
		
	}

	@Override
	protected void initListener() {
		
	}
}
