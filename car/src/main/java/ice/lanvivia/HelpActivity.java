/*
 * Shows a list of help entries and lets the user drill into them. Without a "userObj" extra the
 * activity is the top level: its title bar has a call button, and the list pages through
 * UserService.queryHelp, with a load-more footer and the atime cursor. With an extra, it lists the
 * child records of that entry's hid in a single request. Each query is started by a QUERY_HELP
 * message to the handler, and the service's reply comes back to the same handler as
 * QUERY_HELP_RESULT. A tapped row routes by its skip type, and the sub-help type opens another
 * HelpActivity carrying the tapped item.
 */
package ice.lanvivia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.WebUrlVo;
import ice.lanvivia.myvo.v4.HelpInfoVo;

import java.util.List;

public class HelpActivity extends IceBaseActivity{

	private LayoutInflater inflater;
	
	private ListView lvRequest;
	
	private IceBaseAdapter<HelpInfoVo> helpInfoAdapter;
	private List<HelpInfoVo> vos;
	
	/**
	 * Parent entry from the launching intent; null selects the top-level mode in onCreate, the
	 * handler and initListener alike.
	 */
	private HelpInfoVo hiVo;
	
	/**
	 * Add time of the last loaded top-level item, sent as the paging cursor; starts at -1 for the
	 * first query.
	 */
	private long atime = -1;
	/**
	 * Page size, passed both to queryHelp and to editData.
	 */
	private int limit = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Same extra key that the sub-help click below writes, so nested screens always arrive
		// with a parent entry.
		hiVo = (HelpInfoVo)this.getIntent().getSerializableExtra("userObj");
		if(hiVo==null){
			// The right title button fires ACTION_CALL with a fixed tel: URI, which Android only
			// allows with the CALL_PHONE permission.
			new IceTitleManager(this, R.layout.activity_main_help, "帮助", R.string.fail_btn_connect, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					HelpActivity.this.startActivity(intent);
				}
			});
		}else{
			new IceTitleManager(this, R.layout.activity_main_help, hiVo.getTitle());
		}
		
		// Must precede the send below, because handler is only assigned in initDH.
		super.init(this);
		
		handler.sendEmptyMessage(GHF.HelpEnum.QUERY_HELP.v);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog){
			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);
				switch (GHF.HelpEnum.valueOf(message.what)) {
				case QUERY_HELP:
					if(HelpActivity.this.hiVo==null){
						// Top-level page starting after atime, at most limit items; the service
						// answers this handler with QUERY_HELP_RESULT.
						UserService.instance().queryHelp(null, handler, GHF.HelpEnum.QUERY_HELP_RESULT.v, atime, limit);
					}else{
						// Child records are fetched in one request by hid, with no cursor.
						UserService.instance().queryHelpRecords(null, handler, GHF.HelpEnum.QUERY_HELP_RESULT.v, hiVo.getHid());
					}
					break;
				case QUERY_HELP_RESULT:
					if(HelpActivity.this.hiVo==null){
						// editData folds the page into vos and reports the page's last item; its
						// add time becomes atime, so the next QUERY_HELP from the footer continues
						// after it.
						helpInfoAdapter.editData(message, vos, limit, new IceBaseAdapter.editDataListener<HelpInfoVo>() {
							@Override
							public void editLastData(HelpInfoVo lastobj) {
								HelpActivity.this.atime = lastobj.getAddtime();
							}
						});
					}else{
						// arg1 of 1 replaces the whole list; any other value leaves the current
						// rows unchanged.
						if(message.arg1==1){
							vos = (List<HelpInfoVo>) message.obj;
							helpInfoAdapter.setData(vos);
						}
					}
					// Runs in both modes, so the loading dialog closes even when nothing was
					// shown.
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from(this);
		lvRequest = (ListView)this.findViewById(R.id.lv_request);
	}

	@Override
	protected void initListener() {
		helpInfoAdapter = new IceBaseAdapter<HelpInfoVo>() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(!super.isEmpty()){
					final HelpInfoVo helpInfoVo = this.getItemVo(position);
					// A fresh row is inflated on every call; convertView is not reused.
					convertView = inflater.inflate(R.layout.layout_list_help_item, null);
					TextView tvRequest = (TextView)convertView.findViewById(R.id.tv_request);
					tvRequest.setText(helpInfoVo.getTitle());
					TextView tvAnswer = (TextView)convertView.findViewById(R.id.tv_answer);
					tvAnswer.setText(helpInfoVo.getContent());
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 1：网页，2：本地界面，3：下级帮助
							if(helpInfoVo.getSkipType()==1){
								Intent intent = new Intent();
								WebUrlVo vo = new WebUrlVo();
								// Concatenating an empty string turns the title into a String for
								// WebUrlVo.
								vo.setTitle(helpInfoVo.getTitle()+"");
								vo.setUrl(helpInfoVo.getUrl());
								intent.putExtra("webUrl", vo);
								intent.setClass(HelpActivity.this, URLActivity.class);
								HelpActivity.this.startActivity(intent);
							}else if(helpInfoVo.getSkipType()==2){
								Intent intent = new Intent();
								// For this type the url field holds an activity class name inside
								// this app's package.
								intent.setClassName(HelpActivity.this, helpInfoVo.getUrl());
								HelpActivity.this.startActivity(intent);
							} else if(helpInfoVo.getSkipType()==3){
								Intent intent = new Intent();
								// Passing the item makes the new screen take the child-record
								// branch with its hid.
								intent.putExtra("userObj", helpInfoVo);
								intent.setClass(HelpActivity.this, HelpActivity.class);
								HelpActivity.this.startActivity(intent);
							}
						}
					});
				}else{
					convertView = getEmptyView(inflater, "无数据");
				}
				return convertView;
			}
		};
		// Only the top level pages, so only it gets the footer that re-sends QUERY_HELP.
		if(this.hiVo==null){
			helpInfoAdapter.initFootView(lvRequest, inflater, "加载更多", handler, GHF.HelpEnum.QUERY_HELP.v);
		}
		lvRequest.setAdapter(helpInfoAdapter);
	}
}
