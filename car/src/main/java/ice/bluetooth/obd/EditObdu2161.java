/*
 * Decodes one OBD-II record, given as hex text from a vehicle device, into an RMIObdu2161Data
 * object, and prints each decoded value to standard output. The record starts with a fixed header:
 * a 12-character device time, a one-byte battery voltage, a one-byte fault-lamp state and a
 * 22-hex-digit (88-bit) presence mask. The body that follows holds only the parameters whose mask
 * bit is 1, packed in bit order, so a running character offset advances by each present field's
 * width. Each decoded value either goes to a dedicated setter or is appended in a fixed order to a
 * 113-slot float array, where absent parameters mostly still take their slots, filled with -1 (or
 * -273 for catalyst temperatures). Private helpers convert hex to int, long, signed 8/16-bit
 * values, binary text and padded decimal text, and any exception during decoding makes the whole
 * result null.
 */
package ice.bluetooth.obd;

import android.annotation.SuppressLint;

import ice.bluetooth.obd.vo.RMIObdu2161Data;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds no per-record state: editOBDData works only on locals and creates its date formatters per
 * call, so one instance can decode any number of records one after another.
 */
public class EditObdu2161 
{
	/**
	 * Output pattern for times: used by the public getCurrTime and for the value encodeZHGIStime
	 * returns.
	 */
	private final String ALLTIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Pattern of the 12-digit device time at the head of a record, also used when the current
	 * clock is substituted for that time.
	 */
	private final String yyMMddHHmmss = "yyMMddHHmmss";
	public EditObdu2161(){}
	
