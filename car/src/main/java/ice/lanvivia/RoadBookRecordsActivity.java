/*
 * Shows the records of one road book in a list, with add, edit, multi-select delete and a cached
 * record image. Work runs through one handler: GET_RECORDS asks RoadBookRecordService for the
 * records and names GET_RECORDS_RESULT as the reply, which fills the adapter and sets the activity
 * result. Deleting sends DEL_RECORD_RESULT, and a success queues GET_RECORDS again. Checkbox state
 * lives on each RoadBookRecordVo, so the delete button reads it from listRecords, not from the
 * rows.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.RoadBookRecordService;
import ice.lanvivia.myutil.TimeUtils;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.IceCheckBoxVo;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class RoadBookRecordsActivity extends IceBaseActivity {

	private IceLoadingDialog dialog;

	private IceHandler handler;
	
	private LayoutInflater inflater;
	
	private IceBaseAdapter adapterRecords;

	private ListView lvRoadBookRecords;
	
	private RoadBookVo roadBookVo;
	
	private Button btnDel;
	
	/**
	 * Holds the last list the service returned; it stays null until the first successful fetch,
	 * and until then the delete button does nothing.
	 */
	private List<RoadBookRecordVo> listRecords;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// One of the two extras must be present, because its name is used in the title below.
		roadBookVo = (RoadBookVo) this.getIntent().getSerializableExtra("roadBookSum");
		if(roadBookVo == null){
			roadBookVo = (RoadBookVo) this.getIntent().getSerializableExtra("roadBook");
		}
		// 初始化标题
		new IceTitleManager(this, R.layout.activity_roadbook_records, "【" + roadBookVo.getRbname() + "】的记录列表", R.string.rbm_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("roadBookInfo", roadBookVo);
				intent.setClass(RoadBookRecordsActivity.this, AddRoadBookRecordActivity.class);
				RoadBookRecordsActivity.this.startActivityForResult(intent, 1);
			}
		});
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// GHF.RoadBookRecordsEnum.valueOf maps the integer msg.what back to the enum
				// constant that sent it.
				switch(GHF.RoadBookRecordsEnum.valueOf(msg.what)){
				case GET_RECORDS:
					// Passes this handler and the GET_RECORDS_RESULT code, so the record list
					// comes back through the case below.
					RoadBookRecordService.instance().getRecords("获取路书记录中,请稍候...", handler, GHF.RoadBookRecordsEnum.GET_RECORDS_RESULT.v, roadBookVo.getRbid());
					break;
				case GET_RECORDS_RESULT:
					// The loading dialog is closed on failure too; with arg1 other than 1 the list
					// and listRecords keep their old contents.
					dialog.dismiss();
					if (msg.arg1 == 1) {
						@SuppressWarnings("unchecked")
						List<RoadBookRecordVo> list = (List<RoadBookRecordVo>) msg.obj;
						listRecords = list;
						adapterRecords.setData(list);
						adapterRecords.notifyDataSetChanged();
			    		Intent data = new Intent();
			    		// Reports the record count to the caller on each successful load, so after
			    		// deleting 2 of 5 records the reload sends back 3.
			    		data.putExtra("roadBookRecordNumber", list.size());
			    		RoadBookRecordsActivity.this.setResult(RESULT_OK, data);
					}
					break;
				case GET_IMAGE_RESULT:
					// This case does not dismiss the dialog, and it keeps the decoded image only
					// when the bytes are non-empty and decode to a bitmap with a positive width.
					if(msg.arg1 == 1){
						ImagePath pathData = (ImagePath) msg.obj;
						byte[] data = null;
						String path = null;
						if(pathData != null){
							data = pathData.getData();
							path = pathData.getPath();
						}
						if(data != null && data.length > 0){
							Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
							if(bitmap != null && bitmap.getWidth() > 0){
								// The view is tagged with the image path before the bitmap is set.
								// The bitmap is then compressed to PNG at quality 100 and written
								// under the user's roadbook/record folder, with a file name built
								// from the road book id.
								pathData.getImage().setTag(path);
								pathData.getImage().setImageBitmap(bitmap);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
							    bitmap.compress(Bitmap.CompressFormat.PNG,
				            		100, baos);
								ImageUtils.instance().write(baos.toByteArray(), LanviVia.getUserId_2() + "/roadbook/record/",
							    		"lanvivia" + pathData.getRbid() + ".jpg");
							}
						}
					}
					break;
				case DEL_RECORD_RESULT:
					dialog.dismiss();
					if(msg.arg1 == 1){
						// A successful delete reloads the list from the service instead of
						// removing rows locally.
						handler.sendEmptyMessage(GHF.RoadBookRecordsEnum.GET_RECORDS.v);
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		// The first fetch is queued only after super.init; the GET_RECORDS_RESULT case uses
		// adapterRecords, which is created in initListener.
		handler.sendEmptyMessage(GHF.RoadBookRecordsEnum.GET_RECORDS.v);
	}
	
	@Override
	protected void initUI() {
		lvRoadBookRecords = (ListView) findViewById(R.id.lv_roadbook);
		btnDel = (Button) findViewById(R.id.btn_del);
	}
	
	@Override
	protected void initListener() {
		adapterRecords = new IceBaseAdapter() {
			@Override
			public View getView(int pos, View view, ViewGroup arg2) {
				// Each call inflates a new row and ignores the recycled view; when the adapter
				// holds no data, the empty-list layout is returned.
				View itemView = null;
				if(!super.isEmpty()){
					final RoadBookRecordVo vo = (RoadBookRecordVo) super.getItem(pos);
					
					itemView = inflater.inflate(R.layout.layout_list_roadbook_record_item, null);
					if(vo != null){
						itemView.setTag(vo);
						// The row carries its record as a tag, so a tap opens
						// AddRoadBookRecordActivity to edit that record under request code 1.
						itemView.setOnClickListener(new View.OnClickListener() {			
							@Override
							public void onClick(View v) {
								RoadBookRecordVo vo = (RoadBookRecordVo) v.getTag();
								Intent intent = new Intent();
								intent.putExtra("roadBookRecord", vo); // 路书
								intent.putExtra("roadBookInfo", roadBookVo);
								intent.setClass(RoadBookRecordsActivity.this, AddRoadBookRecordActivity.class);
								startActivityForResult(intent, 1);
							}
						});
						
						// 选择框
						RelativeLayout rlCb = (RelativeLayout) itemView.findViewById(R.id.rl_cb);						
						ImageView ivCb = (ImageView) itemView.findViewById(R.id.iv_cb);
						// The checked flag is stored both on the wrapper and on the record. Delete
						// reads the record's flag, and rows rebuilt by getView restore their image
						// from it.
						IceCheckBoxVo cbVo = new IceCheckBoxVo(vo.isChecked(), ivCb, vo);
						rlCb.setTag(cbVo);
						rlCb.setOnClickListener(new View.OnClickListener() {						
							@Override
							public void onClick(View v) {
								IceCheckBoxVo cbVo = (IceCheckBoxVo) v.getTag();
								RoadBookRecordVo vo = (RoadBookRecordVo) cbVo.getObj();
								ImageView iv = cbVo.getIv();
								// Flips the current state; a checked box becomes unchecked and the
								// other way round.
								boolean isChecked = cbVo.isChecked(); // 获取当前值
								if(isChecked){
									isChecked = false;
								}else{
									isChecked = true;
								}
								if(isChecked){
									iv.setImageResource(android.R.drawable.checkbox_on_background);
								}else{
									iv.setImageResource(android.R.drawable.checkbox_off_background);
								}
								vo.setChecked(isChecked);
								cbVo.setChecked(isChecked);
							}
						});
						// Only the checked image is set here; an unchecked record keeps whatever
						// image the item layout gives.
						if(vo.isChecked()){
							ivCb.setImageResource(android.R.drawable.checkbox_on_background);
						}
						
						TextView tvName = (TextView) itemView.findViewById(R.id.tv_rd_name);
						// Type 7 records hide the name. For other types a null name shows the 未命名
						// prefix followed by the type's Chinese label.
						if(vo.getType() == 7){
							tvName.setVisibility(View.GONE);
						}else{
							tvName.setText(vo.getRname() == null ? "未命名" + vo.getTypeCN() : vo.getRname());
						}
						
						TextView tvTime = (TextView) itemView.findViewById(R.id.tv_rd_time);
						// addtime is read as a yyyyMMddHHmmss digit string and shown in the
						// Chinese year-month-day form with seconds.
						tvTime.setText(IET.instance().format(String.valueOf(vo.getAddtime()), "yyyyMMddHHmmss", "yyyy年M月d日 HH:mm:ss"));
						
						TextView tvContent = (TextView) itemView.findViewById(R.id.tv_rd_content);
						// For voice records the intro and the formatted duration are joined by a
						// newline only when both exist; with no intro and a positive voiceTime,
						// only the duration shows.
						if(vo.getType() == 8){ // 语音
							StringBuffer sb = new StringBuffer();
							if(vo.getIntroduce() != null && vo.getIntroduce().length() > 0){
								sb.append(vo.getIntroduce());
							}
							if(vo.getVoiceTime() > 0){
								if(sb.length() > 0){
									sb.append("\n");
								}
								sb.append(TimeUtils.instance().format(vo.getVoiceTime()));
							}
							tvContent.setText(sb.toString());
						}else if(vo.getIntroduce() != null){
							tvContent.setText(vo.getIntroduce());
						}
						
						ImageView ivImg = (ImageView) itemView.findViewById(R.id.iv_image);
						ivImg.setImageResource(vo.getTypeImageResId());
					}
				}else{
					itemView = inflater.inflate(R.layout.layout_list_empty_item, null);
				}
				return itemView;
			}
		};
		lvRoadBookRecords.setAdapter(adapterRecords);
		
		// 删除
		btnDel.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(listRecords != null){
					StringBuffer sb = new StringBuffer();
					// Collects the rid of each checked record with a trailing comma, so checked
					// rids 3 and 7 give "3,7," and the last comma is cut below to "3,7".
					for (RoadBookRecordVo vo : listRecords) {
						if(vo.isChecked()){
							sb.append(vo.getRid()).append(",");
						}
					}
					// With nothing checked, no confirmation dialog appears and nothing is deleted.
					if(sb.length() > 0){
						// 删除所选路书记录
						sb.delete(sb.length() - 1, sb.length());
						final String ids = sb.toString();
						final KingAlertDialog kdialog = new KingAlertDialog(RoadBookRecordsActivity.this);
						kdialog.init("确定要删除选中的路书记录吗？", true, new KingAlertDialog.KingAlertOnclickListener(kdialog) {
							@Override
							public void onClick(View v) {
								super.onClick(v);
								// The delete request is sent only after the user confirms, with
								// the joined id string and DEL_RECORD_RESULT as the reply code.
								RoadBookRecordService.instance().delRecords("删除记录中,请稍候...", handler,
									GHF.RoadBookRecordsEnum.DEL_RECORD_RESULT.v, ids);
							}
						}, true).show();
						
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Request code 1 covers both adding and editing. The list reloads only when the returned
		// intent carries result 1, so a return without data changes nothing.
		case 1:
			if(data != null){
				int result = data.getIntExtra("result", -1);
				if(result == 1){
					// 重新获取记录列表
					handler.sendEmptyMessage(GHF.RoadBookRecordsEnum.GET_RECORDS.v);
				}
			}
			break;
		}
	}
}
