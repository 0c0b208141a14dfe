/*
 * Shows a dialog with a text field above a list of car types, narrowing the list as the user
 * types. When the dialog is created, a text watcher is registered first and then the adapter is
 * built over the full list. Each text change rebuilds a filtered list and hands it to that
 * adapter. Each row carries its item as its view tag and shares one click listener supplied by the
 * caller, who reads the tag to learn the choice.
 */
package ice.lanvivia.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.oi.CarTypeCharSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系自动补全提示列表
 */
public class AutoTextDialog extends Dialog {
	private Context context;
	private EditText autoEditView;
	private ListView lvCarTypes;
	/**
	 * Full list passed in by the caller; the filter reads it but never changes it, so clearing the
	 * text can restore every entry.
	 */
	private List<CarTypeCharSequence> cartypes;
	private IceBaseAdapter carTypeAdapter;
	private View.OnClickListener onclickListener;
	
	public AutoTextDialog(Context context,List<CarTypeCharSequence> cartypes,View.OnClickListener onclickListener) {
		super(context,R.style.DialogCornersTheme);
		this.context = context;
		this.cartypes = cartypes;
		this.onclickListener = onclickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_auto_textview);
		initUI();
		autoEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The match is a case-sensitive substring test; an empty text matches every item
				// because indexOf("") returns 0, so the whole list comes back.
				String text = autoEditView.getText().toString();
				List<CarTypeCharSequence> list = new ArrayList<CarTypeCharSequence>();
				for(CarTypeCharSequence vo: cartypes) {
					if(vo.toString().indexOf(text) != -1) {
						list.add(vo);
					}
				}
				carTypeAdapter.setData(list);
				carTypeAdapter.notifyDataSetChanged();
			}
		});
		// Built after the watcher is added, but the watcher only fires on later edits, so
		// carTypeAdapter is already set when afterTextChanged first runs.
		carTypeAdapter = new IceBaseAdapter(cartypes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CarTypeCharSequence vo = (CarTypeCharSequence) getItem(position);
				// A fresh row is inflated for every position and convertView is never reused.
				View view = View.inflate(AutoTextDialog.this.context, R.layout.layout_list_tv_id_item, null);
				// The tag lets the shared onclickListener call getTag() on the clicked view to get
				// the selected CarTypeCharSequence.
				view.setTag(vo);
				view.setOnClickListener(AutoTextDialog.this.onclickListener);
				TextView tvType = (TextView) view.findViewById(R.id.tv_type);
				tvType.setText(vo.toString());
				return view;
			}
		};
		lvCarTypes.setAdapter(carTypeAdapter);
	}
	
	private void initUI() {
		autoEditView = (EditText) findViewById(R.id.auto_editview);
		lvCarTypes = (ListView) findViewById(R.id.lv_cartypes);
	}
}
