/*
 * Shows the user's friend groups as a list whose rows each hold an inner list of phone entries,
 * with actions to add, edit and delete an entry. onCreate builds a handler that receives
 * UserService results keyed by GHF.UserFriendsEnum values, plus a two-level adapter: outer rows
 * come from vos (one FriendsVo group each), inner rows from that group's FriendsGroupVo list. Each
 * successful add, edit or delete starts a fresh friendMan query, and that result replaces vos and
 * redraws the outer list. While rows are drawn, the group named "亲人" is copied into kinsfolkTels
 * and gid. The add and edit checks read those two fields, so they hold data only after that
 * group's row has been rendered.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.FriendsGroupVo;
import ice.lanvivia.myvo.FriendsVo;
import ice.lanvivia.view.IceMsg;

import java.util.List;

/**
 * 我的好友
 */
public class UserFriendActivity extends IceBaseActivity {

    /* 好友列表 */
    private ListView lvFriends;

    /* 好友适配器 */
    private IceBaseAdapter friAdapter;

    /* 好友数据 */
    private List<FriendsVo> vos;

    /* 创建布局 */
    private LayoutInflater inflater;

    /* 按钮,添加好友 */
    private Button btnAddFriend;

    /* 亲人号码 */
    private List<FriendsGroupVo> kinsfolkTels;

    /* 分组id */
    private long gid;

    /* 处理消息 */
    private IceHandler handler;

    /* 加载对话框 */
    private IceLoadingDialog dialog;

    /**
     * Tip banner above the list; initUI makes it visible and fills in its fixed text.
     */
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题管理器设置标题和布局
        new IceTitleManager(UserFriendActivity.this,
                R.layout.activity_user_friend, R.string.user_friend);

        // Kept as a field because both list levels and both dialogs inflate their views later,
        // long after onCreate returns.
        inflater = LayoutInflater.from(UserFriendActivity.this);

        // lvFriends is assigned in initUI and is used below when the adapter is attached, so
        // initUI must have run before that point.
        super.init(UserFriendActivity.this);
        // The same loading dialog is passed to the handler, and every result case below dismisses
        // it before acting on the outcome.
        dialog = new IceLoadingDialog(UserFriendActivity.this);

