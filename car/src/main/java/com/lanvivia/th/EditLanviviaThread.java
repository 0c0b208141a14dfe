/*
 * Parses hex-text frames from an OBD device and decodes each payload by its command word. run
 * walks cmdText frame by frame: a 12-character product number, a 4-character command, a
 * 4-character length, then the payload. It hands each payload to a decoder and posts the resulting
 * object to the BluetoothHandler. Each decoder reads fixed-width hex fields in order and catches
 * its own failures, so a short payload gives a partly filled object rather than an exception.
 * sendMsg builds an outgoing frame: head, command, an XOR check byte over the command bytes, and a
 * trailing 0x29 byte.
 */
package com.lanvivia.th;

import android.os.Message;

import com.lanvivia.handle.BluetoothHandler;
import com.lanvivia.model.OILTESTData;
import com.lanvivia.model.RMIObdu2161Data;
import com.lanvivia.util.EditUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Run once per received text, passed with the handler to the three-argument constructor; the
 * decoders write the speed field, so an instance carries state across frames.
 */
public class EditLanviviaThread extends Thread {
	/**
	 * Set from the first two characters of each frame, or to "(" once parentheses are found.
	 */
	String head;
	String carNo;
	String commond;
	Integer ptype;
	Integer iccode;
	Float oil;
	Float tem;
	Double mileage;
	long speed;
	Integer rev;
	int dir;
	Integer simsignalstrength;
	Integer starnum;
	String gpsTime = "";
	String state;
	String alarmParms;
	String contentCmd;
	String len;
	/**
	 * Replaced by ")" when the text holds both parentheses.
	 */
	String end = "29";
	private BluetoothHandler handler;
	private String cmdText; 
	/**
	 * Payload length in bytes taken from the length field; the payload spans dlen*2 hex
	 * characters.
	 */
	int dlen = 0;
	String runID = null;
	public EditLanviviaThread() {
	}

	public EditLanviviaThread(String load, BluetoothHandler handler, String cmdText) {
		this.handler = handler;
		this.cmdText = cmdText;
	}

	double lat=0;
	double lng=0;
	boolean threeStatus=false;
	/**
	 * Two-digit year, then month, day, hour, minute and second, with no separators.
	 */
	protected final String yyMMddHHmmss="yyMMddHHmmss";
	protected boolean setrback=false;
    protected boolean firstSearch=true;
    protected boolean checkuped=false;
    boolean setTimeStatus=false;
	int alarmCodeNum=0;
	int runId=0;

