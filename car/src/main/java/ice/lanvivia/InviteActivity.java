/*
 * Lets the user send a friend's phone number as an invitation, either typed or picked from the
 * device contacts. inviteEnter sends the number to InviteFriendsService with reply code 1, and the
 * handler turns the returned arg1 into a message, posting code 2 to itself on success so the
 * screen closes. Picking a contact uses request 1 for the system contact picker and, when the
 * contact has several numbers, request 2 for InviteTelsActivity. Both paths write "number(name)"
 * into the field, and inviteEnter strips that back to the number.
 */
package ice.lanvivia;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.tencent.stat.StatService;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.InviteFriendsService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.TelBookVo;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

/***
 * 好友邀请
 * 
 */
public class InviteActivity extends Activity {
	
	private EditText etInviteTel;// 被邀请的电话
	private IceHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,R.layout.activity_invite_tel,R.string.invite_detail);
		StatService.trackCustomEvent(this, "open_page", this.getClass().getSimpleName() );
		etInviteTel = (EditText)findViewById(R.id.et_invite_tel);
		handler = new IceHandler(this){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 1:// 邀请好友
						// arg1 is the service status: 1 success, 0 network failure, and 2, -1, -2,
						// -3 map to the rejection messages below.
						if(msg.arg1 == 1){
							IceMsg.showMsg(InviteActivity.this, "操作成功.");
							LanviVia.RELOGIN = true;
							// Closing goes through the handler as message 2, so it runs after the
							// toast is posted.
							handler.sendEmptyMessage(2);
						}else if(msg.arg1 == 0){
							IceMsg.showMsg(InviteActivity.this, "亲,您的网络不给力,请重试.");
						}else if(msg.arg1 == 2){
							IceMsg.showMsg(InviteActivity.this, "该用户已提交过邀请资料.");
						}else if(msg.arg1 == -1){
							IceMsg.showMsg(InviteActivity.this, "输入的电话为空.");
						}else if(msg.arg1 == -2){
							IceMsg.showMsg(InviteActivity.this, "输入的电话不存在.");
						}else if(msg.arg1 == -3){
							IceMsg.showMsg(InviteActivity.this, "请不要输入本人的电话.");
						}
						break;
					case 2:
						InviteActivity.this.finish();
						break;
				}
			}
		};
	}
	
	/***
	 * 进入邀请,点击邀请
	 * @param view
	 */
	public void inviteEnter(View view){
		
		String phoneNum = etInviteTel.getText().toString().trim();
		// Removes the "(name)" suffix added by a contact pick: "555(Name)" becomes "555".
		if(phoneNum.indexOf("(")!=-1){// 如果电话是从通讯录来的
			phoneNum = phoneNum.substring(0,phoneNum.indexOf("("));
		}
		if(!"".equals(phoneNum)){
			LanviVia.pl(phoneNum+"");
			// Reply code 1 ties this request to the first case of the handler.
			InviteFriendsService.instance().enterInvite("提交申请中,请稍候...", handler, 1, phoneNum+"");
			
		}else{
			IceMsg.showMsg(this, "请输入邀请人电话号码.");
		}
	}
	
	/***
	 * 进入邀请,通讯录 
	 * @param view
	 */
	public void showTelBook(View view){
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);   
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1){
			TelBookVo tb = new TelBookVo();
			List<String> phoneNumbers = new ArrayList<String>();
			if (resultCode == RESULT_OK) {// 返回-1
				if(data==null){
					return;
				}
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				Cursor cursor = cr.query(uri, null, null, null, null);
				
				// Numbers from every returned contact row go into one list, and tb keeps the name
				// of the last row.
				while (cursor.moveToNext()) {
					// 取得联系人名字
					int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
					String name = cursor.getString(nameFieldColumnIndex);
					tb.setName(name);
					// 取得联系人ID
					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					// Looks up all phone rows for the picked contact by its CONTACT_ID.
					Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+ "=" + contactId, null, null);
					while (phone.moveToNext()) {
						String phoneNumber = phone.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phoneNumbers.add(phoneNumber);
					}
					tb.setTels(phoneNumbers);
				}
				// With more than one number the user picks one in InviteTelsActivity; with exactly
				// one it is filled in directly; with none the field is left unchanged.
				if(phoneNumbers.size()>1){
					Intent intent = new Intent();
					intent.putExtra("contactsDetail", tb);
					intent.setClass(this, InviteTelsActivity.class);
					startActivityForResult(intent, 2);
				}else if(!phoneNumbers.isEmpty()){// 联系人没有电话时不填入
					etInviteTel.setText(tb.getTels().get(0)+"("+tb.getName()+")");
				}
			}
		}else if(requestCode==2){
			if(resultCode==RESULT_OK){
				// The first number of the returned TelBookVo is taken as the chosen one and
				// written in the same "number(name)" form.
				TelBookVo tb = (TelBookVo)data.getSerializableExtra("contactsDetail");
				etInviteTel.setText(tb.getTels().get(0)+"("+tb.getName()+")");
			}
		}
	}
	
}
