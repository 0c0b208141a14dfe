/*
 * Holds one recorded driving trip: its time span as strings, start and end addresses and
 * coordinates, speeds, counters, six mileage-band floats, oil use split into total, running and
 * idle parts, timing figures and a map of Integer pairs. Beside the getters and setters, getLtime
 * derives the trip length from btime and etime and caches it in ltime. getStrLtime formats that
 * cached value, and isPrivacy checks the coordinates for the -1 marker. Because getStrLtime reads
 * the field directly, getLtime or setLtime has to run first, or the text shows 0分0秒.
 */
package ice.lanvivia.myvo;

import android.annotation.SuppressLint;

import ice.lanvivia.utils.IET;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * Suppresses Android lint's SimpleDateFormat warning for the whole class; it has no effect at run
 * time.
 */
@SuppressLint("SimpleDateFormat")
public class TripRecordVo implements Serializable {

	private static final long serialVersionUID = 3848415766916441311L;

	/**
	 * Cached duration in milliseconds, defaulting to 0. getLtime overwrites it whenever both time
	 * strings parse, and setLtime sets it directly.
	 */
	private long ltime;
	private long pid;
	private long trid;
	private boolean isChecked=false;
	
	private int adtimes;
	private float aoil;
	private float aspeed;
	private String baddr;
	private int bhtimes;
	private double blat;
	private double blng;
	private String btime;
	private float co2;
	private String eaddr;
	private double elat;
	private double elng;
	private String etime;
	private float hspeed;
	private float htem;
	private float maxspeed;
	private float avgspeed;
	private double mileage;
	private double mstime;
	private int ratimes;
	private int sbotimes;
	private float soil;
	private int sratimes;
	private float voltage;
	private int integral;

	/**
	 * The six mileage bands are stored independently; no method here adds them up or compares them
	 * with mileage, locMile or countMile.
	 */
	private float mile02;
	private float mile24;
	private float mile46;
	private float mile68;
	private float mile810;
	private float mile1012;
	private float locMile;
	private float countMile;
	//tripOil是该趟行程的总耗油量（有可能包含怠速）
	private float tripOil;
	/**
	 * runOil and idlOil sit beside tripOil, but this class never sums them or checks them against
	 * it; each is only stored.
	 */
	private float runOil;
	private float idlOil;
	private float runTime;//该趟中的跑车时间
	private float idlTime;//该趟中的怠速时间
	private float hotTime;//该趟中的热车怠速时间
	private float os120mile;private int os120time;//超过120的里程和时间冲刺显示用
	private float os140mile;private int os140time;

	/**
	 * Defaults to false; within this class only setValid changes it.
	 */
	private boolean valid;
	private boolean tripⅡ;
	private int tripNumber;
	
	private double fdtime;
	/**
	 * getAtMap and setAtMap share the same map instance with the caller, so a change made by
	 * whoever holds it is visible through the record.
	 */
	private HashMap<Integer, Integer> atMap;
	

