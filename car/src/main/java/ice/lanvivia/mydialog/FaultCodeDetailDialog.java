/*
 * Shows the details of one fault code in a dialog that is closed with its button. The value object
 * is held from construction, and onCreate fills the three text views from it before wiring the
 * close button. The object must be non-null, since its code is read unconditionally.
 */
package ice.lanvivia.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.data.faultcodes.FaultCodeVo;

/**
 * 故障码详情
 */
public class FaultCodeDetailDialog extends Dialog {
	private FaultCodeVo vo;
	private TextView tvCode;
	private TextView tvAbbreviat;
	private TextView tvDetail;
	private Button btnClose;
	
	public FaultCodeDetailDialog(Context context, FaultCodeVo vo) {
		super(context, R.style.DialogTourTheme);
		this.vo = vo;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fault_code_info);
		initUI();
		initListener();
	}
	
	private void initUI() {
		tvCode = (TextView) findViewById(R.id.tv_code);
		tvAbbreviat = (TextView) findViewById(R.id.tv_abbreviat);
		tvDetail = (TextView) findViewById(R.id.tv_detail);
		btnClose = (Button) findViewById(R.id.btn_close);
		tvCode.setText(vo.getCode());
		// A null abbreviation or detail leaves whatever text the layout defines instead of
		// clearing it.
		if(vo.getDescAbbreviat() != null) {
			tvAbbreviat.setText(vo.getDescAbbreviat());
		}
		if(vo.getDescDetail() != null) {
			tvDetail.setText(vo.getDescDetail());
		}
	}
	
	private void initListener() {
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// dismiss() is the only action of the close button.
				dismiss();
			}
		});
	}
}
