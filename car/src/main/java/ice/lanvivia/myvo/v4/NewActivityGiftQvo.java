/*
 * Serializable record of one prize claim in an activity, carrying prize, activity, user and claim
 * IDs, times, waybill number, name, state and face value. Four derived methods turn the prize type
 * and giftState into display text and an action code. getTypeCN names the type and getStateCN
 * gives the state label. getGiftOpt and getGiftOptCN give the matching action as a number and as
 * button text, so both must change together when a case is added.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 争取送活动领取奖品记录的返回VO
 */
public class NewActivityGiftQvo implements Serializable {

    private static final long serialVersionUID = -3872446478684948505L;
    /**
     * 奖品ID
     */
    private long nagid;
    /**
     * 奖品类型: 1实物 2代金卷
     */
    private int type;
    /**
     * 活动ID
     */
    private long naid;
    /**
     * 礼品状态 :调用领取功能后的状态值。 1失败 2成功
     */
    private int state;
    /**
     * 本次领取奖品的唯一ID
     */
    private long giftpk;
    /**
     * 领取时间
     */
    private long addtime;
    /**
     * 领取礼品时间
     */
    private long pickuptime;
    /**
     * 用户ID
     */
    private long userid;

    /**
     * 物流编号
     */
    private long waybillnum;
    /**
     * 活动ID
     */
    private long aid;
    /**
     * 奖品名称
     */
    private String giftName;
    /**
     * 奖品状态
     */
    private int giftState;
    /**
     * 代金券奖品面值
     */
    private float money;
    /**
     * 优惠券类型:1免调价卷 2优惠券
     */
    private int ttype;
    /**
     * Fills only type, naid, state, giftpk and userid; every other field keeps its default of 0,
     * null or 0f until a setter runs. A fresh object therefore has giftState 0, e.g. type 1 gives
     * the label for not yet claimed and action code 1.
     */
    public NewActivityGiftQvo(int type, long naid, int state, long giftpk, long userid) {
        super();
        this.type = type;
        this.naid = naid;

        this.giftpk = giftpk;
        this.userid = userid;
        this.state = state;
    }
    public NewActivityGiftQvo() {
        super();
    }
    public long getNagid() {
        return nagid;
    }
    public void setNagid(long nagid) {
        this.nagid = nagid;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public long getNaid() {
        return naid;
    }
    public void setNaid(long naid) {
        this.naid = naid;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public long getGiftpk() {
        return giftpk;
    }
    public void setGiftpk(long giftpk) {
        this.giftpk = giftpk;
    }

    public long getAddtime() {
        return addtime;
    }
    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
    public long getPickuptime() {
        return pickuptime;
    }
    public void setPickuptime(long pickuptime) {
        this.pickuptime = pickuptime;
    }
    public long getUserid() {
        return userid;
    }
    public void setUserid(long userid) {
        this.userid = userid;
    }
    public long getWaybillnum() {
        return waybillnum;
    }
    public void setWaybillnum(long waybillnum) {
        this.waybillnum = waybillnum;
    }
    public long getAid() {
        return aid;
    }
    public void setAid(long aid) {
        this.aid = aid;
    }
    public String getGiftName() {
        return giftName;
    }
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
    public int getGiftState() {
        return giftState;
    }
    public void setGiftState(int giftState) {
        this.giftState = giftState;
    }
    public int getTtype() {
        return ttype;
    }
    public void setTtype(int ttype) {
        this.ttype = ttype;
    }
    public float getMoney() {
        return money;
    }
    public void setMoney(float money) {
        this.money = money;
    }

    /**
     * Returns the empty string for any type other than 1 or 2.
     */
    public String getTypeCN() {
        String result = "";
        if (type == 1) {
            result = "实物" ;
        } else if (type == 2) {
            result = "代金卷";
        }
        return result;
    }
    /**
     * Only type 1 uses the physical prize labels for giftState 0 to 3; every other type, not just
     * 2, falls to the used/unused pair for 0 and 1. Any giftState outside those cases yields the
     * empty string, e.g. type 2 with giftState 3 gives empty.
     */
    public String getStateCN() {
        String result = "";

        if (type == 1) {
            switch (giftState){
            case 0:result = "未领取";break;
            case 1:result = "已领取";break;
            case 2:result = "未发货";break;
            case 3:result = "已发货";break;
            }
        } else {
            switch (giftState){
            case 0:result = "未使用";break;
            case 1:result = "已使用";break;
            }
        }
        return result;
    }
    /**
     * Action code: 1 to claim a type 1 prize not yet claimed, 3 to track a shipped type 1 prize,
     * and 2 to use an unused type 2 voucher. Any other case returns -1, such as type 1 with
     * giftState 2.
     */
    public int getGiftOpt(){
        int result = -1;
        if (type == 1) {
            if (giftState == 0) {
                // 未领取
                result = 1;
            } else if (giftState == 3) {
                //已发货
                result = 3;
            }
        } else if (type ==2 && giftState == 0) {
            //未使用
            result = 2;
        }
        return result;
    }
    /**
     * Button text that matches getGiftOpt case for case, with the empty string wherever that
     * method returns -1.
     */
    public String getGiftOptCN(){
        String result = "";
        if (type == 1) {
            if (giftState == 0) {
                // 未领取
                result = "领取";
            } else if (giftState == 3) {
                //已发货
                result = "查看物流";
            }
        } else if (type ==2 && giftState == 0) {
            //未使用
            result = "去使用";
        }
        return result;
    }
}
