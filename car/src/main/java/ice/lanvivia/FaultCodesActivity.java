/*
 * Lists several fault codes that arrive as one comma-separated string in the "falutCodes" intent
 * extra. Each code is looked up through FaultCodeUtils and stored with its FaultCodeVo in codeMap.
 * The map's keys back an IceBaseAdapter whose rows show each VO's text. Tapping a row opens a
 * FaultCodeDetailDialog for that VO, and the back key cannot cancel it.
 */
package ice.lanvivia;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.faultcodes.FaultCodeUtils;
import ice.lanvivia.data.faultcodes.FaultCodeVo;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.FaultCodeDetailDialog;
import ice.lanvivia.myview.IceTitleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多个故障码显示
 *
 */
public class FaultCodesActivity extends IceBaseActivity {
	private IceBaseAdapter faultAdapter;
	private LayoutInflater inflater;
	private ListView lvFaultCodes;
	// 故障码与详情Map
	private Map<String, FaultCodeVo> codeMap;
	private FaultCodeUtils faultCodeUtils = FaultCodeUtils.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_falut_codes,
				R.string.fault_codes);
		super.init(this);
		inflater = LayoutInflater.from(this);
		String faultCodeStr = (String) getIntent().getSerializableExtra(
				"falutCodes");
		// An empty extra still gives one element, the empty string, which is looked up like any
		// other code.
		String[] faultCodes = faultCodeStr.split(",");
		if (faultCodes != null && faultCodes.length > 0) {
			codeMap = new HashMap<String, FaultCodeVo>();
			// Map keys are unique, so a repeated code collapses: A,B,A yields two rows. The rows
			// follow HashMap iteration order, not the order in the string. A code with no known
			// FaultCodeVo is still stored, with a null value.
			for (String code : faultCodes) {
				FaultCodeVo fault = faultCodeUtils.getFaultCodeVoByCode(code);
				codeMap.put(code, fault);
			}
		}
		List<String> okKeys = new ArrayList<String>(codeMap.keySet());
		faultAdapter = new IceBaseAdapter(okKeys) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v;
				if (!super.isEmpty()) {
					v = inflater.inflate(R.layout.layout_fault_codes_show_item,
							null);
					TextView tvText = (TextView) v.findViewById(R.id.tv_text);
					String key = (String) getItem(position);
					FaultCodeVo value = codeMap.get(key);
					// A row whose code has no VO keeps the layout's text and gets no click
					// handler.
					if (value != null) {
						tvText.setText(value.toString());
						v.setTag(value);
						v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								FaultCodeVo vo = (FaultCodeVo) v.getTag();
								Dialog faultCodeDialog = new FaultCodeDetailDialog(
										FaultCodesActivity.this, vo);
								faultCodeDialog.setCancelable(false);
								faultCodeDialog.show();

							}
						});
					}

				} else {
					v = inflater.inflate(R.layout.layout_list_empty_item, null);
				}
				return v;
			}
		};
		// lvFaultCodes is assigned only in initUI, so initUI must have run before this line.
		lvFaultCodes.setAdapter(faultAdapter);

	}

	@Override
	protected void initUI() {
		lvFaultCodes = (ListView) findViewById(R.id.lv_fault_codes);
	}

	@Override
	protected void initListener() {
	}
}
