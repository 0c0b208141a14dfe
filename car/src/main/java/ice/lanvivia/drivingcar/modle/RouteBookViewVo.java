/*
 * Holds a RouteBookVo together with any of a View, a numeric id, an ids string and a byte array;
 * each constructor fills a different subset and leaves the rest at null or 0, so readers must
 * check whichever field they need.
 */
package ice.lanvivia.drivingcar.modle;

import android.view.View;

import java.io.Serializable;

public class RouteBookViewVo implements Serializable {

	private static final long serialVersionUID = -5572527198297738670L;
	public RouteBookViewVo(View view,RouteBookVo vo){
		super();
		this.id = id;
		this.view = view;
		this.vo = vo;
	}
	public RouteBookViewVo(long id, View view, RouteBookVo vo) {
		super();
		this.id = id;
		this.view = view;
		this.vo = vo;
	}

	/**
	 * This form and the next carry ids as one String; no parsing is done here.
	 */
	public RouteBookViewVo(RouteBookVo vo, String ids) {
		super();
		this.vo = vo;
		this.ids = ids;
	}

	public RouteBookViewVo(View view, String ids, RouteBookVo vo) {
		super();
		this.view = view;
		this.ids = ids;
		this.vo = vo;
	}

	public RouteBookViewVo(View view, RouteBookVo vo, byte[] bts) {
		this.view = view;
		this.vo = vo;
		this.bts = bts;
	}
	/**
	 * No View is set here, so getView returns null for objects built this way or by the
	 * no-argument constructor.
	 */
	public RouteBookViewVo(RouteBookVo vo, byte[] bts) {
		this.vo = vo;
		this.bts = bts;
	}

	private String ids;
	private View view;
	private RouteBookVo vo;
	private long id;
	private byte[] bts;
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public RouteBookViewVo() {
		super();
	}
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public RouteBookVo getVo() {
		return vo;
	}
	public void setVo(RouteBookVo vo) {
		this.vo = vo;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public byte[] getBts() {
		return bts;
	}
	public void setBts(byte[] bts) {
		this.bts = bts;
	}

	
	
}
