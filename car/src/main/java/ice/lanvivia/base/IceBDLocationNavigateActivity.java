package ice.lanvivia.base;

/**
 * 带地图、手机定位与导航的界面基类(见 IceBMapNavigateActivity), 保存手机当前位置
 */
public abstract class IceBDLocationNavigateActivity extends IceBMapNavigateActivity {
	/** 手机当前位置 */
	protected double mLat, mLng;
}