	public boolean isChecked() {
		return isChecked;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public long getTrid() {
		return trid;
	}

	public HashMap<Integer, Integer> getAtMap() {
		return atMap;
	}

	public void setAtMap(HashMap<Integer, Integer> atMap) {
		this.atMap = atMap;
	}

	public float getAvgspeed() {
		return avgspeed;
	}
	
	public void setAvgspeed(float avgspeed) {
		this.avgspeed = avgspeed;
	}
	
	public void setTrid(long trid) {
		this.trid = trid;
	}
	
	public boolean isTripⅡ() {
		return tripⅡ;
	}

	public void setTripⅡ(boolean isTrip) {
		this.tripⅡ = isTrip;
	}

	public int getTripNumber() {
		return tripNumber;
	}

	public void setTripNumber(int tripNumber) {
		this.tripNumber = tripNumber;
	}

	public int getAdtimes() {
		return adtimes;
	}

	public void setAdtimes(int adtimes) {
		this.adtimes = adtimes;
	}

	public float getMile02() {
		return mile02;
	}

	public void setMile02(float mile02) {
		this.mile02 = mile02;
	}

	public float getMile24() {
		return mile24;
	}

	public void setMile24(float mile24) {
		this.mile24 = mile24;
	}

	public float getMile46() {
		return mile46;
	}

	public void setMile46(float mile46) {
		this.mile46 = mile46;
	}

	public float getMile68() {
		return mile68;
	}

	public void setMile68(float mile68) {
		this.mile68 = mile68;
	}

	public float getMile810() {
		return mile810;
	}

	public void setMile810(float mile810) {
		this.mile810 = mile810;
	}
	
	public float getMile1012() {
		return mile1012;
	}

	public void setMile1012(float mile1012) {
		this.mile1012 = mile1012;
	}
		
	public float getLocMile() {
		return locMile;
	}

	public void setLocMile(float locMile) {
		this.locMile = locMile;
	}
	
	public float getCountMile() {
		return countMile;
	}

	public void setCountMile(float countMile) {
		this.countMile = countMile;
	}

	public float getTripOil() {
		return tripOil;
	}

	public void setTripOil(float tripOil) {
		this.tripOil = tripOil;
	}
	
	public float getRunOil() {
		return runOil;
	}

	public void setRunOil(float runOil) {
		this.runOil = runOil;
	}

	public float getIdlOil() {
		return idlOil;
	}

	public void setIdlOil(float idlOil) {
		this.idlOil = idlOil;
	}

	public float getCo2() {
		return co2;
	}

	public void setCo2(float co2) {
		this.co2 = co2;
	}

	public float getRunTime() {
		return runTime;
	}

	public void setRunTime(float runTime) {
		this.runTime = runTime;
	}

	public float getIdlTime() {
		return idlTime;
	}

	public void setIdlTime(float idlTime) {
		this.idlTime = idlTime;
	}

	public float getHotTime() {
		return hotTime;
	}

	public void setHotTime(float hotTime) {
		this.hotTime = hotTime;
	}

	public float getOs120mile() {
		return os120mile;
	}

	public void setOs120mile(float os120mile) {
		this.os120mile = os120mile;
	}

	public int getOs120time() {
		return os120time;
	}

	public void setOs120time(int os120time) {
		this.os120time = os120time;
	}

	public float getOs140mile() {
		return os140mile;
	}

	public void setOs140mile(float os140mile) {
		this.os140mile = os140mile;
	}

	public int getOs140time() {
		return os140time;
	}

	public void setOs140time(int os140time) {
		this.os140time = os140time;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public float getAoil() {
		return aoil;
	}

	public void setAoil(float aoil) {
		this.aoil = aoil;
	}

	public float getAspeed() {
		return aspeed;
	}

	public void setAspeed(float aspeed) {
		this.aspeed = aspeed;
	}

	public String getBaddr() {
		return baddr;
	}

	public void setBaddr(String baddr) {
		this.baddr = baddr;
	}

	public int getBhtimes() {
		return bhtimes;
	}

	public void setBhtimes(int bhtimes) {
		this.bhtimes = bhtimes;
	}

	public double getBlat() {
		return blat;
	}

	public void setBlat(double blat) {
		this.blat = blat;
	}

	public double getBlng() {
		return blng;
	}

	public void setBlng(double blng) {
		this.blng = blng;
	}

	public String getBtime() {
		return btime;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public String getEaddr() {
		return eaddr;
	}

	public void setEaddr(String eaddr) {
		this.eaddr = eaddr;
	}

	public double getElat() {
		return elat;
	}

	public void setElat(double elat) {
		this.elat = elat;
	}

	public double getElng() {
		return elng;
	}

	public void setElng(double elng) {
		this.elng = elng;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public double getFdtime() {
		return fdtime;
	}

	public void setFdtime(double fdtime) {
		this.fdtime = fdtime;
	}

	public float getHspeed() {
		return hspeed;
	}

	public void setHspeed(float hspeed) {
		this.hspeed = hspeed;
	}

	public float getHtem() {
		return htem;
	}

	public void setHtem(float htem) {
		this.htem = htem;
	}

	public float getMaxspeed() {
		return maxspeed;
	}

	public void setMaxspeed(float maxspeed) {
		this.maxspeed = maxspeed;
	}

	public double getMileage() {
		return mileage;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public double getMstime() {
		return mstime;
	}

	public void setMstime(double mstime) {
		this.mstime = mstime;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public int getRatimes() {
		return ratimes;
	}

	public void setRatimes(int ratimes) {
		this.ratimes = ratimes;
	}

	public int getSbotimes() {
		return sbotimes;
	}

	public void setSbotimes(int sbotimes) {
		this.sbotimes = sbotimes;
	}

	public float getSoil() {
		return soil;
	}

	public void setSoil(float soil) {
		this.soil = soil;
	}

	public int getSratimes() {
		return sratimes;
	}

	public void setSratimes(int sratimes) {
		this.sratimes = sratimes;
	}

	public float getVoltage() {
		return voltage;
	}

	public void setVoltage(float voltage) {
		this.voltage = voltage;
	}
	
	public void setLtime(long ltime) {
		this.ltime = ltime;
	}

	/**
	 * Returns true when any one of the four coordinates equals exactly -1, even if the other three
	 * are real values. For example, a blat of -1 with valid blng, elat and elng still counts. The
	 * test is exact double equality, so -1.0000001 does not match.
	 */
	public boolean isPrivacy(){
		if(blat==-1||blng==-1||elat==-1||elng==-1)return true;
		return false;
	}
	
	/**
	 * Unlike the read-only duration in RouteBookTripVo, this version writes its result into ltime
	 * as a side effect. If either string is null or parses to null, it returns whatever ltime held
	 * before, which is the setLtime value or 0. With 08:00:00 to 09:30:00 on one day, it stores
	 * and returns 5,400,000.
	 */
	public long getLtime() {
		if(btime!=null && etime!=null){
			Date starDate=IET.ins().parse(btime, "yyyy-MM-dd HH:mm:ss");
			Date endDate=IET.ins().parse(etime, "yyyy-MM-dd HH:mm:ss");
			if(starDate!=null&&endDate!=null)ltime=endDate.getTime()-starDate.getTime();
		}
		return ltime;
	}

	public String getStrLtime() {
		// Reads the field, not getLtime, so no parsing happens here. The division by 1000f turns
		// milliseconds into seconds as a float.
		double time=ltime/1000f;
		StringBuffer res=new StringBuffer();
		// Durations over one hour show hours and minutes with no seconds. For example, 5,400,000
		// ms gives 5400 seconds, h = 1 and m = 90 % 60 = 30, so the text is 1时30分.
		if(ltime>1000*60*60){//大于一小时
			int m =(int) (time/60%60);
			int h =(int)(time/3600);
			res.append(h).append("时").append(m).append("分");
		}else{
			int s =(int) (time%60);
			int m =(int) (time/60%60.0);
			res.append(m).append("分").append(s).append("秒");
		}
		return res.toString();
	}
	
}
