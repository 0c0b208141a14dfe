/*
 * Holder for one image and what it belongs to: a file path, an ImageView, raw bytes, a
 * RoadBookRecordVo, the String ids, a View and rbid. Each constructor fills a different subset,
 * and the fields it leaves out stay null or 0 until their setters run.
 */
package ice.lanvivia.myvo;

import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;

public class ImagePath implements Serializable {

	private static final long serialVersionUID = -2924190372639924812L;

	private String path;
	private ImageView image;
	private byte[] data;
	private RoadBookRecordVo vo;
	private String ids ;
	private View view ;
	/**
	 * No constructor sets rbid, so it stays 0 until setRbid is called.
	 */
	private long rbid ;
	
	public ImagePath() {}
	/**
	 * The byte array is stored by reference, so later changes the caller makes to it show through
	 * getData.
	 */
	public ImagePath(byte[] data , RoadBookRecordVo vo) {
		this.data = data;
		this.vo = vo ;
	}
	public ImagePath(RoadBookRecordVo vo , View view) {
		this.vo = vo;
		this.view = view ;
	}
	/**
	 * Same as the two-argument form but also records ids.
	 */
	public ImagePath(RoadBookRecordVo vo , View view , String ids) {
		this.vo = vo;
		this.view = view ;
		this.ids = ids ;
	}
	public long getRbid() {
		return rbid;
	}
	public void setRbid(long rbid) {
		this.rbid = rbid;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public ImageView getImage() {
		return image;
	}
	public void setImage(ImageView image) {
		this.image = image;
	}
	public RoadBookRecordVo getVo() {
		return vo;
	}
	public void setVo(RoadBookRecordVo vo) {
		this.vo = vo;
	}
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	
}
