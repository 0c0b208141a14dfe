/*
 * Shows one road book and its records. The road book arrives as the "roadBookInfo" intent extra,
 * and its text fields and start time fill the header. Its records are requested from
 * RoadBookRecordService, and the reply comes back through the IceHandler built in onCreate, which
 * fills the record list and the summed cost. The same handler receives the cover image when no
 * disk copy exists and caches it for later visits. The title button hands the loaded records to
 * the photo wall, the record button opens AddRecordActivity, and a successful return from it
 * reloads the records.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.drivingcar.adapter.DrivingCarMyDrivingDetailsAdapter;
import ice.lanvivia.drivingcar.util.MyListView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myservice.RoadBookRecordService;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.myvo.RoadBookRecordsSeri;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: 主动开车之我开车详细
 */
public class DrivingCarMyDrivingDetailsActivity extends IceBaseActivity {

    /**
     * Clickable areas that each open another screen with a plain intent; see initListener.
     */
    private LinearLayout encounter, llSquare, llMessage, llFound;
    private ImageView record, iv_phone;
    private MyListView detailslist;
    /**
     * Latest image reply; besides the bytes it carries the ImageView to fill and the road book id
     * used in the cache file name.
     */
    ImagePath pathData;
    /**
     * Null until the first records reply arrives with arg1 equal to 1; the title button click
     * reads it.
     */
    private List<RoadBookRecordVo> vos;
    private DrivingCarMyDrivingDetailsAdapter myDrivingDetailsAdapter;
    private RoadBookVo roadbookVo;
    private TextView tvRbname, tvArea, tvMoney, tvIntroduce;
    /**
     * Start time label; initUI hides it for road books that start in the future, and the records
     * handler then drops the " | " separator before the cost.
     */
    private TextView data;
    private IceLoadingDialog dialog;
    IceHandler handler;
    private ScrollView sv_container;
    /**
     * Path from the image reply, stored as the ImageView tag.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new IceLoadingDialog(this);
        // Both cases dismiss the loading dialog first, whatever the outcome; only arg1 equal to 1
        // counts as success.
        handler = new IceHandler(this, dialog) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (GHF.RoadBookPreviewEnum.valueOf(msg.what)) {
                    case GET_ROAD_BOOK_RECORD_RESULT:
                        dialog.dismiss();
                        if (msg.arg1 == 1) {
                            vos = (List<RoadBookRecordVo>) msg.obj;
                            // An empty or missing list leaves the previous adapter and cost text
                            // as they were.
                            if (vos != null && vos.size() > 0) {
                                myDrivingDetailsAdapter = new DrivingCarMyDrivingDetailsAdapter(DrivingCarMyDrivingDetailsActivity.this, vos, roadbookVo);
                                detailslist.setAdapter(myDrivingDetailsAdapter);
                                // Sums every record cost; for costs 12.5 and 7.5, mon becomes 20.0
                                // and the label reads " | 20.0元" beside a visible date, or "20.0元"
                                // otherwise; a total of 0 also drops the separator.
                                float mon = 0;
                                for (int i = 0; i < vos.size(); i++) {
                                    mon = mon + vos.get(i).getCost();
                                }
                                if (data.getVisibility() == View.VISIBLE && mon != 0) {
                                    System.out.println("time:::" + data.getVisibility());
                                    tvMoney.setText(" | " + mon + "元");
                                } else {
                                    tvMoney.setText(mon + "元");
                                }
                            }
                        }
                        break;
                    case GET_IMAGE_RESULT:
                        dialog.dismiss();
                        if (msg.arg1 == 1) {
                            try {
                                // This local byte array shadows the date TextView field within
                                // this block.
                                byte[] data = null;
                                pathData = ((ImagePath) msg.obj);
                                if (pathData != null) {
                                    data = pathData.getData();
                                    path = pathData.getPath();
                                }
                                if (data != null && data.length > 0) {
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    if (bitmap != null && bitmap.getWidth() > 0) {
                                        // The view is tagged with the image path before the bitmap
                                        // is set.
                                        pathData.getImage().setTag(path);
                                        pathData.getImage().setImageBitmap(bitmap);
                                        // The decoded bitmap is re-encoded as PNG and written
                                        // under userId/roadbook/ with the road book id in the
                                        // name, the same path initUI reads first, so later visits
                                        // skip the download.
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        ImageUtils.instance().write(baos.toByteArray(), LanviVia.getUserId_2() + "/roadbook/", "lanvivia" + pathData.getRbid() + ".jpg");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        };
        // Without this extra nothing below runs: no title, no views and no record request are set
        // up.
        roadbookVo = (RoadBookVo) getIntent().getSerializableExtra("roadBookInfo");
        if (roadbookVo != null) {
            // addrCn joins the names for the start and end province/city codes with "-" and serves
            // as both the title and the area text.
            roadbookVo.setAddrCn(AddrUtil.getInstance().getAddrName(roadbookVo.getFromprovince(), roadbookVo.getFromcity()) + "-" + AddrUtil.getInstance().getAddrName(roadbookVo.getToprovince(), roadbookVo.getTocity()));
            new DrivingTitleManager(this, R.layout.activity_drivingcar_mydriving_details, roadbookVo.getAddrCn(), R.string.driving_car_my_person_photo_wall, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The records are copied into serializable RoadBookRecordsSeri objects so
                        // they can travel as an intent extra; the list is rebuilt from the current
                        // vos on each click.
                        DrivingCarMyDrivingDetailsActivity.this.sVos = new ArrayList<RoadBookRecordsSeri>();
                        for (RoadBookRecordVo vo : vos)
                            DrivingCarMyDrivingDetailsActivity.this.sVos.add(new RoadBookRecordsSeri().clone(vo));
                        Intent intent = new Intent(DrivingCarMyDrivingDetailsActivity.this, DrivingCarPhoneWallActivity.class);
                        intent.putExtra("roadBookRecord", sVos);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // roadbookVo must already be set here, since initUI reads its fields; sv_container,
            // used next, is also looked up in initUI.
            super.init(this);
            sv_container.smoothScrollTo(0, 0);
            // The reply arrives in the GET_ROAD_BOOK_RECORD_RESULT case of the handler above.
            RoadBookRecordService.instance().getRecords("正在获取记录信息,请稍候...", handler, GHF.RoadBookPreviewEnum.GET_ROAD_BOOK_RECORD_RESULT.v, roadbookVo.getRbid());
        }

    }

    /**
     * Serializable copies of vos handed to the photo wall.
     */
    private ArrayList<RoadBookRecordsSeri> sVos;

