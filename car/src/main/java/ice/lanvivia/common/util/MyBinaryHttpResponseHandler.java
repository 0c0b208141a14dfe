/*
 * Binary download callback that remembers the car record given at construction. Each call to the
 * one-argument onSuccess is forwarded, with that record, to the two-argument overload, which
 * subclasses override.
 */
package ice.lanvivia.common.util;

import com.loopj.android.http.BinaryHttpResponseHandler;

import ice.lanvivia.myvo.CarBaseInfoVo;

/**
 * 重写图片返回类,用于扩展下载图片的信息(如:车信息)
 */
public class MyBinaryHttpResponseHandler extends BinaryHttpResponseHandler {
	
	public CarBaseInfoVo car;
	
	public MyBinaryHttpResponseHandler(CarBaseInfoVo carBaseInfo){
		car = carBaseInfo;
	}

	@Override
	public void onSuccess(byte[] binaryData) {
		// Passing the stored record lets the override tell which car the downloaded bytes belong
		// to.
		onSuccess(binaryData, car);
	}
	public void onSuccess(byte[] binaryData, CarBaseInfoVo carBaseInfo) {
    	
    }
	
}