	@Override
	public void run() {
		try {
			// Start index in cmdText of the frame being parsed.
			int offset = 0;
			while (offset < this.cmdText.length()) {
				System.out.println(this.cmdText.length());
				// Both searches cover the whole of cmdText on every pass, not just the text from
				// offset.
				int bPos = this.cmdText.indexOf("(");
				int ePoss = this.cmdText.indexOf(")");
				head = this.cmdText.substring(offset, offset + 2);
				//产品编号的起始位置
				int pos = offset + 2;
				System.out.println(bPos + "---" + ePoss);
				// Without both parentheses a frame must begin with "28" or run stops; with both,
				// fields are read from index 0 of the cut text.
				if (bPos==-1||ePoss==-1) {
					if("28".equals(head)){
					}else{
						System.out.println("Carnan错误的头尾");
						return;
					}
				}else{
					this.head = "(";
					end = ")";
					// cmdText itself is replaced, so the loop bound and later passes use the
					// shortened text.
					this.cmdText = this.cmdText.substring(bPos, ePoss);
					pos = 0;
				}
				carNo = this.cmdText.substring(pos, pos+12);
				System.out.println("产品编号："+carNo);
				System.out.println(this.cmdText+"--------------get  value-----");
				commond = this.cmdText.substring(pos+12, pos+12+4);
				System.out.println("命令字："+commond);
				len = this.cmdText.substring(pos+12+4, pos+12+4+4);
				System.out.println("命令长度："+len+"---转int"+EditUtil.str162int(len));
                // If str162int returns 4, the payload is the next 8 characters.
                dlen=EditUtil.str162int(len);
				// A text shorter than the declared payload throws here; the catch at the end of
				// run prints it and drops any frames that follow.
				contentCmd = this.cmdText.substring(pos+12+4+4, pos+12+4+4+dlen*2);
				// Command-to-message mapping: 0080→13, 0081→10, 0082→11, 0083→15, 0084→17,
				// 0085→18; any other command sends nothing but still advances offset.
				if(commond.equals("0080")){ //查询是否开启发送OBD数据
					System.out.println("查询是否开启发送OBD数据"+contentCmd);
					int send_Status=seachObdStatus(contentCmd);
					Message msg=this.handler.obtainMessage(13);
					// obj holds a boxed Integer status.
					msg.obj=send_Status;
					this.handler.sendMessage(msg);
				}else if(commond.equals("0081")){//设备上传通用数据流
					System.out.println("设备上传通用数据流"+contentCmd);
					RMIObdu2161Data od=editObdData(contentCmd);
					// The decoders always return a new object, so this message is sent even when
					// decoding stopped partway.
					if(od!=null){
						Message msg=this.handler.obtainMessage(10);
						msg.obj=od;
						this.handler.sendMessage(msg);
					}
				}else if(commond.equals("0082")){//上传厂家自定义数据流
					System.out.println("上传厂家自定义OBD数据流"+contentCmd);
					RMIObdu2161Data od=editOwerObdData(contentCmd);
					if(od!=null){
						Message msg=this.handler.obtainMessage(11);
						msg.obj=od;
						this.handler.sendMessage(msg);
					}
				}else if(commond.equals("0083")){//查询油耗测试模式的转速和持续时间
					System.out.println("查询油耗测试模式的转速和持续时间"+contentCmd);
					OILTESTData oilData= seachTestOilTime(contentCmd);
					if(oilData!=null){
						Message msg=this.handler.obtainMessage(15);
						msg.obj=oilData;
						this.handler.sendMessage(msg);
					}
				}else if(commond.equals("0084")){//是否进入油耗测试模式
					System.out.println("设置设备进入/退出 油耗测试模式");
					OILTESTData oilData= seachIsTestOil(contentCmd);
					if(oilData!=null){
						Message msg=this.handler.obtainMessage(17);
						msg.obj=oilData;
						this.handler.sendMessage(msg);
					}
				}else if(commond.equals("0085")){//油耗测试模式下传数据 
					System.out.println("传油耗测试模式下数据");
					OILTESTData oildata= editTestOil(contentCmd);
					if(oildata!=null){
						Message msg=this.handler.obtainMessage(18);
						msg.obj=oildata;
						this.handler.sendMessage(msg);
					}
				}
					// Skips the payload plus 4 characters, the width of the check and end bytes
					// that sendMsg appends. Example: offset 0, no parentheses and dlen 3 give pos
					// 2, a payload ending at 28, and the next frame at 32.
					offset=pos+12+4+4+dlen*2+4;
			}
			System.out.println("没数据了....");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//油耗测试模式下数据
	public OILTESTData editTestOil(String content){
		// Layout: 1-byte time, 2-byte engine speed, 2-byte oil reading. Setters run in order, so a
		// failure leaves the later ones uncalled.
		int indx=0;
		OILTESTData oilData=new OILTESTData();
		try{
			System.out.println(content);
			//油耗测试时间
			int time=Integer.parseInt(EditUtil.str16To10Long(content.substring(0+indx,0+indx+2)).toString());
			System.out.println("上传油耗测试模式下数据  "+"第"+(time)+" 秒");
			oilData.setTime(time);
			//油耗转速
			int rote=Integer.parseInt(EditUtil.str16To10Long(content.substring(0+indx+2,0+indx+2+4)).toString());
			System.out.println("上传油耗测试模式下数据  "+"发动机转速 "+content.substring(0+indx+2,0+indx+2+4)+"---"+rote);
			oilData.setRotat(rote);
			//油耗度数
			float oil=EditUtil.str16To10Long(content.substring(0+indx+2+4,0+indx+2+4+4)).longValue();
			System.out.println("上传油耗测试模式下数据  "+"油耗"+content.substring(0+indx+2+4,0+indx+2+4+4)+"-----"+oil+" ml");
			oilData.setOil(oil);
		}catch(Exception e){
			System.out.println("命令内容读取到"+indx+" 个字节无内容");
		}
		return oilData;
	}
	
	//查询是否进入油耗测试模式
	public OILTESTData seachIsTestOil(String content){
		// Two one-byte flags: the mode requested (1 enter, 0 exit) and the outcome (1 success, 0
		// failure), as the printed labels give.
		int indx=0;
		OILTESTData oilData=new OILTESTData();
		try{
			System.out.println(content);
			//是否进入油耗测试模式
			int isTest=Integer.parseInt(EditUtil.str16To10Long(content.substring(0+indx,0+indx+2)).toString());
			System.out.println("设置设备是否进入/退出 油耗测试模式 (进入：1   ；退出：0)==="+isTest);
			oilData.setIsOk(isTest);
			//是否成功
			int isOk=Integer.parseInt(EditUtil.str16To10Long(content.substring(0+indx+2,0+indx+2+2)).toString());
			System.out.println("设置设备是否进入/退出 油耗测试模式是否成功 (成功：1   ；失败：0)==="+isOk);
			oilData.setIsSuccess(isOk);
		}catch(Exception e){
			System.out.println("命令内容读取到"+indx+" 个字节无内容");
		}
		return oilData;
	}
	
	//查询设备是否发数据
	public int seachObdStatus(String content){
		// Returns 0 when the payload has fewer than 2 characters, the same value as a real status
		// of 0.
		int obdStatus=0;
		int indx=0;
		try{
			System.out.println(content);
			//obd发送数据状态
			obdStatus=Integer.parseInt(EditUtil.str16To10Long(content.substring(0+indx,0+indx+2)).toString());
			System.out.println("查询是否开启发送OBD数据==="+obdStatus);
		}catch(Exception e){
			System.out.println("命令内容读取到"+indx+" 个字节无内容");
		}
		return obdStatus;
	}
	
	//查询设备油耗测试模式的转速和持续时间
	public OILTESTData seachTestOilTime(String content){
		// Layout: a 2-byte engine speed followed by a 1-byte duration in seconds.
		OILTESTData oilTest=new OILTESTData();
		int indx=0;
		try{
			//油耗转速
			int oilRote=Integer.parseInt(EditUtil.
					str16To10Long(content
					.substring(0+indx, 0+indx+4)).toString());
			System.out.println("转速==="+oilRote);
			oilTest.setRotat(oilRote);
			//时间 秒
			int roteTime=Integer.parseInt(EditUtil.
					str16To10Long(content
					.substring(0+indx+4, 0+indx+4+2)).toString());
			System.out.println("时间==="+roteTime);
			oilTest.setTime(roteTime);
		}catch(Exception e){
			System.out.println("命令内容读取到"+indx+" 个字节无内容");
		}
		return oilTest;
	}
	//自定义obd 厂家上传数据
	public RMIObdu2161Data editOwerObdData(String content){
		int indx=0;//读取位置，读每个字段前先移到该字段末尾
		RMIObdu2161Data od=new RMIObdu2161Data();
		od.setOⅡ(true);//obd设备数据
		int position=0;
		// Slots 0–7 take load, intake pressure, relative throttle, fuel trim, air-fuel
		// coefficient, fuel pressure, consumption and total mileage; slot 8 stays 0, 9–104 become
		// -1, and 105–112 stay 0.
		float [] obd2=new float[113];
		try{
			// The timestamp comes from the phone clock at decoding, not from the payload.
			String gtime=  getCurrTime(yyMMddHHmmss);
			od.setTime(gtime);
			System.out.println("gpstime:"+gtime);
			//负荷计算值
			indx=indx+2;
			String fhNumStr=content.substring(indx-2,indx);
			float fhNum=EditUtil.str16To10Long(fhNumStr).longValue();
			System.out.println("负荷计算值==="+100*fhNum/255+" %");
			// A raw value of 128 gives 100*128/255 ≈ 50.2 %.
			obd2[position++]=100*fhNum/255;
			//冷却液温度
			indx=indx+2;
			String waterTeamStr=content.substring(indx-2,indx);
			// Raw 0 gives -40 °C and raw 100 gives 60 °C.
			float waterTeam=EditUtil.str16To10Long(waterTeamStr)-40;
			System.out.println("冷却液温度===="+waterTeam+" ℃");
			od.setCoolanttem(waterTeam);
			//发动机转速
			indx=indx+2;
			String roteStr1=content.substring(indx-2,indx);
			indx=indx+2;
			String roteStr2=content.substring(indx-2,indx);
			// Big-endian pair divided as integers before widening to float: 15 and 160 give
			// (3840+160)/4 = 1000 RPM, and any remainder is dropped.
			float rote=(EditUtil.str16To10Long(roteStr1)*256
					+EditUtil.str16To10Long(roteStr2))/4;
			System.out.println("发动机转速"+roteStr1+"--"+roteStr2+"---"+rote+" RPM");
			od.setO2(rote);;
			//速度
			indx=indx+2;
			String speedStr=content.substring(indx-2,indx);
			speed=EditUtil.str16To10Long(speedStr);
			System.out.println("速度"+speedStr+"--"+speed+" km/h");
			od.setSpeed(speed);;
			//点火提前角
			indx=indx+2;
			String firDirStr =content.substring(indx-2,indx);
			// Raw 64 gives 0°, raw 80 gives 16°.
			float fireDir=EditUtil.str16To10Long(firDirStr)-64;
			System.out.println("点火提前角====="+fireDir+" °");
			od.setO3(fireDir);
			//进气歧管绝对压力
			indx=indx+2;
			String iatVlStr=content.substring(indx-2,indx);
			float iatVl=EditUtil.str16To10Long(iatVlStr).longValue();
			System.out.println("进气歧管绝对压力===="+iatVl+" kpa");
			obd2[position++]=iatVl;
			//模块电压
			indx=indx+2;
			String vlStr=content.substring(indx-2,indx);
			float vl=EditUtil.str16To10Long(vlStr).longValue();
			System.out.println("模块电压===="+vl/10+" V");
			// Tenths of a volt: raw 125 gives 12.5 V.
			od.setBv(vl/10);
			//进气温度
			indx=indx+2;
			String iatStr=content.substring(indx-2,indx);
			float iat=EditUtil.str16To10Long(iatStr)-40;
			System.out.println("进气温度"+iatStr+"---"+iat+" ℃");
			od.setO4(iat);;
			//空气流量
			indx=indx+2;
			String coStr1=content.substring(indx-2,indx);
			indx=indx+2;
			String coStr2=content.substring(indx-2,indx);
			float co=(EditUtil.str16To10Long(coStr1)*256
					+EditUtil.str16To10Long(coStr2))/1000;
			System.out.println("空气流量"+coStr1+"--"+coStr2+"---"+co+" g/s");
			od.setO5(co);;
			//节气门相对位置
			indx=indx+2;
			String stStr=content.substring(indx-2, indx);
			// Multiplied by 100 before integer division, so 255 gives 100 and 128 gives 50.
			float st=EditUtil.str16To10Long(stStr)*100/255;
			System.out.println("节气门相对位置"+stStr+"---"+st+" %");
			obd2[position++]=st;
			//长期燃油修正
			indx=indx+2;
			String fuelOilSr=content.substring(indx-2, indx);
			// 128 maps to 0, 0 to -100, and 255 to 99 after integer division.
			float fuelOil=(EditUtil.str16To10Long(fuelOilSr)-128)*100/128;
			System.out.println("长期燃油修正"+fuelOilSr+"---"+fuelOil+" %");
			obd2[position++]=fuelOil;
			//空燃比系数
			indx=indx+2;
			String krbxStr1=content.substring(indx-2, indx);
			indx=indx+2;
			String krbxStr2=content.substring(indx-2, indx);
			// The only field here computed in double, then converted to Float through its string
			// form; a combined 32768 gives about 0.99942.
			float krbx=new Float(((EditUtil.str16To10Long(krbxStr1)*256
					+EditUtil.str16To10Long(krbxStr2))*0.0000305)+"");
			System.out.println("空燃比系数"+krbxStr1+"---"+krbxStr2+"---"+krbx+" %");
			obd2[position++]=krbx;
			//节气门绝对位置
			indx=indx+2;
			String jqmStr=content.substring(indx-2,indx);
			float jqm=EditUtil.str16To10Long(jqmStr)*100/255;
			System.out.println("节气门绝对位置"+jqmStr+"---"+jqm+" %");
			od.setO6(jqm);
			//燃油压力
			indx=indx+2;
			String ryylStr=content.substring(indx-2, indx);
			// 3 kPa per raw unit: 100 gives 300.
			float ryyl=EditUtil.str16To10Long(ryylStr)*3;
			System.out.println("燃油压力"+ryylStr+"---"+ryyl+" kpa");
			obd2[position++]=ryyl;
			//瞬时耗油1
			indx=indx+2;
			String sshy1Str1=content.substring(indx-2,indx);
			indx=indx+2;
			String sshy1Str2=content.substring(indx-2,indx);
			// Integer division by 10: a combined 1234 gives 123.
			float sshy1=(EditUtil.str16To10Long(sshy1Str1)*256
					+EditUtil.str16To10Long(sshy1Str2))/10;
			System.out.println("瞬时耗油 1====="+sshy1+"L/H");
			obd2[position++]=sshy1;
			//总里程
			indx=indx+2;
			String runMaileTotalStr1=content.substring(indx-2,indx);
			indx=indx+2;
			String runMaileTotalStr2=content.substring(indx-2,indx);
			indx=indx+2;
			String runMaileTotalStr3=content.substring(indx-2,indx);
			indx=indx+2;
			String runMaileTotalStr4=content.substring(indx-2,indx);
			// Four bytes, most significant first: 0, 1, 0, 0 give 65536.
			float runMaileTotal=(EditUtil.str16To10Long(runMaileTotalStr1)<<24)
					+(EditUtil.str16To10Long(runMaileTotalStr2)<<16)
					+(EditUtil.str16To10Long(runMaileTotalStr3)<<8)
					+EditUtil.str16To10Long(runMaileTotalStr4);
			System.out.println("总里程===="+runMaileTotal+" KM");
			obd2[position++]=runMaileTotal;
			//跳过一位，其后填 -1
			position++;
			while(position<105){
				obd2[position++]=-1;
			}
			od.setObdⅡ(obd2);
		}catch(Exception e){
			System.out.println("命令内容读取到"+indx+" 个字节无内容");
		}
		return od;
	}
	//获取系统时间
	public String getCurrTime() {
		// Uses the device clock and default time zone; a new SimpleDateFormat is built on each
		// call.
		return getCurrTime("yyyy-MM-dd HH:mm:ss");
	}
	//格式化时间的参数
	  private String getCurrTime(String formattime) {
	    Date date = new Date(); 
	    SimpleDateFormat df = new SimpleDateFormat(formattime); 
	    return df.format(date);  
	  }	
	//通用的obd
	public RMIObdu2161Data editObdData(String content){
		int indx=0;//读取位置，读每个字段前先移到该字段末尾
		RMIObdu2161Data od=new RMIObdu2161Data();
		od.setOⅡ(true);//obd设备数据
		int position=0;
		// Slots 0–6 take consumption 1, consumption 2, average consumption, trip time, trip speed,
		// trip mileage and total mileage; slot 7 stays 0, 8–105 become -1, and 106–112 stay 0.
		float [] obd2=new float[113];
		try{
			String gtime= getCurrTime(yyMMddHHmmss);
			od.setTime(gtime);
			System.out.println("gpstime:"+gtime);
			//速度
			indx=indx+2;
			String speedStr=content.substring(indx-2,indx);
			speed=EditUtil.str16To10Long(speedStr);
			System.out.println("速度"+speedStr+"--"+speed+" km/h");
			od.setSpeed(speed);
			//发动机转速
			indx=indx+2;
			String roteStr1=content.substring(indx-2,indx);
			indx=indx+2;
			String roteStr2=content.substring(indx-2,indx);
			float rote=(EditUtil.str16To10Long(roteStr1)*256
					+EditUtil.str16To10Long(roteStr2))/4;
			System.out.println("发动机转速"+roteStr1+"--"+roteStr2+"---"+rote+" RPM");
			od.setO2(rote);
			//瞬时耗油1
			indx=indx+4;
			String sshy1Str=content.substring(indx-4,indx);
			float sshy1=EditUtil.str16To10Long(sshy1Str).longValue();
			System.out.println("瞬时耗油 1====="+sshy1/10+"L/H");
			obd2[position++]=sshy1/10;
			//瞬时耗油2
			indx=indx+4;
			String sshy2Str=content.substring(indx-4,indx);
			float sshy2=EditUtil.str16To10Long(sshy2Str).longValue();
			System.out.println("瞬时耗油 2======"+sshy2/10+"L/100KM");
			obd2[position++]=sshy2/10;
			//平均油耗
			indx=indx+4;
			String avgOilStr=content.substring(indx-4,indx);
			float avgOil=EditUtil.str16To10Long(avgOilStr).longValue();
			System.out.println("平均油耗===="+avgOil/10+" L/100Km");
			obd2[position++]=avgOil/10;
			//本次行驶时间
			indx=indx+2;
			String runTimeStr1=content.substring(indx-2,indx);
			indx=indx+2;
			String runTimeStr2=content.substring(indx-2,indx);
			// Big-endian minutes: 1 and 44 give 300.
			float runTime=EditUtil.str16To10Long(runTimeStr1)*256
					+EditUtil.str16To10Long(runTimeStr2);
			System.out.println("本次行驶时间====="+runTime+" Min(分钟)");
			obd2[position++]=runTime;
			//本次行驶平均速度
			indx=indx+2;
			String runSpeedStr=content.substring(indx-2,indx);
			float runSpeed=EditUtil.str16To10Long(runSpeedStr).longValue();
			System.out.println("本次平均速度===="+runSpeed+" Km/h");
			obd2[position++]=runSpeed;
			//本次行驶里程
			indx=indx+2;
			String runMaileStr1=content.substring(indx-2,indx);
			indx=indx+2;
			String runMaileStr2=content.substring(indx-2,indx);
			indx=indx+2;
			String runMaileStr3=content.substring(indx-2,indx);
			indx=indx+2;
			String runMaileStr4=content.substring(indx-2,indx);
			float runMaile=(EditUtil.str16To10Long(runMaileStr1)<<24)
					+(EditUtil.str16To10Long(runMaileStr2)<<16)
					+(EditUtil.str16To10Long(runMaileStr3)<<8)
					+EditUtil.str16To10Long(runMaileStr4);
			System.out.println("本次行驶里程===="+runMaile+" M");
			obd2[position++]=runMaile;
			//总里程
			indx=indx+2;
			String runMaileTotalStr1=content.substring(indx-2,indx);
			indx=indx+2;
			String runMaileTotalStr2=content.substring(indx-2,indx);
			indx=indx+2;
			String runMaileTotalStr3=content.substring(indx-2,indx);
			indx=indx+2;
			String runMaileTotalStr4=content.substring(indx-2,indx);
			float runMaileTotal=(EditUtil.str16To10Long(runMaileTotalStr1)<<24)
					+(EditUtil.str16To10Long(runMaileTotalStr2)<<16)
					+(EditUtil.str16To10Long(runMaileTotalStr3)<<8)
					+EditUtil.str16To10Long(runMaileTotalStr4);
			System.out.println("总里程===="+runMaileTotal+" KM");
			obd2[position++]=runMaileTotal;
			//模块电压
			indx=indx+2;
			String vlStr=content.substring(indx-2,indx);
			float vl=EditUtil.str16To10Long(vlStr).longValue();
			System.out.println("模块电压===="+vl/10+" V");
			od.setBv(vl/10);
			//冷却液温度
			indx=indx+2;
			String waterTeamStr=content.substring(indx-2,indx);
			float waterTeam=EditUtil.str16To10Long(waterTeamStr)-40;
			System.out.println("冷却液温度===="+waterTeam+" ℃");
			od.setCoolanttem(waterTeam);
			//跳过一位，其后填 -1
			position++;
			while(position<106){
				obd2[position++]=-1;
			}
			od.setObdⅡ(obd2);
		}catch(Exception e){
			System.out.println("命令内容读取到"+indx+" 个字节无内容");
		}
		return od;
	}

	public byte[] sendMsg(String head, String cmd) {
		// The check covers only the cmd bytes; head is excluded. Example: bytes 0x01, 0x02, 0x04
		// XOR to 0x07.
		byte [] bts= EditUtil.hexStringToBytes(cmd);
		int check= bts[0];
		for (int i = 1; i < bts.length; i++) {
			check = check ^ bts[i];
		}
		StringBuffer sb = new StringBuffer();
		sb.append(head + cmd);
		byte[] temp=EditUtil.hexStringToBytes(sb.toString());
		byte[] sendBts=new byte[temp.length+2];
		for(int ss=0;ss<temp.length;ss++){
			sendBts[ss]=temp[ss];
		}
		// The int check may be sign-extended from the byte XORs; the cast keeps only its low 8
		// bits.
		sendBts[temp.length]=(byte)check;
		// The same end byte as the default "29" held in the end field.
		sendBts[temp.length+1]=0x29;
		String sendValue=EditUtil.bytes2str16(sendBts);
		byte [] encoded=EditUtil.hexStringToBytes(sendValue);
		System.out.println("sendValue is :"+new String(encoded));
		return  encoded;
	}
}
