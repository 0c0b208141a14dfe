/*
 * Settings screen for the driving-car part of the app: it opens the layout and title, links each
 * row or tab to its own screen, and loads the user's head image. The views are looked up in initUI
 * and given click listeners in initListener, so the lookup must come first. The head image is
 * fetched on a background thread. The thread first tries the image from imageUtil and, failing
 * that, asks DrivingCarService for it; the answer comes back as a message to the handler field.
 * The user-info preferences in "lanviviaUserInfo" are shared with logout and with switching back
 * to the main system.
 */
package ice.lanvivia.drivingcar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ice.lanvivia.MainActivity;
import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.FoundFriendEnum;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.utils.ImageUtils;

public class DrivingCarSettingActivity extends IceBaseActivity{
	private Button btOut;
	private RelativeLayout adriving,privacy,account,rl_switchto;
	private RelativeLayout settingmessage;
	private LinearLayout square,message,found,encounter;
	private IceLoadingDialog dialog;
	/**
	 * Opened in onCreate and later used by the switch-back listener, so it must be set before that
	 * row can be clicked.
	 */
	private SharedPreferences sp;
	private ImageUtils imageUtil=ImageUtils.instance();
	private ImageView settingmyhead;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager (this,R.layout.activity_drivingcar_seeting,R.string.driving_car_setting);
		super.init(this);
		dialog=new IceLoadingDialog(this);
		// Same file that the logout listener reads and edits.
		sp=this.getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE);
		// Loading the head image here keeps the read of the image off the UI thread, so onCreate
		// returns without waiting for it.
		MyThread my=new MyThread();
		my.start();
	}
	
	@Override
	protected void initUI() {
		adriving=(RelativeLayout) this.findViewById(R.id.adriving);
		settingmessage=(RelativeLayout) this.findViewById(R.id.messagehead);
		privacy=(RelativeLayout) this.findViewById(R.id.privacy);
		settingmyhead=(ImageView) this.findViewById(R.id.settingmyhead);
		account=(RelativeLayout) this.findViewById(R.id.account);
		square=(LinearLayout) this.findViewById(R.id.square);
		message=(LinearLayout) this.findViewById(R.id.message);
		found=(LinearLayout) this.findViewById(R.id.found);
		encounter=(LinearLayout) this.findViewById(R.id.encounter);
		rl_switchto=(RelativeLayout) this.findViewById(R.id.rl_switchto);
		btOut=(Button) this.findViewById(R.id.bt_out);
	}
	@Override
	protected void initListener() {
		btOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The double-click guard stops a fast second tap from clearing the keys again and
				// opening a second login screen.
				if(!ViewUtil.isFastDoubleClick()) {
					Intent intent = new Intent(DrivingCarSettingActivity.this ,LoginActivity.class);
					// This local variable hides the field, but it names the same preferences file.
					SharedPreferences sp=getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE);
					Editor edit=sp.edit();
					edit.remove("userKey");
					edit.remove("bluetoothOn");
					edit.remove("userKey");
					// commit writes synchronously, so the keys are already removed before
					// LanviVia.reload runs and the login screen opens.
					edit.commit();
					LanviVia.reload();
					startActivity(intent);
				}
			}
		});
		
		adriving.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent( DrivingCarSettingActivity.this,DrivingCarAdrivingActivity.class);
				startActivity(intent);
			}
		});
		settingmessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent( DrivingCarSettingActivity.this,DrivingCarMessagePromptActivity.class);
				startActivity(intent);
			}
		});
		
		privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent( DrivingCarSettingActivity.this,DrivingCarPrivacyActivity.class);
				startActivity(intent);
			}
		});
		
		account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent( DrivingCarSettingActivity.this,DrivingCarAccountActivity.class);
				startActivity(intent);
			}
		});
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent( DrivingCarSettingActivity.this,DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});
		found.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent( DrivingCarSettingActivity.this,DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});
		square.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent( DrivingCarSettingActivity.this,DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});
		encounter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent( DrivingCarSettingActivity.this,DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
		// Goes back to the main system. Before finishing, it saves "comeInSystem" as "lanvivia",
		// so the choice of system is kept.
		rl_switchto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(DrivingCarSettingActivity.this, MainActivity.class);
				startActivity(intent);
				Editor edit=sp.edit();
				edit.putString("comeInSystem", "lanvivia");
				// commit is synchronous, so the value is already stored when finish removes this
				// screen from the back stack.
				edit.commit();
				finish();
			}
		});
	}
	
	/**
	 * Runs once from onCreate. It either shows the image at once or asks the service for it and
	 * leaves the rest to the handler.
	 */
	class MyThread extends Thread{
		@Override
		public void run() {
			// readHead is keyed by the user's gid. A null result means no image came back, and the
			// else branch then queries the service.
			final Bitmap bmap = imageUtil.readHead(LanviVia.getUserVo().getGid());
			System.out.println("设置"+bmap);
	        if (bmap != null) {
	            // views may only be touched on the UI thread
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    settingmyhead.setImageBitmap(bmap);
	                }
	            });
	        }else{
	        	// The result code QUERY_USER_HPHOTO_RESULT.v comes back as msg.what, which lets
	        	// the handler match the reply. The request uses the userKey, not the gid used
	        	// above.
	        	DrivingCarService.instance().queryUserHimage(null,
	                    handler, FoundFriendEnum.QUERY_USER_HPHOTO_RESULT.v,LanviVia.getUserVo().getUserKey());
	        }
		}
	}
	
	/**
	 * Created when the activity object is constructed, so it exists before MyThread can pass it to
	 * the service.
	 */
	IceHandler handler = new IceHandler(this,dialog) {
		@Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // valueOf turns the integer msg.what back into an enum constant. Any code other than
            // the head-photo result falls to default and is ignored.
            switch (FoundFriendEnum.valueOf(msg.what)) {
                case QUERY_USER_HPHOTO_RESULT:
                	// An arg1 of 1 marks a successful reply, with the image bytes in msg.obj. Any
                	// other value leaves the view unchanged.
                	if (msg.arg1 == 1) {
                        byte[] bts = (byte[]) msg.obj;
                        if (bts != null) {
                            // decodeByteArray returns null when the bytes are not a decodable
                            // image. The null check below then keeps the old image.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
                            System.out.println("msg.arg1设置：："+bitmap);
                            if(bitmap != null){
                            	settingmyhead.setImageBitmap(bitmap);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
	
}
