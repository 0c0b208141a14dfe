/*
 * Pairs an Android View with the QueryUserVo it shows and an optional byte array as one
 * Serializable holder; the two-argument constructor leaves bts null, and all references are stored
 * as given, not copied.
 */
package ice.lanvivia.drivingcar.modle;

import android.view.View;

import java.io.Serializable;

public class QueryUserViewVo implements Serializable {

	private static final long serialVersionUID = 2978599256941341535L;

	public QueryUserViewVo(View view,QueryUserVo vo){
		super();
		this.view = view;
		this.vo = vo;
	}

	public QueryUserViewVo(View view, QueryUserVo vo, byte[] bts) {
		this.view = view;
		this.vo = vo;
		this.bts = bts;
	}

	private View view;
	private QueryUserVo vo;
	private byte[] bts;
	
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public QueryUserVo getVo() {
		return vo;
	}
	public void setVo(QueryUserVo vo) {
		this.vo = vo;
	}

	public byte[] getBts() {
		return bts;
	}

	public void setBts(byte[] bts) {
		this.bts = bts;
	}
}
