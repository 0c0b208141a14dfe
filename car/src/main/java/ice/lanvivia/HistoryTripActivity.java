/*
 * Shows the user's past trips in a list. onCreate sets up a custom title bar with a back button,
 * then posts the user id asynchronously to the URL URLConstants builds for code "0713", showing a
 * loading dialog while the request runs. On success the response's "z" field is parsed again, and
 * its "tvs" array becomes GroupTourVo objects that replace the adapter's list. Each row turns the
 * origin and destination codes into names through AddrUtil and rewrites the trip date in Chinese
 * year, month and day form.
 */
package ice.lanvivia;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.stat.StatService;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.common.BackListener;
import ice.lanvivia.common.URLConstants;
import ice.lanvivia.common.util.HttpUtil;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.view.MyLoadingDialog;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.GroupTourVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class HistoryTripActivity extends Activity{
	
	private ListView listview;
	private HistoryAdapter historyAdapter;
	private Button goBack;
	private MyLoadingDialog dialog;
	private LayoutInflater liter;
	private TextView text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android only accepts window features before content
		// is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_grouptour);
        StatService.trackCustomEvent(this, "open_page", this.getClass().getSimpleName());
        // The custom title layout can only be applied after setContentView.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_left_button);
        liter = LayoutInflater.from(this);
        goBack = (Button) findViewById(R.id.lt_left_btn);
        TextView title = (TextView) findViewById(R.id.lt_title);
		title.setText(getResources().getString(R.string.history_trip));
		goBack.setOnClickListener(new BackListener(this));
		text = (TextView) findViewById(R.id.text);
		text.setText("历史出行记录");
		listview = (ListView) findViewById(R.id.listview);
		// The request is asynchronous; its callbacks use dialog and historyAdapter, which are
		// assigned further down this method.
		getTour();
		historyAdapter =new HistoryAdapter();
		listview.setAdapter(historyAdapter);
		listview.setDividerHeight(0);
		dialog = new MyLoadingDialog(this);
		SysApplication.getInstance().add(this);
	}
	
	private void getTour(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", String.valueOf(LanviVia.getUserId_2()));
		HttpUtil.getAsyncClient().post(URLConstants.encodeURL("0713",map), new TextHttpResponseHandler("UTF-8"){
			
			@Override
			public void onStart() {
				dialog.setMessage("获取历史记录中,请稍候....");
				dialog.show();
			}
			@Override
			public void onFinish() {
				dialog.dismiss();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,String str) {
				// The "z" value is itself JSON text, so it is parsed a second time to reach "tvs".
				String zJson = JSON.parseObject(str).getString("z");
				if(zJson!=null){
					String data = JSON.parseObject(zJson).getString("tvs");
					System.out.println("str==========="+data+"+++++++++");
					List<GroupTourVo> vos =JSON.parseArray(data,GroupTourVo.class);
					if(data!=null){
						// Replaces the list wholesale rather than appending.
						historyAdapter.setData(vos);
					}  
				}
			}
		});
	}
	
	private class HistoryAdapter extends BaseAdapter {
		/**
		 * Starts empty so the list shows no rows until a response arrives.
		 */
		private List<GroupTourVo> list = new ArrayList<GroupTourVo>();
		public void setData(List<GroupTourVo> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row is inflated fresh; convertView is not reused.
			View v = liter.inflate(R.layout.activity_grouptour_list, null);
			GroupTourVo vo = list.get(position);
			TextView goaddr = (TextView) v.findViewById(R.id.grouptour_goaddr);
			TextView toaddr = (TextView) v.findViewById(R.id.grouptour_toaddr);
			TextView timeaddr = (TextView) v.findViewById(R.id.grouptour_timeaddr);
			TextView showmsgr = (TextView) v.findViewById(R.id.grouptour_showmsgr);
			TextView people = (TextView) v.findViewById(R.id.grouptour_peopleaddr);
			if(vo!=null){
				// The lookup key is the province's decimal text followed by the city's text, read
				// as an integer; province 32 and city text 05 give 3205.
				goaddr.setText("出    发    地："+AddrUtil.getInstance().addrMap.get(Integer.valueOf(String.valueOf(vo.getFromprovince())+vo.getFromcity())).getN());
				toaddr.setText("目    的    地："+AddrUtil.getInstance().addrMap.get(Integer.valueOf(String.valueOf(vo.getToprovince())+vo.getTocity())).getN());
				// The time must have at least three hyphen-separated parts; "2014-08-08" becomes
				// 2014年08月08日, keeping leading zeros.
				String[] times =vo.getTime().split("-");
				StringBuffer time = new StringBuffer().append(times[0]).append("年").append(times[1]).append("月").append(times[2]).append("日");
				timeaddr.setText("出 发  时 间："+time.toString());
				showmsgr.setText("目的地详情："+vo.getToaddr());
				people.setText("发    布    人："+vo.getName());
			}
			return v;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public int getCount() {
			return list.size();
		}
}
}
