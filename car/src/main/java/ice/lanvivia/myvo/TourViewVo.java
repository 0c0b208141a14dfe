/*
 * Ties the UI for one tour entry to its data: an overlay on a Baidu map, two TextViews, a count
 * and a mileage, plus optional GPS, group tour, car and request objects. It only stores
 * references. Nothing here updates the views when num or mile change, so callers must write the
 * TextViews themselves.
 */
package ice.lanvivia.myvo;

import android.widget.TextView;

import com.baidu.mapapi.map.Overlay;

import ice.lanvivia.data.citys.GroupTourAskVo;
import ice.lanvivia.data.citys.GroupTourVo;

public class TourViewVo {

	private TextView tvMile;
	private TextView tvNum;
	private Overlay overlay;
	private int num;
	private double mile;
	private boolean user;
	private GpsInfoVo gps;
	private GroupTourVo tour;
	private CarBaseInfoVo car;
	private GroupTourAskVo ask;
	public TourViewVo(){}
	/**
	 * Used when the entry starts from a request; every other field stays null, zero or false.
	 */
	public TourViewVo(GroupTourAskVo giv){
		ask=giv;
	}
	public CarBaseInfoVo getCar() {
		return car;
	}
	public void setCar(CarBaseInfoVo car) {
		this.car = car;
	}
	public GroupTourAskVo getAsk() {
		return ask;
	}
	public void setAsk(GroupTourAskVo ask) {
		this.ask = ask;
	}
	public GpsInfoVo getGps() {
		return gps;
	}
	public void setGps(GpsInfoVo gps) {
		this.gps = gps;
	}
	public GroupTourVo getTour() {
		return tour;
	}
	public void setTour(GroupTourVo tour) {
		this.tour = tour;
	}
	/**
	 * True whenever a tour object is set, whether or not ask is also set.
	 */
	public boolean isTour(){
		return tour!=null;
	}
	public boolean isUser() {
		return user;
	}
	public void setUser(boolean user) {
		this.user = user;
	}
	public double getMile() {
		return mile;
	}
	public void setMile(double mile) {
		this.mile = mile;
	}
	public Overlay getOverlay() {
		return overlay;
	}
	public void setOverlay(Overlay overlay) {
		this.overlay = overlay;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public TextView getTvMile() {
		return tvMile;
	}
	public void setTvMile(TextView tvMile) {
		this.tvMile = tvMile;
	}
	public TextView getTvNum() {
		return tvNum;
	}
	public void setTvNum(TextView tvNum) {
		this.tvNum = tvNum;
	}

}
