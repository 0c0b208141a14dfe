/*
 * Lets the user type in, or pick from the phone's contacts, the phone number of the person who
 * invited them, and submits it through InviteFriendsService. The service reports back on the
 * handler with what = 1 and a status code in arg1. Picking runs in two steps: showTelBook opens
 * the system contact picker under request code 1. If the chosen contact has several numbers,
 * onActivityResult passes them to InviteTelsActivity under request code 2, which returns the one
 * number picked. The field is filled as "number(name)", and inviteEnter strips the name suffix
 * before submitting.
 */
package ice.eparkspace;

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

import ice.eparkspace.app.EPS;
import ice.eparkspace.service.InviteFriendsService;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.TelBookVo;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends Activity {
	
	private EditText etInviteTel;
	private IceHandler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,R.layout.activity_ep_invite_tel,R.string.ep_invite_detail);
		
		etInviteTel = (EditText) findViewById(R.id.et_invite_tel);
		
		handler = new IceHandler(this){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Maps the arg1 status to a toast: 1 success, 0 failure, 2 invite data already
					// submitted, -1 empty number, -2 number does not exist, -3 own number. Only
					// success sets the shared EPS.userUpdate flag and closes the screen; any other
					// value shows nothing.
					if(msg.arg1 == 1){
						IceMsg.showMsg(InviteActivity.this, "操作成功.");
						EPS.userUpdate = true;
						InviteActivity.this.finish();
					}else if(msg.arg1 == 0){
						IceMsg.showMsg(InviteActivity.this, "操作失败.");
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
				}
			}
		};
	}
	
	public void inviteEnter(View view){
		String phoneNum = etInviteTel.getText().toString().trim();
		// Drops the "(name)" suffix added by contact picking, so "12345(Name)" becomes "12345";
		// everything from the first "(" onward is removed.
		if(phoneNum.indexOf("(")!=-1){
			phoneNum = phoneNum.substring(0, phoneNum.indexOf("("));
		}
		// Input made only of a suffix, such as "(Name)", is empty after stripping and gets the
		// prompt instead of a request.
		if(!"".equals(phoneNum)){
			// The 1 is the what code that the handler's switch expects for this reply.
			InviteFriendsService.instance().enterInvite("提交申请中,请稍候...", handler, 1, phoneNum+"");
		}else{
			IceMsg.showMsg(this, "请输入邀请人电话号码.");
		}
	}
	
	/**
	 * 显示手机的所有联系人和电话号码，方便用户选择
	 * @param view
	 */
	public void showTelBook(View view) {
		// 打开手机通讯录
		Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Request code 1 selects the contact-reading branch in onActivityResult.
		startActivityForResult(i, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		if (requestCode == 1) {
			TelBookVo tb = new TelBookVo();
			List<String> phoneNumbers = new ArrayList<String>();
			// 拿到返回的结果
			if (resultCode == RESULT_OK && data != null) {
				// 得到URI，对应数据的位置
				Uri uri = data.getData();
				// 同ContentProvider交互获得与联系人在同一记录的联系人名字和电话的游标cursor
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(uri, null, null, null, null);
				// If the cursor holds several rows, the name is overwritten on each pass while
				// numbers build up in the same list.
				while (cursor.moveToNext()) { // 循环遍历
					// 获取字段名在数据库表中列的下标
					int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
					// 获取姓名
					String name = cursor.getString(nameFieldColumnIndex);
					tb.setName(name);
					// 获取联系人的ID号
					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					// 取出联系人号码
					Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
					// Every number stored for that contact ID is added, so a contact with three
					// numbers yields three entries.
					while (phone.moveToNext()) {
						// 获取电话信息
						String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// 存入arraylist数组中
						phoneNumbers.add(phoneNumber);
					}
					tb.setTels(phoneNumbers);
				}
				// More than one number opens the chooser screen; exactly one fills the field
				// directly; none leaves the field unchanged.
				if (phoneNumbers.size() > 1) {
					// 自定义Listview实现
					Intent intent = new Intent();
					intent.putExtra("contactsDetail", tb);
					intent.setClass(this, InviteTelsActivity.class);
					startActivityForResult(intent, 2); // 跳转显示联系人电话列表详情
				} else if (!phoneNumbers.isEmpty()) {
					// 显示电话
					etInviteTel.setText(tb.getTels().get(0)+"("+tb.getName()+")");
				}
			}
		} else if (requestCode == 2) {
			// InviteTelsActivity returns a TelBookVo holding only the chosen number, so index 0 is
			// that number.
			if (resultCode == RESULT_OK) {
				// 从InviteTelsActivity返回选中的号码
				TelBookVo tb = (TelBookVo) data.getSerializableExtra("contactsDetail");
				// 显示电话
				etInviteTel.setText(tb.getTels().get(0)+"("+tb.getName()+")");
			}
		}
	}
	
}
