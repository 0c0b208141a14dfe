/*
 * Base for the app's screens: a subclass sets its layout and then calls init, which stores the
 * activity in $this and runs initDH, initUI and initListener in that order. initDH creates dialog
 * and handler only when they are still null; the screens shown here override it to build a handler
 * with their own message handling. The remaining methods help start screens, measure views and
 * lists before layout, build the empty-list row and check whether a package is installed.
 */
package ice.lanvivia.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myhandler.IceHandler;

/**
 * 界面基类: init 依次调用 initDH(加载框与消息处理)、initUI、initListener
 */
public abstract class IceBaseActivity extends Activity {
	protected Activity $this = this;
	/** 加载对话框 */
	protected IceLoadingDialog dialog;
	/** 消息处理 */
	protected IceHandler handler;
	protected LayoutInflater inflater;
	/** 基准字体大小 */
	protected float baseFontSize;

	/**
	 * The order matters: initListener uses views found in initUI, and the handler built in initDH
	 * is what queries started after init report to.
	 */
	protected void init(Activity activity) {
		$this = activity;
		initDH();
		initUI();
		initListener();
	}

	protected void initDH() {
		if (dialog == null) {
			dialog = new IceLoadingDialog(this);
		}
		if (handler == null) {
			handler = new IceHandler(this, dialog);
		}
	}

	protected abstract void initUI();

	protected abstract void initListener();

	protected void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	protected void startActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	/**
	 * 布局前测量控件,之后可用 getMeasuredHeight
	 */
	protected void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A spec of 0 is UNSPECIFIED with size 0, so only a fixed width in the layout params is
		// enforced; otherwise the child picks its own width.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 按全部子项设置列表高度(列表放在滚动视图里时)
	 */
	protected void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			measureView(item);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers go only between rows: three rows of 50 with a divider of 2 give 150 + 2 × 2 =
		// 154.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 无数据时显示的视图
	 */
	protected View getEmptyView(LayoutInflater mInflater, String text) {
		View emptyView = mInflater.inflate(R.layout.layout_list_empty_item, null);
		TextView tv = (TextView) emptyView.findViewById(R.id.empty_data);
		tv.setText(text);
		return emptyView;
	}

	/**
	 * 手机上是否安装了该应用
	 */
	protected boolean isInstalled(String packageName) {
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
