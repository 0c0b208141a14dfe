/*
 * The user describes the damage and adds photos taken with IceCameraActivity. Submit sends the
 * description, the position from LanviVia.csv (0, 0 when that is null) and the alarm id through
 * RouteBookService.rdaBaseInfo. The handler then chains the uploads: it keeps the record id from
 * the first answer and sends the photos one at a time through rdaFile with their index, each
 * answer starting the next upload until done() closes the screen. Any failed step dismisses the
 * dialog and shows a message, leaving the screen open to submit again.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.RouteBookService;
import ice.lanvivia.myview.IceCameraActivity;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.view.IceMsg;

/**
 * 远程定损 of a collision alarm ("gyroAlarmidToRda"): the user's description of the damage, sent
 * with the car's last position (702), then the photos taken of the damage (up to MAX_IMAGES), each
 * uploaded to the record the server made (RouteBookService.rdaFile).
 */
public class RemoteDamageAssessmentActivity extends IceBaseActivity {

	/**
	 * Once this many photos are held, the add button is hidden, so no more can be taken.
	 */
	private static final int MAX_IMAGES = 4;
	private static final int CAMERA_REQUESTCODE = 1;
	private EditText etMark;
	private Button btnSubmit;
	private ImageView ivAddImage;
	private LinearLayout llImages;
	/**
	 * Alarm id from the intent; -1 when the caller passed none.
	 */
	private long gaid;
	private final List<Bitmap> images = new ArrayList<Bitmap>();
	/**
	 * Count of photos confirmed uploaded, which is also the index of the next photo to send.
	 */
	private int uploaded;
	/** The record the photos go to, from the 702 answer. */
	private long rid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gaid = getIntent().getLongExtra("gyroAlarmidToRda", -1);
		new IceTitleManager(this, R.layout.activity_remote_damage_assessment, "远程定损");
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
				switch (GHF.RemoteDamageAssessmentEnum.valueOf(msg.what)) {
				case SUBMIT_BASE_INFO_RESULT:
					if (msg.arg1 == 1 && msg.obj != null) {
						// the photos go one after the other to the record just made
						rid = (Long) msg.obj;
						// With no photos the record on its own completes the submission.
						if (images.isEmpty()) {
							done();
						} else {
							// Starts at index 0; the handler reads the index of the photo just
							// sent back from arg2 to pick the next one.
							RouteBookService.instance().rdaFile("正在上传照片,请稍候...", handler,
									GHF.RemoteDamageAssessmentEnum.SUBMIT_FILE_RESULT.v, images.get(0), rid, 0);
						}
					} else {
						dialog.dismiss();
						IceMsg.showMsg($this, "提交失败,请重试.");
					}
					break;
				case SUBMIT_FILE_RESULT:
					if (msg.arg1 == 1) {
						// With three photos, answers for index 0, 1 and 2 give uploaded 1, 2 and
						// 3; at 3 it equals images.size(), so done() runs.
						uploaded = msg.arg2 + 1;
						if (uploaded < images.size()) {
							RouteBookService.instance().rdaFile("正在上传照片,请稍候...", handler,
									GHF.RemoteDamageAssessmentEnum.SUBMIT_FILE_RESULT.v, images.get(uploaded), rid, uploaded);
						} else {
							done();
						}
					} else {
						// A failed photo stops the chain; a new submit sends the description again
						// and restarts the photos from index 0.
						dialog.dismiss();
						IceMsg.showMsg($this, "照片上传失败,请重试.");
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Ends the submission: hides the loading dialog, shows the success message, then calls finish
	 * on the dialog and on this activity.
	 */
	private void done() {
		dialog.dismiss();
		IceMsg.showMsg($this, "提交成功,请等待定损结果.");
		dialog.finish();
		finish();
	}

	@Override
	protected void initUI() {
		etMark = (EditText) findViewById(R.id.et_mark);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		ivAddImage = (ImageView) findViewById(R.id.iv_add_image);
		llImages = (LinearLayout) findViewById(R.id.ll_images);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a photo returned with RESULT_OK and a non-null intent is taken; its file path is
		// read from "imgPath".
		if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK && data != null) {
			Bitmap bm = BitmapFactory.decodeFile(data.getStringExtra("imgPath"));
			// A path that can't be decoded gives null, and the photo is dropped without a message.
			if (bm != null) {
				images.add(bm);
				ImageView iv = new ImageView(this);
				iv.setImageBitmap(bm);
				// Inserted at getChildCount() - 1, before the last child, so the view that ends
				// the row stays last; each thumbnail is 120×120 pixels.
				llImages.addView(iv, llImages.getChildCount() - 1, new LinearLayout.LayoutParams(120, 120));
				if (images.size() >= MAX_IMAGES) {
					ivAddImage.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void initListener() {
		ivAddImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass($this, IceCameraActivity.class);
				startActivityForResult(intent, CAMERA_REQUESTCODE);
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty description blocks submit, even when photos were taken.
				if (etMark.getText().length() == 0) {
					IceMsg.showMsg($this, "请描述车辆受损情况.");
				} else {
					// The call below takes lng before lat.
					double lat = LanviVia.csv == null ? 0 : LanviVia.csv.getLat();
					double lng = LanviVia.csv == null ? 0 : LanviVia.csv.getLng();
					RouteBookService.instance().rdaBaseInfo("提交中,请稍候...", handler,
							GHF.RemoteDamageAssessmentEnum.SUBMIT_BASE_INFO_RESULT.v, etMark.getText().toString(), lng, lat, gaid);
				}
			}
		});
	}
}
