/*
 * Screen that shows the installed version name, checks for updates and opens a companion app.
 * updateVersion hands EPS.curAppVersion and message code 0 to VersionService. In the reply, the
 * handler treats an arg1 of 1 as a new version and offers to open EPS.ServerAppVersion's URL. Any
 * other value reports that the version is current. skip2carnana launches the companion's
 * SplashActivity in a new task when its package is installed, and otherwise offers a download
 * page.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import ice.eparkspace.app.EPS;
import ice.eparkspace.service.VersionService;
import ice.eparkspace.view.IceAlertDialog;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;

import java.util.List;

/**
 *
 * 更多功能
 * @ClassName: MoreActivity
 */
public class MoreActivity extends Activity
{
	private TextView	tvVersionName;
	private IceLoadingDialog dialog;
	private IceHandler handler;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new IceTitleManager(this, R.layout.activity_more, R.string.ep_more);

		tvVersionName = (TextView) findViewById(R.id.tv_version_name);
		// When EPS.curAppVersion is null the label keeps its layout default.
		if (EPS.curAppVersion != null) {
			tvVersionName.setText(EPS.curAppVersion.getVersionName());
		}
		
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (msg.arg1 == 1) {
						// Confirm sits on the negative button and cancel on the positive one.
						// Confirming opens the server version's URL with a VIEW intent; cancel
						// only closes the dialog. The loading dialog is dismissed on both
						// outcomes.
						new IceAlertDialog(MoreActivity.this).setMessage("发现新版本确定更新？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
							
							@Override public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");   
								Uri content_url = Uri.parse(EPS.ServerAppVersion.getUrl());   
								intent.setData(content_url);   
								startActivity(intent);
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							
							@Override public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
					} else {
						IceMsg.showMsg(MoreActivity.this, "当前版本已是最新版本.");
					}
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
	}

	public void skip2carnana(View view) {
		// When the package is missing, only a download prompt is shown; nothing is launched.
		if (!isInstalled("ice.lanvivia")) {
			new IceAlertDialog(MoreActivity.this).init("您尚未安装车秘密,现在就下载?", true).setNegativeButton("下载", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=ice.lanvivia");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			}).show();
		} else {
			Intent mIntent = new Intent();
			ComponentName comp = new ComponentName("ice.lanvivia", "ice.lanvivia.SplashActivity");
			mIntent.setComponent(comp);
			// NEW_TASK starts the other app's activity in its own task rather than on this app's
			// stack.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mIntent);
		}

	}
	public void updateVersion(View view) {
		VersionService.instance().getVersion("版本检测中,请稍候...", handler, 0, EPS.curAppVersion);
	}
	/**
	 * Linear scan comparing exact package names. It returns true on the first match and false when
	 * none match, including when the list is empty.
	 */
	public boolean isInstalled(String packname) {
		PackageManager packageManager = getPackageManager();
		// 获取所有已经安装的包名
		List<PackageInfo> ps = packageManager.getInstalledPackages(0);
		for (PackageInfo pi : ps) {
			if (pi.packageName.equals(packname))
				return true;
		}
		return false;
	}
}
