/*
 * Formats numbers to a fixed count of decimals with DecimalFormat and URL-encodes values as UTF-8,
 * through one lazily created shared instance.
 */
package com.base.util;

import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * @Desc 格式化数字
 */
public class StringFormatUtils {

	private static  StringFormatUtils ins;
	
	final private String CharsetName = "UTF-8";

	public static StringFormatUtils instance(){
		if(ins == null) ins = new StringFormatUtils();
		return ins;
	}

	/**
	 * 计算 1 位
	 * @param obj
	 * @return
	 */
	public String format(Object obj) {
		return format(obj, 1);
	}

	public String format(Object obj, int pnum) {
		try {
			// A pnum of 2 builds "###0.00", so 3.14159 gives "3.14"; a pnum of 0 or below gives
			// "###0" with no point.
			StringBuffer sb = new StringBuffer("###0");
			if(pnum > 0)
				sb.append(".");
			for(int i = 0; i < pnum; i++){
				sb.append("0");
			}
			DecimalFormat df = new DecimalFormat(sb.toString());
			return df.format(obj);
		} catch (Exception e) {
		}
		// A non-numeric obj makes DecimalFormat throw, so the result is "e:" followed by the
		// object's text.
		return "e:" + obj;
	}
	
	public String encode(Object obj){
		String returnStr = "";
		try {
			returnStr = URLEncoder.encode(String.valueOf(obj), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnStr;
	}
}
