package ice.lanvivia.myservice;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myhandler.IceHandler;

public class ReConnetService {
	private static ReConnetService ins=null;
	public static ReConnetService instance(){
		if(ins==null){
			ins = new ReConnetService();
		}
		return ins;
	}

	/*重新获取密钥并通知结果*/
	private void conn(IceHandler handler){
		// Runs on the calling thread, which is a worker thread for the services here.
		UserService.instance().getApiKey();//重新获取连接密钥
		if(LanviVia.hasKey()){//重置连接成功
			if(handler!=null){
				// -2 means a new key is now held and -3 means none could be obtained. A null
				// handler gets no message.
				handler.sendEmptyMessage(-2);
			}
		}else{
			if(handler!=null){
				handler.sendEmptyMessage(-3);
			}
		}
	}

	/*校验key*/
	public boolean checkKey(IceHandler handler, String res) {
		boolean ck = false;
		try{
			// A missing "v" reads as false and triggers the key reset. A parse error returns false
			// without resetting or notifying.
			ck = JSON.parseObject(res).getBooleanValue("v");//返回v=true 通过
			if(!ck){
				//重置连接状态
				LanviVia.desKey=null;
				conn(handler);
			}
		}catch (Exception e){
			e.printStackTrace();
			ck = false;
		}
		return ck;
	}

	/*校验key*/
	public boolean checkKey(String res) {
		return checkKey(null, res);
	}
}
