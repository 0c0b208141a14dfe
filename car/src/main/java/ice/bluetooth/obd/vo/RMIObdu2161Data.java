/*
 * Adds a 113-value float array whose getter result depends on the loaded flag.
 */
package ice.bluetooth.obd.vo;

public class RMIObdu2161Data extends RMIOBDData{

	
	/**
	 * OBDⅡ 数据
	 */
	private static final long serialVersionUID = -3235759281300800224L;
	public static final int obdⅡNum = 113;
	private float[] obd2161Values;
	 private  boolean loaded = false;
	public boolean isOⅡ() {
			return loaded;
		}
		public void setOⅡ(boolean loaded) {
			this.loaded = loaded;
		}
	
	/** 未加载时返回填充默认值的新数组 */
	public float[] getObdⅡ() {
		// Unless loaded is true, each call replaces the array with a new one where indices 71 to
		// 74 get -273 and all others get -1, for example index 72 gives -273 and index 75 gives
		// -1.
		if(loaded)
			return obd2161Values;
		obd2161Values = new float[obdⅡNum];
		for(int i=0;i<obd2161Values.length;i++){
			if(i>=71 && i<75)
				obd2161Values[i]=-273;
			else
				obd2161Values[i]=-1;
		}
		return obd2161Values;
	}
	/**
	 * Does not set loaded.
	 */
	public void setObdⅡ(float[] obd2161Values) {
		this.obd2161Values = obd2161Values;
	}
	
	
	
}
