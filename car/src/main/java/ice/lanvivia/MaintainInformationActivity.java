/*
 * Shows the maintenance status of the currently selected car: a circular progress ring and text
 * for the mileage left until the next service, the next service date, suggested service items, and
 * a list of past service records. onCreate builds a ViewPager from an inflated page and then posts
 * two query messages to an IceHandler. Each query starts a MaintainService request, and the reply
 * comes back to the same handler under a matching result code and fills the page. Only driver
 * accounts (user type -1) may open the add or correction screens. Their results return through
 * onActivityResult, which re-posts the matching query so the page refreshes.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.view.RoundProgressBar;
import ice.lanvivia.common.view.wheel.MaintainMileageAdapter;
import ice.lanvivia.comparator.MaimtainHistroyVoComparator;
import ice.lanvivia.drivingcar.view.MyListView;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MaintainService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.CarMaintenanceVo;
import ice.lanvivia.myvo.MaimtainHistroyVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 维护信息页.
 *
 */
public class MaintainInformationActivity extends IceBaseActivity {

    private TextView infMileage;
    private TextView infTime;
    private LinearLayout llinfor;
    private ViewPager vPager;
    private MyAdapter pagerAdapter;
    private LayoutInflater inflater;

    private View mileage;
    private IceLoadingDialog dialog;
    private IceHandler handler;
    /**
     * Pages of the ViewPager, filled in onCreate before MyAdapter is built; MyAdapter keeps a
     * reference to this same list.
     */
    private List<View> lists = new ArrayList<View>(); //添加View到Vpager

