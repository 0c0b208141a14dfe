/*
 * Sets up the customer service screen with the shared title bar, its layout, a loading dialog with
 * its handler, and a click listener on the service row. The handler only passes messages to
 * IceHandler's own handling.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myview.IceTitleManager;

/**
 * 客服信息Actvity
 */
public class CustomServiceActivity extends IceBaseActivity {
	
	private RelativeLayout rlCustomService;
	private ListView lvFAQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_custom_service, "客服");
		super.init(this);
	}

	@Override
	protected void initDH() {
		// super.initDH runs first, so the dialog and handler assigned next are the ones left in
		// place.
		super.initDH();
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void initUI() {
		rlCustomService = (RelativeLayout) findViewById(R.id.rl_custom_service);
		lvFAQ = (ListView) findViewById(R.id.lv_FAQ);
	}

	@Override
	protected void initListener() {
		// The listener is attached, but its body is empty.
		rlCustomService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

}
