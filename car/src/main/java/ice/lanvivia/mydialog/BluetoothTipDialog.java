/*
 * Shows a centred, fixed-size tip dialog with a title and an optional on/off switch. Callers
 * configure it with one of the two init overloads and then show it. onCreate reads the stored
 * text, listener and flag once, when the dialog is first created. If the switch is shown, it
 * starts checked and reports changes to the supplied listener; otherwise it is removed from the
 * layout.
 */
package ice.lanvivia.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.common.OnChangedListener;
import ice.lanvivia.common.view.SlipButton;
import ice.lanvivia.myutil.DisplayUtil;

/**
 * 打开蓝牙
 */
public class BluetoothTipDialog extends Dialog{
	private TextView tvTitle;
	
	private String tipText;
	private SlipButton sbBluetooth;
	private OnChangedListener listener;
	/**
	 * Defaults to true, so a dialog shown without init still displays the switch, with a null
	 * listener.
	 */
	private boolean showBluetooth = true;
	
	public BluetoothTipDialog(Context context) {
		super(context,R.style.DialogCornersTheme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_view_change_bluetooth_state);
		initUI();
	}
	
	private void initUI() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// tipText is only read here, so init must run before the first show; a later init does not
		// change a dialog that is already created.
		tvTitle.setText(tipText);
		sbBluetooth = (SlipButton) findViewById(R.id.sb_on_off_bluetooth);
		if(showBluetooth) {
			LanviVia.debug("添加监听...."+listener);
			sbBluetooth.setChecked(true);
			sbBluetooth.SetOnChangedListener(listener);
		}else {
			// GONE rather than INVISIBLE, so the hidden switch takes no space in the fixed-height
			// window.
			sbBluetooth.setVisibility(View.GONE);
		}
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		//计算适配宽和高
		lp.width = DisplayUtil.dip2px(getContext(), 300); //宽高可设置具体大小
        lp.height = DisplayUtil.dip2px(getContext(), 100);
		dialogWindow.setAttributes(lp);		
	}
	
	/**
	 * This overload always forces the switch visible and wires it to the given listener.
	 */
	public BluetoothTipDialog init(String tipText,OnChangedListener listener) {
		this.tipText = tipText;
		this.listener = listener;
		showBluetooth = true;
		LanviVia.debug("BluetoothTipDialog init");
		return this;
	}
	
	/**
	 * Passing false hides the switch; the stored listener is left as it was.
	 */
	public BluetoothTipDialog init(String tipText, boolean showBluetooth) {
		this.tipText = tipText;
		this.showBluetooth = showBluetooth;
		LanviVia.debug("BluetoothTipDialog init ......");
		return this;
	}
}
