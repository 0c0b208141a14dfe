/*
 * Wraps a RouteBookViewVo with a byte array as one Serializable result; values are stored by
 * reference, and both stay null after the no-argument constructor.
 */
package ice.lanvivia.drivingcar.modle;

import java.io.Serializable;

public class RouteBookResult implements Serializable {

	private static final long serialVersionUID = -990869125592405114L;
	public RouteBookResult() {
	}

	public RouteBookResult(RouteBookViewVo routeBookViewVo,byte[] bts) {
		this.routeBookViewVo = routeBookViewVo;
		this.bts = bts;
	}

	private RouteBookViewVo routeBookViewVo;
	private byte[] bts;
	public RouteBookViewVo getRouteBookViewVo() {
		return routeBookViewVo;
	}
	public void setRouteBookViewVo(RouteBookViewVo routeBookViewVo) {
		this.routeBookViewVo = routeBookViewVo;
	}
	
	/**
	 * Exposes the class's serialVersionUID constant as a static value.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public byte[] getBts() {
		return bts;
	}

	public void setBts(byte[] bts) {
		this.bts = bts;
	}


}