        // Every service call on this screen reports back through this handler: msg.what names the
        // request and arg1 == 1 marks success.
        handler = new IceHandler(this, dialog) {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                // Results that map to no case below fall through to default and are ignored.
                switch (GHF.UserFriendsEnum.valueOf(msg.what)) {
                case QUERY_ALL_FRIENDS_RESULT: {
                    dialog.dismiss();

                    // On a failed query nothing is shown and the old list stays on screen.
                    if (msg.arg1 == 1) {

                        // msg.obj is cast unchecked to the friend list. vos must be replaced, not
                        // just the adapter data, because the outer getView reads vos.get(position)
                        // directly.
                        vos = (List<FriendsVo>) msg.obj;

                        // Redrawing reruns the outer getView for each row, which is where
                        // kinsfolkTels and gid are set again from the new data.
                        friAdapter.setData(vos);
                        friAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case ADD_FRIEND_RESULT: {
                    dialog.dismiss();
                    if (msg.arg1 == 1) {

                        IceMsg.showMsg(UserFriendActivity.this, "添加成功.");

                        // Instead of patching the list locally, the whole list is fetched again,
                        // and the reply is handled by the QUERY_ALL_FRIENDS_RESULT case.
                        UserService.instance().friendMan("正在获取好友信息,请稍候...",
                                handler,
                                GHF.UserFriendsEnum.QUERY_ALL_FRIENDS_RESULT.v);
                    } else {
                        // On failure the list is left as it was and no refetch happens.
                        IceMsg.showMsg(UserFriendActivity.this, "亲,您的网络不给力,请重试.");
                    }
                    break;
                }
                // Same pattern as adding: a success message plus a full refetch, or a
                // network-failure message.
                case EDIT_FRIEND_RESULT: {
                    dialog.dismiss();
                    if (msg.arg1 == 1) {

                        IceMsg.showMsg(UserFriendActivity.this, "编辑成功.");

                        UserService.instance().friendMan("正在获取好友信息,请稍候...",
                                handler,
                                GHF.UserFriendsEnum.QUERY_ALL_FRIENDS_RESULT.v);
                    } else {
                        IceMsg.showMsg(UserFriendActivity.this, "亲,您的网络不给力,请重试.");
                    }
                    break;
                }
                // Same pattern again for deletion.
                case DEL_FRIEND_RESULT: {
                    dialog.dismiss();
                    if (msg.arg1 == 1) {

                        IceMsg.showMsg(UserFriendActivity.this, "删除成功.");

                        UserService.instance().friendMan("正在获取好友信息,请稍候...",
                                handler,
                                GHF.UserFriendsEnum.QUERY_ALL_FRIENDS_RESULT.v);
                    } else {
                        IceMsg.showMsg(UserFriendActivity.this, "亲,您的网络不给力,请重试.");
                    }
                    break;
                }
                default:
                    break;
                }
            }
        };

        // Created without data; until the first query returns, getView takes the isEmpty branch
        // and shows the placeholder row.
        friAdapter = new IceBaseAdapter() {
            @Override
            public View getView(final int position, View convertView,
                    ViewGroup parent) {

                View view;

                // An empty adapter still produces a row, drawn from the empty-item layout instead
                // of a group.
                if (!super.isEmpty()) {

                    // convertView is ignored and a new view is inflated on every call. So the
                    // expanded or collapsed state, kept only in this view's symbol text, goes back
                    // to the layout default each time the row is redrawn, for example after a
                    // refresh.
                    view = inflater
                            .inflate(R.layout.layout_list_friend_item, null);

                    /* 好友组 */
                    final FriendsVo vo = vos.get(position);

                    /* 组容器 */
                    final LinearLayout llGroup = (LinearLayout) view
                            .findViewById(R.id.ll_group);

                    /* 组符号 */
                    final TextView tvSymbol = (TextView) view
                            .findViewById(R.id.tv_symbol);

                    /* 组分组名 */
                    TextView tvGname = (TextView) view
                            .findViewById(R.id.tv_gname);

                    /* 组亲人手机列表 */
                    final ListView lvfriendTels = (ListView) view
                            .findViewById(R.id.lv_friend_tels);

                    // Logs how many entries this group holds.
                    LanviVia.debug("size:" + vo.getFtrls().size());

                    /* 隐藏组标题 */
                    llGroup.setVisibility(View.GONE);

                    // Only the group named "亲人" feeds the add and edit checks and supplies the
                    // group id for new entries. If several rows carry that name, the last one
                    // drawn wins.
                    if ("亲人".equals(vo.getGname())) {
                        kinsfolkTels = vo.getFtrls();
                        gid = vo.getGid();
                    }

                    // A separate adapter is built for each group row, over that group's own entry
                    // list.
                    IceBaseAdapter friTerlAdapter = new IceBaseAdapter(
                            vo.getFtrls()) {

                        @Override
                        public View getView(int position, View convertView,
                                ViewGroup parent) {
                            View view;
                            // A group with no entries shows the empty placeholder inside its inner
                            // list.
                            if (!super.isEmpty()) {

                                view = inflater
                                        .inflate(
                                                R.layout.layout_list_empty_left_item_friend,
                                                null);

                                /* 亲人信息 */
                                final FriendsGroupVo vo = (FriendsGroupVo) this
                                        .getItem(position);
                                TextView tvTel = (TextView) view
                                        .findViewById(R.id.tv_phone);
                                TextView tvEdit = (TextView) view
                                        .findViewById(R.id.tv_edit);
                                TextView tvDel = (TextView) view
                                        .findViewById(R.id.tv_del);

                                // Edit opens a two-field dialog prefilled with the entry's current
                                // mark and phone.
                                tvEdit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        View view = inflater
                                                .inflate(
                                                        R.layout.dialog_two_editview2,
                                                        null);

                                        final EditText etMark = (EditText) view
                                                .findViewById(R.id.et_mark);
                                        final EditText etTel = (EditText) view
                                                .findViewById(R.id.et_tel);

                                        etMark.setHint("请输入备注");
                                        etTel.setHint("请输入好友电话");
                                        etMark.setText(vo.getMark());
                                        // Appending "" turns the stored phone value into text for
                                        // the field.
                                        etTel.setText(vo.getTel() + "");

                                        KingAlertDialog dialog = new KingAlertDialog(
                                                UserFriendActivity.this);

                                        dialog.init(
                                                true,
                                                "修改好友信息",
                                                0,
                                                null,
                                                view,
                                                true,
                                                null,
                                                new KingAlertDialog.KingAlertOnclickListener(
                                                        dialog) {
                                                    // The dialog listener is only invoked through
                                                    // super.onClick after every check passes. Each early
                                                    // return leaves the dialog open so the user can
                                                    // correct the input.
                                                    @Override
                                                    public void onClick(
                                                            View arg0) {

                                                        String mark = etMark
                                                                .getText()
                                                                .toString();
                                                        String tel = etTel
                                                                .getText()
                                                                .toString();
                                                        // An empty phone is rejected first. Then a mark
                                                        // longer than 20 characters is rejected. A blank
                                                        // mark is allowed.
                                                        if (tel == null
                                                                || tel.length() <= 0) {
                                                            IceMsg.showMsg(
                                                                    UserFriendActivity.this,
                                                                    "请输入电话.");
                                                            return;
                                                        } else if (mark != null
                                                                && mark.length() > 20) {
                                                            IceMsg.showMsg(
                                                                    UserFriendActivity.this,
                                                                    "备注请输入20个字符以下.");
                                                            return;
                                                        } else {
                                                            // The duplicate scan stops as soon as it reaches the
                                                            // entry being edited, so only entries before it are
                                                            // compared. Example: with entries A=111, B=222,
                                                            // C=333, editing B to 111 is rejected, but editing B
                                                            // to 333 passes because the loop breaks at B before
                                                            // reaching C.
                                                            for (FriendsGroupVo t : kinsfolkTels) {

                                                                if (t.getFid() == vo
                                                                        .getFid()) {
                                                                    break;
                                                                }

                                                                // Numbers are compared as text, so the new phone
                                                                // must match the stored value's string form exactly
                                                                // to count as a duplicate.
                                                                if ((t.getTel() + "")
                                                                        .equals(tel)) {
                                                                    IceMsg.showMsg(
                                                                            UserFriendActivity.this,
                                                                            "您已添加过此好友.");
                                                                    return;
                                                                }
                                                            }
                                                        }

                                                        super.onClick(arg0);

                                                        // Sends the entry's fid with the new phone and mark.
                                                        // The reply arrives as EDIT_FRIEND_RESULT and
                                                        // triggers a refetch on success.
                                                        UserService
                                                                .instance()
                                                                .editFriend(
                                                                        "正在操作,请稍候...",
                                                                        handler,
                                                                        GHF.UserFriendsEnum.EDIT_FRIEND_RESULT.v,
                                                                        vo.getFid(),
                                                                        tel,
                                                                        mark);
                                                    }
                                                }, true, null, null).show();
                                    }
                                });

                                // Delete goes through a confirmation dialog, and delFriend is sent
                                // only from its confirm listener, identified by the entry's fid.
                                tvDel.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        KingAlertDialog dialog = new KingAlertDialog(
                                                UserFriendActivity.this);

                                        dialog.init(true, "删除好友", 0, "您确定要删除吗？",
                                                null, true, null,
                                                new KingAlertDialog.KingAlertOnclickListener(
                                                        dialog) {
                                                    @Override
                                                    public void onClick(
                                                            View arg0) {

                                                        super.onClick(arg0);

                                                        UserService
                                                                .instance()
                                                                .delFriend(
                                                                        "正在操作,请稍候...",
                                                                        handler,
                                                                        GHF.UserFriendsEnum.DEL_FRIEND_RESULT.v,
                                                                        vo.getFid());
                                                    }
                                                }, true, null, null).show();
                                    }
                                });

                                // The row label shows the mark when one is set and falls back to
                                // the phone number otherwise.
                                if (vo.getMark() != null
                                        && vo.getMark().length() > 0) {
                                    tvTel.setText(vo.getMark() + "");
                                } else {
                                    tvTel.setText(vo.getTel() + "");
                                }

                            } else {

                                view = inflater.inflate(
                                        R.layout.layout_list_empty_item, null);
                            }

