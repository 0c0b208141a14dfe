/*
 * Serializable rule for one stage gift of an activity: a stage ID, a gift type, and a gift key
 * that points to a coupon or to a gift record depending on type. It also holds the user type it
 * targets, the item ID and name, a coupon subtype and an amount whose meaning depends on the gift.
 * Only plain accessors exist, so nothing here ties type to ttype or checks the value ranges given
 * in the field comments.
 */
package ice.lanvivia.myvo.v4;

import java.io.Serializable;

/**
 * 阶段性送礼规则
 */
public class NewActivityWayGiftVo implements Serializable {

    private static final long serialVersionUID = -3872446478684948505L;
    /**
     * 阶段流水ID
     */
    private long nawid;
    /**
     * 礼包类型: 1物理 2优惠劵
     */
    private int type;
    /**
     * 礼包唯一ID:当礼包为优惠劵时,标识优惠劵唯一ID,当为礼品时,标识礼品表的唯一ID.
     */
    private long giftpk;
    /**
     * 用户类型： 10车主 20商户
     */
    private int utype;
    /**
     * 物理、代金券ID
     */
    private long tid;
    /**
     * 物理、代金券名字
     */
    private String tname;
    /**
     * 优惠券类型 1折扣卷 2优惠卷
     */
    private int ttype;
    /**
     * 物理、代金券：实物、代金券金额，充值赠油为充送的油量（L）
     */
    private float tmoney;

    public long getNawid() {
        return nawid;
    }

    public void setNawid(long nawid) {
        this.nawid = nawid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGiftpk() {
        return giftpk;
    }

    public void setGiftpk(long giftpk) {
        this.giftpk = giftpk;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    /**
     * The float amount is money for items and vouchers but litres for recharge fuel gifts, so
     * callers must read the type before formatting it.
     */
    public float getTmoney() {
        return tmoney;
    }

    public void setTmoney(float tmoney) {
        this.tmoney = tmoney;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public int getTtype() {
        return ttype;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }
}
