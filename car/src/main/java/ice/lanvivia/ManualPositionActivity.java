/*
 * Lets the user type an address, shows Baidu suggestions for it within the current city, and turns
 * a tapped suggestion into coordinates with the Baidu GeoCoder. Each text change posts message 0
 * to the handler, which requests suggestions or clears the list; the suggestion listener stores
 * the results and refreshes the adapter. Tapping a row calls getAddrLatLng. The geocode result is
 * wrapped in a CurLocation, posted as message 1, set as the activity result under
 * "ManualPositionResult", and followed by message 2 to finish. The incoming "curLocation" extra
 * supplies the city for both searches and the address in the list header.
 */
package ice.lanvivia;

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

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CurLocation;
import ice.lanvivia.view.IceMsg;

import java.util.List;

/**
 * 手动定位车辆停停放位置.
 *
 */
public class ManualPositionActivity extends IceBaseActivity {
    //手动定位位置
    private EditText etAddr;
    private ListView lvAddr;
    private LayoutInflater inflater;
    //百度sdk sug接口
    private SuggestionSearch sSearch;
    //百度地理位置编码
    private GeoCoder mSearch;
    //sug结果
    private List<SuggestionResult.SuggestionInfo> suggestions;
    private IceLoadingDialog dialog;
    private IceHandler handler;
    private BaseAdapter adapterAddr;
    //当前地理位置
    private CurLocation curLocation;

    /**
     * 地理位置编码是通过百度sug进行输入提示,再通过百度geo进行位置编码.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IceTitleManager(this, R.layout.activity_manual_position, R.string.manual_position);

        inflater = LayoutInflater.from(this);
        // Read before super.init(this) because initListener dereferences both inflater and
        // curLocation when it builds the header.
        curLocation = (CurLocation) getIntent().getSerializableExtra("curLocation");
        super.init(this);

        dialog = new IceLoadingDialog(this);

        handler = new IceHandler(this, dialog) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes: 0 refreshes suggestions from the edit text, 1 returns a geocoded
                // location, and 2 closes the screen.
                switch (msg.what) {
                    case 0:
                        //请求输入提示或清空列表
                        String text = etAddr.getText().toString();
                        // Suggestions are requested only for non-empty text with a known city;
                        // with no city, the list keeps its current rows.
                        if (!"".equals(text)) {
                            if (curLocation != null && curLocation.getCity() != null) {
                                sSearch.requestSuggestion(new SuggestionSearchOption()
                                        .city(curLocation.getCity()).keyword(text));
                            }
                        } else {
                            suggestions = null;
                            adapterAddr.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        //返回坐标数据
                        CurLocation loc = (CurLocation) msg.obj;
                        Intent data = new Intent();
                        data.putExtra("ManualPositionResult", loc);
                        setResult(RESULT_OK, data);
                        // Finishing is posted as a separate message rather than called directly,
                        // so it runs after this message has been handled.
                        handler.sendEmptyMessage(2);
                        break;
                    case 2:
                        finish();
                        break;
                }
            }
        };

        //建议查询初始化
        sSearch = SuggestionSearch.newInstance();
        sSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {

            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // Null results are ignored, so the previous rows stay visible.
                if (res == null || res.getAllSuggestions() == null) {
                    return;
                }
                suggestions = res.getAllSuggestions();
                //通知刷新ListView
                adapterAddr.notifyDataSetChanged();
            }
        });

        //地址正、逆向解析
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult res) {
                // On success, the geocoder's coordinates and address become the result location.
                // On failure, only a network message is shown and the screen stays open. The
                // loading dialog is dismissed in both cases.
                if (res != null && res.error == SearchResult.ERRORNO.NO_ERROR) {
                    Message msg = handler.obtainMessage(1);
                    CurLocation loc = new CurLocation(
                            res.getLocation().latitude, res.getLocation().longitude);
                    loc.setAddr(res.getAddress());
                    msg.obj = loc;
                    handler.sendMessage(msg);
                } else {
                    IceMsg.showMsg(ManualPositionActivity.this, "亲,您的网络不给力,请重试.");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 地址转坐标.
     *
     * @param key
     */
    private void getAddrLatLng(String key) {
        // Shows the loading dialog that onGetGeoCodeResult later dismisses; the geocode search is
        // scoped to curLocation's city.
        this.handler.showLoading("地理位置编码中,请稍候...");
        //根据地址查询查询地理位置编码(传入的参数为当前城市与地址)
        mSearch.geocode(new GeoCodeOption().city(curLocation.getCity()).address(key));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both Baidu search objects are released when the activity is destroyed.
        sSearch.destroy();
        mSearch.destroy();
    }


    @Override
    protected void initUI() {

        etAddr = (EditText) findViewById(R.id.et_addr);
        etAddr.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change posts message 0, so each keystroke can start a new suggestion
                // request.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lvAddr = (ListView) findViewById(R.id.lv_addr);
    }

    @Override
    protected void initListener() {

        adapterAddr = new BaseAdapter() {

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (suggestions != null) {
                    SuggestionResult.SuggestionInfo p = suggestions.get(position);
                    // A new row is inflated on every call instead of reusing the recycled view.
                    // The row's SuggestionInfo is stored as its tag so the click listener can read
                    // it back.
                    view = inflater.inflate(R.layout.layout_list_addr_item, null);
                    view.setTag(p);
                    //关键字
                    TextView tvSimpleAddr = (TextView) view.findViewById(R.id.tv_simple_addr);
                    tvSimpleAddr.setText(p.key);
                    //城市与区县
                    TextView tvAddr = (TextView) view.findViewById(R.id.tv_addr);
                    StringBuffer sb = new StringBuffer();
                    // City and district are joined as "city,district", and an empty part is
                    // skipped; an empty district still leaves the trailing comma after the city.
                    if (!"".equals(p.city)) {
                        sb.append(p.city).append(",");
                    }
                    if (!"".equals(p.district)) {
                        sb.append(p.district);
                    }
                    tvAddr.setText(sb.toString());
                    //点击后通过地址编码查询位置
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) v.getTag();
                            getAddrLatLng(info.key);
                        }
                    });
                }
                return view;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return suggestions == null ? null : suggestions.get(position);
            }

            @Override
            public int getCount() {
                return suggestions == null ? 0 : suggestions.size();
            }
        };

        // A fixed header row showing the current address; it has no click listener and is not
        // counted by the adapter.
        View headView = inflater.inflate(R.layout.layout_list_addr_item, null);
        ((TextView) headView.findViewById(R.id.tv_simple_addr)).setText("当前位置");
        TextView tvAddr = ((TextView) headView.findViewById(R.id.tv_addr));
        tvAddr.setText(curLocation.getAddr());
        lvAddr.addHeaderView(headView);
        lvAddr.setAdapter(adapterAddr);
    }
}
