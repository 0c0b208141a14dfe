/*
 * Runs the payment screen for several order kinds, chosen by the "orderPaymentType" intent extra:
 * maintenance packages, coin purchases, SIM renewals, car washes and gift-store goods. onCreate
 * reads that type's object from the intent and sets orderPrice and the shown amounts. The user may
 * apply a voucher, pick balance or Alipay, and for physical gifts a delivery address. All of these
 * feed addPayBill, which builds a BillVo and calls the service for the order kind. The service
 * replies to the IceHandler built in initDH, which shows the result and finishes the activity.
 */
package ice.lanvivia.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.Pay4AlipayActivity;
import ice.lanvivia.PostAddrManagerActivity;
import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.citys.AddrUtils2;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.data.citys.CityService;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BillService;
import ice.lanvivia.myservice.BindCarService;
import ice.lanvivia.myservice.CarWashService;
import ice.lanvivia.myservice.IntegralStoreService;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.BuyIntegralVo;
import ice.lanvivia.myvo.MaintainCombo;
import ice.lanvivia.myvo.PayInfo;
import ice.lanvivia.myvo.UserTicketVo;
import ice.lanvivia.myvo.v4.GoldCoinGoodsVo;
import ice.lanvivia.myvo.v4.GoldGoodsReceiveRecordVo;
import ice.lanvivia.myvo.v4.UserAddrVo;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.view.IceMsg;

/**
 * Most state is plain fields shared between onCreate, the click listeners, onActivityResult and
 * the handler. orderPrice is the single amount charged, and a voucher may lower it.
 */
public class MaintainOrderPaymentActivity extends IceBaseActivity {

    // 支付方式
    private static final int PAY_WAY_BALANCE = 0;// 余额
    /**
     * Also passed as the billtype for zero-price orders, where no payment method was picked.
     */
    private static final int PAY_WAY_ALIPAY = 1;// 支付宝

    private static final int TICKET_REQUEST = 1; // 抵用卷请求码
    private static final int ALIPAY_REQUEST = 2;// 支付宝支付请求码
    private static final int USER_ADDR_REQUEST = 3;// 选择用户地址请求码

    /**
     * Maps province, city and county codes to an AddrVo so a fetched user address can be shown as
     * region text plus street.
     */
    private AddrUtils2 addrU = AddrUtils2.getInstance();

    /**
     * Set only for maintenance orders, from the "oid" extra, with -1 if absent. After payment it
     * is passed as "pk" to the order page.
     */
    private long oid;// 订单编号
    /**
     * Only the maintenance branch of onCreate assigns this, defaulting to 1 when the extra is
     * missing. For every other order kind it stays 0, so the title back button just finishes.
     */
    private int orderType;// 预约类型标识

    /**
     * Keeps the package so a voucher can be checked against, and subtracted from, the package's
     * full price rather than an already reduced orderPrice.
     */
    private MaintainCombo combo;// 订单实体(保养套餐)
    private UserTicketVo utvo;// 抵用卷实体
    /**
     * Holds the car-wash order received from the intent. addPayBill builds a separate local BillVo
     * of the same name for the payment record.
     */
    private BillVo billVo;// 订单账单实体(洗车)
    private BuyIntegralVo buyIntegralVo;// 购买金币实体
    private BuyIntegralVo simRenewVo;// sim卡续费实体
    private GoldCoinGoodsVo goldCoinGoodsVo;// 兑换礼品实体

    private RelativeLayout rlGolds;

//     订单类型
    private int orderPaymentType;
//     DEFAULT(0,"预约保养"), GOLD(1,"购买金币"), SIM_RENEW(2,"sim卡续费")
//     ,CAR_WASH(3,"预约洗车");

    private int payWay = -1;// 支付方式 0：余额 1：支付宝
    /**
     * Non-zero only for gift-store goods. It is copied into every bill by addPayBill.
     */
    private int orderGolds = 0;// 赠送金币
    private float orderPrice;// 订单价格