    private MaintainService maintainService = MaintainService.instance();
    private CarBaseInfoVo carvo;
    private MyListView mListView;
    /**
     * Latest maintenance summary from QUERY_MINTAIN_RESULT; it stays null until a successful reply
     * arrives, and the correction button sends zero mileages while it is null.
     */
    private CarMaintenanceVo carMaintenance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*从全局变量中获取当前选中车辆信息*/
        carvo = LanviVia.getCurSelectCar();
        // Later code dereferences carvo without checks, so with no selected car the activity
        // closes at once.
        if (carvo == null) {
            finish();
            return;
        }
        /*初始化标题*/
        new IceTitleManager(this, R.layout.activity_maintain_information, carvo.getCarcode() + "的" +
                this.getString(R.string.tv_maintain), R.string.rbm_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User type -1 marks a driver; any other value is treated as a family-number
                // account, which can view but not add.
                if(carvo.getUserType() == -1)  //司机的情况
                {
                    Intent intent = new Intent();
                    intent.setClass(MaintainInformationActivity.this, MaintainAddActivity.class);
                    // Request code 1 makes onActivityResult reload the record list when the add
                    // screen returns RESULT_OK.
                    startActivityForResult(intent, 1);
                }else             //亲情号的情况
                {
                    IceMsg.showMsg(MaintainInformationActivity.this, "亲情号无法添加保养记录.");
                }
            }
        });

        inflater = LayoutInflater.from(this);
        super.init(this);
        mileage = inflater.inflate(R.layout.activity_maintain_mileage, null);
        lists.add(mileage); //添加View到Vpager
        mListView = (MyListView) mileage.findViewById(R.id.inf_listview);

        TextView correct = (TextView) mileage.findViewById(R.id.maintain_correct);
        correct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (carvo.getUserType() == -1)    //如果是司机用户
                {
                    Intent intent = new Intent();
                    intent.setClass(MaintainInformationActivity.this, MaintainCorrectActivity.class);
                    // With no summary loaded yet, both mileages are sent as 0 so the correction
                    // screen still opens.
                    if (carMaintenance == null) {
                        intent.putExtra("maintainmil", 0); //维护修改里程
                    } else {
                        intent.putExtra("maintainmil", carMaintenance.getMaintainmil());
                    }

                    if (carMaintenance == null) {
                        intent.putExtra("travelmil", 0);    //行驶里程
                    } else {
                        intent.putExtra("travelmil", carMaintenance.getTravelmil());
                    }
                    // Request code 2 makes onActivityResult reload the maintenance summary after a
                    // successful correction.
                    startActivityForResult(intent, 2);
                } else {
                    IceMsg.showMsg(MaintainInformationActivity.this, "亲情号无法校正保养信息.");
                }
            }
        });

        dialog = new IceLoadingDialog(this);
        // All service calls and page updates go through this handler: query messages start a
        // service call, and the service answers with the matching result code on the same handler.
        handler = new IceHandler(this, dialog) {
            @SuppressLint("UseValueOf")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what is mapped back to GHF.MaintainEnum; each query case and its result case
                // are paired through the .v code passed to MaintainService.
                switch (GHF.MaintainEnum.valueOf(msg.what)) {
                    case QUERY_MINTAIN:
                        maintainService.getMaintainInfor(
                                "正在加载中...",     //加载对话框上显示的文字
                                handler, GHF.MaintainEnum.QUERY_MINTAIN_RESULT.v);
                        break;
                    case QUERY_MINTAIN_RESULT:
                        dialog.dismiss();   /*结束对话框*/
                        // The summary result treats arg1 == 0 as success; any other value, or a
                        // null object, leaves the current values on screen.
                        if (msg.arg1 == 0) {
                            carMaintenance = (CarMaintenanceVo) msg.obj;
                            if (carMaintenance != null) {
                                TextView tvMil = (TextView) findViewById(R.id.tv_mil);
                                TextView maintainmil = (TextView) mileage.findViewById(R.id.maintain_mil);
                                // A remaining mileage of zero or less means service is due now, so
                                // the labels show a due notice instead of a distance.
                                if (carMaintenance.getNextmainmil() <= 0) {
                                    tvMil.setText("您的爱车");
                                    maintainmil.setText("已到保养里程");
                                } else {
                                    maintainmil.setText(SFU.ins().format(
                                            Double.valueOf(carMaintenance.getNextmainmil()), 0)
                                            + "km");
                                }

                                TextView maintainType = (TextView) mileage.findViewById(R.id.maintain_type);
                                // Suggested items are shown only when service is due: type 0 hides
                                // the line, types 1 to 3 list a growing set of parts, and any
                                // other type leaves the layout text unchanged.
                                if (carMaintenance.getNextmainmil() <= 0) {
                                    if (carMaintenance.getType() == 0) {
                                        maintainType.setVisibility(View.GONE);
                                    } else if (carMaintenance.getType() == 1) {
                                        maintainType.setText("建议保养项目:发动机机油、机油滤清器、燃油滤清器");
                                    } else if (carMaintenance.getType() == 2) {
                                        maintainType.setText("建议保养项目:发动机机油、机油滤清器、燃油滤清器、全部火花塞、整车制动液");
                                    } else if (carMaintenance.getType() == 3) {
                                        maintainType.setText("建议保养项目:发动机机油、机油滤清器、空气滤清器、燃油滤清器、全部火花塞、整车制动液、空调滤清器、正时皮带");
                                    }
                                }
                                double d = carMaintenance.getNextmainmil();
                                // The double is truncated toward zero; for example, 1999.7 km
                                // gives 1999, which then takes the red branch below.
                                int progress = new Double(d).intValue();
                                RoundProgressBar progressBar = (RoundProgressBar) mileage.findViewById(R.id.progressbar);
                                // Overdue mileage is negative and is clamped to 0, so the ring
                                // shows empty rather than a negative value.
                                if (progress < 0) {
                                    progressBar.setProgress(0);
                                } else {
                                    progressBar.setProgress(progress);
                                }
                                // With 2000 km or less remaining, including any overdue value,
                                // both the ring and its progress are drawn red.
                                if (progress <= 2000) {
                                    progressBar.setCricleColor(getResources().getColor(R.color.red));
                                    progressBar.setCricleProgressColor(getResources().getColor(R.color.red));
                                }

                                TextView nextmaintime = (TextView) mileage.findViewById(R.id.nextmaintime);
                                // Today is formatted as an eight-digit yyyyMMdd number so it can
                                // be compared numerically with getNextmaintime, which is parsed
                                // with the same pattern below; numeric order then matches calendar
                                // order.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                String date = sdf.format(new Date());
                                long da = Long.parseLong(date);
                                // A due date equal to today already counts as expired.
                                if (carMaintenance.getNextmaintime() <= da) {
                                    nextmaintime.setText("已到期");
                                } else {
                                    nextmaintime.setText(IET.ins().format(
                                            String.valueOf(carMaintenance.getNextmaintime()),
                                            "yyyyMMdd", "yyyy-MM-dd"));
                                }
                            }
                        }
                        break;
                    case QUERY_RECORD:    //查询记录
                        maintainService.getMaintainRecord(
                                null,
                                handler, GHF.MaintainEnum.QUERY_RECORD_RESULT.v);
                        break;
                    case QUERY_RECORD_RESULT:    //查询记录的结果
                        // Record results signal success with arg1 == 1.
                        if (msg.arg1 == 1) {
                            List<MaimtainHistroyVo> maintainHistories = (List<MaimtainHistroyVo>) msg.obj;
                            // An empty or missing list leaves whatever adapter the list view
                            // already had.
                            if (maintainHistories != null
                                    && maintainHistories.size() > 0) {      //记录不为空做处理
                                //重新排序
                                Collections.sort(maintainHistories, new MaimtainHistroyVoComparator());
                                MaintainMileageAdapter mAdapter = new MaintainMileageAdapter(MaintainInformationActivity.this,
                                        maintainHistories);
                                mListView.setAdapter(mAdapter);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        vPager = (ViewPager) findViewById(R.id.inf_vpager);
        pagerAdapter = new MyAdapter(lists);
        vPager.setAdapter(pagerAdapter);
        vPager.setCurrentItem(0);
        // Page changes recolour the tab titles through setTextTitleSelectedColor.
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // infMileage and infTime are assigned only in initUI, so it must have run by this point;
        // the two titles select pages by index 0 and 1.
        infMileage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPager.setCurrentItem(0);
            }
        });
        infTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPager.setCurrentItem(1);
            }
        });

        // Both queries are queued here and handled in the order they were posted, each case then
        // starting its own service request.
        handler.sendEmptyMessage(GHF.MaintainEnum.QUERY_MINTAIN.v); /*通过Handler查询当前车辆的保养记录 */
        handler.sendEmptyMessage(GHF.MaintainEnum.QUERY_RECORD.v);  //通过Handler查询当前车辆上次的保养记录
    }

    @Override
    protected void initUI() {
        infMileage = (TextView) findViewById(R.id.inf_mileage);
        infTime = (TextView) findViewById(R.id.inf_time);
        llinfor = (LinearLayout) findViewById(R.id.maintain_ll);
    }

    @Override
    protected void initListener() {

    }

    /***
     * 设置选择顶部字体选中颜色
     *
     * @param arg0
     */
    private void setTextTitleSelectedColor(int arg0) {
        // The loop bound comes from the pager's attached children rather than from llinfor. Child
        // i of llinfor is cast to TextView and coloured blue when it matches the selected page,
        // and black otherwise.
        int count = vPager.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView mTextView = (TextView) llinfor.getChildAt(i);
            if (arg0 == i) {
                mTextView.setTextColor(getResources().getColor(R.color.blue_title));
            } else {
                mTextView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * 为选项卡绑定监听器
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            setTextTitleSelectedColor(arg0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload: request 1 (add) refreshes the history list, and
        // request 2 (correction) refreshes the summary.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                handler.sendEmptyMessage(GHF.MaintainEnum.QUERY_RECORD.v);  //通过Handler查询当前车辆的保养记录
            }
            if (requestCode == 2) {
                handler.sendEmptyMessage(GHF.MaintainEnum.QUERY_MINTAIN.v); /*通过Handler查询当前车辆的保养记录 */
            }
        }
    }

    /**
     * Serves the pre-inflated views in lists as pages. The object handed to the ViewPager for each
     * page is the view itself, so isViewFromObject is a plain identity check.
     */
    public class MyAdapter extends PagerAdapter {

        List<View> viewLists;

        public MyAdapter(List<View> lists) {
            viewLists = lists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Detaches the page view but keeps it in viewLists, so instantiateItem can attach the same
         * view again later.
         */
        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(viewLists.get(position));
        }

        /**
         * Attaches the stored view at child index 0 and returns that view as the page key.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }

    }

}
