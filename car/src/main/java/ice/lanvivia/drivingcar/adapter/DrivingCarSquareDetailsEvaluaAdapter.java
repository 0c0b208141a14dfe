/*
 * Binds a road-book record's comment list into list rows, each showing the commenter, the optional
 * replied-to user, the comment text and a formatted time. getView reuses recycled rows through a
 * ViewHolder tag and sets fresh click listeners on every bind. Tapping either name opens
 * DrivingCarPersonalActivity with that user's id. Tapping the comment text opens a KingAlertDialog
 * for a reply, which is handed to DynamicService.addComment together with the shared handler. The
 * activity is held in a static field, so all instances use whichever context was passed to a
 * constructor last.
 */
package ice.lanvivia.drivingcar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.drivingcar.DrivingCarPersonalActivity;
import ice.lanvivia.drivingcar.modle.RouteBookCommentVo;
import ice.lanvivia.drivingcar.util.MyListView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DynamicService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

public class DrivingCarSquareDetailsEvaluaAdapter extends IceBaseAdapter {

    /**
     * Static, so every instance shares the activity last passed in; all inflation, dialogs and
     * activity starts in getView go through it.
     */
    private static Activity context;
    private IceLoadingDialog dialog;
    RoadBookRecordVo roadBookRecordVo;


    /**
     * The base adapter receives the record's comment list, so getItem positions index those
     * comments; the record itself is kept so it can be sent along with each reply.
     */
    public DrivingCarSquareDetailsEvaluaAdapter(Activity context, RoadBookRecordVo roadBookRecordVo) {
        super(roadBookRecordVo.getComments());
        this.context = context;
        this.roadBookRecordVo = roadBookRecordVo;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new loading dialog replaces this field on every row bind.
        dialog = new IceLoadingDialog(context);

        ViewHolder holder = null;
        // A row is inflated and its views cached in a ViewHolder tag only when no recycled view is
        // offered; otherwise the cached holder is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_dynamic_comment_item, null);
            holder.tv_re_comment_uname = (TextView) convertView.findViewById(R.id.tv_re_comment_uname); //回复者
            holder.tv_comment_uname = (TextView) convertView.findViewById(R.id.tv_comment_uname);  //被回复者
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_comment_and = (TextView) convertView.findViewById(R.id.tv_comment_and); //回复：

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_time.setVisibility(View.VISIBLE);

        final RouteBookCommentVo vo = (RouteBookCommentVo) getItem(position);
        // addtime is turned into a string and reparsed from the compact yyyyMMddHHmmss form into a
        // year-month-day hour:minute display pattern.
        final String time = IET.ins().format(String.valueOf(vo.getAddtime()), "yyyyMMddHHmmss"
                , "yyyy年MM月dd日 HH:mm");

        holder.tv_time.setText(time);
        holder.tv_comment.setText(vo.getComment() + "");
        // A pid of -1 marks a top-level comment: only the commenter's name stays visible and the
        // replied-to name and its connector are hidden; any other pid shows both names.
        if (vo.getPid() == -1) {
            holder.tv_comment_uname.setVisibility(View.GONE);
            holder.tv_comment_and.setVisibility(View.GONE);
            holder.tv_re_comment_uname.setText(vo.getCname());
        } else {
            holder.tv_re_comment_uname.setText(vo.getCname());
            holder.tv_comment_uname.setText(vo.getRcname());
        }

        // Final copies let the anonymous listeners below reach this row's views; the listeners are
        // set again on every bind, so each captures the vo for the current position.
        final TextView tvCommentUname = holder.tv_re_comment_uname;
        final Button btn_replyok = holder.btn_replyok;
        final EditText etComment = holder.etComment;
        final LinearLayout ll_replycon = holder.ll_replycon;


        /**
         * 被回复者跳转到个人中心
         */

        holder.tv_comment_uname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("vo.getRcid()22222:::::" + vo.getRcid());
                final Intent intent = new Intent(context, DrivingCarPersonalActivity.class);
                // The replied-to user's rcid travels under the userid extra.
                intent.putExtra("userid", vo.getRcid());
                context.startActivity(intent);
            }
        });

        /**
         * 回复者跳转到个人中心
         */
        holder.tv_re_comment_uname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("vo.getRcid()11111:::::" + vo.getCid());
                final Intent intent = new Intent(context, DrivingCarPersonalActivity.class);
                // Here the commenter's cid is sent instead, so the same activity opens for the
                // other side of the exchange.
                intent.putExtra("userid", vo.getCid());
                context.startActivity(intent);
            }
        });

        // Tapping the comment text starts a reply addressed to that comment's author.
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tvCommentUname.getText().toString() != null) {
                    // A comment whose author cid equals the logged-in user's gid is refused with a
                    // message, so a user cannot reply to their own comment.
                    long cid = vo.getCid();
                    if (cid == LanviVia.getUserVo().getGid()) {
                        IceMsg.showMsg(context, "不能回复自己.");
                        return;
                    }
                }


                final KingAlertDialog dialog = new KingAlertDialog(context);

                View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_editview2, null);
                final EditText etComment = (EditText) view.findViewById(R.id.et_text);
                // The hint names the author being replied to, taken from the row's commenter name
                // view.
                etComment.setHint("回复 " + tvCommentUname.getText().toString());
                dialog.init(true, "评论", view, true, new KingAlertDialog.KingAlertOnclickListener(dialog) {
                    @Override
                    public void onClick(View v) {
                        final String comment = etComment.getText().toString();
                        // Empty text shows a message and returns before the base listener's click
                        // handling runs, so nothing is sent.
                        if (comment.isEmpty()) {
                            IceMsg.showMsg(context, "评论内容不能为空.");
                            return;
                        }
                        super.onClick(v);

                        // The reply goes out only when the commenter name view carries a tag.
                        Object obj = tvCommentUname.getTag();
                        if (obj != null) {

                            // Passes the loading text, the handler, the record, the reply text,
                            // the comment's rid, the current user's gid, the author's cid, the
                            // comment's id, the current user's name and the original comment text,
                            // plus the fixed values -1 and 2.
                            DynamicService.instance().addComment("回复中,请稍候...", handler, -1, roadBookRecordVo
                                    , comment, vo.getRid(), LanviVia.getUserVo().getGid(), vo.getCid(), vo.getId(), LanviVia.getUserVo().getUname(), vo.getComment(), 2);
                        }
                    }
                }, true);
                dialog.show();
            }
        });

        return convertView;
    }

    /**
     * getView fills only the two name views, the connector, the comment and the time.
     */
    private static class ViewHolder {
        private MyListView detailslist_reply;
        /*路书昵称*/
        private TextView tv_name;

        private EditText etComment;
        private TextView tvCommentUname;
        /*发表时间*/
        private TextView issuedtime;
        /*路书内容*/
        private TextView tv_content;

        private LinearLayout ll_reply;
        private LinearLayout ll_replycon;

        private TextView tv_re_comment_uname;
        private TextView tv_comment_uname;
        private TextView tv_comment_and;
        private TextView tv_comment;
        private TextView tv_time;

        private Button btn_replyok; //评论按钮
    }


    /**
     * Handed to addComment as the callback; its handleMessage defers entirely to IceHandler.
     */
    IceHandler handler = new IceHandler(context, dialog) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

}