                            return view;
                        }
                    };
                    // The height is set after the adapter is attached, because a ListView nested
                    // inside another list's row does not size itself to its content.
                    lvfriendTels.setAdapter(friTerlAdapter);
                    setListViewHeight(lvfriendTels);

                    // The inner list starts hidden when the freshly inflated symbol holds the
                    // friend_right text, which is the collapsed marker.
                    String symbol = tvSymbol.getText().toString();
                    if (getResources().getString(R.string.friend_right).equals(
                            symbol)) {
                        lvfriendTels.setVisibility(View.GONE);
                    }

                    tvGname.setText(vo.getGname());

                    // The row view is stored as the header's tag so the click handler can reach
                    // this row's own symbol and inner list, rather than another row's.
                    llGroup.setTag(view);
                    llGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View view = (View) v.getTag();

                            /* 组符号 */
                            TextView tvSymbol = (TextView) view
                                    .findViewById(R.id.tv_symbol);

                            /* 组亲人手机列表 */
                            ListView lvfriendTels = (ListView) view
                                    .findViewById(R.id.lv_friend_tels);

                            // Toggles the row: friend_right means collapsed, so the list is shown
                            // and the symbol becomes friend_down. Any other text collapses the
                            // list and sets the symbol back to friend_right.
                            String symbol = tvSymbol.getText().toString();
                            if (getResources().getString(
                                    R.string.friend_right).equals(symbol)) {
                                lvfriendTels.setVisibility(View.VISIBLE);
                                tvSymbol.setText(R.string.friend_down);
                            } else {
                                lvfriendTels.setVisibility(View.GONE);
                                tvSymbol.setText(R.string.friend_right);
                            }
                        }
                    });

                } else {
                    // Placeholder row used while the outer adapter has no groups.
                    view = inflater.inflate(R.layout.layout_list_empty_item,
                            null);
                }

                return view;
            }

        };

        // The adapter must be attached before the first query returns, since the query result case
        // calls friAdapter.setData.
        lvFriends.setAdapter(friAdapter);

        // The first load. Its result reaches the QUERY_ALL_FRIENDS_RESULT case, which fills the
        // list and, through getView, sets kinsfolkTels and gid.
        UserService.instance().friendMan("正在获取好友信息,请稍候...", handler,
                GHF.UserFriendsEnum.QUERY_ALL_FRIENDS_RESULT.v);

        SysApplication.getInstance().add(this);
    }

    @Override
    protected void initUI() {

        // Looks up the views that onCreate and initListener rely on: the outer list and the add
        // button.
        lvFriends = (ListView) findViewById(R.id.lv_friends);
        btnAddFriend = (Button) findViewById(R.id.btn_add_friend);

        /* 提示 */
        tvTip = (TextView) findViewById(R.id.tv_tip);
        // The tip view is forced visible here, whatever state its layout gives it.
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText("把家人、朋友添加为亲情号与他们共享您的爱车信息，让关心您的人不必太过牵挂.");

    }

    @Override
    protected void initListener() {

        // Add uses the same two-field dialog as edit, but it starts empty and posts to the group
        // held in gid.
        btnAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                View view = inflater.inflate(R.layout.dialog_two_editview2,
                        null);

                final EditText etMark = (EditText) view
                        .findViewById(R.id.et_mark);
                final EditText etTel = (EditText) view.findViewById(R.id.et_tel);

                etMark.setHint("请输入备注");
                etTel.setHint("请输入好友电话");

                final KingAlertDialog dialog = new KingAlertDialog(
                        UserFriendActivity.this);

                dialog.init(true, "添加好友", 0, null, view, true, "确定",
                        new KingAlertDialog.KingAlertOnclickListener(dialog) {

                            @Override
                            public void onClick(View arg0) {

                                String mark = etMark.getText().toString();
                                String tel = etTel.getText().toString();
                                // Checks run in this order: phone present, mark at most 20
                                // characters, then the group cap. The dialog stays open on each
                                // failure.
                                if (tel == null || tel.length() <= 0) {
                                    IceMsg.showMsg(UserFriendActivity.this,
                                            "请输入电话.");

                                } else if (mark != null && mark.length() > 20) {
                                    IceMsg.showMsg(UserFriendActivity.this,
                                            "备注请输入20个字符以下.");
                                } else if (kinsfolkTels == null
                                        || kinsfolkTels.size() < 5) {

                                    // If kinsfolkTels is null, no "亲人" row has been drawn. The
                                    // duplicate scan is then skipped and gid still holds its
                                    // default of 0, or its last value.
                                    if (kinsfolkTels != null) {
                                        for (FriendsGroupVo vo : kinsfolkTels) {

                                            // Every entry in the group is checked. Example:
                                            // existing 111 and 222, a new 222 is rejected, and a
                                            // new 333 goes through.
                                            if ((vo.getTel() + "").equals(tel)) {
                                                IceMsg.showMsg(
                                                        UserFriendActivity.this,
                                                        "您已添加过此好友.");
                                                return;
                                            }
                                        }
                                    }

                                    // The dialog's own click handling runs only after every check
                                    // has passed, and then the add request is sent.
                                    super.onClick(arg0);

                                    UserService
                                            .instance()
                                            .addFriend(
                                                    "正在操作,请稍候...",
                                                    handler,
                                                    GHF.UserFriendsEnum.ADD_FRIEND_RESULT.v,
                                                    gid, tel, mark);
                                } else {
                                    // The group is full: 4 entries still allow one more add, while
                                    // 5 or more end up here.
                                    IceMsg.showMsg(UserFriendActivity.this,
                                            "亲情号数量已最大.");
                                }
                            }
                        }, true, "取消", new KingAlertDialog.KingAlertOnclickListener(dialog) {
                            @Override
                            public void onClick(View arg0) {
                                // Cancel only runs the dialog's default click handling and sends
                                // no request.
                                super.onClick(arg0);
                            }
                        }).show();
            }
        });

    }
}
