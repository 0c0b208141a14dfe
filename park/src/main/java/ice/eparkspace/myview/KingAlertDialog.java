package ice.eparkspace.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.eparkspace.R;
import ice.eparkspace.utils.DisplayUtil;

/**
 * A dialog configured through the init overloads. The values are only stored in fields until
 * onCreate reads them in initUI. Android calls onCreate once, on the first show, so init must come
 * before that first show, and later init calls do not change a dialog that has already been built.
 */
public class KingAlertDialog extends Dialog {
	private LinearLayout llTitle;
	private LinearLayout llView;
	private LinearLayout llButton;
	private TextView tvTitle;
	private TextView tvDialogRemind;
	private ImageView tvTitleIcon;
	private Button btnCancel;
	private Button btnConfirm;
	private Button btnok;
	private View.OnClickListener okListenter;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	private View view;
	private String title = "";
	private int titleIcon = -1;
	private boolean isTitle = false;
	private boolean hasOkBtn = false;
	private boolean hasCancelBtn = false;
	private boolean hasConfirmBtn = false;
	private String cancelText = "";
	private String okText = "";
	private String confirmText = "";
	private CharSequence remindText = "";

	public KingAlertDialog(Context context) {
		super(context, R.style.DialogCircularWhiteTheme);
	}


