/*
 * Shows the About screen: the current app version plus rows that open feedback, a help web page, a
 * version check and the AboutWe screen. The version check runs on a worker thread that queries
 * UserService and reports back only through handler messages. handleMessage then shows an update
 * dialog for TIP_UPDATE or marks the row as up to date for TIP_NEW_VERSION.
 */
package ice.lanvivia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tencent.tmassistantsdk.selfUpdateSDK.TMSelfUpdateSDK;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.common.view.SystemView;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.WebUrlVo;
import ice.lanvivia.utils.vo.AppVersionVo;
import ice.lanvivia.view.IceMsg;

public class AboutActivity extends IceBaseActivity {

	/** 软件版本 */
	private TextView tvCurVersion;

	/** 常见问题反馈 */
	private SystemView opProblemFeedBack;

	/** 帮助 */
	private SystemView sovHelp;

	/** 版本更新 */
	private SystemView sovVersionUpdate;

	/** 版权信息 */
	private SystemView sovAbout;
	/** 加载对话框 */
	private IceLoadingDialog dialog;
	/** 消息处理 */
	private IceHandler handler;
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		new IceTitleManager(this, R.layout.activity_about, R.string.setting_option_about);

		dialog=new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.AboutEnum.valueOf(msg.what)) {
				case TIP_UPDATE: {
					final AppVersionVo version = (AppVersionVo) msg.obj;
					final KingAlertDialog kDialog = new KingAlertDialog(
							AboutActivity.this);
					// Release notes are appended only when non-null; with name 2.1 and null info,
					// the text ends right after the question.
					String tip = "发现新版本" + version.getVersionName() + ",是否更新？"
							+ (null == version.getVersionInfo() ? ""
									: ("\n更新内容：\n" + version.getVersionInfo()));
					kDialog.init(tip, true, "更新", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A result of 0 from checkYYBInstalled routes to startSaveUpdate with
							// the application instance, and any other value opens version.getUrl()
							// through ACTION_VIEW. Failures of startSaveUpdate are only printed,
							// and the dialog is dismissed in either case.
							if(TMSelfUpdateSDK.getInstance().checkYYBInstalled()==0){
								try {
									TMSelfUpdateSDK.getInstance().startSaveUpdate(LanviVia.instance());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								Intent intent = new Intent();      
								intent.setAction("android.intent.action.VIEW");  
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Uri content_url = Uri.parse(version.getUrl());      
								intent.setData(content_url);       
								startActivity(intent); 
							}
							kDialog.dismiss();
						}
					}, true, "跳过", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							kDialog.dismiss();
						}
					});
					kDialog.setTitle("更新提示");
					kDialog.show();
				}
					break;
				case TIP_NEW_VERSION:
					// The click guard on the version row compares against this exact text, so once
					// it is set, further taps skip the check.
					sovVersionUpdate.setSystemText2("已是最新版本");
					IceMsg.showMsg(AboutActivity.this, "已是最新版本");
					break;

				default:
					break;
				}
			}
		};
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		tvCurVersion = (TextView) findViewById(R.id.curr_car_time);
		opProblemFeedBack = (SystemView) findViewById(R.id.sov_problem_feedback);
		sovHelp = (SystemView) findViewById(R.id.sov_help);
		sovVersionUpdate = (SystemView) findViewById(R.id.sov_version_update);
		sovAbout = (SystemView) findViewById(R.id.sov_about);
	}

	@Override
	protected void initListener() {
		tvCurVersion.setText(LanviVia.versionName);
		opProblemFeedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AboutActivity.this,
						ProblemFeedBackActivity.class);
				startActivity(intent);
			}
		});
		sovHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				WebUrlVo vo=new WebUrlVo();
				vo.setUrl(LanviVia.URLPATH.getHelp());
				vo.setTitle(getResources().getString(R.string.help));
				// Help URL and localized title travel together under the extra key webUrl.
				intent.putExtra("webUrl", vo);
				intent.setClass(AboutActivity.this, URLActivity.class);
				startActivity(intent);
			}
		});
		sovVersionUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!"已是最新版本".equals(sovVersionUpdate.getSystemText2())){
					dialog.setMessage("检测版本中,请稍候...");
					dialog.show();
					// Network queries run off the UI thread, and their results reach the UI only
					// through handler.
					new Thread(
							new Runnable() {
								@Override
								public void run() {
									try {
										AppVersionVo serverVersion=UserService.instance().getServerVersion();
										if(serverVersion!=null){
											// An update is offered only for a strictly higher
											// server versionCode and a URL other than the empty
											// string. Server 12 against current 11 gives
											// TIP_UPDATE, and 11 against 11 gives TIP_NEW_VERSION.
											// A null URL is not equal to "" and so still passes.
											if(serverVersion.getVersionCode()>LanviVia.curAppVersion
													.getVersionCode()
													&&!"".equals(serverVersion.getUrl())){
												// Release notes are fetched before the message is
												// built, so the dialog text already contains them.
												serverVersion.setVersionInfo(UserService.instance().getVersionInfo(serverVersion.getVersionCode()));
												 Message msg = handler.obtainMessage(GHF.AboutEnum.TIP_UPDATE.v);
												 msg.obj = serverVersion;
												 handler.sendMessage(msg);
											}else{
												 handler.sendEmptyMessage(GHF.AboutEnum.TIP_NEW_VERSION.v);
											}
										}else{
											// A null response sends no tip message and only sets
											// the LanviVia.QUERY_KEY_FAULT flag.
											LanviVia.QUERY_KEY_FAULT = true;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}finally{
										// Sent on every path, including exceptions, and after any
										// tip message from this same thread, so the handler
										// receives it last.
										handler.sendEmptyMessage(-1);
									}
								}
							}).start();
				}
			}
		});
		sovAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick())
					return;
				Intent intent = new Intent();
				intent.setClass(AboutActivity.this, AboutWeActivity.class);
				startActivity(intent);
			}
		});
	}
}
