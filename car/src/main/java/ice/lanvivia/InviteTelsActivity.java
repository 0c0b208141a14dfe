/*
 * Lists the phone numbers of one contact passed in as a TelBookVo under the "contactsDetail" extra
 * and hands a chosen number back to the caller. onCreate logs a page-open event, shows the name
 * and fills the list from the contact's tels. choosePhoneNum builds a new TelBookVo holding the
 * name and one number, returns it as RESULT_OK under the same extra key and finishes.
 */
package ice.lanvivia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;

import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.TelBookVo;

import java.util.ArrayList;
import java.util.List;

public class InviteTelsActivity extends Activity{
	private LayoutInflater inflater;
	private ListView lvTels;
	private BaseAdapter adapterContactsDetail;
	private TextView tvName;
	/**
	 * Copied from the incoming contact so choosePhoneNum can put it in the result.
	 */
	private String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_invite_tels, R.string.contacts_detail);
		
		inflater = LayoutInflater.from(this);
		StatService.trackCustomEvent(this, "open_page", this.getClass().getSimpleName());
		
		tvName = (TextView) findViewById(R.id.tv_name);
		// The extra must be present; the adapter below reads this object on every call.
		final TelBookVo vo = (TelBookVo)getIntent().getSerializableExtra("contactsDetail");
		tvName.setText(vo.getName());
		name = vo.getName();
		
		lvTels = (ListView)findViewById(R.id.lv_tels);
		adapterContactsDetail = new BaseAdapter() {
			@Override public long getItemId(int position) { return position; }
			@Override
			public Object getItem(int position) { return vo.getTels() == null ? null : vo.getTels().get(position); }
			@Override
			public int getCount() { return vo.getTels() == null ? 1 : vo.getTels().size(); }
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(vo.getTels() != null){ 
					convertView = inflater.inflate(R.layout.layout_list_empty_left_item, null);
					String num = vo.getTels().get(position);
					if(num != null){
						TextView tv = (TextView)convertView.findViewById(R.id.tv_phone);
						tv.setText(num);
					}
				}
				return convertView;
			}
		};
		
		lvTels.setAdapter(adapterContactsDetail);
	}
	
	public void choosePhoneNum(View view){
		TelBookVo tb = new TelBookVo();
		List<String> phones = new ArrayList<String>();
		tb.setName(name);
		// Reads the number from the tv_phone TextView looked up in the activity's layout.
		TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
		phones.add(tvPhone.getText().toString());
		tb.setTels(phones);
		
		Intent intent  = new Intent();
		// The same key as the incoming extra, so the caller reads the result the way it sent the
		// contact.
		intent.putExtra("contactsDetail", tb);
		setResult(RESULT_OK, intent);
		finish();
	}
}