    /**
     * Sent to TicketSelectActivity as "intType". onCreate switches it to 2 only when a car-wash
     * order is present.
     */
    private int user_ticket_type = 1;// 用户抵用卷类型 1：保养抵用卷 2：洗车抵用卷

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IceTitleManager(this, R.layout.activity_r_maintain_order_payment,
                R.string.order_payment, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only orderType 1 returns to MaintainActivity. CLEAR_TOP with SINGLE_TOP
                        // reuses the existing instance and drops the screens above it.
                        // onBackPressed instead tests orderPaymentType == 0, so the two back paths
                        // can differ.
                        switch (orderType) {
                            case 1:
                                Intent intent = new Intent(MaintainOrderPaymentActivity.this,
                                        MaintainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                finish();
                                break;
                            case 2:
                                finish();
                                break;
                            default:
                                finish();
                                break;
                        }
                    }
                });

        // initListener reads this value, so it must be set before init(this) runs. A missing extra
        // means 0, the maintenance package case.
        orderPaymentType = getIntent().getIntExtra("orderPaymentType", 0);

        init(this);

        // Each branch fills the price and amount views, so those TextViews must already be bound
        // at this point.
        switch (GHF.OrderTypeEnum.valueOf(orderPaymentType)) {
            case DEFAULT:
                combo = (MaintainCombo) getIntent().getSerializableExtra("combo");

                if (combo != null) {
                    // orderPrice starts at the full package price. A voucher chosen later
                    // recomputes it from combo.getMoney().
                    orderPrice = combo.getMoney();
                    tvPayMoney.setText("￥" + combo.getMoney());
                    tvOrderMoney.setText("￥" + combo.getMoney());

                    oid = getIntent().getLongExtra("oid", -1);
                    orderType = getIntent().getIntExtra("orderType", 1);
                }

                break;
            case GOLD:
                buyIntegralVo = (BuyIntegralVo) getIntent().getSerializableExtra("orderPaymentObject");
                tvInfo.setText("用途：");
                tvTicket.setText("购买金币");

                if (buyIntegralVo != null) {
                    orderPrice = buyIntegralVo.getMoney();
                    tvOrderMoney.setText("￥" + orderPrice);
                    tvPayMoney.setText("￥" + orderPrice);
                }

                break;
            case SIM_RENEW:
                simRenewVo = (BuyIntegralVo) getIntent().getSerializableExtra("orderPaymentObject");
                tvInfo.setText("用途：");
                tvTicket.setText("续费sim卡" + simRenewVo.getNum() + "个月");

                if (simRenewVo != null) {
                    orderPrice = simRenewVo.getMoney();
                    tvOrderMoney.setText("￥" + orderPrice);
                    tvPayMoney.setText("￥" + orderPrice);
                }
                break;
            case CAR_WASH:
                billVo = (BillVo) getIntent().getSerializableExtra("orderPaymentObject");

                if (billVo != null) {
                    // A non-null car-wash order also switches the voucher list to car-wash
                    // vouchers.
                    user_ticket_type = 2;
                    orderPrice = billVo.getMoney();
                    tvOrderMoney.setText("￥" + orderPrice);
                    tvPayMoney.setText("￥" + orderPrice);
                }
                break;
            case GOLD_STORE:
                goldCoinGoodsVo = (GoldCoinGoodsVo) getIntent().getSerializableExtra("orderPaymentObject");
                tvInfo.setText("用途：");
                if (goldCoinGoodsVo != null) {
                    tvTicket.setText("支付" + goldCoinGoodsVo.getGname() + "的费用");
                    orderPrice = goldCoinGoodsVo.getMoney();
                    orderGolds = goldCoinGoodsVo.getIntegral();
                    // The order amount shows the gift's worth, while the pay amount shows its
                    // money price. The two can differ, and only orderPrice is charged.
                    tvOrderMoney.setText("￥" + goldCoinGoodsVo.getWorth());
                    tvPayMoney.setText("￥" + orderPrice);

                    tvGolds.setText(orderGolds + "");
                    rlGolds.setVisibility(View.VISIBLE);

                    // Physical gifts need a delivery address, so the handler is asked to load the
                    // user's current one right away.
                    if (goldCoinGoodsVo.getGtype() == GHF.GoldGoodsTypeEnum.IN_KIND.v) {
                        handler.sendEmptyMessage(GHF.MaintainOrderEnum.QUERY_USER_ADDR.v);
                    }
                }
        }
    }

    @Override
    protected void initDH() {
        dialog = new IceLoadingDialog(this);
        handler = new IceHandler(this, dialog) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Service calls post their results here, with msg.what taken from
                // MaintainOrderEnum. Each result case dismisses the loading dialog first.
                switch (GHF.MaintainOrderEnum.valueOf(msg.what)) {
                    case COMPLETE_PAY:
                        MaintainOrderPaymentActivity.this.dialog.dismiss();
                        // Flags the app to refresh the user session, presumably so balance and
                        // coins are reloaded. The order page is then opened on the paid order and
                        // this screen closes.
                        LanviVia.RELOGIN = true;
                        Intent intent = new Intent(MaintainOrderPaymentActivity.this, MyMaintainOrderActivity.class);
                        intent.putExtra("pk", oid);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    // Shared result for coins, SIM renewal, car wash and gift store. arg1 == 1
                    // means success. On failure the screen stays open so the user can retry.
                    case BUY_INTEGRAL_PAY_RESULT:
                        MaintainOrderPaymentActivity.this.dialog.dismiss();
                        if (msg.arg1 == 1) {
                            Intent intent1 = new Intent();
                            LanviVia.RELOGIN = true;
                            if (orderPaymentType == 1) {
                                IceMsg.showMsg(MaintainOrderPaymentActivity.this, "购买成功.");
                            } else if (orderPaymentType == 2) {
                                IceMsg.showMsg(MaintainOrderPaymentActivity.this, "续费成功.");
                            } else if (orderPaymentType == 3) {
                                IceMsg.showMsg(MaintainOrderPaymentActivity.this, "付款成功.");
                            } else if (orderPaymentType == 4) {
                                // Only for type 4 is a received-goods record returned to the
                                // caller, under "userObj". All successes return RESULT_OK.
                                GoldGoodsReceiveRecordVo ggrrVo = (GoldGoodsReceiveRecordVo) msg.obj;
                                intent1.putExtra("userObj", ggrrVo);
                                IceMsg.showMsg(MaintainOrderPaymentActivity.this, "兑换成功.");
                            }

                            setResult(RESULT_OK, intent1);
                            finish();
                        } else {
                            IceMsg.showMsg(MaintainOrderPaymentActivity.this, "亲,网络不给力,请重试.");
                        }
                        break;
                    case QUERY_USER_ADDR:
                        // A curAddr of -1 means the user has no current address. Only the empty
                        // address block is then shown, and the user can pick an address from it.
                        if (LanviVia.getUserVo() != null && LanviVia.getUserVo().getCurAddr() != -1) {
                            CityService.getInstance().queryUserAddrByPk("获取用户地址中,请稍候...",
                                    MaintainOrderPaymentActivity.this.handler,
                                    GHF.MaintainOrderEnum.QUERY_USER_ADDR_RESULT.v, LanviVia.getUserVo().getCurAddr());
                        } else {
                            llUserAddr.setVisibility(View.VISIBLE);
                        }
                        break;
                    case QUERY_USER_ADDR_RESULT:
                        MaintainOrderPaymentActivity.this.dialog.dismiss();
                        // The container is shown even on failure. The info row becomes visible
                        // only once an address has actually loaded. That visibility later counts
                        // as "address chosen".
                        llUserAddr.setVisibility(View.VISIBLE);
                        if (msg.arg1 == 1) {
                            UserAddrVo uaVo = (UserAddrVo) msg.obj;
                            if (uaVo != null) {
                                llUserAddrInfo.setVisibility(View.VISIBLE);
                                tvName.setText(uaVo.getName());
                                tvTel.setText(uaVo.getTel() + "");

                                // If the region codes do not resolve, sn stays empty and only the
                                // street address is shown. Otherwise the region text is placed
                                // before the street, e.g. region "X" and street "Y" gives "XY".
                                AddrVo addrVo = addrU.getAddrVo(uaVo.getAddrprovince(), uaVo.getAddrcity(), uaVo.getAddrcounty());
                                String sn = "";
                                if (addrVo != null) {
                                    sn = addrVo.getSn();
                                }
                                sn += uaVo.getAddress();
                                tvAddr.setText(sn);
                            }
                        }
                        break;
                }
            }
        };
    }

    private RelativeLayout rlTicket;
    private TextView tvTicket;// 抵用卷信息
    private TextView tvPayMoney;// 支付金额
    private TextView tvOrderMoney;// 订单金额
    private TextView tvInfo;// 订单信息
    private TextView tvGolds;// 购买商品可获得的金币

    private Button btnToPay;// 去支付

    private LinearLayout llPay2Alipay;// 支付宝支付
    private LinearLayout llPay2Balance;// 余额支付

    private TextView tvPay2Alipay;// 支付宝支付TextView
    private TextView tvPay2Balance;// 余额支付TextView

    private TextView tvBalance;// 余额

    private LinearLayout llUserAddr;// 选取用户地址容器
    private LinearLayout llUserAddrInfo;// 用户地址信息容器
    private LinearLayout llChooseUserAddr;// 选择用户地址
    private TextView tvName;// 名字
    private TextView tvTel;// 电话
    private TextView tvAddr;// 地址

    @Override
    protected void initUI() {

        rlTicket = (RelativeLayout) this.findViewById(R.id.rl_ticket);
        tvInfo = (TextView) this.findViewById(R.id.tv_info);
        tvTicket = (TextView) this.findViewById(R.id.mr_order_payment_ticket);
        tvPayMoney = (TextView) this.findViewById(R.id.mr_order_payment_order_price);
        tvOrderMoney = (TextView) this.findViewById(R.id.tv_order_money);

        btnToPay = (Button) this.findViewById(R.id.mr_order_payment_btn_submit);

        rlGolds = (RelativeLayout) this.findViewById(R.id.rl_golds);
        tvGolds = (TextView) this.findViewById(R.id.tv_order_golds);

        llUserAddr = (LinearLayout) this.findViewById(R.id.ll_user_addr);
        llUserAddrInfo = (LinearLayout) this.findViewById(R.id.ll_user_addr_info);
        llChooseUserAddr = (LinearLayout) this.findViewById(R.id.ll_choose_user_addr);
        tvName = (TextView) this.findViewById(R.id.tv_name);
        tvTel = (TextView) this.findViewById(R.id.tv_tel);
        tvAddr = (TextView) this.findViewById(R.id.tv_addr);

//         支付方式
        llPay2Alipay = (LinearLayout) this.findViewById(R.id.ll_pay_2_alipay);
        llPay2Balance = (LinearLayout) this.findViewById(R.id.ll_pay_2_balance);
        tvPay2Alipay = (TextView) this.findViewById(R.id.tv_pay_2_alipay);
        tvPay2Balance = (TextView) this.findViewById(R.id.tv_pay_2_balance);

        tvBalance = (TextView) this.findViewById(R.id.tv_balance);

        // The balance is shown with two decimals. It is skipped when no user is logged in.
        if (LanviVia.getUserVo() != null)
            tvBalance.setText(SFU.ins().format(Float.valueOf(LanviVia.getUserVo()
                    .getBalance()), 2));
    }

    @Override
    protected void initListener() {
        llChooseUserAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful return, onActivityResult re-runs the address lookup by the
                // user's current address id. It does not read any data from the returned intent.
                MaintainOrderPaymentActivity.this.startActivityForResult(PostAddrManagerActivity.class,
                        USER_ADDR_REQUEST);
            }
        });

        // Voucher selection is not offered for coin purchases (type 1).
        if (orderPaymentType != 1)
            rlTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MaintainOrderPaymentActivity.this, TicketSelectActivity.class);
                    intent.putExtra("intType", user_ticket_type);
                    startActivityForResult(intent, TICKET_REQUEST);
                }
            });
        llPay2Balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen method is highlighted in the title colour and the other reset to
                // black. payWay alone drives the pay button.
                payWay = PAY_WAY_BALANCE;
                tvPay2Balance.setTextColor(getResources().getColor(R.color.blue_title));
                tvPay2Alipay.setTextColor(getResources().getColor(R.color.black));
            }
        });
        llPay2Alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = PAY_WAY_ALIPAY;
                tvPay2Alipay.setTextColor(getResources().getColor(R.color.blue_title));
                tvPay2Balance.setTextColor(getResources().getColor(R.color.black));
            }
        });
        btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance check applies only when balance was chosen. The address check
                // applies only to physical gifts and uses the visibility of the address info row.
                if (payWay == PAY_WAY_BALANCE && orderPrice > LanviVia.getUserVo().getBalance()) {
                    IceMsg.showMsg(MaintainOrderPaymentActivity.this, "余额不足.");
                } else if (orderPaymentType == GHF.OrderTypeEnum.GOLD_STORE.v && goldCoinGoodsVo.getGtype() == GHF.GoldGoodsTypeEnum.IN_KIND.v && llUserAddrInfo.getVisibility() != View.VISIBLE) {
                    IceMsg.showMsg(MaintainOrderPaymentActivity.this, "请选择收货地址.");
                } else {
                    switch (payWay) {
                        case PAY_WAY_BALANCE:
                            KingAlertDialog kingAlertDialog = new KingAlertDialog(MaintainOrderPaymentActivity.this);
                            kingAlertDialog.init("您确定用余额支付吗？",
                                    true, new KingAlertDialog.KingAlertOnclickListener(
                                    kingAlertDialog) {
                                @Override
                                public void onClick(View view) {
                                    super.onClick(view);
                                    // Runs only after the user confirms in the dialog.
                                    addPayBill(PAY_WAY_BALANCE);
                                }
                            }, true).show();
                            break;
                        case PAY_WAY_ALIPAY:
                            Intent intent = new Intent();
                            PayInfo payInfo = new PayInfo();
                            // The price is formatted to two decimals and parsed back, so Alipay
                            // receives a rounded amount, e.g. 12.345 becomes about 12.35 depending
                            // on the formatter's rounding.
                            payInfo.setPrice(Float.parseFloat(StringFormatUtils.instance().format(orderPrice,
                                    2)));
                            // The name and description only label the Alipay order. The bill
                            // itself is created after Alipay reports success, in onActivityResult.
                            switch (GHF.OrderTypeEnum.valueOf(orderPaymentType)) {
                                case GOLD:
                                    payInfo.setName("购买金币");
                                    payInfo.setDescription("购买金币支付");
                                    break;
                                case SIM_RENEW:
                                    payInfo.setName("sim卡续费");
                                    payInfo.setDescription("sim卡续费支付");
                                    break;
                                case CAR_WASH:
                                    payInfo.setName("预约洗车");
                                    payInfo.setDescription("预约洗车支付");
                                    break;
                                case GOLD_STORE:
                                    payInfo.setName("兑换商品");
                                    payInfo.setDescription("兑换商品支付");
                                    break;
                                default:
                                    payInfo.setName("预约保养套餐");
                                    payInfo.setDescription("保养套餐支付");
                                    break;
                            }
                            intent.putExtra("PayInfo", payInfo);
                            intent.setClass(MaintainOrderPaymentActivity.this,
                                    Pay4AlipayActivity.class);
                            startActivityForResult(intent, ALIPAY_REQUEST);
                            break;
                        default:
                            // With no method picked, a positive price is refused. A zero price,
                            // e.g. a 60 voucher on a 50 package clamped to 0, needs no method and
                            // is confirmed and recorded as a balance payment.
                            if (orderPrice > 0) {
                                IceMsg.showMsg(MaintainOrderPaymentActivity.this, "请选择支付方式.");
                                return;
                            }
                            kingAlertDialog = new KingAlertDialog(MaintainOrderPaymentActivity.this);
                            kingAlertDialog.init("您确定支付吗？",
                                    true, new KingAlertDialog.KingAlertOnclickListener(
                                    kingAlertDialog) {
                                @Override
                                public void onClick(View view) {
                                    super.onClick(view);
                                    addPayBill(PAY_WAY_BALANCE);
                                }
                            }, true).show();
                    }
                }
            }
        });

    }

    /**
     * 支付接口（根据不同情况调不同的接口）
     *
     * @param intPay
     *            ：支付方法
     */
    private void addPayBill(int intPay) {
        // Balance and zero-price payments have no external bill number.
        addPayBill(intPay, null);
    }

    /**
     * 支付接口（根据不同情况调不同的接口）
     *
     * @param intPay
     *            ：支付方法
     * @param billNum
     *            ：支付宝支付返回的订单编号
     */
    private void addPayBill(int intPay, String billNum) {
        // The new bill is local and shadows the billVo field. Both are needed for car washes.
        BillVo billVo = new BillVo();
        // Only Alipay payments carry a bill number, the one returned by Pay4AlipayActivity.
        if (billNum != null) {
            billVo.setBillnum(billNum);
        }
        // The money, method and coin count come from this screen's state. type 2 and state 1 are
        // fixed for every order kind here.
        billVo.setUserid(LanviVia.getUserId_2());
        billVo.setMoney(orderPrice);
        billVo.setBilltype(intPay);
        billVo.setType(2);
        billVo.setState(1);
        billVo.setGolds(orderGolds);

        switch (GHF.OrderTypeEnum.valueOf(orderPaymentType)) {
            case DEFAULT:
                billVo.setInfo("预约保养");
                // -1 is sent when no voucher was applied. With a voucher, the bill info records
                // its value and the reduced price.
                long ticketId = -1;
                if (utvo != null) {
                    ticketId = utvo.getUtid();
                    billVo.setInfo("预约保养,抵用卷(" + utvo.getTmoney() + "元)抵扣后价格(" + orderPrice
                            + "元)");
                }
                // Maintenance orders reply with COMPLETE_PAY. Every other kind replies with
                // BUY_INTEGRAL_PAY_RESULT.
                MaintianOrderService.instance().payComplete("订单支付中...", handler,
                        GHF.MaintainOrderEnum.COMPLETE_PAY.v, billVo, oid, ticketId);
                break;
            case GOLD:
                // The text records coin count and cost, e.g. 100 coins for 10 yuan. The bonus part
                // is added only when getPresent() > 0.
                StringBuffer info = new StringBuffer("购买").append(buyIntegralVo.getNum()).append("金币,花费").append(buyIntegralVo.getMoney()).append("元");
                if (buyIntegralVo.getPresent() > 0)
                    info.append(",赠送").append(buyIntegralVo.getPresent()).append("金币");

                billVo.setInfo(info.toString());
                BillService.getInstance().buyIntegral("订单支付中...", handler,
                        GHF.MaintainOrderEnum.BUY_INTEGRAL_PAY_RESULT.v, buyIntegralVo.getType(), billVo);
                break;
            case SIM_RENEW:
                // The renewal text counts months. Bonus months are added only when getPresent() >
                // 0.
                info = new StringBuffer("sim卡续费").append(simRenewVo.getNum()).append("个月,花费")
                        .append(simRenewVo.getMoney()).append("元");
                if (simRenewVo.getPresent() > 0) {
                    info.append(",赠送").append(simRenewVo.getPresent()).append("个月");
                }
                billVo.setInfo(info.toString());
                BindCarService.instance().simRenew("订单支付中...", handler,
                        GHF.MaintainOrderEnum.BUY_INTEGRAL_PAY_RESULT.v, simRenewVo.getPid(), simRenewVo.getType(), billVo);
                break;
            case CAR_WASH:
                // Without a voucher, -1 is sent and the bill info shows the plain price.
                long utid = -1;
                if (utvo != null) {
                    utid = utvo.getUtid();
                    billVo.setInfo("预约洗车,抵用卷(" + utvo.getTmoney() + "元)抵扣后价格(" + orderPrice + "元)");
                } else {
                    billVo.setInfo("预约洗车,价格(" + orderPrice + "元)");
                }

                // Both the original car-wash order from the intent and the new payment bill are
                // sent.
                CarWashService.getInstance().payOrderCarWash("订单支付中,请稍候...", handler,
                        GHF.MaintainOrderEnum.BUY_INTEGRAL_PAY_RESULT.v, this.billVo, billVo, utid);
                break;
            case GOLD_STORE:
                info = new StringBuffer("兑换商品").append(goldCoinGoodsVo.getGname());

                billVo.setInfo(info.toString());

                String name = "";
                String addr = "";
                long tel = -1;
                // Delivery details are read back from the shown address views, not from the
                // fetched UserAddrVo. Without an address, empty strings and tel -1 are sent.
                if (llUserAddrInfo.getVisibility() == View.VISIBLE) {
                    name = tvName.getText().toString();
                    addr = tvAddr.getText().toString();
                    try {
                        // tel is shown via getTel() + "", so it normally parses. On any parse
                        // failure tel stays -1 and the payment still goes ahead.
                        tel = Long.parseLong(tvTel.getText().toString());
                    } catch (Exception e) {
                    }
                }

                IntegralStoreService.instance().convertCommodity("订单支付中...", handler,
                        GHF.MaintainOrderEnum.BUY_INTEGRAL_PAY_RESULT.v, goldCoinGoodsVo.getIgid(), billVo, name, tel, addr);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only maintenance orders (type 0) return to MaintainActivity. Other kinds just close.
        if (orderPaymentType == 0) {
            Intent intent = new Intent(this, MaintainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from any sub-screen are ignored.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case TICKET_REQUEST:
                    utvo = (UserTicketVo) data.getSerializableExtra("ticket");
                    if (orderPaymentType == 0) {
                        // The voucher's minimum is checked against the full package price. On
                        // rejection utvo is cleared and the price and voucher text are left as
                        // they were.
                        if (utvo.getMinmoney() > combo.getMoney()) {
                            IceMsg.showMsg(MaintainOrderPaymentActivity.this, "订单总金额必须大于" + utvo.getMinmoney() + "元才能使用该抵用卷.");
                            utvo = null;
                            break;
                        }
                        // For example, a 100 package with a 30 voucher whose minimum is 80 gives
                        // 70. A 120 voucher gives -20, which is clamped to 0 below.
                        orderPrice = combo.getMoney() - utvo.getTmoney();
                    } else if (orderPaymentType == 3) {
                        if (utvo.getMinmoney() > billVo.getMoney()) {
                            IceMsg.showMsg(MaintainOrderPaymentActivity.this, "订单总金额必须大于" + utvo.getMinmoney() + "元才能使用该抵用卷.");
                            utvo = null;
                            break;
                        }
                        orderPrice = billVo.getMoney() - utvo.getTmoney();
                    }

                    tvTicket.setText(utvo.getTname());

                    // Clamping to 0 is what lets the pay button's no-method path finish a fully
                    // covered order.
                    orderPrice = orderPrice < 0 ? 0 : orderPrice;
                    tvPayMoney.setText("￥" + orderPrice);
                    break;
                case ALIPAY_REQUEST:
                    int result = data.getIntExtra("PayResult", -1);

                    // The bill is recorded only when Pay4AlipayActivity reports PayResult 1 and
                    // returns PayInfo. Its bill number is passed on to the server.
                    if (result == 1) {
                        PayInfo payInfo = (PayInfo) data.getSerializableExtra("PayInfo");
                        if (payInfo != null) {
                            addPayBill(PAY_WAY_ALIPAY, payInfo.getBillnum());
                        }
                    }
                    break;
                case USER_ADDR_REQUEST:
                    // Re-fetches the address by the user's current address id, refreshing the
                    // shown address and the "address chosen" state.
                    handler.sendEmptyMessage(GHF.MaintainOrderEnum.QUERY_USER_ADDR.v);
                    break;
            }
    }

}
