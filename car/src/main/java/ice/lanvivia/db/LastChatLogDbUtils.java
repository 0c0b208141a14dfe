/*
 * Keeps, in its own SQLite file, one row per chat partner holding the latest message exchanged
 * with them. insertData updates an existing row for the chatuid or inserts a new one. getAllChatVo
 * lists the rows whose senduid equals the given id, and deleteAllChatVo removes one partner's row.
 * Any version upgrade drops the table, losing every stored row. Exceptions are printed and
 * swallowed.
 */
package ice.lanvivia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ice.lanvivia.app.receiver.vo.ChatVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录车主，约驾最后一条发给对方的聊天记录
 *
 */

public class LastChatLogDbUtils extends SQLiteOpenHelper{

	/**
	 * This database file is separate from db_lanvivia.
	 */
	private static final String DB_NAME = "db_lanvivia_last_chat"; //数据库名
	private static final int VERSION = 3; // 数据库版本号
	
	public LastChatLogDbUtils(Context context) {
		super(context, DB_NAME, null, VERSION);

	}

	/**
	 * The table has no key or unique constraint on chatuid; only insertData's select-then-write
	 * keeps one row per partner.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		StringBuffer sql = new StringBuffer("create table last_chat_log(")
		.append("chatuid bigint not null,")
		.append("chatnickname varchar(20),")
		.append("chattime bigint not null,")
		.append("senduid bigint not null,")
		.append("chatcontent varchar(2000))");
		db.execSQL(sql.toString());
	}

	/**
	 * Drops and recreates last_chat_log inside one transaction; if the drop throws, for example
	 * because the table is missing, onCreate is skipped and nothing is recreated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.beginTransaction();
			db.execSQL("drop table last_chat_log");
			db.setTransactionSuccessful();
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * 插入一条数据，如存在更新
	 * @param vo
	 */
	public void insertData(ChatVo vo){
		// Checks for an existing chatuid and then updates or inserts within one transaction, so
		// the check and the write commit together.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			//根据chatuid是否存在，不存在，插入
			Cursor c = db.rawQuery("select chatuid from last_chat_log where chatuid = ?",new String[]{String.valueOf(vo.getChatuid())});
			// An existing row is updated in time, senduid and content only; chatnickname keeps the
			// value from the first insert.
			if(c.moveToNext()){
				//更新
				db.execSQL("update last_chat_log set chattime = ? ,senduid = ?,chatcontent = ?  where chatuid = ?",
						new Object[]{
								vo.getChatTime(),
								vo.getSendUid(),
								vo.getChatContent(),
								vo.getChatuid()
						});
			}else{
				//插入
				db.execSQL("insert into last_chat_log(chatuid,chatnickname,chattime,senduid,chatcontent) values(?,?,?,?,?)",
						new Object[]{
							vo.getChatuid(),
							vo.getChatNickName(),
							vo.getChatTime(),
							vo.getSendUid(),
							vo.getChatContent()
						});
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * 获取全部最后一拦聊天记录
	 * @return
	 */
	public List<ChatVo> getAllChatVo(long senduid){
		// Returns null, not an empty list, when no rows match or the query throws.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			Cursor c = db.rawQuery("select * from last_chat_log where senduid = ?",new String[]{String.valueOf(senduid)});
			List<ChatVo> list = new ArrayList<ChatVo>();
			while(c.moveToNext()){
				ChatVo vo = new ChatVo();
				vo.setChatuid(c.getLong(c.getColumnIndex("chatuid")));
				vo.setChatNickName(c.getString(c.getColumnIndex("chatnickname")));
				vo.setChatTime(c.getLong(c.getColumnIndex("chattime")));
				vo.setSendUid(c.getLong(c.getColumnIndex("senduid")));
				vo.setChatContent(c.getString(c.getColumnIndex("chatcontent")));
				list.add(vo);
			}
			// Returning from inside the try skips setTransactionSuccessful, so finally ends the
			// transaction as a rollback; this is harmless because the method only reads.
			if(list.size() > 0 ){
				return list;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		return null;
	}
	
	/**
	 * 根据用户id,删除记录
	 * @param vo
	 */
	public void deleteAllChatVo(ChatVo vo){
		// Removes only the row for vo's chatuid; the chat_log history in db_lanvivia is untouched.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL("delete from last_chat_log where chatuid = ?",new String[]{String.valueOf(vo.getChatuid())});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDb(){
		// Every call to ChatLogDbUtils.insertLastChatVo builds a new helper and closes it here
		// afterwards.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
