/*
 * Shows the signed-in user's profile card and routes to the other driving-car screens. While the
 * view is built, two handlers are created and then two service requests are made: one for the
 * profile data and one for the avatar image if no local copy exists. Both handlers write into
 * views found in the same call. So every request must be sent only after those view fields are
 * assigned. Click listeners on five areas each start a separate activity.
 */
package ice.lanvivia.drivingcar.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IcebaseFragment;
import ice.lanvivia.drivingcar.DrivingCarFoundActivity;
import ice.lanvivia.drivingcar.DrivingCarMainActivity;
import ice.lanvivia.drivingcar.DrivingCarMessageActivity;
import ice.lanvivia.drivingcar.DrivingCarPersonalActivity;
import ice.lanvivia.drivingcar.DrivingCarSquareMain;
import ice.lanvivia.drivingcar.adapter.DrivingCarMyInforAdapter;
import ice.lanvivia.drivingcar.adapter.HorizontalListViewAdapter;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.util.HorizontalListView;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.utils.ImageUtils;

import java.util.Map;

public class CarMomoFragment extends IcebaseFragment{
	
	private ImageView iv_gender,iv_kana;
	private LinearLayout found,square,encounter,message;
	private HorizontalListView myIcon;
	private ListView myInfList;
	private ImageView myInforIcon;
	DrivingCarMyInforAdapter drivingCarMyInforAdapter;
	private RelativeLayout personal;
	private LayoutInflater inflater;
	private QueryUserVo vo;
	private TextView tv_name,tv_age,tv_brief;
	private ImageUtils imageUtil=ImageUtils.instance();
	private HorizontalListViewAdapter hlva;
	private IceLoadingDialog  dialog;
	private Map<String, String> fcMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		dialog=new IceLoadingDialog(getActivity());
		// Receives the profile reply; msg.what carries the code passed as the third argument to
		// personalData, here PERSONAL_DATAENUM_SUCCESS.v.
		IceHandler handlerpersonal=new IceHandler(getActivity(), dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PersonalDataEnum.valueOf(msg.what)) {
				case PERSONAL_DATAENUM_SUCCESS:
					dialog.dismiss();
					// Only when arg1 is 1 is obj treated as a QueryUserVo; any other value
					// dismisses the dialog and leaves the fields unchanged.
					if(msg.arg1==1){
					vo=(QueryUserVo) msg.obj;
					// Any exception while filling the views is printed and swallowed, so fields
					// after the failing one keep their previous content.
					try {//视图初始化
					tv_name.setText(vo.getNickName());//呢称
					// The age number gets the suffix 岁 appended; for example 25 is shown as "25岁".
					tv_age.setText(vo.getAge()+"岁");//年龄
					tv_brief.setText(vo.getDynamics());//简介
					// Sex 0 selects the male icon; every other value selects the female icon.
					if(vo.getSex()==0){
						iv_gender.setImageResource(R.drawable.drive_male);//性别
					}else{
						iv_gender.setImageResource(R.drawable.drive_female);
					}
					// INVISIBLE rather than GONE keeps the icon's space in the layout, so
					// neighbouring views do not shift.
					if(vo.isLanvivia()){
						iv_kana.setVisibility(View.VISIBLE);
					}else{
						iv_kana.setVisibility(View.INVISIBLE);
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
				 }
				default:
					break;
				}
			}
		};
		// Receives the avatar bytes requested further down when no local head image exists.
		IceHandler handler=new IceHandler(getActivity(), dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.FoundFriendEnum.valueOf(msg.what)) {
				case QUERY_USER_HPHOTO_RESULT:
					if(msg.arg1==1){
						byte[] bts=(byte[]) msg.obj;
						if(bts!=null){
							// decodeByteArray returns null for bytes that are not a decodable
							// image, which the following check guards against.
							Bitmap bitmap=BitmapFactory.decodeByteArray(bts, 0, bts.length);
							System.out.println("msg.arg1设置：："+bitmap);
							if(bitmap!=null){
								myInforIcon.setImageBitmap(bitmap);
							}
						}
					}
				   break;
				default:
					break;
				}
			}
			
		};
		
		// Inflated without a parent, so the root's layout_* attributes are not resolved against
		// container.
		baseView = inflater.inflate(R.layout.activity_drivingcar_my, null);
		// The flag is set before init is called, so init runs once per fragment instance even if
		// the view is recreated.
		if (!initUIed) {
			initUIed = true;
			super.init(getActivity());
		}
		myIcon=(HorizontalListView) baseView.findViewById(R.id.myIcon);
		myInfList=(ListView) baseView.findViewById(R.id.myInfList);
		personal=(RelativeLayout) baseView.findViewById(R.id.personal);
		square=(LinearLayout) baseView.findViewById(R.id.square);
		message=(LinearLayout) baseView.findViewById(R.id.message);
		found=(LinearLayout) baseView.findViewById(R.id.found);
		encounter=(LinearLayout) baseView.findViewById(R.id.encounter);
		tv_name=(TextView) baseView.findViewById(R.id.tv_name);
		tv_age=(TextView) baseView.findViewById(R.id.tv_age);
		tv_brief=(TextView) baseView.findViewById(R.id.tv_brief);
		iv_gender=(ImageView) baseView.findViewById(R.id.iv_gender);//性别图标
		iv_kana=(ImageView) baseView.findViewById(R.id.iv_kana);//是否是车纳纳图标
		myInforIcon=(ImageView) baseView.findViewById(R.id.myInforIcon);//用户头像
		try {//个人信息
			// Sent only after every view field above is assigned, because handlerpersonal writes
			// into tv_name, tv_age, tv_brief, iv_gender and iv_kana. Failures thrown while sending
			// are printed and ignored, leaving the default layout text.
			DrivingCarService.instance().personalData("正在获取数据,请稍候...", handlerpersonal, 
					GHF.PersonalDataEnum.PERSONAL_DATAENUM_SUCCESS.v,LanviVia.getUserVo().getUserKey(), LanviVia.getUserId_2());
		} catch (Exception e) {
			e.printStackTrace();
		}
		//朋友头像的横向ListView
		hlva=new HorizontalListViewAdapter(getActivity());
		hlva.notifyDataSetChanged();
		myIcon.setAdapter(hlva);
		//关于我的信息
		drivingCarMyInforAdapter=new DrivingCarMyInforAdapter(getActivity());
		myInfList.setAdapter(drivingCarMyInforAdapter);
		myInfList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Because this returns true, the ListView never receives the events, so item
				// clicks are not delivered either.
				return true;//消费所有触摸事件，列表本身不滚动
			}
		});
			//自己头像
			Bitmap bmap=imageUtil.readHead(LanviVia.getUserVo().getGid());//读取本地用户头像
			// The local image is preferred; only when it is missing is the network request made,
			// and its result arrives through handler.
			if(bmap!=null){
				myInforIcon.setImageBitmap(bmap);
			}else{
				DrivingCarService.instance().queryUserHimage(null, handler, GHF.FoundFriendEnum.QUERY_USER_HPHOTO_RESULT.v, LanviVia.getUserVo().getUserKey());
			}
		//个人中心
		personal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {//个人中心
				Intent intent=new Intent(getActivity(),DrivingCarPersonalActivity.class);
				// Passes this user's own id under the key "userid" to the personal page.
				intent.putExtra("userid", LanviVia.getUserId_2());
				startActivity(intent);
			}
		});
		//消息
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});
		//发现朋友
		found.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});
		//开车广场
		square.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});
		//车车遇到你
		encounter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
		return baseView;
	}

	@Override
	protected void initUI() {
	}
	@Override
	protected void initListener() {
	}
	@Override
	public void enableTitleListener() {
		// The title bar shows only the title, with both side menus hidden.
		dmtm.setTitle("我的车陌陌");
		dmtm.hideLeftMenu();
		dmtm.hideRightMenu();
	}
}
