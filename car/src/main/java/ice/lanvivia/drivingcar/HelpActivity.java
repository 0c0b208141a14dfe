/*
 * Shows one fixed help entry, a title and a body text chosen by the integer "type" extra, and
 * closes when the left part of the title bar is tapped.
 */
package ice.lanvivia.drivingcar;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;

/**
 * 帮助说明
 * 
 */
public class HelpActivity extends IceBaseActivity {
	private TextView drivingTitleText;
	private TextView helptext;
	private RelativeLayout titleleftrl;
	/**
	 * Selects the entry: values 1 to 8 each set both texts, with 8 taking its body from a string
	 * resource; any other value leaves whatever the layout holds.
	 */
	private int type;
	private int title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before super.init(this), because the texts below go into views
		// that initUI finds with findViewById.
		setContentView(R.layout.activity_help);
		// getInt returns 0 when the key is absent, and 0 matches no branch.
		type = getIntent().getExtras().getInt("type");
		super.init(this);
		if (type == 1) {
			helptext.setText("发布内容时，点击右下角微博、QQ、微信图标，即刻同步分享内容到其他平台。");
			drivingTitleText.setText("如何添加好友和关注别人");
		}
		if (type == 2) {
			helptext.setText("在好友列表搜索约驾好、手机号或者车牌号查找要添加的好友，然后点击进入个人资料，底部有加好友和关注按钮。");
			drivingTitleText.setText("如何分享内容到微博、qzone、微信等平台");
		}
		if (type == 3) {// 撰写帖子
			helptext.setText("发表的内容不包含色情、虚假、政治、广告等内容，我们鼓励用户发表自主原创的游记，高质量的游记我们会设置为精华，游记内容所涉及到图文信息不得侵犯他人知识产权。");
			drivingTitleText.setText("游记审核标准是什么");
		}
		if (type == 4) {// 封禁账号
			helptext.setText("禁止发骂人或包含政治、广告、色情等内容，如果帖子或评论被多次举报，发布者可能会封账号处理,行为严重者会永久封号。");
			drivingTitleText.setText("关于封禁用户账号");
		}
		if (type == 5) {// 广场检索
			helptext.setText("进入“广场”页面有最热和最新俩个分类，点击左上角的搜索框可以按时段、地区、主题、类型进行检索。");
			drivingTitleText.setText("如何快速找到自己想要看的游记");
		}
		if (type == 6) {
			helptext.setText("“邂逅”页面点击左上角搜索框可以按性别、年龄、座驾进行检索。");
			drivingTitleText.setText("搜索附近约伴技巧");
		}
		if (type == 7) {// 个人信息
			helptext.setText("在“我的”界面点击头像进入个人资料，再次点击头像就可以更换头像，然后点击编辑就可以修改昵称、性别、生日、驾龄、地区、自驾游次数、去过的城市。");
			drivingTitleText.setText("如何修改个人信息");
		}
		if (type == 8){
			drivingTitleText.setText("约驾用户协议");
			helptext.setText(getResources().getString(R.string.service_terms));
		}
	}

	@Override
	protected void initUI() {
		helptext = (TextView) findViewById(R.id.helptext);
		drivingTitleText = (TextView) findViewById(R.id.drivingTitleText);
		titleleftrl = (RelativeLayout) findViewById(R.id.titleleftrl);
	}

	@Override
	protected void initListener() {
		// The left part of the title bar works as a back button and only finishes the activity.
		titleleftrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
