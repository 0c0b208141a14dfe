/*
 * Shows the numbers of one contact, received as a TelBookVo under the "contactsDetail" extra, and
 * returns the tapped number to the caller. The reply is a new TelBookVo with the same name and a
 * one-element number list under the same extra key, which InviteActivity reads at index 0.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.TelBookVo;

import java.util.ArrayList;
import java.util.List;

public class InviteTelsActivity extends Activity {
	
	private BaseAdapter adapterContactsDetail;
	private ListView lvTels;
	private TextView tvName;
	private String name;
	private LayoutInflater inflater ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,R.layout.activity_ep_invite_tels,R.string.ep_contacts_detail);
		inflater = LayoutInflater.from(this);
		tvName = (TextView)findViewById(R.id.tv_name);
		// Declared final so the anonymous adapter below can read it on every call.
		final TelBookVo vo = (TelBookVo)getIntent().getSerializableExtra("contactsDetail");
		tvName.setText(vo.getName());
		name = vo.getName();
		lvTels = (ListView)findViewById(R.id.lv_tels);
		adapterContactsDetail = new BaseAdapter(){
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				return vo.getTels() == null?null:vo.getTels().get(position);
			}
			@Override
			public int getCount() {
				// Reports one row when the number list is null, otherwise one row per number.
				return vo.getTels()==null?1:vo.getTels().size();
			}
			@Override
			public View getView(int position, View view, ViewGroup arg2) {
				// A fresh row is inflated on each call and recycled views are not reused; with a
				// null list, the passed-in view is returned as is.
				if(vo.getTels()!=null){
					view = inflater.inflate(R.layout.layout_ep_list_empty_left_item, null);
					String num = vo.getTels().get(position);
					if(num!=null){
						TextView tv = (TextView)view.findViewById(R.id.tv_phone);
						tv.setText(num);
					}
				}
				return view;
			}
		};
		lvTels.setAdapter(adapterContactsDetail);
	}
	/**
	 * 选择邀请人号码
	 * @param view
	 */
	public void choosePhoneNum(View view){
		TelBookVo tb = new TelBookVo();
		List<String> phones = new ArrayList<String>();
		tb.setName(name);
		// The number returned is the text of the tapped row's tv_phone.
		TextView tvPhone = (TextView)view.findViewById(R.id.tv_phone);
		phones.add(tvPhone.getText().toString());
		tb.setTels(phones);
		Intent intent = new Intent();
		intent.putExtra("contactsDetail", tb);
		// The result is set before finish so the caller's request-code-2 branch receives RESULT_OK
		// with the extra.
		setResult(RESULT_OK, intent);
		finish();
	}
}
