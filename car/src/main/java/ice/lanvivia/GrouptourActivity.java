/*
 * Shows the list of group tours and lets the user open one or add a new one. getAllTour is
 * requested in onCreate and again on every onResume. The handler receives the list as
 * GET_ALL_TOUR_RESULT and passes it to the adapter. Tapping a row opens AddGroupTourActivity with
 * that tour under "vo", while the title button opens it with no tour unless the user is a tester
 * or has no car selected.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.GroupTourVo;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.GroupTourService;
import ice.lanvivia.myview.IceTitleManager;

import java.util.ArrayList;
import java.util.List;

public class GrouptourActivity extends IceBaseActivity {
	private ListView listview;
	private LayoutInflater inflater;
	private GroupTourAdapter gtAdapter;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new IceTitleManager(this, R.layout.activity_grouptour,
				"组队出行", R.string.add_group_tour, new OnClickListenerimpl());
		
		dialog = new IceLoadingDialog(this);
		// gtAdapter is assigned only in initListener, so this handler depends on that having run
		// before a result arrives.
		handler = new IceHandler(this,dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				GHF.GroupTourEnum value = GHF.GroupTourEnum.valueOf(msg.what);
				switch (value) {
				case GET_ALL_TOUR_RESULT:// 获取所有车队出行信息返回
					dialog.dismiss();
					// Only an arg1 of 1 replaces the list; on failure the rows already shown stay.
					if(msg.arg1 == 1){
						@SuppressWarnings("unchecked")
						List<GroupTourVo> list = (List<GroupTourVo>) msg.obj;
						gtAdapter.setData(list);
					}
					break;
				default:
					break;
				}
			}
		};
		
		super.init(this);
		// 获取所有车队出行信息
		GroupTourService.instance().getAllTour("获取所有车队出行中,请稍候....", handler, GHF.GroupTourEnum.GET_ALL_TOUR_RESULT.v);
		
		SysApplication.getInstance().add(GrouptourActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 获取所有车队出行信息
		GroupTourService.instance().getAllTour("获取所有车队出行中,请稍候....", handler, GHF.GroupTourEnum.GET_ALL_TOUR_RESULT.v);
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from(this);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initListener() {
		gtAdapter = new GroupTourAdapter();
		listview.setAdapter(gtAdapter);
		listview.setDividerHeight(0);
	}

	private class GroupTourAdapter extends BaseAdapter {

		private List<GroupTourVo> list = new ArrayList<GroupTourVo>();

		/**
		 * Keeps the given list itself rather than a copy, so it must be non-null, and later
		 * changes to it by the caller show up in the rows.
		 */
		public void setData(List<GroupTourVo> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; the convertView passed in is not reused.
			convertView = inflater.inflate(R.layout.activity_grouptour_list,
					null);

			final GroupTourVo vo = list.get(position);

			final TextView goaddr = (TextView) convertView.findViewById(R.id.grouptour_goaddr);
			final TextView toaddr = (TextView) convertView.findViewById(R.id.grouptour_toaddr);
			final TextView timeaddr = (TextView) convertView.findViewById(R.id.grouptour_timeaddr);
			final TextView showmsgr = (TextView) convertView.findViewById(R.id.grouptour_showmsgr);
			final TextView people = (TextView) convertView.findViewById(R.id.grouptour_peopleaddr);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GrouptourActivity.this,AddGroupTourActivity.class);
					Bundle bundle = new Bundle();
					// The tour is passed to the editor as a Serializable extra under "vo".
					bundle.putSerializable("vo", vo);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			// Example for the key below: province 32 and city 5 give the text "325" and the key
			// 325. Every key built this way must exist in addrMap, since getN is called on the
			// lookup result directly.
			if(vo != null){
				// 省码与市码拼接后作为地区键
				goaddr.setText("出    发    地："+AddrUtil.getInstance().addrMap.get(Integer.valueOf(String.valueOf(vo.getFromprovince())+vo.getFromcity())).getN());
				toaddr.setText("目    的    地："+AddrUtil.getInstance().addrMap.get(Integer.valueOf(String.valueOf(vo.getToprovince())+vo.getTocity())).getN());
				
				// getTime must hold at least three hyphen-separated parts, which are shown in
				// order with the year, month and day characters appended; fewer parts throw
				// ArrayIndexOutOfBoundsException.
				String[] times = vo.getTime().split("-");
				StringBuffer time = new StringBuffer();
				time.append(times[0]).append("年").append(times[1]).append("月").append(times[2]).append("日");
				
				timeaddr.setText("出 发  时 间："+time.toString());
				showmsgr.setText("目的地详情："+vo.getToaddr());
				people.setText("发    布    人："+vo.getName());
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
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

	class OnClickListenerimpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Testers are blocked first, then users with no car selected; only the rest open an
			// empty editor.
			if(LanviVia.IS_TESTER){
				Toast.makeText(GrouptourActivity.this, "测试用户不能执行该操作", Toast.LENGTH_SHORT).show();
			}else{
				if(LanviVia.isNotSelectCar()){
					Toast.makeText(GrouptourActivity.this, "您还没有添加车辆,所以不能执行该操作", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(GrouptourActivity.this, AddGroupTourActivity.class);
					startActivity(intent);
				}
			}
		}
	}
}
