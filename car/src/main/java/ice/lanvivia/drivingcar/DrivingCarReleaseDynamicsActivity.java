/*
 * Posts a text first, then uploads the chosen pictures one at a time, each step started by the
 * handler on the previous reply. The release button resets the counter and sends addDynamic with
 * the text and position. A successful text reply stores the returned id in did. Every successful
 * reply calls sendNext, which uploads the next picture, or clears Bimp and finishes once none
 * remain. A failed step stops the chain with a message, and the picture list is the static
 * Bimp.tempSelectBitmap that the album and gallery screens also change.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.drivingcar.util.Bimp;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DynamicService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.view.IceMsg;

/**
 * 发布动态: a text at the car's last position (482), then the pictures chosen from the album
 * (DynamicAlbumActivity fills Bimp, at most 9 as the circle shows) one by one; answers RESULT_OK
 * when all are sent.
 */
public class DrivingCarReleaseDynamicsActivity extends IceBaseActivity {

	/**
	 * Both result codes go through the same handler branch and differ only in whether did is
	 * stored.
	 */
	private static final int ADD_DYNAMIC_RESULT = 1, ADD_IMAGE_RESULT = 2;
	private EditText etIntroduce;
	private Button btnRelease, btnAddImage;
	private TextView tvImages;
	/**
	 * Id from the text reply; every image upload carries it along with the total picture count.
	 */
	private long did;
	/**
	 * Index of the next picture to upload; release resets it to 0, so a retry after a failure
	 * starts again from the text.
	 */
	private int sent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_drivingcar_release_dynamics, "发布动态");
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == ADD_DYNAMIC_RESULT || msg.what == ADD_IMAGE_RESULT) {
					if (msg.arg1 != 1) {
						dialog.dismiss();
						IceMsg.showMsg($this, "发布失败,请重试.");
					} else {
						if (msg.what == ADD_DYNAMIC_RESULT) {
							did = (Long) msg.obj;
						}
						sendNext();
					}
				}
			}
		};
	}

	private void sendNext() {
		// Trace with 3 pictures: replies arrive for the text, then pictures 0, 1 and 2, and after
		// the third sent is 3, so the else branch finishes. With no pictures, the text reply
		// finishes at once.
		if (sent < Bimp.tempSelectBitmap.size()) {
			DynamicService.instance().addDynamicImage("上传图片中,请稍候...", handler, ADD_IMAGE_RESULT,
					Bimp.tempSelectBitmap.get(sent).getBitmap(), did, Bimp.tempSelectBitmap.size());
			sent++;
		} else {
			dialog.dismiss();
			Bimp.clear();
			IceMsg.showMsg($this, "发布成功.");
			setResult(RESULT_OK);
			dialog.finish();
			finish();
		}
	}

	@Override
	protected void initUI() {
		etIntroduce = (EditText) findViewById(R.id.et_introduce);
		btnRelease = (Button) findViewById(R.id.btn_release);
		btnAddImage = (Button) findViewById(R.id.btn_add_image);
		tvImages = (TextView) findViewById(R.id.tv_images);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on resume so the count is current after returning from the album or gallery.
		tvImages.setText("已选图片 " + Bimp.tempSelectBitmap.size() + " 张");
	}

	@Override
	protected void initListener() {
		btnAddImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit of 9 is checked only here, before opening the album.
				if (Bimp.tempSelectBitmap.size() >= 9) {
					IceMsg.showMsg($this, "最多选择9张图片.");
					return;
				}
				startActivity(new Intent($this, DynamicAlbumActivity.class));
			}
		});
		btnRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (etIntroduce.getText().length() == 0) {
					IceMsg.showMsg($this, "说点什么吧.");
					return;
				}
				sent = 0;
				// Without a known position, 0 is sent for both latitude and longitude.
				double lat = LanviVia.csv == null ? 0 : LanviVia.csv.getLat();
				double lng = LanviVia.csv == null ? 0 : LanviVia.csv.getLng();
				DynamicService.instance().addDynamic("发布中,请稍候...", handler, ADD_DYNAMIC_RESULT, etIntroduce.getText().toString(), lng, lat);
			}
		});
	}
}
