/*
 * Pairs an Android View with the DynamicVo it shows, and optionally a RoundImageView, as one
 * Serializable holder; it only stores and returns references.
 */
package ice.lanvivia.drivingcar.modle;

import android.view.View;

import ice.lanvivia.drivingcar.util.RoundImageView;

import java.io.Serializable;

public class DynamicViewVo implements Serializable {
	
	private static final long serialVersionUID = 3783550722236440630L;
		
	/**
	 * This two-argument form leaves rImageView null, so anyone calling getrImageView on such an
	 * object must handle null.
	 */
	public DynamicViewVo(View view,DynamicVo vo){
		super();
		this.view = view;
		this.vo = vo;
	}
	
	public DynamicViewVo(View view, RoundImageView rImageView, DynamicVo vo) {
		super();
		this.view = view;
		this.rImageView = rImageView;
		this.vo = vo;
	}

	public DynamicViewVo() {
		super();
	}
	
	private View view;
	private DynamicVo vo;
	private RoundImageView rImageView;
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public DynamicVo getVo() {
		return vo;
	}
	public void setVo(DynamicVo vo) {
		this.vo = vo;
	}
	public RoundImageView getrImageView() {
		return rImageView;
	}
	public void setrImageView(RoundImageView rImageView) {
		this.rImageView = rImageView;
	}
	
}
