/*
 * Stores one-to-one chat messages in the chat_log table of the db_lanvivia SQLite file and reads
 * back one conversation. Every write also refreshes a per-partner latest-message row through
 * LastChatLogDbUtils, which lives in a separate database file. insertData refreshes that row for
 * each message, and insertDatas refreshes it only for the last message in the list. The me column
 * holds 0 for messages the local user sent and 1 otherwise, and getData maps it back. Each method
 * wraps its work in its own transaction and prints and swallows exceptions, so callers get no
 * failure signal.
 */
package ice.lanvivia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ice.lanvivia.app.receiver.vo.ChatLogVo;
import ice.lanvivia.app.receiver.vo.ChatVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个联系人聊天记录
 *
 */
public class ChatLogDbUtils extends SQLiteOpenHelper{

	private static final String DB_NAME = "db_lanvivia"; // 数据库名
	/**
	 * Raising this above an installed database's version makes the framework call onUpgrade once
	 * on the next open.
	 */
	private static final int VERSION = 6;				//数据库版本号
	/**
	 * Kept so insertLastChatVo can open the last-chat helper with the same context.
	 */
	private Context mContext;
	
	public ChatLogDbUtils(Context context) {
		super(context, DB_NAME, null, VERSION);
		mContext = context;
	}

	/**
	 * Runs only when the db_lanvivia file is first created; crid is supplied by the caller as
	 * primary key, so inserting an existing crid throws and that insert is rolled back.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//id，发送方id,nickname,时间戳，发送内容,接收方id,接收返回时间戳,消息状态
		StringBuffer sql = new StringBuffer("create table chat_log(")
		.append("crid integer not null PRIMARY KEY,")
		.append("senduid bigint not null,")
		.append("sendnickname varchar(20),")
		.append("sendtime bigint not null,")
		.append("sendcontent varchar(2000),")
		.append("receiveuid bigint not null,")
		.append("receivetime bigint,")
		.append("me int default 0,")
		.append("receiveState int)");
		db.execSQL(sql.toString());
	}

	/**
	 * Whatever the old version, it only tries to add the me column; if the column already exists
	 * the ALTER throws, the exception is only printed, and the upgrade still completes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("alter table chat_log add me int default 0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 插入数据
	 * @param vo
	 */
	public void insertData(ChatLogVo vo) {
		// Commits only if the insert and the last-chat update both return without throwing;
		// otherwise endTransaction rolls the chat_log row back.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			// me is stored inverted: isMe true becomes 0 and false becomes 1, matching the mapping
			// in getData.
			db.execSQL("insert into chat_log(crid,senduid,sendnickname,sendtime,sendcontent,receiveuid,receivetime,receiveState,me) values(?,?,?,?,?,?,?,?,?)",
					new Object[]{
						vo.getCrid(),	
						vo.getSendUid(),
						vo.getSendNickName(),
						vo.getSendTime(),
						vo.getSendContent(),
						vo.getReceiveUid(),
						vo.getReceiveTime(),
						vo.getReceiveState(),
						vo.isMe() ? 0 : 1
					});
			
			// This write goes to another database file under its own transaction, so it is not
			// undone if this transaction later rolls back.
			insertLastChatVo(vo);
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	/**
	 * 插入最后一拦聊天记录
	 * @param vo
	 */
	private void insertLastChatVo(ChatLogVo vo){
		LastChatLogDbUtils ldb = new LastChatLogDbUtils(mContext);
		ChatVo cVo = new ChatVo();
		cVo.setChatuid(vo.isMe() ? vo.getReceiveUid() : vo.getSendUid());
		cVo.setChatTime(vo.getSendTime());
		cVo.setChatContent(vo.getSendContent());
		// This is always the sender's nickname, even for outgoing messages; LastChatLogDbUtils
		// stores it only when it first inserts a chatuid.
		cVo.setChatNickName(vo.getSendNickName());
		cVo.setSendUid(vo.isMe() ? vo.getSendUid() : vo.getReceiveUid());
		ldb.insertData(cVo);
		
		ldb.closeDb();
	}
	
	/**
	 * 插入多条
	 * @param list
	 */
	public void insertDatas(List<ChatLogVo> list){
		// All rows share one transaction, so a failing insert rolls back the whole batch; an empty
		// list commits nothing and leaves the last-chat rows alone.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			int i = 0;
			for(ChatLogVo vo : list){
				db.execSQL("insert into chat_log(crid,senduid,sendnickname,sendtime,sendcontent,receiveuid,receivetime,receiveState,me) values(?,?,?,?,?,?,?,?,?)",
						new Object[]{
							vo.getCrid(),	
							vo.getSendUid(),
							vo.getSendNickName(),
							vo.getSendTime(),
							vo.getSendContent(),
							vo.getReceiveUid(),
							vo.getReceiveTime(),
							vo.getReceiveState(),
							vo.isMe() ? 0 : 1
						});
				i++;
				// i equals list.size() only on the final element, so the list's order decides
				// which message becomes the partner's latest.
				if(i == list.size()){
					insertLastChatVo(vo);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * 查询数据
	 * @return
	 */
	public List<ChatLogVo> getData(long senduid,long receiveuid){
		// Returns both directions of one conversation in the order SQLite yields them, since there
		// is no ORDER BY. On error it returns whatever was read so far, possibly an empty list,
		// never null.
		List<ChatLogVo> list = new ArrayList<ChatLogVo>();
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			// The me = 0 branch matches messages sent from senduid to receiveuid, and the me = 1
			// branch matches incoming rows stored with the ids swapped. For senduid 10 and
			// receiveuid 20, it matches me=0 rows 10→20 and me=1 rows 20→10.
			Cursor c = db.rawQuery("select * from chat_log where (me = 0 and senduid = ? and receiveuid = ?) or (me = 1 and senduid = ? and receiveuid = ?)",
					new String[]{String.valueOf(senduid),String.valueOf(receiveuid),String.valueOf(receiveuid),String.valueOf(senduid)});
			while(c.moveToNext()){
				ChatLogVo vo = new ChatLogVo();
				vo.setCrid(c.getLong(c.getColumnIndex("crid")));
				vo.setSendUid(c.getLong(c.getColumnIndex("senduid")));
				vo.setSendNickName(c.getString(c.getColumnIndex("sendnickname")));
				vo.setSendTime(c.getLong(c.getColumnIndex("sendtime")));
				vo.setSendContent(c.getString(c.getColumnIndex("sendcontent")));
				vo.setReceiveUid(c.getLong(c.getColumnIndex("receiveuid")));
				vo.setReceiveTime(c.getLong(c.getColumnIndex("receivetime")));
				vo.setReceiveState(c.getInt(c.getColumnIndex("receiveState")));
				vo.setMe(c.getInt(c.getColumnIndex("me")) == 0 ? true : false);
				list.add(vo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		return list;
	}
	
	/**
	 * 删除数据
	 * @param vo
	 */
	public void deleteData(ChatLogVo vo){
		// Deletes by crid only; the partner's last-chat row is left unchanged.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL("delete from chat_log where crid = ?",new Object[]{
					vo.getCrid()
			});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	public void closeDb(){
		try {
			// getWritableDatabase reopens the database if it is already closed, and any later
			// method call here reopens it again.
			SQLiteDatabase db = this.getWritableDatabase();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
