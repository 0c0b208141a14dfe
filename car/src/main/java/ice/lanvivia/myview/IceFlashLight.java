package ice.lanvivia.myview;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * 手电筒: checking the button turns the torch of the first camera with a flash on, unchecking
 * turns it off. The button's tag follows the state ("on" / "off").
 */
public class IceFlashLight implements CompoundButton.OnCheckedChangeListener {

	private Context context;

	public IceFlashLight(Context context) {
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
			String flashId = null;
			for (String id : cm.getCameraIdList()) {
				Boolean flash = cm.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
				if (flash != null && flash) {
					flashId = id;
					break;
				}
			}
			if (flashId == null) {
				Toast.makeText(context, "设备没有闪光灯", Toast.LENGTH_SHORT).show();
				return;
			}
			cm.setTorchMode(flashId, isChecked);
			buttonView.setTag(isChecked ? "on" : "off");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "无法打开闪光灯", Toast.LENGTH_SHORT).show();
		}
	}
}
