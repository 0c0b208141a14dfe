/*
 * Lists the logged-in user's parking spaces and lets each one be switched on or off, opened,
 * ordered or deleted. onCreate builds the adapter and a handler, then posts GET_PARK_INFO. The
 * handler asks ParkService for the parks and fills the shared parks list from the reply. Each row
 * stores its list index in a park_id text view, and getParkVoByView reads that index back to find
 * the row's item. Deleting from the long-press menu removes the item by the index that comes back
 * in the service reply. Deleting from the detail screen removes it in onActivityResult.
 */
package ice.eparkspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalTypes;
import ice.eparkspace.service.ParkService;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceAlertDialog;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.ParkVo;

import java.util.List;

public class MyParkActivity extends Activity {

    /**
     * Items in the order received. An item's index here is also its stored position, its park_id
     * text and the index used to remove it after a delete.
     */
    private List<ParkVo> parks;

    private BaseAdapter adapterParks;
    private ListView lvParks;

    private IceLoadingDialog dialog;
    private IceHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IceTitleManager(this, R.layout.activity_my_park, R.string.ep_mypark);

        lvParks = (ListView) findViewById(R.id.list_parks);
        adapterParks = new BaseAdapter() {

            private LayoutInflater container = LayoutInflater.from(MyParkActivity.this);

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // When data exists convertView is not reused: each call inflates a fresh row, so
                // the listeners attached below are never stacked.
                View view = convertView;
                if (parks != null) {
                    ParkVo vo = parks.get(position);
                    // Stores the index on the item so a delete request or a returned detail result
                    // can say which entry to remove. It is set again every time the row is drawn,
                    // so indices catch up after a removal and redraw.
                    vo.setPosition(position);
                    view = container.inflate(R.layout.layout_list_park_item, null);
                    view.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            // Menu option 0 opens the order screen for this park. Option 1 asks
                            // for confirmation, then calls delPark with the pid and the stored
                            // index; the reply arrives as DEL_PARK_RESULT with that index in arg2.
                            final ParkVo pVo = getParkVoByView(v);
                            new AlertDialog.Builder(MyParkActivity.this)
                                    .setTitle(pVo.getSimpleName())
                                    .setItems(GlobalTypes.MY_PARK_MENUS, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case 0: {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("ParkInfo", pVo);
                                                    intent.setClass(MyParkActivity.this, ParkOrderActivity.class);
                                                    startActivity(intent);
                                                    break;
                                                }
                                                case 1: {
                                                    new IceAlertDialog(MyParkActivity.this).init("确定要删除车位吗？", true)
                                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    ParkService.instance().delPark("删除车位中,请稍候...", handler, GHF.MyParkEnum.DEL_PARK_RESULT.v, pVo.getPid(), pVo.getPosition());
                                                                }
                                                            }).show();
                                                    break;
                                                }
                                            }
                                        }
                                    }).show();
                            return true;
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showParkInfo(v);
                        }
                    });
                    TextView tv = (TextView) view.findViewById(R.id.park_name);
                    tv.setText(vo.getSimpleName());
                    tv = (TextView) view.findViewById(R.id.park_addr);
                    tv.setText(vo.getPaddress());
                    TextView costPerHour = (TextView) view.findViewById(R.id.cost);
                    TextView park_type = (TextView) view.findViewById(R.id.park_type);
                    ToggleButton park_on_off = (ToggleButton)view.findViewById(R.id.park_on_off);
                    // The checked state is set before the listener is attached, so filling the row
                    // does not send a state change to the server.
                    park_on_off.setChecked(vo.getIsUsing() != 0 ? true : false);
                    park_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The toggle's direct parent must be the view that holds park_id, or
                            // no item is found. The local flag is updated first, then sent as 1 or
                            // 0.
                            View parentView = (View)buttonView.getParent();
                            ParkVo vo = getParkVoByView(parentView);
                            vo.setIsUsing(isChecked ? 1 : 0);
                            ParkService.instance().changeParkState((isChecked ? "开启" : "关闭") + "车位中,请稍候...", handler, GHF.MyParkEnum.ON_OFF_PARK_RESULT.v, vo.getPid(), vo.getIsUsing());
                        }
                    });
                    TextView tvId = (TextView) view.findViewById(R.id.park_id);
                    // getParkVoByView parses this text back with Integer.parseInt, so the encoded
                    // position must read as a decimal number.
                    tvId.setText(StringFormatUtils.instance().encode(position));
                    park_type.setText(vo.getTypeSimpleCN());
                    // Types 1 and 2 show the cost with the per-hour unit, and type 3 with the
                    // plain yuan unit. Any other type leaves the cost text as inflated. For
                    // example, costHour 5 with type 3 shows "5 " followed by the yuan unit string.
                    switch(vo.getPtype()) {
                    case 1:
                        costPerHour.setText(vo.getCostHour() + " " + getResources().getString(R.string.ep_unit_yuan_p_hour));
                        break;
                    case 2:
                        costPerHour.setText(vo.getCostHour() + " " + getResources().getString(R.string.ep_unit_yuan_p_hour));
                        break;
                    case 3:
                        costPerHour.setText(vo.getCostHour() + " " + getResources().getString(R.string.ep_unit_yuan));
                        break;
                    }

                }
                return view;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return parks == null ? null : parks.get(position);
            }

            @Override
            public int getCount() {
                // Zero rows until the list loads, so getView is never asked for a row while parks
                // is null.
                return parks == null ? 0 : parks.size();
            }
        };

        // The adapter is attached at once and stays empty until GET_PARK_INFO_RESULT fills parks.
        lvParks.setAdapter(adapterParks);

        dialog = new IceLoadingDialog(this);

        handler = new IceHandler(this, dialog) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (GHF.MyParkEnum.valueOf(msg.what)) {
                    case GET_PARK_INFO:
                        // Without a login no request is sent, so no result arrives and the list
                        // stays empty.
                        if(EPS.isLogin())
                            ParkService.instance().getMyParks("获取我的车位中,请稍候...", handler, GHF.MyParkEnum.GET_PARK_INFO_RESULT.v);
                        break;
                    case GET_PARK_INFO_RESULT:
                        // The reply replaces the whole list; a null obj leaves zero rows.
                        parks = (List<ParkVo>) msg.obj;
                        adapterParks.notifyDataSetChanged();
                        dialog.dismiss();
                        break;
                    case ON_OFF_PARK_RESULT:
                        // The toggle has already updated the local item, so only the progress
                        // dialog is closed here.
                        dialog.dismiss();
                        break;
                    case DEL_PARK_RESULT:
                        // arg1 1 means the park was deleted, and the int arg2 removes that index
                        // from parks. arg1 -1 means the park still has unfinished orders. Any
                        // other value only closes the dialog.
                        if(msg.arg1 == 1) {
                            parks.remove(msg.arg2);
                            IceMsg.showMsg(MyParkActivity.this, "删除车位成功.");
                            adapterParks.notifyDataSetChanged();
                        } else if(msg.arg1 == -1) {
                            IceMsg.showMsg(MyParkActivity.this, "当前车位有未完成订单,删除车位失败!");
                        }
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        handler.sendEmptyMessage(GHF.MyParkEnum.GET_PARK_INFO.v);
    }

    /**
     * Reads the row's park_id text as an index into parks, so a row whose text parses to 2 maps to
     * parks.get(2). Returns null when the view has no park_id child.
     */
    private ParkVo getParkVoByView(View v) {
        TextView tvId = (TextView) v.findViewById(R.id.park_id);
        ParkVo vo = null;
        if (tvId != null) {
            int _id = Integer.parseInt(tvId.getText().toString());
            vo = parks.get(_id);
        }
        return vo;
    }

    /**
     * Request code 0 is what onActivityResult checks to apply a deletion made on the detail
     * screen.
     */
    public void showParkInfo(View v) {
        ParkVo vo = getParkVoByView(v);
        if (vo != null) {
            Intent intent = new Intent();
            intent.putExtra("ParkInfo", vo);
            intent.setClass(this, ParkInfoActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Only the "del" result is acted on. The returned item's stored position picks
                    // the entry to remove, so the list must keep the same order while the detail
                    // screen is open.
                    String type = data.getStringExtra("ParkInfoResultType");
                    if ("del".equals(type)) {
                        ParkVo vo = (ParkVo) data.getSerializableExtra("ParkInfo");
                        if (vo != null) {
                            parks.remove(vo.getPosition());
                            adapterParks.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }
}
