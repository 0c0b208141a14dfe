/*
 * Lets the user pick a location either by panning a Baidu map or by typing a keyword and choosing
 * a suggestion. When the map stops moving, its centre becomes the candidate location and is sent
 * for reverse geocoding. A chosen suggestion is geocoded, the map animates to that point, and its
 * address text is then requested the same way. All asynchronous results reach a single handler as
 * GHF.SelectAddrEnum codes and update the shared curLocation. okAddr returns that location to the
 * caller only once its address has arrived.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import ice.eparkspace.global.GHF;
import ice.eparkspace.service.LatLng2StrService;
import ice.eparkspace.utils.vo.BaiduAddressInfo;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.CurLocation;

import java.util.List;

public class SelectAddrActivity extends Activity {

    private BaiduMap mBaiduMap;
    @SuppressWarnings("deprecation")
    private MapView mMapView;
    private TextView tvAddr;
    private EditText etAddr;
    private ListView lvAddrs;
    private RelativeLayout rlMap;
    private LinearLayout llBtns;
    /**
     * Candidate location. It is replaced with a bare point on every map move and marked ok only
     * when its address text arrives, which is the condition okAddr checks.
     */
    private CurLocation curLocation;
    private BaseAdapter adapterAddr;
    private LayoutInflater inflater;
    private SuggestionSearch sSearch;
    private GeoCoder mSearch;
    private InputMethodManager imm;
    private IceLoadingDialog dialog;
    private IceHandler handler;
    /**
     * Latest suggestion list. Null means there are no results, and the adapter then reports zero
     * rows.
     */
    private List<SuggestionResult.SuggestionInfo> pis;

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unused")
        IceTitleManager tm = new IceTitleManager(this,
                R.layout.activity_select_addr, R.string.ep_select_addr);
        inflater = LayoutInflater.from(this);

        mMapView = (MapView) findViewById(R.id.bmapView);
        llBtns = (LinearLayout) findViewById(R.id.ll_btns);
        rlMap = (RelativeLayout) findViewById(R.id.ll_map);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Once the map has loaded, seeds curLocation from the global EPS.curLocation when one
        // exists, requests its address, and animates to it at zoom 13. The handler field is read
        // when the callback runs, not when it is registered.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            public void onMapLoaded() {
                CurLocation cl = EPS.curLocation;
                if(cl != null) {
                    curLocation = new CurLocation(cl.getLat(), cl.getLng());
                    LatLng2StrService.instance().latLng2Str(
                            "位置编码中,请稍候...", handler,
                            GHF.SelectAddrEnum.LATLNG_TO_STR_RESULT.v, cl.getLat(), cl.getLng());
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLngZoom(cl.getLatlng(), 13.0f);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            public void onMapStatusChangeStart(MapStatus ms) {
            }
            
            // Each time a pan or zoom ends, the new centre replaces curLocation with ok not yet
            // set, and an address is requested. The reply arrives as LATLNG_TO_STR_RESULT.
            public void onMapStatusChangeFinish(MapStatus ms) {
                curLocation = new CurLocation(ms.target.latitude, ms.target.longitude);
                LatLng2StrService.instance().latLng2Str(
                        "位置编码中,请稍候...", handler,
                        GHF.SelectAddrEnum.LATLNG_TO_STR_RESULT.v, curLocation.getLat(),
                        curLocation.getLng());
            }
            
            public void onMapStatusChange(MapStatus ms) {}
        });

        dialog = new IceLoadingDialog(this);
        // Central dispatcher for reverse-geocode replies, search triggers, geocode replies and the
        // finish request, all keyed by GHF.SelectAddrEnum values.
        handler = new IceHandler(this, dialog) {

            @SuppressWarnings("deprecation")
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Converts the integer msg.what back into its enum constant so the switch can
                // branch on names.
                GHF.SelectAddrEnum code = GHF.SelectAddrEnum.valueOf(msg.what);
                switch (code) {
                case LATLNG_TO_STR_RESULT:
                    BaiduAddressInfo info = (BaiduAddressInfo) msg.obj;
                    // Storing the address and setting ok here is what lets okAddr return
                    // RESULT_OK.
                    curLocation.setAddr(info.toString());
                    curLocation.setOk(true);
                    tvAddr.setText(info.toString());
                    dialog.dismiss();
                    break;
                case SEARCH_ADDR:
                    String text = etAddr.getText().toString();
                    // Non-empty text hides the map and asks for suggestions scoped to the city of
                    // EPS.curLocation. Empty text clears the list and brings the map back.
                    if (!"".equals(text)) {
                        showOrHideSearchResult(true);
                        sSearch.requestSuggestion((new SuggestionSearchOption()).city(
                                EPS.curLocation.getCity()).keyword(text));
                    } else {
                        pis = null;
                        showOrHideSearchResult(false);
                        adapterAddr.notifyDataSetChanged();
                    }
                    break;
                // A geocoded point from onGetGeoCodeResult. The map moves there and its address is
                // requested through the same path as a map move.
                case STR_TO_LATLNG_RESULT:
                    CurLocation loc = (CurLocation) msg.obj;
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(loc.getLatlng(), 13.0f);
                    mBaiduMap.animateMapStatus(u);
                    LatLng2StrService.instance().latLng2Str(
                            "位置编码中,请稍候...", handler,
                            GHF.SelectAddrEnum.LATLNG_TO_STR_RESULT.v, loc.getLat(),
                            loc.getLng());
                    break;
                // Finishing goes through the handler so that it runs after any result messages
                // queued before it.
                case FINISH_WIN:
                    finish();
                    break;
                default:
                    break;
                }
            }

        };
        tvAddr = (TextView) findViewById(R.id.loc_addr);
        etAddr = (EditText) findViewById(R.id.et_addr);
        lvAddrs = (ListView) findViewById(R.id.lv_addr);
        // Rows come from pis. Each call inflates a new row instead of reusing cView.
        adapterAddr = new BaseAdapter() {

            public View getView(int position, View cView, ViewGroup parent) {
                View view = cView;
                if (pis != null) {
                    SuggestionResult.SuggestionInfo p = pis.get(position);
                    view = inflater.inflate(R.layout.layout_ep_list_addr_item, null);
                    view.setTag(p);
                    TextView tvSimpleAddr = (TextView) view
                            .findViewById(R.id.tv_simple_addr);
                    tvSimpleAddr.setText(p.key);
                    TextView tvAddr = (TextView) view.findViewById(R.id.tv_addr);
                    // The second line joins city and district, skipping empty parts. For example,
                    // city X with district Y gives "X,Y", city X with an empty district gives
                    // "X,", and an empty city gives "Y".
                    StringBuffer sb = new StringBuffer();
                    if (!"".equals(p.city)) {
                        sb.append(p.city).append(",");
                    }
                    if (!"".equals(p.district)) {
                        sb.append(p.district);
                    }
                    tvAddr.setText(sb.toString());
                    // The row's SuggestionInfo is kept as its tag, so a click reads it back and
                    // geocodes that suggestion's key.
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) v
                                    .getTag();
                            getAddrLatLng(info.city, info.key);
                        }
                    });
                }
                return view;
            }

            public long getItemId(int position) {
                return position;
            }

            public Object getItem(int position) {
                return pis == null ? null : pis.get(position);
            }

            public int getCount() {
                return pis == null ? 0 : pis.size();
            }
        };
        lvAddrs.setAdapter(adapterAddr);

        // 初始化建议搜索模块，注册建议搜索事件监听
        sSearch = SuggestionSearch.newInstance();
        sSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {

            // A null result or null list leaves the previous suggestions in place.
            public void onGetSuggestionResult(SuggestionResult res) {
                if (null != res && null != res.getAllSuggestions()) {
                    SelectAddrActivity.this.pis = res.getAllSuggestions();
                    adapterAddr.notifyDataSetChanged();
                }
            }
        });

        // 初始化地理编码对象
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {// 获取地址相关的结果

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
            }

            // On success, posts STR_TO_LATLNG_RESULT carrying the point and the address string. On
            // failure, shows a message. The loading dialog is dismissed in both cases.
            public void onGetGeoCodeResult(GeoCodeResult res) {
                if (null != res && res.error == SearchResult.ERRORNO.NO_ERROR) {
                    Message msg = handler
                            .obtainMessage(GHF.SelectAddrEnum.STR_TO_LATLNG_RESULT.v);
                    CurLocation loc = new CurLocation(res.getLocation().latitude,
                            res.getLocation().longitude);
                    loc.setAddr(res.getAddress());
                    msg.obj = loc;
                    handler.sendMessage(msg);
                } else {
                    IceMsg.showMsg(SelectAddrActivity.this, "地理编码失败！");
                }
                dialog.dismiss();
            }
        });
        etAddr.addTextChangedListener(new TextWatcher() {

            // Every change posts SEARCH_ADDR. The handler reads the field's text when it processes
            // the message, so it always searches the current contents.
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                EPS.pl("输入的内容为：" + s);
                handler.sendEmptyMessage(GHF.SelectAddrEnum.SEARCH_ADDR.v);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /**
     * Puts curLocation in the "SelLocation" extra with RESULT_OK only when its address has
     * resolved. Otherwise the result is RESULT_CANCELED with an empty intent.
     */
    public void okAddr(View view) {
        Intent intent = new Intent();
        if (curLocation != null && curLocation.isOk()) {
            intent.putExtra("SelLocation", curLocation);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        handler.sendEmptyMessage(GHF.SelectAddrEnum.FINISH_WIN.v);
    }

    /**
     * Shows the loading dialog, hides the keyboard and the suggestion list, then starts geocoding.
     * The reply goes to onGetGeoCodeResult. The request is scoped by EPS.curLocation's city, not
     * by the city argument.
     */
    private void getAddrLatLng(String city, String key) {
        handler.showLoading("地理位置编码中,请稍候...");
        imm.hideSoftInputFromWindow(
                SelectAddrActivity.this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        showOrHideSearchResult(false);
        mSearch.geocode(new GeoCodeOption().city(EPS.curLocation.getCity())
                .address(key));
    }

    @SuppressWarnings("deprecation")
    private void showOrHideSearchResult(boolean show) {
        if (show) {
            lvAddrs.setVisibility(View.VISIBLE);
            rlMap.setVisibility(View.GONE);
            mMapView.onPause();
            tvAddr.setVisibility(View.GONE);
            llBtns.setVisibility(View.GONE);
        } else {
            lvAddrs.setVisibility(View.GONE);
            mMapView.onResume();
            rlMap.setVisibility(View.VISIBLE);
            tvAddr.setVisibility(View.VISIBLE);
            llBtns.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the activity lifecycle to the MapView, as the Baidu map SDK requires.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

}