	public KingAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ep_alertdialog_custom);
		initUI();
	}

	private void initUI() {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The width is 90% of the screen width, e.g. 1080 px gives 972. Gravity centres what
		// remains.
		lp.width = (int) (DisplayUtil.getWindowManager(getContext())
				.getDefaultDisplay().getWidth() * 0.9);
		dialogWindow.setAttributes(lp);

		llTitle = (LinearLayout) findViewById(R.id.ll_title);

		tvDialogRemind=(TextView) findViewById(R.id.tv_dialog_remind);
		// A null remindText hides the tip line. The field default "" still shows it, as an empty
		// line.
		if (null!=remindText) {
			tvDialogRemind.setText(remindText);
		}else{
			tvDialogRemind.setVisibility(View.GONE);
		}
		

		llView = (LinearLayout) findViewById(R.id.ll_view);
		llButton = (LinearLayout) findViewById(R.id.ll_button);

		tvTitleIcon = (ImageView) findViewById(R.id.iv_title_icon);
		// Only positive resource ids count. The 0 passed by most overloads and the -1 default both
		// hide the icon.
		if (titleIcon > 0) {
			tvTitleIcon.setImageResource(titleIcon);
		} else {
			tvTitleIcon.setVisibility(View.GONE);
		}
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
		btnok = (Button) findViewById(R.id.btn_ok);
		// A null okText keeps the text from the layout. The 10-argument init passes "确定".
		if (null!=okText) {
			btnok.setText(okText);
		}
		btnok.setOnClickListener(okListenter);
		btnConfirm=(Button) findViewById(R.id.btn_confirm);
		// The confirm text is applied only when the button is shown. The listener below is set
		// either way.
		if (hasConfirmBtn) {
			btnConfirm.setText(confirmText);
		}
		btnConfirm.setOnClickListener(confirmListener);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		
		// With no listener given, cancel just dismisses. When hasCancelBtn is false, no listener
		// is attached and the button is hidden below.
		if(hasCancelBtn){
			if(cancelListener!=null){
				btnCancel.setOnClickListener(cancelListener);
			}else{
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}
		}
		

		if (!isTitle) {
			llTitle.setVisibility(View.GONE);
		}
		// Clear the placeholder children of ll_view so the custom view replaces them instead of
		// stacking under them.
		if (view != null) {
			llView.removeAllViews();
			llView.addView(view);
		}
		if (!hasOkBtn && !hasCancelBtn) {
			llButton.setVisibility(View.GONE);
		}

		if (!hasOkBtn) {
			btnok.setVisibility(View.GONE);
		}

		if (!hasCancelBtn) {
			btnCancel.setVisibility(View.GONE);
		}

		if (!hasConfirmBtn) {
			btnConfirm.setVisibility(View.GONE);
		}

		// A null cancelText keeps the layout's own cancel text.
		if (null!=cancelText) {
			btnCancel.setText(cancelText);
		}

	}

	/**
	 * init KingAlertDialog参数,默认无title图标
	 * @param isTitle 是否显示title
	 * @param title title的字符串
	 * @param v  view的子view
	 * @param hasOkButton 是否包含确定按钮
	 * @param okButtonListenter 确定按钮的监听器
	 * @param hasCancelButton 是否包含取消按钮
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(boolean isTitle,String title,  View v,
			boolean hasOkButton, View.OnClickListener okButtonListenter,
			boolean hasCancelButton) {
		return this.init(isTitle, title, 0, null, v, hasOkButton, okButtonListenter, hasCancelButton,null);
	}

	/**
	 * init KingAlertDialog参数,默认无title图标
	 * @param isTitle 是否显示title
	 * @param title title的字符串
	 * @param remindText 提示信息，和view二选一
	 * @param hasOkButton 是否包含确定按钮
	 * @param okButtonListenter 确定按钮的监听器
	 * @param hasCancelButton 是否包含取消按钮
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(boolean isTitle,String title,  CharSequence remindText,
			boolean hasOkButton, View.OnClickListener okButtonListenter,
			boolean hasCancelButton) {
		return this.init(isTitle, title, 0, remindText, null, hasOkButton, okButtonListenter, hasCancelButton,null);
	}

	/**
	 * init KingAlertDialog参数,默认无title图标,取消按钮的字符串为“取消”
	 * @param isTitle 是否显示title
	 * @param title title的字符串
	 * @param remindText 提示信息，和view二选一
	 * @param hasOkButton 是否包含确定按钮
	 * @param okText 确定按钮的字符串
	 * @param okButtonListenter 确定按钮的监听器
	 * @param hasCancelButton 是否包含取消按钮
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(boolean isTitle,String title,  CharSequence remindText,
			boolean hasOkButton, String okText,View.OnClickListener okButtonListenter,
			boolean hasCancelButton) {
		// This is the only short overload that sets the cancel text explicitly. The others pass
		// null and keep the layout text.
		return this.init(isTitle, title, 0, remindText, null, hasOkButton,okText, okButtonListenter, hasCancelButton,"取消",null);
	}

	/**
	 * 初始化标题为提示，同时显示提示信息和view
	 * @param remindText 提示信息
	 * @param v view
	 * @param hasOkButton 是否显示确定按钮
	 * @param okButtonListenter 确定按钮的监听器
	 * @param hasCancelButton 是否显示取消按钮
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(CharSequence remindText, View v, boolean hasOkButton,
			View.OnClickListener okButtonListenter, boolean hasCancelButton) {
		return this.init(true, "提示", 0, remindText, v, hasOkButton, okButtonListenter, hasCancelButton,null);
	}


	/**
	 * 初始化标题为提示，提示信息为remindText,确定按键为确定，
	 * @param okListener 确定按钮的监听器
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(CharSequence remindText, boolean hasOkBtn,
			View.OnClickListener okListener, boolean hasCancelBtn) {
		return this.init(true, "提示", 0, remindText, null, hasOkBtn, okListener, hasCancelBtn,null);
	}

	/**
	 * 初始化标题为提示，
	 * @param remindText 提示信息，和view二选一
	 * @param hasOkBtn 是否显示ok按钮
	 * @param okListener 确定按钮的监听器
	 * @param hasCancelBtn 是否显示取消按钮
	 * @param okText 确定按钮的字符串
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(CharSequence remindText, boolean hasOkBtn,
			String okText, View.OnClickListener okListener, boolean hasCancelBtn) {
		// Null cancel listener, so initUI makes cancel dismiss the dialog.
		return this.init(true, "提示", 0, remindText, null, hasOkBtn, okText,okListener, hasCancelBtn,null,null);
	}

	/**
	 * 初始化标题为提示
	 * @param remindText 提示信息
	 * @param hasOkBtn 是否显示确定按钮
	 * @param okText 确定按钮的字符串
	 * @param okListener 确定按钮的监听器
	 * @param hasCancelBtn 是否显示取消按钮
	 * @param cancelText 取消按钮的字符串
	 * @param cancelListener 取消按钮的监听器
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(CharSequence remindText, boolean hasOkBtn,
			String okText, View.OnClickListener okListener, boolean hasCancelBtn,
			String cancelText, View.OnClickListener cancelListener) {
		return this.init(true, "提示", 0, remindText, null, hasOkBtn, okText,okListener, hasCancelBtn,cancelText,cancelListener);
	}

	/**
	 * 确定按钮的字符串为确定
	 * @param isTitle 是否显示标题
	 * @param title 标题字符串
	 * @param titleIcon title的图标
	 * @param remindText 提示信息，和view二选一
	 * @param v view
	 * @param hasOkBtn 是否显示确定按钮
	 * @param okButtonListenter 确定按钮的监听器
	 * @param hasCancelButton 是否显示取消按钮
	 * @param cancelText 取消按钮的字符串
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(boolean isTitle, String title, int titleIcon,
			CharSequence remindText, View v, boolean hasOkBtn, View.OnClickListener okButtonListenter, 
			boolean hasCancelButton,String cancelText) {
		return this.init(isTitle, title, titleIcon, remindText, v, hasOkBtn,"确定", okButtonListenter, hasCancelButton,cancelText,null);
	}

	/**
	 * 把对象中的参数初始化
	 * @param isTitle 是否显示标题
	 * @param title 标题字符串
	 * @param titleIcon title的图标
	 * @param remindText 提示信息，和view二选一
	 * @param v view
	 * @param hasOkBtn 是否显示确定按钮
	 * @param okText 确定按钮的字符串
	 * @param okButtonListenter 确定按钮的监听器
	 * @param hasCancelButton 是否显示取消按钮
	 * @param cancelText 取消按钮的字符串
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(boolean isTitle, String title, int titleIcon,
			CharSequence remindText, View v, boolean hasOkBtn,String okText, View.OnClickListener okButtonListenter, 
			boolean hasCancelButton,String cancelText, View.OnClickListener cancelButtonListenter) {
		// Sets every field except hasConfirmBtn, confirmText and confirmListener. Values left by
		// an earlier confirm-style init stay in effect.
		this.title = title;
		okListenter = okButtonListenter;
		this.titleIcon = titleIcon;
		this.view = v;
		this.isTitle = isTitle;
		hasCancelBtn = hasCancelButton;
		this.hasOkBtn = hasOkBtn;
		
		this.okText=okText;
		this.cancelText = cancelText;
		this.remindText=remindText;
		cancelListener=cancelButtonListenter;
		return this;
	}
	
	/**
	 * 把对象中的参数初始化
	 * @param hasOkBtn 是否显示确定按钮
	 * @param okText 确定按钮的字符串
	 * @param okListener 确定按钮点击监听器
	 * @param hasConfirmBtn 是否显示确认按钮
	 * @param confirmText 确认按钮的字符串
	 * @param confirmListener 确认按钮点击监听器
	 * @param hasCancelBtn 是否显示取消按钮
	 * @param cancelText 取消按钮的字符串
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(CharSequence remindText, boolean hasOkBtn,String okText,
			View.OnClickListener okListener,boolean hasConfirmBtn,String confirmText,
			View.OnClickListener confirmListener,boolean hasCancelBtn,String cancelText) {
		// Clears title, icon and view so that leftovers from an earlier init do not show.
		// cancelListener is not touched, so one set by an earlier init still applies.
		this.title = "";
		this.titleIcon = -1;
		this.view = null;
		this.isTitle = false;
		this.hasCancelBtn = hasCancelBtn;
		this.hasOkBtn = hasOkBtn;
		this.hasConfirmBtn=hasConfirmBtn;
		this.okText = okText;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		okListenter=okListener;
		this.confirmListener=confirmListener;
		this.remindText=remindText;
		return this;
	}

	
	
	
	/**
	 * init Alertdialog参数
	 *
	 * @param title
	 *            Dialog的标题
	 * @param titleIcon
	 *            Dialog的图标，小于0为不显示title图标
	 * @param v
	 *            Dialog显示的view
	 * @return this
	 */
	public KingAlertDialog init(String title, int titleIcon, View v) {
		// Any titleIcon not above 0 hides the icon. There are no buttons, so the whole button row
		// is hidden.
		return init(true, title, titleIcon, null, v, false, null, false, null);
	}




	/**
	 * 显示view，按钮点击监听器传递
	 * @param v view
	 * @param hasOkButton 是否显示确定按钮
	 * @param okButtonListenter 确定按钮的点击监听器
	 * @param hasCancelButton 是否显示取消按钮
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(View v,boolean hasOkButton, View.OnClickListener okButtonListenter,boolean hasCancelButton) {
		return this.init(false, "", 0, null, v, hasOkButton, okButtonListenter, hasCancelButton,null);
	}

	/**
	 * 只显示确定按钮，按钮点击监听器传递
	 * @param v view
	 * @param hasOkButton 是否显示确定按钮
	 * @param okButtonListenter 确定按钮的点击监听器
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(View v,boolean hasOkButton, View.OnClickListener okButtonListenter) {
		return this.init(false, "", 0, null, v, hasOkButton, okButtonListenter, false,null);
	}

	/**
	 * 只显示view,  不显示标题，按钮
	 * @param v view
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(View v) {
		return this.init(false, "", 0, null, v, false, null, false,null);
	}

	/**
	 * 显示标题 和需要的按钮个数
	 * @param title 标题的字符串
	 * @param v view
	 * @param hasCancelButton 是否显示取消按钮
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(String title, View v,boolean hasCancelButton) {
		return this.init(true, title, 0, null, v, false, null, hasCancelButton,null);
	}

	/**
	 * 只显示view，不显示标题，显示取消按钮
	 * @param v view
	 * @param hasCancelButton 是否显示取消按钮
	 * @return KingAlertDialog对象
	 */
	public KingAlertDialog init(View v,boolean hasCancelButton) {
		// The cancel button is always shown here, with text "取消", whatever hasCancelButton says.
		// The current cancelListener field is passed back in, so a listener from an earlier init
		// is kept; otherwise cancel dismisses. Passing a null title leaves the title TextView
		// empty.
		return this.init(false,null, 0, null, v, false, null, null, true,"取消", cancelListener);
	}



	/**
	 * This only stores the text for initUI. It must be called before the first show, and the title
	 * row stays hidden unless an init turned isTitle on. A String argument selects this method,
	 * not Dialog.setTitle.
	 */
	public KingAlertDialog setTitle(String title){
		this.title=title;
		return this;
	}

	public KingAlertDialog init(boolean isTitle, String title, String msg, boolean hasCancelButton) {
		return this.init(isTitle, title, 0, msg, null, false, null, hasCancelButton,null);
	}

	public KingAlertDialog showBudding(){
		// Shows the logo icon and the message as the title. There is no ok button, and a cancel
		// button labelled "知道了" dismisses the dialog.
		return init(true, "全速建设中,即将为您呈现,敬请期待！", R.drawable.logo, null, null, false, null, true, "知道了");
	}
	
	/**
	 * 带动画的show对话框
	 * @param reInt 动画的id
	 */
	public void amtShow(int reInt) {
		// The animation has to be set on the window before show for it to apply to this showing.
		this.getWindow().setWindowAnimations(reInt);
		//顯示對話框
		this.show();
	}
	
	
	/**
	 * Builds a list picker from dialog_ep_list_sel. The list layout has its own title and close
	 * icon, so init(View) hides the dialog's title row and buttons.
	 */
	public KingAlertDialog init(LayoutInflater inflater,IceBaseAdapter<?> adapter,String title){
		View layout = inflater.inflate(R.layout.dialog_ep_list_sel, null);
		ImageView ivClose=(ImageView) layout.findViewById(R.id.iv_close);
		//关闭窗口
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tvTitle=(TextView) layout.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		ListView lv=(ListView) layout.findViewById(R.id.lv_list);
		lv.setAdapter(adapter);
		
		return this.init(layout);
		
	}


	/**
	 * Null until onCreate has run, which happens on the first show.
	 */
	public LinearLayout getLLView() {
		
		return llView;
	}
	
	/**
	 * A reusable button listener that only dismisses the dialog it was created for.
	 */
	public static class KingAlertOnclickListener implements android.view.View.OnClickListener{
		private KingAlertDialog alertDialog;

		public KingAlertOnclickListener(KingAlertDialog alertDialog){
			this.alertDialog=alertDialog;
		}
		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
		}

	}


}
