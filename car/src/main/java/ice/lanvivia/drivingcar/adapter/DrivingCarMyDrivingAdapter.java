/*
 * Shows a user's road books as a two-column list, where each data row holds a left item and an
 * optional right item. getView inflates a row and passes each item to initRoadBook, which fills in
 * the name, the route and the start time, wires the delete and open-details clicks, and shows the
 * cover from a local file or requests it. The image request and the delete request both report
 * back through the single IceHandler built in the constructor, keyed by RoadBookRecordsEnum codes.
 * That handler draws a downloaded cover into the ImageView carried in the message, writes it to
 * the same file path initRoadBook reads, and asks the activity to reload after a successful
 * delete.
 */
package ice.lanvivia.drivingcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.drivingcar.DrivingCarMyDrivingActivity;
import ice.lanvivia.drivingcar.DrivingCarSquareDetailsActivity;
import ice.lanvivia.drivingcar.modle.RouteBookVoRow;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.ImgVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DrivingCarMyDrivingAdapter extends IceBaseAdapter {
    private Context context;
    /**
     * Same object as context, cast; the constructor throws ClassCastException unless the context
     * is a DrivingCarMyDrivingActivity.
     */
    private DrivingCarMyDrivingActivity pActivity;
    private int resourceId;
    private IceHandler handler;

    private ImageUtils imageUtil = ImageUtils.instance();
    private ArrayList<ImgVo> imgList;
    /**
     * Hold the most recent image result; each GET_IMAGE_RESULT message overwrites them, so they
     * are only meaningful while that message is handled.
     */
    private ImagePath pathData;
    private String path;
    @SuppressWarnings("unused")
    private boolean empty = true;
    /**
     * Handed to the handler, which dismisses it on every result, whether image or delete.
     */
    private IceLoadingDialog dialog;

    public DrivingCarMyDrivingAdapter(Context context, int textViewResourceId, List<RouteBookVoRow> data) {
        this.context = context;
        pActivity=(DrivingCarMyDrivingActivity)context;
        dialog = new IceLoadingDialog(pActivity);
        this.resourceId = textViewResourceId;
        this.setData(data);
        handler = new IceHandler(context, dialog) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Maps the numeric what back to the enum; it matches because requests pass the
                // enum's .v as their result code.
                GHF.RoadBookRecordsEnum e = GHF.RoadBookRecordsEnum.valueOf(msg.what);
                switch (e) {
                case GET_IMAGE_RESULT:
                    dialog.dismiss();
                    // Only arg1 == 1 counts as success; any other value leaves the ImageView
                    // unchanged.
                    if (msg.arg1 == 1) {
                        byte[] data = null;
                        pathData = (ImagePath) msg.obj;
                        if (pathData != null) {
                            data = pathData.getData();
                            path = pathData.getPath();
                        }
                        if (data != null && data.length > 0) {
                            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                            if (bm != null && bm.getWidth() > 0) {
                                // The view comes from the message, not from a field, so each
                                // result lands on the view that requested it even when several
                                // downloads are in flight.
                                pathData.getImage().setTag(path);
                                pathData.getImage().setImageBitmap(bm);
                                // cache the downloaded cover locally for later reads
                                ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                // Writes to directory userId + "/roadbook/" and file "lanvivia" +
                                // rbid + ".jpg"; for rbid 42 that joins to
                                // userId/roadbook/lanvivia42.jpg, the exact path initRoadBook
                                // reads, so the next bind hits the cache instead of the network.
                                ImageUtils.instance().write(baos.toByteArray(),
                                        new StringBuilder().append(LanviVia.getUserId_2()).append("/roadbook/").toString(),
                                        "lanvivia" + pathData.getRbid() + ".jpg");
                            }
                        }
                    }
                    break;
                case DEL_RECORD_RESULT:
                    dialog.dismiss();
                    if (msg.arg1 == 1) {
                    	// The activity reloads its list only after the server reports success.
                    	pActivity.freshData();
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // When the adapter holds no data, a single placeholder view with the no-road-book message
        // is returned instead of a row.
        if (!isEmpty()) {
            // A fresh row is inflated on every call, so no widget carries listeners or images over
            // from another position.
            view = LayoutInflater.from(context).inflate(R.layout.fargment_newest, null);
            final RouteBookVoRow dataRow = (RouteBookVoRow) getItem(position);
            TextView tvRbname = (TextView) view.findViewById(R.id.tv_rbname);
            TextView text = (TextView) view.findViewById(R.id.news_title);
            ImageView news_pic = (ImageView) view.findViewById(R.id.news_pic);
            ImageView news_deleect_pic = (ImageView) view.findViewById(R.id.news_deleect_pic);
            TextView news_rice = (TextView) view.findViewById(R.id.news_rice);
            TextView news_time = (TextView) view.findViewById(R.id.news_time);
            LinearLayout itemView = (LinearLayout) view.findViewById(R.id.ll_left_item);
            // The left item is always bound; only the right item is checked for null.
            initRoadBook(dataRow.getItemLeft(), text, news_pic, news_deleect_pic, news_rice, news_time, itemView,tvRbname);
            LinearLayout itemView1 = (LinearLayout) view.findViewById(R.id.ll_right_item);
            if (dataRow.getItemRight() != null) {
            	TextView tvRbname1 = (TextView) view.findViewById(R.id.tv_rbname1);
                TextView text1 = (TextView) view.findViewById(R.id.news_title1);
                ImageView news_pic1 = (ImageView) view.findViewById(R.id.news_pic1);
                ImageView news_deleect_pic1 = (ImageView) view.findViewById(R.id.news_deleect_pic1);
                TextView news_rice1 = (TextView) view.findViewById(R.id.news_rice1);
                TextView news_time1 = (TextView) view.findViewById(R.id.news_time1);
                initRoadBook(dataRow.getItemRight(), text1, news_pic1, news_deleect_pic1, news_rice1, news_time1, itemView1,tvRbname1);
            }else {
            	// INVISIBLE keeps the right cell's space in the layout, so a last row with one
            	// item keeps the same column widths as full rows.
            	itemView1.setVisibility(View.INVISIBLE);
			}
        } else {
            view = getEmptyView(LayoutInflater.from(context), "暂无无路书");
        }

        return view;
    }

    private void initRoadBook(final RoadBookVo routeBookVo, TextView text, ImageView news_pic,
            ImageView news_deleect_pic, TextView news_rice, TextView news_time, LinearLayout view,TextView tvRbname) {
        tvRbname.setText(routeBookVo.getRbname());
        // Route text is the start place and end place joined by a hyphen, each name looked up from
        // its province and city codes.
        text.setText(new StringBuilder()
                .append(AddrUtil.getInstance().getAddrName(routeBookVo.getFromprovince(), routeBookVo.getFromcity()))
                .append("-").append(AddrUtil.getInstance().getAddrName(routeBookVo.getToprovince(), routeBookVo.getTocity()))
                .toString());
        // starttime is a 14-digit yyyyMMddHHmmss number rendered as a readable Chinese date and
        // time.
        news_time.setText(IET.ins().format(String.valueOf(routeBookVo.getStarttime()),
                "yyyyMMddHHmmss", "yyyy年M月d日 HH:mm:ss"));
        news_deleect_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final KingAlertDialog kdialog = new KingAlertDialog(context);
                kdialog.init("确定要删除选中的记录吗？", true, new KingAlertDialog.KingAlertOnclickListener(kdialog) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // The delete request is sent and the item is removed from the activity's
                        // list at once, without waiting for the result; the handler's refresh on
                        // success then reloads from the server.
                        RoadBookService.instance().delRoadBook(
                                "删除记录中,请稍候...", 
                                handler, GHF.RoadBookRecordsEnum.DEL_RECORD_RESULT.v, routeBookVo.getRbid());
                        pActivity.removeItem(routeBookVo);
                    }
                }, true).show();
            }
        });

        // Looks for the cover cached by the handler; a missing or zero-width bitmap counts as a
        // miss.
        Bitmap image = ImageUtils.instance().read(new StringBuilder().append(LanviVia.getUserId_2()).append("/roadbook/lanvivia").append(routeBookVo.getRbid()).append(".jpg").toString());
        if (image != null && image.getWidth() > 0) {
            news_pic.setImageBitmap(image);
        } else {
            // The target ImageView and rbid travel with the request so the handler can draw into
            // this view and name the cache file after this road book.
            ImageService.instance().getOneImageThread(
                    null,
                    handler,
                    GHF.RoadBookRecordsEnum.GET_IMAGE_RESULT.v,
                    GU.getOneQueryRBRImageUrl(routeBookVo.getRbid(), 1), news_pic, routeBookVo.getRbid(), 1);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DrivingCarSquareDetailsActivity.class);
                // The whole road book object goes to the details screen as an extra, so it must be
                // a Serializable or Parcelable type.
                intent.putExtra("roadBookInfo", routeBookVo);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });
    }
}