    @Override
    protected void initUI() {
        tvRbname = (TextView) findViewById(R.id.tv_rbname);
        detailslist = (MyListView) findViewById(R.id.detailslist);
        sv_container = (ScrollView) findViewById(R.id.sv_container);
        llSquare = (LinearLayout) findViewById(R.id.square);
        llMessage = (LinearLayout) findViewById(R.id.message);
        llFound = (LinearLayout) findViewById(R.id.found);
        encounter = (LinearLayout) findViewById(R.id.encounter);
        record = (ImageView) findViewById(R.id.record);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvMoney = (TextView) findViewById(R.id.money);
        tvIntroduce = (TextView) findViewById(R.id.introduce);
        data = (TextView) findViewById(R.id.data);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        tvIntroduce.setText(roadbookVo.getIntroduce());
        tvArea.setText(roadbookVo.getAddrCn());
        tvRbname.setText(roadbookVo.getRbname());
        // Now and the start time are compared as yyyyMMddHHmmss numbers; because the fields run
        // from year down to second, numeric order matches time order. A start equal to or before
        // now shows the formatted time, a later start hides the label.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        long str = Long.valueOf(sdf.format(date));
        long res = roadbookVo.getStarttime();
        System.out.println("str::" + str + "String.valueOf(dcVo2.getStarttime())::" + res);
        if (res == str) {
            data.setText(IET.ins().format(String.valueOf(roadbookVo.getStarttime()), "yyyyMMddHHmmss", String.valueOf(IET.ins().format(IET.ins().getCurTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss")), "yyyyMMddHHmmss"));
        } else if (str > res) {
            data.setText(IET.ins().format(String.valueOf(roadbookVo.getStarttime()), "yyyyMMddHHmmss", String.valueOf(IET.ins().format(IET.ins().getCurTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss")), "yyyyMMddHHmmss"));
        } else {
            data.setVisibility(View.GONE);
        }
        // Only the road book's owner keeps the button for adding records.
        if (roadbookVo.getUserid() != LanviVia.getUserId_2()) {
            record.setVisibility(View.GONE);
        }
        try {
            // The disk copy written by the image reply handler is tried first; if none is usable,
            // the image is fetched in the background and lands in the GET_IMAGE_RESULT case with
            // iv_phone as its target.
            Bitmap bitmap = ImageUtils.instance().read(LanviVia.getUserId_2() + "/roadbook/lanvivia" + roadbookVo.getRbid() + ".jpg");
            if (bitmap != null && bitmap.getWidth() > 0) {
                iv_phone.setImageBitmap(bitmap);
            }
            else
                ImageService.instance().getOneImageThread(null,this.handler,GHF.RoadBookPreviewEnum.GET_IMAGE_RESULT.v, GU.getOneQueryRBRImageUrl(roadbookVo.getRbid(), 1), iv_phone, roadbookVo.getRbid(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
        // Request code 2 lets onActivityResult recognize the return from AddRecordActivity.
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DrivingCarMyDrivingDetailsActivity.this, AddRecordActivity.class);
                intent.putExtra("roadBookInfo", roadbookVo);
                startActivityForResult(intent, 2);
            }
        });
        // The remaining four areas open other screens and pass no data.
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DrivingCarMyDrivingDetailsActivity.this, DrivingCarMessageActivity.class);
                startActivity(intent);
            }
        });
        llFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DrivingCarMyDrivingDetailsActivity.this, DrivingCarFoundActivity.class);
                startActivity(intent);
            }
        });
        llSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DrivingCarMyDrivingDetailsActivity.this, DrivingCarSquareMain.class);
                startActivity(intent);
            }
        });
        encounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DrivingCarMyDrivingDetailsActivity.this, DrivingCarMainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The road book is read again from this activity's own launch intent, not from the
            // returned data, and its records are requested again, which rebuilds the adapter and
            // the cost total.
            roadbookVo = (RoadBookVo) getIntent().getSerializableExtra("roadBookInfo");
            RoadBookRecordService.instance().getRecords("正在获取记录信息,请稍候...", handler, GHF.RoadBookPreviewEnum.GET_ROAD_BOOK_RECORD_RESULT.v, roadbookVo.getRbid());
        }
    }
}