    /**
     * Expects the record as hex text at least 38 characters long, plus the widths of every flagged
     * field. It returns the filled object, or null when anything throws: a null or short string, a
     * flag mask that fails to convert, or a bad hex field whose null result is unboxed by a cast.
     */
    public RMIObdu2161Data editOBDData(String obdstring)
    {
    	
    	// Stays null if construction fails, and is reset to null in the catch so a half-filled
    	// object is never returned.
    	RMIObdu2161Data obd2 = null;
    	try {
    	    
    		obd2 = new RMIObdu2161Data();
            obd2.setOⅡ(true);
            /**
             * 数据依次为：GPS时间(12)、外接电瓶电压(2)、故障灯状态(2)、有效位标志(22)，
             * 之后按有效位标志中为1的位依次排列各obd2参数
             */
            float[] obd2Values = new float[113];//obd2参数有效个数
            System.out.println("113:obd2大小");
            // num is the next free slot in obd2Values, and index (below) is the next unread
            // character of obdstring. They advance independently, because setter-only parameters
            // consume characters but no slots.
            int num=0;
            String gpstime = null;
            String str16 = null;
            String obd2str2 = null;
            float BV=0;         //电瓶电压
            int faultnum=0;
            float engineLoadNum=0; //发动机负载计数值
            float coolt=0; //发动机冷却液温度
            float o5=0;//空气流量
            float o6=0;//节气门绝对位置
            float o7=0;//二次空气喷射状态
            float o11=0;//相对于歧管真空度的油轨压力
            float o14=0; //EGR开度误差
            float o16=0;//燃油液位输入
            float o17=0;//蒸气压力
            float o21=0;//绝对节气门位置B
            float o22=0;//绝对节气门位置C
            float o23=0;//油门踏板D
            float o24=0;//油门踏板E
            float o25=0;//油门踏板F
            float o26=0;//节气门执行器控制
            float o;
            /**
             * GPS时间
             */
            str16=obdstring.substring(0,12);
            if (isInvalidData(str16))
            	gpstime=getCurrTime(yyMMddHHmmss);
            else
            	gpstime = encodeZHGIStime(str16,yyMMddHHmmss);
            obd2.setTime(gpstime);
            System.out.println("gpstime:"+gpstime);
            /**
             * 外接电瓶电压  1B（0-255）结果除以10
             */
            str16=obdstring.substring(12,14);
            if (!isInvalidData(str16)) {
            	// One unsigned byte in tenths of a volt, for example "7D" = 125 → 12.5. When the
            	// byte is "FF", setBv is not called and the object keeps its own default.
            	BV=(float)str16To10Long(str16)/10;
            	obd2.setBv(BV);
            	System.out.println("电瓶电压:"+BV+"V");
			}
            /**
             * 故障灯状态 1B
             */
            str16=obdstring.substring(14,16);
            if (!isInvalidData(str16)) {
            	// When the byte is "FF", faultnum stays 0, and it is passed to setFaultnum either
            	// way.
            	faultnum=str162int(str16);
			}
            obd2.setFaultnum(faultnum);
            System.out.println("故障灯状态:"+faultnum);
            /**
             * 有效位标志 —— 二进制处理
             * 对应的位为1时,该参数的数据存在
             */
            str16=obdstring.substring(16,38);
            // For example, a mask ending in "05" gives final bits 00000101, marking parameters 0
            // and 2 as present. A non-hex character makes this null, and the first isIvObd call
            // then throws.
            obd2str2=str16To2(str16);
            System.out.println("有效位标志："+obd2str2);
            int index=38;
            // Parameter 0 is two bytes, each rendered as at least two decimal digits and then
            // concatenated. For example, "01","02" → "01"+"02" → 102, and "0A","0B" → "10"+"11" →
            // 1011, stored as a float.
            if (isIvObd(obd2str2, 0)) {
            	str16=obdstring.substring(38,40);
            	String str16_1=str16To10(str16);
            	str16=obdstring.substring(40,42);
            	String str16_2=str16To10(str16);
            	obd2Values[num++]=Integer.parseInt(str16_1+str16_2);
            	System.out.println("燃油系统:"+str16_1+str16_2);
            	// Setting an absolute 42 works only because this is the first body field, starting
            	// at 38. Every later field adds its width to index instead.
            	index=42;
			}
            else
            	obd2Values[num++]=-1;
            if (isIvObd(obd2str2, 1)) {
            	str16=obdstring.substring(index,index+4);
            	// Two unsigned bytes in tenths, for example "03E8" = 1000 → 100.0. str162int
            	// yields -1 on bad hex, which becomes -0.1 here rather than an exception.
            	engineLoadNum=(float)str162int(str16)/10;
            	obd2Values[num++]=engineLoadNum;
            	System.out.println("发动机负载计数值:"+engineLoadNum+"%");
            	index+=4;
			}
            else
            	obd2Values[num++]=-1;
            if (isIvObd(obd2str2, 2)) {
            	str16=obdstring.substring(index,index+2);
            	// A signed byte, for example "D8" = 216 → 216 - 256 = -40. It goes only to
            	// setCoolanttem and takes no array slot, which is why there is no else branch.
            	coolt=signedStr16To10(str16,8);
            	obd2.setCoolanttem(coolt);
            	System.out.println("发动机冷却液温度:"+coolt+" ℃");
            	index+=2;
			}
            // Bits 3 to 6 each carry a pair of signed 16-bit values in tenths, for example "FF9C"
            // → -100 → -10.0. Each pair takes two slots, present or not.
            if (isIvObd(obd2str2, 3)) {
            	str16=obdstring.substring(index,index+4);
            	float cqstftio=(float)signedStr16To10(str16,16)/10;
            	obd2Values[num++]=cqstftio;
            	System.out.println("气缸1短时燃油修正:"+cqstftio);
            	index+=4;
            	str16=obdstring.substring(index,index+4);
            	cqstftio=(float)signedStr16To10(str16,16)/10;
            	obd2Values[num++]=cqstftio;
            	System.out.println("气缸3短时燃油修正:"+cqstftio);
            	index+=4;
			}
            else{
            	obd2Values[num++]=-1;
            	obd2Values[num++]=-1;
            }
            if (isIvObd(obd2str2, 4)) {
            	str16=obdstring.substring(index,index+4);
            	float cqltftio=(float)signedStr16To10(str16,16)/10;
            	obd2Values[num++]=cqltftio;
            	System.out.println("气缸1长时燃油修正:"+cqltftio+"%");
            	index+=4;
            	str16=obdstring.substring(index,index+4);
            	cqltftio=(float)signedStr16To10(str16,16)/10;
            	obd2Values[num++]=cqltftio;
            	System.out.println("气缸3长时燃油修正:"+cqltftio+"%");
            	index+=4;
			}
            else{
            	obd2Values[num++]=-1;
            	obd2Values[num++]=-1;
            }
            if (isIvObd(obd2str2, 5)) {
            	str16=obdstring.substring(index,index+4);
            	float cqstftio=(float)signedStr16To10(str16,16)/10;
            	obd2Values[num++]=cqstftio;
            	System.out.println("气缸2短时燃油修正:"+cqstftio);
            	index+=4;
            	str16=obdstring.substring(index,index+4);
            	cqstftio=(float)signedStr16To10(str16,16)/10;
            	obd2Values[num++]=cqstftio;
            	System.out.println("气缸4短时燃油修正:"+cqstftio);
            	index+=4;
			}
            else{
            	obd2Values[num++]=-1;
            	obd2Values[num++]=-1;
            }
            if (isIvObd(obd2str2, 6)) {
            	str16=obdstring.substring(index,index+4);
            	float cqltftio=(float)signedStr16To10(str16,16)/10;
            	obd2Values[num++]=cqltftio;
            	System.out.println("气缸2长时燃油修正:"+cqltftio+"%");
            	index+=4;
            	str16=obdstring.substring(index,index+4);
            	cqltftio=(float)signedStr16To10(str16,16)/10;
            	obd2Values[num++]=cqltftio;
            	System.out.println("气缸4长时燃油修正:"+cqltftio+"%");
            	index+=4;
			}
            else{
            	obd2Values[num++]=-1;
            	obd2Values[num++]=-1;
            }
            if (isIvObd(obd2str2, 7)) {
            	str16=obdstring.substring(index,index+4);
            	// Two unsigned bytes stored as the raw integer, with no scaling.
            	int o8=str162int(str16);
            	obd2Values[num++]=o8;
            	System.out.println("燃油导轨压力:"+o8+"kPa");
            	index+=4;
			}
            else
            	obd2Values[num++]=-1;
            if (isIvObd(obd2str2, 8)) {
            	str16=obdstring.substring(index,index+2);
            	int o9=str162int(str16);
            	obd2Values[num++]=o9;
            	System.out.println("进气歧管绝对压力:"+str16+"kPa");
            	index+=2;
			}
            else
            	obd2Values[num++]=-1;
            // Bit 9 reads two 2-byte values. The first goes only to setO2, and only the second
            // takes a slot, so the absent case writes a single -1.
            if (isIvObd(obd2str2, 9)) {
            	str16=obdstring.substring(index,index+4);
            	o=(float)str16To10Long(str16);
            	obd2.setO2(o);
            	System.out.println("发动机转速:"+o+"转每分");
            	index+=4;
            	str16=obdstring.substring(index,index+4);
            	o=(float)str16To10Long(str16);
            	obd2Values[num++]=o;
            	System.out.println("行程中最大转速:"+o+"转每分");
            	index+=4;
			}
            else
            	obd2Values[num++]=-1;
            // Bit 10 reads three one-byte values. The first goes only to setSpeed, and the next
            // two take slots, matching the two -1 placeholders in the else.
            if (isIvObd(obd2str2, 10)) {
            	str16=obdstring.substring(index,index+2);
            	long speed=str16To10Long(str16);
            	obd2.setSpeed(speed);
            	System.out.println("车辆速度:"+speed+"km/h");
            	index+=2;
            	str16=obdstring.substring(index,index+2);
            	o=(float)str16To10Long(str16);
            	obd2Values[num++]=o;
            	System.out.println("行程中最大速度:"+o+"km/h");
            	index+=2;
            	str16=obdstring.substring(index,index+2);
            	o=(float)str16To10Long(str16);
            	obd2Values[num++]=o;
            	System.out.println("急加减速次数:"+o+"次");
            	index+=2;
			}
            else
            {
            	obd2Values[num++]=-1;
            	obd2Values[num++]=-1;
            }
			// Bits 11 to 15 go only to setters and take no slots. An absent one just leaves its
			// setter uncalled, but index still has to skip the widths of the present ones.
			if (isIvObd(obd2str2, 11)) {
				str16 = obdstring.substring(index, index + 4);
				float o3 = (float) signedStr16To10(str16, 16) / 10;
				obd2.setO3(o3);
				System.out.println("1号气缸点火时提前角:" + o3 + " 度");
				index += 4;
			}
			if (isIvObd(obd2str2, 12)) {
				str16 = obdstring.substring(index, index + 2);
				int o4 = signedStr16To10(str16, 8);
				obd2.setO4(o4);
				System.out.println("进气温度:" + o4 + " ℃");
				index += 2;
			}
			if (isIvObd(obd2str2, 13)) {
				str16 = obdstring.substring(index, index + 4);
				// Two unsigned bytes in hundredths, for example "0BB8" = 3000 → 30.0.
				o5 = (float) str16To10Long(str16) / 100;
				obd2.setO5(o5);
				System.out.println("空气流量:" + o5 + " 加仑每秒");
				index += 4;
			}
			if (isIvObd(obd2str2, 14)) {
				str16 = obdstring.substring(index, index + 4);
				o6 = (float) signedStr16To10(str16,16) / 10;
				obd2.setO6(o6);
				System.out.println("节气门绝对位置:" + o6 + " %");
				index += 4;
			}
			if (isIvObd(obd2str2, 15)) {
				str16 = obdstring.substring(index, index + 2);
				o7 = (float) str162int(str16);
				obd2.setO7(o7);
				System.out.println("二次空气喷射状态:" + o7 + " %");
				index += 2;
			}
			// Bits 16 to 23 share one layout: a 2-byte value in thousandths (for example "0384" =
			// 900 → 0.9) and then a 2-byte value in tenths, giving two slots each.
			if (isIvObd(obd2str2, 16)) {
				str16 = obdstring.substring(index, index + 4);
				float o8 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o8;
				System.out.println("O2B1S1 voltage:" + o8 + " V");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o27 = (float) str162int(str16) / 10;
				obd2Values[num++] =o27;
				System.out.println("O2B1S1:" + o27 + " %");
				index += 4;
			}
			else
			{
				obd2Values[num++]=-1;
				obd2Values[num++]=-1;
			}

			if (isIvObd(obd2str2, 17)) {
				str16 = obdstring.substring(index, index + 4);
				float o8 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o8;
				System.out.println("O2B1S2 voltage:" + o8 + " V");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o27 = (float) str162int(str16) / 10;
				obd2Values[num++] = o27;
				System.out.println("O2B1S2:" + o27 + " %");
				index += 4;
			}
			else
			{
				obd2Values[num++]=-1;
				obd2Values[num++]=-1;
			}

			if (isIvObd(obd2str2, 18)) {
				str16 = obdstring.substring(index, index + 4);
				float o8 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o8;
				System.out.println("O2B1S3 voltage:" + o8 + " V");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o27 = (float) str162int(str16) / 10;
				obd2Values[num++] = o27;
				System.out.println("O2B1S3:" + o27 + " %");
				index += 4;
			}
			else
			{
				obd2Values[num++]=-1;
				obd2Values[num++]=-1;
			}
			if (isIvObd(obd2str2, 19)) {
				str16 = obdstring.substring(index, index + 4);
				float o8 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o8;
				System.out.println("O2B1S4 voltage:" + o8 + " V");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o27 = (float) str162int(str16) /10;
				obd2Values[num++] = o27;
				System.out.println("O2B1S4:" + o27 + " %");
				index += 4;
			}
			else
			{
				obd2Values[num++]=-1;
				obd2Values[num++]=-1;
			}

			if (isIvObd(obd2str2, 20)) {
				str16 = obdstring.substring(index, index + 4);
				float o8 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o8;
				System.out.println("O2B2S1 voltage:" + o8 + " V");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o27 = (float) str162int(str16) / 10;
				obd2Values[num++] = o27;
				System.out.println("O2B2S1:" + o27 + " %");
				index += 4;
			}
			else
			{
				obd2Values[num++]=-1;
				obd2Values[num++]=-1;
			}
			if (isIvObd(obd2str2, 21)) {
				str16 = obdstring.substring(index, index + 4);
				float o8 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o8;
				System.out.println("O2B2S2 voltage:" + o8 + " V");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o27 = (float) str162int(str16) / 10;
				obd2Values[num++] = o27;
				System.out.println("O2B2S2:" + o27 + " %");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 22)) {
				str16 = obdstring.substring(index, index + 4);
				float o8 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o8;
				System.out.println("O2B2S3 voltage:" + o8 + " V");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o27 = (float) str162int(str16) / 10;
				obd2Values[num++] = o27;
				System.out.println("O2B2S3:" + o27 + " %");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 23)) {
				str16 = obdstring.substring(index, index + 4);
				float o8 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o8;
				System.out.println("O2B2S4 voltage:" + o8 + " V");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o27=(float)str162int(str16)/10;
				obd2Values[num++] = o27;
				System.out.println("O2B2S4:" + o27 + " %");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 24)) {
				str16 = obdstring.substring(index, index + 2);
				// Bits 24 and 25 are single-byte codes, stored unscaled in one slot each.
				int o28 = (int) str162int(str16);
				obd2Values[num++] =o28;
				System.out.println("OBD模式：" + o28);
				index += 2;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 25)) {
				str16 = obdstring.substring(index, index + 2);
				int o29=(int) str162int(str16);
				obd2Values[num++] = o29;
				System.out.println("动力输出状态：" + o29);
				index += 2;
			}
			else
				obd2Values[num++] =-1;

			// Bits 26 to 29 go to setters only, so they have no else branch and no placeholder.
			if (isIvObd(obd2str2, 26)) {
				str16 = obdstring.substring(index, index + 4);
				int o9 = (int) str162int(str16);
				obd2.setO9(o9);
				System.out.println("自发动机起动的时间:" + o9 + " 秒");
				index += 4;
			}
			if (isIvObd(obd2str2, 27)) {
				str16 = obdstring.substring(index, index + 4);
				int o10 = str162int(str16);
				obd2.setO10(o10);
				System.out.println("在故障指示灯激活状态下行驶的里程:" + o10 + " Km");
				index += 4;
			}
			if (isIvObd(obd2str2, 28)) {
				str16 = obdstring.substring(index, index + 4);
				o11 =  (float) str162int(str16)/10;
				obd2.setO11(o11);
				System.out.println("相对于歧管真空度的油轨压力:" + o11 + " KPa");
				index += 4;
			}
			if (isIvObd(obd2str2, 29)) {
				str16 = obdstring.substring(index, index + 4);
				int o12 = str162int(str16);
				obd2.setO12(o12);
				System.out.println("相对于大气压力的油轨压力:" + o12 + " KPa");
				index += 4;
			}

			if (isIvObd(obd2str2, 30)) {
				str16 = obdstring.substring(index, index + 4);
				// Bits 30 to 37 each carry two unsigned 2-byte values, both in thousandths, for
				// two slots per bit.
				float o13 = (float) str162int(str16) /1000;
				obd2Values[num++] =o13;
				System.out.println("EQ_RAT24:" + o13);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o30 = (float) str162int(str16) /1000;
				obd2Values[num++] = o30;
				System.out.println("O2 S24:" + o30 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 31)) {
				str16 = obdstring.substring(index, index + 4);
				float o13 = (float) str162int(str16)/1000;
				obd2Values[num++] = o13;
				System.out.println("EQ_RAT25:" +o13);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o30 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o30;
				System.out.println("O2 S25:" +o30 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 32)) {
				str16 = obdstring.substring(index, index + 4);
				float o13 = (float) str162int(str16)/1000;
				obd2Values[num++] = o13;
				System.out.println("EQ_RAT26:" + o13);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o30 =  (float) str162int(str16) / 1000;
				obd2Values[num++] = o30;
				System.out.println("O2 S26:" + o30 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 33)) {
				str16 = obdstring.substring(index, index + 4);
				float o13 = (float) str162int(str16)/1000;
				obd2Values[num++] = o13;
				System.out.println("EQ_RAT27:" + o13);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o32 =  (float) str162int(str16) / 1000;
				obd2Values[num++] = o32;
				System.out.println("O2 S27:" + o32 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 34)) {
				str16 = obdstring.substring(index, index + 4);
				float o13 = (float) str162int(str16)/1000;
				obd2Values[num++] = o13;
				System.out.println("EQ_RAT28:" + o13);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o32 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o32;
				System.out.println("O2 S28:" + o32 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}

			if (isIvObd(obd2str2, 35)) {
				str16 = obdstring.substring(index, index + 4);
				float o13 = (float) str162int(str16)/1000;
				obd2Values[num++] = o13;
				System.out.println("EQ_RAT29:" + o13);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o32 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o32;
				System.out.println("O2 S29:" + o32 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 36)) {
				str16 = obdstring.substring(index, index + 4);
				float o13 = (float) str162int(str16)/1000;
				obd2Values[num++] = o13;
				System.out.println("EQ_RAT2A:" + o13);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o32 = (float) str162int(str16) / 1000;
				obd2Values[num++] =o32;
				System.out.println("O2 S2A:" + o32 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}

			if (isIvObd(obd2str2, 37)) {
				str16 = obdstring.substring(index, index + 4);
				float o13 = (float) str162int(str16)/1000;
				obd2Values[num++] = o13;
				System.out.println("EQ_RAT2B:" + o13);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o32 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o32;
				System.out.println("O2 S2B:" + o32 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 38)) {
				str16 = obdstring.substring(index, index + 4);
				// Two unsigned bytes in hundredths, one slot.
				float o13 = (float) str162int(str16)/100;
				obd2Values[num++] = o13;
				System.out.println("指令的EGR:" + o13 + " %");
				index += 4;
			}
			else obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 39)) {
                str16=obdstring.substring(index,index+4);
                // Bit 39 is a signed 16-bit value in hundredths that goes only to setO14, so it
                // consumes four characters and no slot.
                o14=(float)signedStr16To10(str16,16)/100;
                obd2.setO14(o14);
                System.out.println("EGR开度误差:"+o14+" %");
                index+=4;
			}
			if (isIvObd(obd2str2, 40)) {
				str16 = obdstring.substring(index, index + 4);
				o = (float) str162int(str16) / 100;
				obd2Values[num++] = o;
				System.out.println("指令的燃油蒸汽排出:" + o + " %");
				index += 4;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 41)) {
				str16 = obdstring.substring(index, index + 4);
				// Bit 41 reads two 2-byte values. The first goes only to setO16, and the second
				// takes one slot, so the absent case writes a single -1.
				o16 =(float) str162int(str16) / 10;
				obd2.setO16(o16);
				System.out.println("燃油液位输入:" + o16 + " %");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float o31 = (float) str162int(str16) / 10;
				obd2Values[num++] = o31;
				System.out.println("续航里程:" + o31 + " km");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 42)) {
				str16 = obdstring.substring(index, index + 2);
				int o30 = (int) str162int(str16);
				obd2Values[num++] = o30;
				System.out.println("故障代码清空后暖机次数：" + o30 + " 次");
				index += 2;
			}
			else
				obd2Values[num++] = -1;

			if (isIvObd(obd2str2, 43)) {
				str16 = obdstring.substring(index, index + 4);
				int o30 = (int) str162int(str16);
				obd2Values[num++] =o30;
				System.out.println("故障代码清空后行驶距离：" + o30 + " km");
				index += 4;
			}
			else
				obd2Values[num++] = -1;
			if (isIvObd(obd2str2, 44)) {
				str16 = obdstring.substring(index, index + 4);
				// A signed 16-bit whole value, for example "FC18" → 64536 - 65536 = -1000.
				int o30 = (int) signedStr16To10(str16, 16);
				obd2Values[num++] =o30;
				System.out.println("EVAP蒸气压力:" + o30 + " Pa");
				index += 4;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 45)) {
                str16=obdstring.substring(index,index+2);
                // Bit 45 goes only to setO18 and takes no slot.
                int o18= str162int(str16);
                obd2.setO18(o18);
                System.out.println("大气压:"+o18+" KPa");
                index+=2;
			}
			if (isIvObd(obd2str2, 46)) {
				str16 = obdstring.substring(index, index + 4);
				// Bits 46 to 53 repeat the pair layout of bits 30 to 37, but both values are
				// signed, for example "FC18" → -1000 → -1.000.
				float o33 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =o33;
				System.out.println("EQ_RAT34:" + o33);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float so34 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =so34;
				System.out.println("O2 S34:" + so34 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 47)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] = o33;
				System.out.println("EQ_RAT35:" + o33);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float so34 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =so34;
				System.out.println("O2 S35:" + so34 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 48)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =o33;
				System.out.println("EQ_RAT36:" + o33);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float so34 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =so34;
				System.out.println("O2 S36:" + so34 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 49)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =o33;
				System.out.println("EQ_RAT37:" + o33);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float so34 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =so34;
				System.out.println("O2 S37:" + so34 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 50)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 =(float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =o33;
				System.out.println("EQ_RAT38:" + o33);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float so34 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] = so34;
				System.out.println("O2 S38:" + so34 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 51)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =o33;
				System.out.println("EQ_RAT39:" + o33);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float so34 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =so34;
				System.out.println("O2 S39:" + so34 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 52)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =o33;
				System.out.println("EQ_RAT3A:" + o33);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float so34 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =so34;
				System.out.println("O2 S3A:" + so34 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 53)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =o33;
				System.out.println("EQ_RAT3B:" + o33);
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				float so34 = (float) signedStr16To10(str16, 16) / 1000;
				obd2Values[num++] =so34;
				System.out.println("O2 S3B:" + so34 + " V");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 54)) {
				str16 = obdstring.substring(index, index + 4);
				// Bits 54 to 57 are signed tenths, for example "FF38" → -200 → -20.0. Their absent
				// slots hold -273 rather than -1, so readers of these four slots must test for
				// -273.
				float o33 = (float) signedStr16To10(str16, 16) / 10;
				obd2Values[num++] =o33;
				System.out.println("催化剂温度B1传感器1:" + o33 + " ℃");
				index += 4;
			}
			else
				obd2Values[num++]=-273;
			if (isIvObd(obd2str2, 55)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 10;
				obd2Values[num++] =o33;
				System.out.println("催化剂温度B1传感器2:" + o33 + " ℃");
				index += 4;
			}
			else
				obd2Values[num++]=-273;
			if (isIvObd(obd2str2, 56)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 10;
				obd2Values[num++] =o33;
				System.out.println("催化剂温度B2传感器1:" + o33 + " ℃");
				index += 4;
			}
			else
				obd2Values[num++]=-273;
			if (isIvObd(obd2str2, 57)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 10;
				obd2Values[num++] =o33;
				System.out.println("催化剂温度B2传感器2:" + o33 + " ℃");
				index += 4;
			}
			else
				obd2Values[num++]=-273;
			if (isIvObd(obd2str2, 58)) {
				str16 = obdstring.substring(index, index + 4);
				// Bits 58 to 61 each take one slot from two unsigned bytes, scaled by 100, 10,
				// 1000 and 10 in that order.
				float o33 = (float) str162int(str16) / 100;
				obd2Values[num++] =o33;
				System.out.println("控制模块电压:" +o33+ " V");
				index += 4;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 59)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float)str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("绝对载荷值:" + o33 + " %abs");
				index += 4;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 60)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o33;
				System.out.println("燃油/空气质量的当量比:" + o33 + " %");
				index += 4;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 61)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("节气门相对位置:" + o33 + " %");
				index += 4;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 62)) {
                str16=obdstring.substring(index,index+2);
                // Bits 62 to 69 go only to setters and add no slots. Bit 62 is a signed byte, and
                // the rest are unsigned two-byte values.
                int o20= signedStr16To10(str16,8);
                obd2.setO20(o20);
                System.out.println("环境温度:"+o20+" ℃");
                index+=2;
			}
			if (isIvObd(obd2str2, 63)) {
                str16=obdstring.substring(index,index+4);
                o21=(float)str162int(str16)/10;
                obd2.setO21(o21);
                System.out.println("绝对节气门位置B:"+o21+" %");
                index+=4;
			}
			if (isIvObd(obd2str2, 64)) {
                str16=obdstring.substring(index,index+4);
                o22=(float)str162int(str16)/10;
                obd2.setO22(o22);
                System.out.println("绝对节气门位置B:"+o22+" %");
                index+=4;
			}
			if (isIvObd(obd2str2, 65)) {
                str16=obdstring.substring(index,index+4);
                o23=(float)str162int(str16)/10;
                obd2.setO23(o23);
                System.out.println("油门踏板D:"+o23+" %");
                index+=4;
			}
            if (isIvObd(obd2str2, 66)) {
                str16=obdstring.substring(index,index+4);
                o24=(float)str162int(str16)/10;
                obd2.setO24(o24);
                System.out.println("油门踏板E:"+o24+" %");
                index+=4;
            }
            if (isIvObd(obd2str2, 67)) {
                str16=obdstring.substring(index,index+4);
                o25=(float)str162int(str16)/10;
                obd2.setO25(o25);
                System.out.println("油门踏板F:"+o25+" %");
                index+=4;
            }
            if (isIvObd(obd2str2, 68)) {
                str16=obdstring.substring(index,index+4);
                o26=(float)str162int(str16)/100;
                obd2.setO26(o26);
                System.out.println("指令的节气门执行器控制:"+o26+" %");
                index+=4;
            }
            if (isIvObd(obd2str2, 69)) {
                str16=obdstring.substring(index,index+4);
                int o27=(int)str162int(str16);
                obd2.setO27(o27);
                System.out.println("MIL亮起后发动机运行分钟数:"+o27+" 分钟");
                index+=4;
            }
			if (isIvObd(obd2str2, 70)) {
				str16 = obdstring.substring(index, index + 4);
				// Bits 70 to 73 take one slot each. Bit 71 is a single byte, and bit 73 is signed
				// tenths.
				int o30 = (int) str162int(str16);
				obd2Values[num++] = o30;
				System.out.println("故障代码清空后的时间:" + o30 + " 分钟");
				index += 4;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 71)) {
				str16 = obdstring.substring(index, index + 2);
				int o30 = str162int(str16);
				obd2Values[num++] =o30;
				System.out.println("汽车燃油类型："+o30);
				index += 2;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 72)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 =(float) str162int(str16) / 100;
				obd2Values[num++] =o33;
				System.out.println("燃油中酒精含量："+o33+" %");
				index += 4;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 73)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float)signedStr16To10(str16,16) / 10;
				obd2Values[num++] =o33;
				System.out.println("绝对蒸汽系统蒸汽压力："+o33+" kPa");
				index += 4;
			}
			else
				obd2Values[num++] =-1;
			if (isIvObd(obd2str2, 74)) {
                str16=obdstring.substring(index,index+4);
                // Bit 74 goes only to setO17.
                o17= (float) str162int(str16)/100;
                obd2.setO17(o17);
                System.out.println("蒸发系统蒸汽压力："+o17+" Pa");
                index+=4;
			}
			if (isIvObd(obd2str2, 75)) {
				str16 = obdstring.substring(index, index + 4);
				// Bits 75 to 78 each carry a pair of signed 16-bit values in hundredths, for
				// example "FF9C" → -100 → -1.00.
				float o33 =(float) signedStr16To10(str16, 16) / 100;
				obd2Values[num++] =o33;
				System.out.println("STSO2FT1:" + o33+ " %");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) signedStr16To10(str16, 16) / 100;
				obd2Values[num++] =o33;
				System.out.println("STSO2FT3:" + o33 + " %");
				index += 4;
			}
			else
				num+=2;
			if (isIvObd(obd2str2, 76)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 100;
				obd2Values[num++] = o33;
				System.out.println("LGSO2FT1:" + o33 + " %");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) signedStr16To10(str16, 16) / 100;
				obd2Values[num++] = o33;
				System.out.println("LGSO2FT3:" + o33 + " %");
				index += 4;
			}
			else
				{
					obd2Values[num++] =-1;
					obd2Values[num++] =-1;
				}
			if (isIvObd(obd2str2, 77)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 =(float) signedStr16To10(str16, 16) / 100;
				obd2Values[num++] =o33;
				System.out.println("STSO2FT2:" + o33 + " %");
				index += 4;
				 str16 = obdstring.substring(index, index + 4);
				o33 =(float)  signedStr16To10(str16, 16) / 100;
				obd2Values[num++] =o33;
				System.out.println("STSO2FT4:" + o33 + " %");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
			if (isIvObd(obd2str2, 78)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) signedStr16To10(str16, 16) / 100;
				obd2Values[num++] =o33;
				System.out.println("LGSO2FT2:" + o33 + " %");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) signedStr16To10(str16, 16) / 100;
				obd2Values[num++] =o33;
				System.out.println("LGSO2FT4:" + o33 + " %");
				index += 4;
			}
			else
			{
				obd2Values[num++] =-1;
				obd2Values[num++] =-1;
			}
            if (isIvObd(obd2str2, 79)) {
                str16=obdstring.substring(index,index+4);
                // Bits 79 and 80 are signed 16-bit values that go only to setters, scaled by 10
                // and 100.
                float o28=(float)signedStr16To10(str16,16)/10;
                obd2.setO28(o28);
                System.out.println("绝对燃油导轨压力:"+o28+" KPa");
                index+=4;
            }
            if (isIvObd(obd2str2, 80)) {
                str16=obdstring.substring(index,index+4);
                float o29=(float)signedStr16To10(str16,16)/100;
                obd2.setO29(o29);
                System.out.println("相对油门踏板位置:"+o29+" %");
                index+=4;
            }
            if (isIvObd(obd2str2, 81)) {
				// Bit 81 spans 28 characters: 2-byte thousandths, 2-byte tenths, a 4-byte total in
				// hundredths, then three 2-byte raw values. That makes six slots, matching the six
				// placeholders.
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) str162int(str16) / 1000;
				obd2Values[num++] = o33;
				System.out.println("瞬时油耗：" + o33 + " mL/s");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("平均油耗：" + o33 + " L/100Km");
				index += 4;
				str16 = obdstring.substring(index, index + 8);
				// Eight hex characters fit in a long, for example "000186A0" = 100000 → 1000.00.
				// On bad hex str16To10Long returns null, the float cast then throws, and the whole
				// record becomes null.
				o33 = (float) str16To10Long(str16) / 100;
				obd2Values[num++] = o33;
				System.out.println("总耗油量：" + o33 + " L");
				index += 8;
				str16 = obdstring.substring(index, index + 4);
				int o34 = (int) str162int(str16);
				obd2Values[num++] = o34;
				System.out.println("单程总耗油量：" + o34 + " mL");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o34 = (int) str162int(str16);
				obd2Values[num++] = o34;
				System.out.println("单程怠速耗油量：" + o34 + " mL");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o34 = (int) str162int(str16);
				obd2Values[num++] = o34;
				System.out.println("单程行驶耗油量：" + o34 + " mL");
				index += 4;
			}
			else {
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
			}
			if (isIvObd(obd2str2, 82)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) str162int(str16) / 100;
				obd2Values[num++] = o33;
				System.out.println("车轮马力：" + o33 + " Hp");
				index += 4;
			}
			else
				obd2Values[num++] = -1;

			if (isIvObd(obd2str2, 83)) {
				// Bit 83 spans 40 characters: a 4-byte total in tenths, followed by eight 2-byte
				// distances in tenths, for nine slots.
				str16 = obdstring.substring(index, index + 8);
				float o33 = (float) str16To10Long(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("总里程：" + o33 + " km");
				index += 8;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("单次里程：" + o33 + " km");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("设备安装后的行驶里程：" + o33 + " km");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("0-20km/h的行驶里程：" + o33 + " km");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("20-40km/h的行驶里程：" + o33 + " km");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("40-60km/h的行驶里程：" + o33 + " km");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("60-80km/h的行驶里程：" + o33 + " km");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("80-100km/h的行驶里程：" + o33 + " km");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("100-120km/h的行驶里程：" + o33 + " km");
				index += 4;
			}
			else {
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
			}
			if (isIvObd(obd2str2, 84)) {
				str16 = obdstring.substring(index, index + 2);
				// A single unsigned byte in tenths, for example "0F" = 15 → 1.5.
				float o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("加速度：" + o33 + " m/(s*s)");
				index += 2;
			}
			else
				obd2Values[num++] = -1;
			if (isIvObd(obd2str2, 85)) {
				str16 = obdstring.substring(index, index + 4);
				float o33 = (float) str162int(str16) / 10;
				obd2Values[num++] = o33;
				System.out.println("当前速度下行驶的百公里油耗：" + o33 + " L/100km");
				index += 4;
			}
			else
				obd2Values[num++] = -1;
			if (isIvObd(obd2str2, 86)) {
				str16 = obdstring.substring(index, index + 8);
				// Four bytes in thousandths, for example "000003E8" = 1000 → 1.000.
				float o33 = (float) str16To10Long(str16) / 1000;
				obd2Values[num++] = o33;
				System.out.println("CO2总消耗：" + o33 + " g");
				index += 8;
			}
			else
				obd2Values[num++] = -1;
			if (isIvObd(obd2str2, 87)) {
				// Bit 87 is the last flag: three 2-byte second counts. Once it is handled, num has
				// reached 113.
				str16 = obdstring.substring(index, index + 4);
				int o33 = str162int(str16);
				obd2Values[num++] = o33;
				System.out.println("驾驶时间：" + o33 + " s");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = str162int(str16);
				obd2Values[num++] = o33;
				System.out.println("怠速时间：" + o33 + " s");
				index += 4;
				str16 = obdstring.substring(index, index + 4);
				o33 = str162int(str16);
				obd2Values[num++] = o33;
				System.out.println("热启动时长：" + o33 + " s");
				index += 4;
			}
			else {
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
				obd2Values[num++] = -1;
			}
            // The array is attached only after every flagged field has been read. An exception at
            // any point skips this line, and the object is discarded.
            obd2.setObdⅡ(obd2Values);
    	} catch (Exception e) {
    		e.printStackTrace();
    		obd2=null;
    	}
    	return obd2;
    }

	/**
	 * 当前系统时间
	 */
    public String getCurrTime()
    {
    	// Formats the current system clock in ALLTIME_FORMAT.
    	return getCurrTime(ALLTIME_FORMAT);
    }
    @SuppressLint("SimpleDateFormat")
	private String getCurrTime(String formattime)
    {
    	Date date = new Date();
		// A new SimpleDateFormat is built on each call, because instances of that class are not
		// safe to share across threads. It uses the default time zone.
		SimpleDateFormat df = new SimpleDateFormat(formattime); //设置日期格式
		return df.format(date);
    }
    @SuppressLint("SimpleDateFormat")
	private String encodeZHGIStime(String time,String format){
    	String s = null;
		try {
			// SimpleDateFormat parses leniently by default, so out-of-range fields roll over
			// instead of failing; a month of 13, for example, moves into the next year. A
			// two-digit year is resolved relative to the current date.
			SimpleDateFormat df = new SimpleDateFormat(format); //按传入格式解析
			Date dt= (Date) df.parse(time);
			Calendar ca = Calendar.getInstance();
			// setTime followed by getTime yields the same instant, so the result is simply the
			// parsed time reformatted.
			ca.setTime(dt);//直接使用单片机传回的时间
			dt=ca.getTime();
			SimpleDateFormat sd1 = new SimpleDateFormat(ALLTIME_FORMAT);
			s = sd1.format(dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is null when parsing failed, since the exception is only printed.
		return s;
	}
	/**
	 * 判断单个obd2参数是否无效（FF或FFFF）
	 * @param obdstr	单片机传回来的单个参数
	 * @return 如果无效返回true，有效返回false
	 */
	private boolean isInvalidData(String obdstr)
	{
		// The match is exact and case-sensitive: only "FF" or "FFFF" counts as invalid, and "ff"
		// or any other length does not.
		return "FF".equals(obdstr) || "FFFF".equals(obdstr);
	}

    /**
	 * 判断有效位标志中第obdpar项是否为1（从88位标志的末尾倒数）
	 * @param obdstr2	有效标识（二进制字符串）
	 * @param obdpar	参数序号
	 * @return 该位为1返回true
	 */
	private boolean isIvObd(String obdstr2, int obdpar)
	{
    	// Bit k is read from character 87-k, so bit 0 is the last character of the mask. A string
    	// shorter than 88 characters, or k above 87, throws StringIndexOutOfBoundsException.
    	return obdstr2.substring(88-1-obdpar, 88-obdpar).equals("1");
    }
	/**
	 * 将16进制数据转换为10进制int数据
	 * @param str16
	 * @return 转换结果，失败时返回-1
	 */
	private int str162int(String str16)
	{
		try {
			// Accepts either letter case. "FFFF" → 65535. Eight-digit values above 7FFFFFFF fail
			// to parse and return -1, the same value the placeholders use.
			int s32=Integer.parseInt(str16, 16);
			return s32;
		} catch (Exception e) {
		e.printStackTrace();
		}
		return -1;
	}
	/**
	 * 将16进制数据转换为10进制数据存放在long数据中
	 * @param str16 
	 * @return 将16进制数据转换为10进制数据，失败时返回null
	 */
	private Long str16To10Long(String str16)
	{
		Long v;
		try {
			// Up to 15 hex digits always fit, and so does any 16-digit value no higher than
			// 7FFFFFFFFFFFFFFF. The result is boxed, so the null returned on failure throws when a
			// caller casts or unboxes it.
			v= Long.parseLong(str16, 16);
			return v;
		} catch (Exception e) {
		e.printStackTrace();
		}
		return null;
	}
	/**
	 * 字符串十六进制转换成二进制
	 * 例如：E1CF56 	11100001 11001111 01010110
	 * @param str16
	 * @return 字符串二进制
	 */
	private String str16To2(String str16)
	{
		try {
			StringBuffer sb=new StringBuffer();
			String str=null;
			for (int i = 0; i < str16.length(); i++) {
				// Each hex digit becomes its own 4-bit group. For example, "5" → "101", which the
				// loop below left-pads to "0101", so 22 digits always yield 88 characters.
				str=Integer.toBinaryString(Integer.parseInt(str16.substring(i, i+1),16));
				if (str.length()<4) {
					String znum="";  
					for (int k = 0; k < 4-str.length(); k++) {
						znum=znum+"0"; 
					}
					str=znum+str;
				}
				sb.append(str);
			}
			return sb.toString();
		} catch (Exception e) {
		e.printStackTrace();
		}
		// Null is returned for any non-hex digit.
		return null;
	}
	/**
	 * 将16进制数据转换为至少两位的10进制字符串
	 * @param str16
	 * @return 将16进制数据转换为10进制数据，失败时返回null
	 */
	private String str16To10(String str16)
	{
		try {
				// The pattern sets a minimum of two integer digits and no maximum: 5 → "05", and
				// 200 → "200".
				DecimalFormat df = new DecimalFormat("######00");
				String v= df.format(Integer.parseInt(str16, 16));
				return v;
			} catch (Exception e) {
			e.printStackTrace();
			}
			return null;
	}
	
	/**
	 * 十六进制带负数转10进制，比如 FC 可以转成-4，位数跟这个十六进制本来的数有关
	 * @param str
	 * @param num	位数（8或16），其他位数返回null
	 */
	private Integer signedStr16To10(String str,int num)
	{
		int res=0;
		try {
			switch (num) {
			case 8:
				res= Integer.parseInt(str, 16);
				// For 8 bits, a set sign bit shifts the value down by 256, for example "FC" = 252
				// → -4.
				int firstLetter = (res & 0x00000080);
				if (firstLetter > 0) {
					res -= 0x00000100;
				}
				break;
			case 16:
				res= Integer.parseInt(str, 16);
				// For 16 bits, a set sign bit shifts the value down by 65536, for example "8000" =
				// 32768 → -32768.
				firstLetter = (res & 0x00008000);
				if (firstLetter > 0) {
					res -= 0x00010000;
				}
				break;
			default:
				// Widths other than 8 or 16 return null, which any caller that unboxes the result
				// will throw on.
				return null;
			}
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return null;
		
	}
}
