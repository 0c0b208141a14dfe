package ice.lanvivia.myvo;

import java.io.Serializable;

/**
 * Unlike the two record classes, this one does not extend BaseVo and has no voiceTime field, so a
 * record copied through it carries no voiceTime.
 */
public class RoadBookRecordsSeri implements Serializable {
    private long rbid;//行记id,存储在本地sqlite时rbid为0,返回服务器后服务器为他生成一个rbid,此时再重新赋值该rbid
    private long rid;//行记的id,如果为0,说明没有注册
    private String rname;
    private int type;// 类型，0是没选择，1-8是不同的分类
    private String introduce;//说明 
    /**
     * Both coordinates start at -1 to mark an unset position.
     */
    private double lng=-1;// 经度 如果小于0此时没有值
    private double lat=-1;// 纬度
    private float cost;//费用
    private int starlevel;//星
    private int serve;//服务
    /**
     * @return the rid
     */
    public long getRid() {
        return rid;
    }
    /**
     * @param rid the rid to set
     */
    public void setRid(long rid) {
        this.rid = rid;
    }
    /**
     * @return the rname
     */
    public String getRname() {
        return rname;
    }
    /**
     * @param rname the rname to set
     */
    public void setRname(String rname) {
        this.rname = rname;
    }
    /**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @return the lng
	 */
	public double getLng() {
		return lng;
	}
	/**
	 * @param lng the lng to set
	 */
	public void setLng(double lng) {
		this.lng = lng;
	}
	/**
	 * @return the lat
	 */
	public double getLat() {
		return lat;
	}
	/**
	 * @param lat the lat to set
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}
	/**
	 * @return the introduce
	 */
	public String getIntroduce() {
		return introduce;
	}
	/**
	 * @param introduce the introduce to set
	 */
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	/**
	 * @return the cost
	 */
	public float getCost() {
		return cost;
	}
	/**
	 * @param cost the cost to set
	 */
	public void setCost(float cost) {
		this.cost = cost;
	}
	/**
	 * @return the starlevel
	 */
	public int getStarlevel() {
		return starlevel;
	}
	/**
	 * @param starlevel the starlevel to set
	 */
	public void setStarlevel(int starlevel) {
		this.starlevel = starlevel;
	}
	/**
	 * @return the serve
	 */
	public int getServe() {
		return serve;
	}
	/**
	 * @param serve the serve to set
	 */
	public void setServe(int serve) {
		this.serve = serve;
	}
	/**
	 * @return the parentid
	 */
	public long getParentid() {
		return parentid;
	}
	/**
	 * @param parentid the parentid to set
	 */
	public void setParentid(long parentid) {
		this.parentid = parentid;
	}
	/**
	 * @return the rbid
	 */
	public long getRbid() {
		return rbid;
	}
	/**
	 * @param rbid the rbid to set
	 */
	public void setRbid(long rbid) {
		this.rbid = rbid;
	}
	/**
	 * @return the scenictype
	 */
	public long getScenictype() {
		return scenictype;
	}
	/**
	 * @param scenictype the scenictype to set
	 */
	public void setScenictype(long scenictype) {
		this.scenictype = scenictype;
	}
	/**
	 * @return the addtime
	 */
	public long getAddtime() {
		return addtime;
	}
	/**
	 * @param addtime the addtime to set
	 */
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	/**
	 * These fields are declared after their getters but are serialized like the rest.
	 */
	private long addtime;//创建或更新的时间点
    private long parentid=0;
    private long scenictype;
    /**
     * Changing this value stops instances serialized earlier from being read back.
     */
    private static final long serialVersionUID = -6787892318081571855L;
    private boolean checked=false;//用于选择展示某些数据
	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}
	/**
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	/**
	 * This overwrites this object's fields from vo and returns this; Object.clone() is not
	 * overridden. Each field is set from a single getter, so the order of assignments does not
	 * matter. A null vo throws NullPointerException.
	 */
	public RoadBookRecordsSeri clone( RoadBookRecordVo vo) {
		checked=vo.isChecked();
		cost=vo.getCost();
		rid=vo.getRid();
		rname=vo.getRname();
		type=vo.getType();
		lng=vo.getLng();
		lat=vo.getLat();
		introduce=vo.getIntroduce();
		cost=vo.getCost();
		starlevel=vo.getStarlevel();
		serve=vo.getServe();
		parentid=vo.getParentid();
		rbid=vo.getRbid();
		scenictype=vo.getScenictype();
		addtime=vo.getAddtime();
		return this;
	}
}
