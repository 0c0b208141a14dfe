/*
 * Extends the standard OBD model with an obdⅡNum-length float array gated by the oⅡ flag.
 */
package com.lanvivia.model;

public class RMIObdu2161Data extends RMIOBDData {

	private boolean oⅡ = false;
	
	private static final long serialVersionUID = -3235759281300800224L;
	
	private float[] obdⅡ;
	
	public static final int obdⅡNum = 113;	
	
	public boolean isOⅡ() {
		return oⅡ;
	}

	public void setOⅡ(boolean oⅡ) {
		this.oⅡ = oⅡ;
	}

	public float[] getObdⅡ() {
		
		// 未设置时生成默认值
		if(!oⅡ){
			// While oⅡ is false, each call rebuilds the defaults, -273 at indexes 71 to 74 and -1
			// elsewhere, and discards any array given to setObdⅡ.
			obdⅡ = new float[obdⅡNum];
			for (int i = 0; i < obdⅡ.length; i++) {
	            if (i >= 71 && i < 75)
	            	obdⅡ[i] = -273f;
	            else
	            		obdⅡ[i] = -1f;
	        }
		}
		
		return obdⅡ;
	}

	public void setObdⅡ(float[] obdⅡ) {
		this.obdⅡ = obdⅡ;
	}
}
