/*
 * Lets the user pick a location by typing an address. Each text change posts message 0 to the
 * handler, which requests suggestions for the keyword in the current city, and the suggestion
 * listener refills the list. Tapping a suggestion geocodes its key. A successful result becomes a
 * CurLocation, is returned as the "ManualPositionResult" extra with RESULT_OK through message 1,
 * and message 2 then finishes the activity. Both search objects are created in onCreate and
 * released in onDestroy.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import ice.eparkspace.app.EPS;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.CurLocation;

import java.util.List;

/**
 * 手动位置管理
 * 
 * @ClassName: ManualPositionActivity
 */
public class ManualPositionActivity extends Activity
{
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private EditText etAddr;
	private SuggestionSearch sSearch;
	/**
	 * Latest suggestions backing the adapter; null means no list, which getCount reports as zero
	 * rows.
	 */
	private List<SuggestionResult.SuggestionInfo> pis;
	private ListView lvAddr;
	private BaseAdapter adapterAddr;
	private LayoutInflater inflater;
	private GeoCoder mSearch;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		new IceTitleManager(this, R.layout.activity_ep_manual_position, R.string.ep_manual_position);
		
		inflater = LayoutInflater.from(this);
		etAddr = (EditText) findViewById(R.id.et_addr);
		etAddr.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke posts its own message 0, so each change leads to a separate
				// suggestion request or list clear.
				handler.sendEmptyMessage(0);
				
			}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void afterTextChanged(Editable s) {}
		});
		lvAddr = (ListView) findViewById(R.id.lv_addr);
		adapterAddr = new BaseAdapter() {

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (pis != null) {
					SuggestionResult.SuggestionInfo p = pis.get(position);
					// A fresh row is inflated on every call rather than reusing the recycled view.
					// The suggestion is stored as the row's tag so the click listener can read it
					// back.
					view = inflater.inflate(R.layout.layout_ep_list_addr_item, null);
					view.setTag(p);
					TextView tvSimpleAddr = (TextView) view.findViewById(R.id.tv_simple_addr);
					tvSimpleAddr.setText(p.key);
					TextView tvAddr = (TextView) view.findViewById(R.id.tv_addr);
					StringBuffer sb = new StringBuffer();
					// City and district are joined with a comma only when each is non-empty. For
					// example, city A and district B give "A,B", while an empty district leaves
					// "A," with the trailing comma.
					if (!"".equals(p.city)) {
						sb.append(p.city).append(",");
					}
					if (!"".equals(p.district)) {
						sb.append(p.district);
					}
					tvAddr.setText(sb.toString());

					view.setOnClickListener(new View.OnClickListener() {
						
						@Override public void onClick(View v) {
							com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo info = (com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo) v.getTag();
							getAddrLatLng(info.key);
						}
					});
				}
				return view;
			}

			@Override public long getItemId(int position) {
				return position;
			}

			@Override public Object getItem(int position) {
				return pis == null ? null : pis.get(position);
			}

			@Override public int getCount() {
				return pis == null ? 0 : pis.size();
			}
		};
		// The header reuses the item layout and shows EPS.curLocation's address as it was when the
		// screen opened. It shifts list positions by one relative to pis, but row clicks read the
		// suggestion from the tag, not the position.
		View headView = inflater.inflate(R.layout.layout_ep_list_addr_item, null);
		( (TextView) headView.findViewById(R.id.tv_simple_addr)).setText("当前位置");
		TextView tvAddr = (TextView) headView.findViewById(R.id.tv_addr);
		tvAddr.setText(EPS.curLocation.getAddr());
		lvAddr.addHeaderView(headView);
		lvAddr.setAdapter(adapterAddr);

		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String keyword = etAddr.getText().toString();
					// An empty keyword clears the list instead of searching, so stale suggestions
					// disappear.
					if (!"".equals(keyword)) {
						sSearch.requestSuggestion((new SuggestionSearchOption()).city(EPS.curLocation.getCity()).keyword(keyword));
					} else {
						pis = null;
						adapterAddr.notifyDataSetChanged();
					}
					break;
				case 1:
					// The result is set before message 2 finishes the activity, so the caller
					// receives the location with RESULT_OK.
					CurLocation loc = (CurLocation) msg.obj;
					Intent data = new Intent();
					data.putExtra("ManualPositionResult", loc);
					setResult(RESULT_OK, data);
					handler.sendEmptyMessage(2);
					break;
				case 2:
					finish();
					break;
				default:
					break;
				}
			}
		};

		sSearch = SuggestionSearch.newInstance();
		sSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			
			@Override
			public void onGetSuggestionResult(SuggestionResult res) {
				// A null result or one without suggestions is ignored, so the previous list stays
				// on screen.
				if (res != null && res.getAllSuggestions() != null) {
					pis = res.getAllSuggestions();
					adapterAddr.notifyDataSetChanged();
				}
			}
		});
		
		//取得地理编码对象
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
			}
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult res) {
				// Only NO_ERROR results are passed on through message 1; any failure shows a
				// message and the screen stays open. The loading dialog is dismissed in both
				// cases.
				if (res != null && res.error == SearchResult.ERRORNO.NO_ERROR) {
					Message msg = handler.obtainMessage(1);
					CurLocation loc = new CurLocation(res.getLocation().latitude, res.getLocation().longitude);
					loc.setAddr(res.getAddress());
					msg.obj = loc;
					handler.sendMessage(msg);
				} else {
					IceMsg.showMsg(ManualPositionActivity.this,"地理编码失败！");
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shows the loading dialog, then geocodes the tapped suggestion's key within the current city;
	 * the answer arrives in onGetGeoCodeResult.
	 */
	private void getAddrLatLng(String key) {
		handler.showLoading("地理位置编码中,请稍候...");
		mSearch.geocode(new GeoCodeOption().city(EPS.curLocation.getCity()).address(key));
	}
	
	/**
	 * Both search objects are destroyed here, after which their listeners no longer deliver
	 * results.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		sSearch.destroy();
		mSearch.destroy();
	}
	
}
