/*
 * Holds one route book's data for passing around and for Java serialization: ids, name, author id,
 * state, participant count, brand and model ids, theme, trip form, origin and destination codes,
 * start and end times, introduction, comments and signed-up ids. Almost every member is a plain
 * getter or setter that stores or returns a field as is, with no checks. The one computed member
 * is isSignUp, which compares the signups list with the gid of the user from LanviVia.getUserVo(),
 * so its answer depends on that shared user at call time.
 */
package ice.lanvivia.drivingcar.modle;

import ice.lanvivia.app.LanviVia;

import java.io.Serializable;
import java.util.List;

/**
 * 路书vo
 */
public class RouteBookVo implements Serializable {
    /**
     * Fixed serialization stream id; changing it makes objects serialized under the old value fail
     * to load with InvalidClassException.
     */
    private static final long serialVersionUID = 3212980591572818064L;
    /**
     * 编号id
     */
    private long rbid;
    /**
     * 路书名
     */
    private String rbname;
    /**
     * 作者
     */
    private long userid;

    /**
     * 骑行状态
     */
    private int rbstate;
    /**
     * 参与总人数
     */
    private int rbRecordsSize;
    /**
     * 品牌Id
     */
    private long cid;
    /**
     * 车型id
     */
    private long pid;

    /**
     * 主题
     */
    private int theme;
    /**
     * 出行形式
     */
    private int isshare;
    /**
     * A field of its own, apart from fromprovince: getFormprovince/setFormprovince touch only this
     * one and getFromprovince/setFromprovince only the other, so a value set through one pair is
     * not seen through the other.
     */
    private int formprovince;
    /**
     * 出发地（省份）
     */
    private int fromprovince;
    /**
     * 出发地（城市）
     */
    private int fromcity;
    /**
     * 目的地（省份）
     */
    private int toprovince;
    /**
     * 目的地（城市）
     */
    private int tocity;
    /**
     * 骑行日期
     */
    private long starttime;
    /**
     * 结束日期
     */
    private long endtime;
    /**
     * 介绍
     */
    private String introduce;
    private boolean isSignUp;

    private int trip;

    public int getTrip() {
        return trip;
    }

    public void setTrip(int trip) {
        this.trip = trip;
    }

    /**
     * 评论数据
     */
    private List<RouteBookCommentVo> comments;

    private String addrCn;

    public int getFromprovince() {
        return fromprovince;
    }

    public void setFromprovince(int fromprovince) {
        this.fromprovince = fromprovince;
    }

    public String getAddrCn() {
        return addrCn;
    }

    public void setAddrCn(String addrCn) {
        this.addrCn = addrCn;
    }

    /**
     * 报名骑行列表
     */
    private List<Long> signups;

    public long getRbid() {
        return rbid;
    }

    public void setRbid(long rbid) {
        this.rbid = rbid;
    }

    public String getRbname() {
        return rbname;
    }

    public void setRbname(String rbname) {
        this.rbname = rbname;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getIsshare() {
        return isshare;
    }

    public void setIsshare(int isshare) {
        this.isshare = isshare;
    }

    public int getFormprovince() {
        return formprovince;
    }

    public void setFormprovince(int formprovince) {
        this.formprovince = formprovince;
    }

    public int getFromcity() {
        return fromcity;
    }

    public void setFromcity(int fromcity) {
        this.fromcity = fromcity;
    }

    public int getToprovince() {
        return toprovince;
    }

    public void setToprovince(int toprovince) {
        this.toprovince = toprovince;
    }

    public int getTocity() {
        return tocity;
    }

    public void setTocity(int tocity) {
        this.tocity = tocity;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getRbstate() {
        return rbstate;
    }

    public void setRbstate(int rbstate) {
        this.rbstate = rbstate;
    }

    public int getRbRecordsSize() {
        return rbRecordsSize;
    }

    public void setRbRecordsSize(int rbRecordsSize) {
        this.rbRecordsSize = rbRecordsSize;
    }

    /**
     * Returns the stored list reference itself, so changes made through it change this object.
     */
    public List<RouteBookCommentVo> getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show up here.
     */
    public void setComments(List<RouteBookCommentVo> comments) {
        this.comments = comments;
    }

    public List<Long> getSignups() {
        return signups;
    }

    /**
     * Keeps the given reference; null is accepted here but makes the next isSignUp call throw.
     */
    public void setSignups(List<Long> signups) {
        this.signups = signups;
    }

    /**
     * Whether the logged-in user's gid is in signups. signups must be non-null and
     * LanviVia.getUserVo() must return a user, or this throws NullPointerException; an empty list
     * gives false.
     */
    public boolean isSignUp() {
        for (Long id : signups) {
            // getUserVo() is called again on each pass, and longValue() unboxes the entry, so a
            // null entry throws NullPointerException. Example: signups [5, 9] with gid 9 fails on
            // 5, matches on 9 and returns true.
            if (id.longValue() == LanviVia.getUserVo().getGid()) {
                return true;
            }
        }
        // Reached only after every entry has been compared without a match.
        return false;
    }

    public void setSignUp(boolean isSignUp) {
        this.isSignUp = isSignUp;
    }
}
