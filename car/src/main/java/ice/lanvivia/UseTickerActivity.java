/*
 * Shows one gift voucher's name, add date and amount, and loads its QR code image. onCreate
 * finishes at once if the voucher extra is missing; otherwise it builds the views and posts QUERY
 * to the handler. The handler asks UserService for the code with QUERY_RESULT as the reply code. A
 * reply whose arg1 is 1 carries a Bitmap, which is scaled and shown.
 */
package ice.lanvivia;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.v4.NewActivityGiftQvo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

public class UseTickerActivity extends IceBaseActivity {
	
	private ImageView ivQrcode;
	private TextView tvMoney;
	private TextView tvTime;
	
	private TextView tvName;
	
	private NewActivityGiftQvo giftVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI reads giftVo, so the activity must finish before init when the extra is absent.
		giftVo=(NewActivityGiftQvo)this.getIntent().getSerializableExtra("newActivityGiftInfo");
		if(giftVo==null){
			finish();
			return;
		}
		new IceTitleManager(this, R.layout.activity_use_ticker, "使用券");
		super.init(this);
		// The query is started through the handler so that request and reply both pass through
		// handleMessage.
		handler.sendEmptyMessage(GHF.PublicQueryEnum.QUERY.v);
	}

	@Override
	protected void initUI() {
		ivQrcode=(ImageView)findViewById(R.id.iv_qrcode);
		StringFormatUtils u=StringFormatUtils.instance();
		tvName=(TextView)findViewById(R.id.tv_name);
		tvName.setText(giftVo.getGiftName());
		tvTime=(TextView)findViewById(R.id.tv_time);
		tvTime.setText(IET.instance().format(giftVo.getAddtime(),"yyyy-MM-dd"));
		tvMoney=(TextView)findViewById(R.id.tv_money);
		tvMoney.setText(u.format(giftVo.getMoney(), 2));
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this,dialog){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PublicQueryEnum.valueOf(msg.what)) {
				case QUERY:
					UserService.instance().queryUserTicketQRCode("获取二维码中,请稍候...", UseTickerActivity.this.handler, 
							GHF.PublicQueryEnum.QUERY_RESULT.v, giftVo);
					break;
				case QUERY_RESULT:
					// The loading dialog is dismissed whether or not the code arrived.
					UseTickerActivity.this.dialog.dismiss();
					if(msg.arg1==1){
						Bitmap bitmap=(Bitmap)msg.obj;
						// scale the QR code to the screen width minus 30dp, keeping its aspect ratio
						int roomWidth = DisplayUtil.getWindowManager(UseTickerActivity.this).getDefaultDisplay().getWidth() - DisplayUtil.dip2px(UseTickerActivity.this, 30);
						// The height keeps the bitmap's ratio. For example, a 300x300 code with a
						// roomWidth of 1000 becomes 1000x1000.
						int roomHeight = (int) (1.0f * roomWidth * bitmap.getHeight() / bitmap.getWidth());
						
						Bitmap temp=ImageUtils.instance().zoom(bitmap, new Point(roomWidth, roomHeight));
						// If zooming returns null, the unscaled bitmap is shown.
						if(temp!=null){
							bitmap=temp;
						}
						ivQrcode.setImageBitmap(bitmap);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initListener() {
	}

}
