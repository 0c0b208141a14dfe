/*
 * Serializable collision claim record: an addTime string, an address, a lat/lng pair, a mark,
 * image ids in rfids and a url.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * 碰撞出险信息
 */
public class PengZhuangOutVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String addTime;
	private String addr;
	private double lat;
	private double lng;
	private String mark;
	/**
	 * Several images share one string; for example "12,34" splits on commas into two ids, so an id
	 * must never contain a comma itself.
	 */
	private String rfids;// 图片编号, 逗号分隔
	private String url;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getRfids() {
		return rfids;
	}

	public void setRfids(String rfids) {
		this.rfids = rfids;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
