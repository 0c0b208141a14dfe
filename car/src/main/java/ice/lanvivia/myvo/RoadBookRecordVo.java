/*
 * Holds one road-book record with getters and setters, plus two lookups that turn the numeric type
 * into a display label and a drawable resource id. clone fills this instance from a
 * RoadBookRecordsSeri and returns it, while RoadBookRecordsSeri and RoadBookRecordVosSeri each
 * have a clone that copies from a RoadBookRecordVo, so these classes pass the same record fields
 * between them. The comment list, the LinearLayout and voiceTime are not touched by this clone.
 */
package ice.lanvivia.myvo;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;

import ice.lanvivia.R;
import ice.lanvivia.drivingcar.modle.RouteBookCommentVo;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myvo.base.BaseVo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadBookRecordVo extends BaseVo implements Serializable {
    private static final long serialVersionUID = 4951167326002413000L;
    private long rbid;//行记id,存储在本地sqlite时rbid为0,返回服务器后服务器为他生成一个rbid,此时再重新赋值该rbid
    private long rid;//行记的id,如果为0,说明没有注册
    private int type;// 类型，0是没选择，1-8是不同的分类
    private String introduce;//说明 
    private String rname;
    private List<RouteBookCommentVo> comments;
    public List<RouteBookCommentVo> getComments() {
		return comments;
	}
	public void setComments(List<RouteBookCommentVo> comments) {
		this.comments = comments;
	}
	public LinearLayout getLlCommnets() {
		return llCommnets;
	}
	public void setLlCommnets(LinearLayout llCommnets) {
		this.llCommnets = llCommnets;
	}
	/**
	 * Holds a view object next to the data; it stays null until setLlCommnets is called and is
	 * never copied by clone.
	 */
	private LinearLayout llCommnets;
    private double lng=-1;// 经度 如果小于0此时没有值
    private double lat=-1;// 纬度
    private float cost;//费用
    private int starlevel;//星
    private int serve;//服务
    public long getRid() {
		return rid;
	}
	public void setRid(long rid) {
		this.rid = rid;
	}
	private long addtime;//创建或更新的时间点
    private long parentid=0;
    private long scenictype;
    private long voiceTime;// 录音多长时间
    public long getVoiceTime() {
		return voiceTime;
	}
	public void setVoiceTime(long voiceTime) {
		this.voiceTime = voiceTime;
	}
    private boolean checked=false;//用于选择展示某些数据
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public float getCost() {
		return cost;
	}
	public void setCost(float cost) {
		this.cost = cost;
	}
	public int getStarlevel() {
		return starlevel;
	}
	public void setStarlevel(int starlevel) {
		this.starlevel = starlevel;
	}
	public int getServe() {
		return serve;
	}
	public void setServe(int serve) {
		this.serve = serve;
	}
	public long getParentid() {
		return parentid;
	}
	public void setParentid(long parentid) {
		this.parentid = parentid;
	}
	public long getRbid() {
		return rbid;
	}
	public void setRbid(long rbid) {
		this.rbid = rbid;
	}
	public long getScenictype() {
		return scenictype;
	}
	public void setScenictype(long scenictype) {
		this.scenictype = scenictype;
	}
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	/**
	 * Lets getTypeCN use a HashMap with Integer keys, which Android lint would otherwise flag in
	 * favour of SparseArray.
	 */
	@SuppressLint("UseSparseArrays")
	public String getTypeCN(){
		// Rebuilds the id-to-type map from GlobalTypes.ROAD_BOOK_RECORD_TYPES on every call, so
		// the lookup always reflects the array's current contents; if two entries share an id, the
		// later one wins because put overwrites.
		Map<Integer,SimpleTypeVo> map=new HashMap<Integer,SimpleTypeVo>();
		SimpleTypeVo v;
		for (int i = 0, len = GlobalTypes.ROAD_BOOK_RECORD_TYPES.length; i < len; i++) {
			v=GlobalTypes.ROAD_BOOK_RECORD_TYPES[i];
			map.put(v.getId(), v);
		}
		// type is boxed to Integer for the lookup; a type with no entry, e.g. 0 when the table
		// holds no id 0, yields an empty string.
		v=map.get(type);
		if(v!=null)
			return v.getName();
		return "";
	}
	public int getTypeImageResId(){
		int res;
		// Types 1 to 8 map to roadbook_type1 to roadbook_type8; any other value, such as 0, 9 or
		// -1, falls to roadbook_type0.
		switch(type){
		case 1:
			res=R.drawable.roadbook_type1;
			break;
		case 2:
			res=R.drawable.roadbook_type2;
			break;
		case 3:
			res=R.drawable.roadbook_type3;
			break;
		case 4:
			res=R.drawable.roadbook_type4;
			break;
		case 5:
			res=R.drawable.roadbook_type5;
			break;
		case 6:
			res=R.drawable.roadbook_type6;
			break;
		case 7:
			res=R.drawable.roadbook_type7;
			break;
		case 8:
			res=R.drawable.roadbook_type8;
			break;
		default:
			res=R.drawable.roadbook_type0;
			break;
		}
		return res;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public String getRname() {
		return rname;
	}
	public void setRname(String rname) {
		this.rname = rname;
	}
	/**
	 * Overwrites this instance's fields from vo and returns this rather than a new object, so the
	 * caller gets the same reference back; a null vo throws NullPointerException at the first
	 * getter, after nothing has been changed.
	 */
	public RoadBookRecordVo clone( RoadBookRecordsSeri vo) {
		addtime=vo.getAddtime();
		checked=vo.isChecked();
		cost=vo.getCost();
		introduce=vo.getIntroduce();
		rid=vo.getRid();
		rname=vo.getRname();
		type=vo.getType();
		lng=vo.getLng();
		lat=vo.getLat();
		cost=vo.getCost();
		starlevel=vo.getStarlevel();
		serve=vo.getServe();
		parentid=vo.getParentid();
		rbid=vo.getRbid();
		scenictype=vo.getScenictype();
		return this;
	}
    
}
