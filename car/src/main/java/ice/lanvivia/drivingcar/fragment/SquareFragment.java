/*
 * Shows a "square" screen: a ViewPager holds a HotFragment and a NewFragment, and a sliding
 * indicator sits under the two tab labels. The title bar's left icon opens a full-screen search
 * popup with four tabbed grids. Three of those grids are filled from the time themes, the AddrUtil
 * address list and the square book themes, and their adapters keep the user's picks in static
 * lists. Tapping the popup's confirm label or its right title label joins those lists into
 * comma-separated strings and passes them to searchRefresh on the page fragment that the type
 * field points at, then empties the lists. Tab clicks and scroll events keep type in step with the
 * pager, and backgroundAlpha dims the activity window while the popup is open.
 */
package ice.lanvivia.drivingcar.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IcebaseFragment;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.drivingcar.HotFragment;
import ice.lanvivia.drivingcar.NewFragment;
import ice.lanvivia.drivingcar.adapter.DrivingCarSquareSearchGrid1Adapter;
import ice.lanvivia.drivingcar.adapter.DrivingCarSquareSearchGrid2Adapter;
import ice.lanvivia.drivingcar.adapter.DrivingCarSquareSearchGrid3Adapter;
import ice.lanvivia.drivingcar.adapter.DrivingCarSquareSearchGrid4Adapter;
import ice.lanvivia.drivingcar.adapter.MyFragmentAdapter;
import ice.lanvivia.drivingcar.util.DrivingCarSquareSearchGridViewNo;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myvo.SimpleTypeVo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends IcebaseFragment {
	/**
	 * Decoded in initeCursor and read only for its width.
	 */
	private Bitmap bp;
//	执行图像的移动，（通过以下提供的坐标和比例因子进行预先改进）
	private Matrix matrix = new Matrix();
	/**
	 * Width of the first tab label, cached on the first page selection. It stays 0 until then
	 * because a view has no width before layout. Each page is treated as one tab wide, so the
	 * indicator for page n sits at n times this width.
	 */
	private int textViewWidth = 0;
	/**
	 * Page index the indicator currently rests on; the next animation starts from here.
	 */
	private int currIndex = 0;
	private ImageView imageView;
	private MyFragmentAdapter myAdapter;
	private ViewPager vPager;//切換數據源
	private ArrayList<Fragment> fragmentList;
	private HotFragment hotFragment;
	private NewFragment newFragment;
	private TextView drivingTitleTextp,textView1,textView2;
	private RelativeLayout titleleftrlp;
	private DrivingCarSquareSearchGridViewNo searchgrid1;
	private DrivingCarSquareSearchGridViewNo searchgrid2;
	private DrivingCarSquareSearchGridViewNo searchgrid3;
	private DrivingCarSquareSearchGridViewNo searchgrid4;
	
	private CheckBox tv_search1,tv_search2,tv_search3;
	private LinearLayout ll_search1,ll_search2,ll_search3,searchpage1,searchpage2,searchpage3,searchpage4;
	private View cursor1,cursor2,cursor3,cursor4;
	private PopupWindow popupWindow;
	private	TextView titleleft,hot1,hot2,newest1,newest2,ok;
	private TextView titleRightp;
	private RelativeLayout titleRightrlp;
	/**
	 * Chooses where search results go: 1 refreshes hotFragment and any other value refreshes
	 * newFragment. Tab clicks set it directly, and each settling scroll flips it between 1 and 2.
	 */
	private int type = 1;
	/** 
	 * 图片的宽度， 
	 */ 
	private int bmWidth; //动画图片的宽度 
	private int offSet;   //动画图片偏移量
	/**
	 * Kept as fields so the reset methods can detach and reattach the same listener around an
	 * unchecking.
	 */
	private CompoundButton.OnCheckedChangeListener search1listener,search2listener,search3listener;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Copy of GlobalTypes.SQUARE_BOOK_THEMES, refilled in initUI, that feeds the third search
	 * grid.
	 */
	List<SimpleTypeVo> list = new ArrayList<SimpleTypeVo>();
	/**
	 * Holds the AddrUtil singleton's own list, not a copy, so the second grid shows whatever that
	 * instance holds.
	 */
	List<AddrVo> addrList = AddrUtil.getInstance().addrs;
	/**
	 * Copy of GlobalTypes.TIME_THEMES that feeds the first search grid.
	 */
	List<SimpleTypeVo> listtime = new ArrayList<SimpleTypeVo>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// When the view is built again, the old baseView is taken off its previous parent
			// before a freshly inflated one replaces it.
			if (baseView != null) {
				((ViewGroup) baseView.getParent()).removeView(baseView);
			}
			baseView = inflater.inflate(R.layout.layout_drivingcar_squaremain,
					null);
			// baseView is assigned first because initUI and initListener look up all their views
			// through it.
			super.init(getActivity());
			return baseView;
	}
	 @Override
	protected void initUI() {
		vPager = (ViewPager)baseView.findViewById(R.id.vPagersquare);
		imageView = (ImageView)baseView.findViewById(R.id.imgsquare);
		textView1 = (TextView)baseView.findViewById(R.id.hotsquare);
		textView2 = (TextView)baseView.findViewById(R.id.newestsquare);
		
		// Both lists are cleared before filling so that running initUI again does not append the
		// theme entries twice.
		list.clear();
		
		listtime.clear();
		
		for(SimpleTypeVo vo:GlobalTypes.SQUARE_BOOK_THEMES){
			list.add(vo);
		}
		
		for(SimpleTypeVo vo:GlobalTypes.TIME_THEMES){
			listtime.add(vo);
		}
		
		
		// Page 0 is the hot list and page 1 the new list. The two fragments get identical
		// arguments except the sixth (0 vs 1), which is the same value each one is later passed in
		// searchRefresh.
		fragmentList = new ArrayList<Fragment>();
		hotFragment = new HotFragment(activity,"","","",1,0,"",10);
        newFragment = new NewFragment(getActivity(),"","","",1,1,"",10);
        fragmentList.add(hotFragment);
        fragmentList.add(newFragment);
        // Only positions the indicator image from the screen width; it does not depend on the
        // adapter set below.
        initeCursor();//初始化动画效果  
        // The child fragment manager is used because the pages are nested inside this fragment;
        // onDetach clears it again.
        myAdapter = new MyFragmentAdapter(getChildFragmentManager(), fragmentList);
        vPager.setAdapter(myAdapter);
        
	 }

	@Override
	protected void initListener() {
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Example: with tabs 180 px wide, moving from page 0 to page 1 animates the
				// indicator from x=0 to x=180 over 300 ms.
				if(textViewWidth == 0){  
                    //获取textview的整个宽度
					textViewWidth = textView1.getWidth();
                }  
                //同样设置平移动画，该动画参数设置  
                TranslateAnimation animation = new TranslateAnimation(  
                        textViewWidth *currIndex, textViewWidth *position ,  
                        0, 0);  
                // Updated only after the animation is built, because the animation needs the old
                // index as its start.
                currIndex = position;  
                //这里动画从前一页面（0,0）到当前页面的坐标 
                animation.setFillAfter(true); //设置为TRUE表示动画完成后停止在动画结束位置 
                animation.setDuration(300); //设置动画时间  
                //开始动画  
                imageView.startAnimation(animation); 
                // Makes the indicator exactly one tab wide once that width is known.
                setImageViewWidth(textViewWidth);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// State 2 is ViewPager.SCROLL_STATE_SETTLING. Each time a drag or programmatic
				// scroll starts settling, type flips between 1 and 2; a value other than 1 or 2 is
				// left unchanged.
				if (arg0 == 2) {
					if (type == 1) {
						type = 2;

					} else if (type == 2) {
						type = 1;

					}
				}
			}
			 
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
		});
		
		textView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// type is set after setCurrentItem, so the tapped tab decides type even if the
				// scroll-state callback flipped it during that call.
				vPager.setCurrentItem(0);
				type = 1;
				
			}
		});
		
		textView2.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View arg0) {
				vPager.setCurrentItem(1);
				type = 2;
			}
		});
	}
	
@Override
	public void enableTitleListener() {
		dmtm.setTitle("广场");
		// The search icon builds the popup if none is held, then shows it 100 px above the usual
		// drop-down position under the icon.
		dmtm.setLeftMenu(R.drawable.search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPopupWindow();
		    		popupWindow.showAsDropDown(v,0,-100);
			}
		});
		dmtm.hideRightMenu();
	}
	/**
	 * If a popup is still held, it is dismissed but kept, so the caller immediately shows that
	 * same window again with its earlier picks. A new popup is built only after cancel or confirm
	 * has set the field to null.
	 */
	private void getPopupWindow() {
			
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow(type);
		}
	}
		/**
		 * Unchecks the first filter box without running search1listener. The listener is removed,
		 * the box is unchecked, then the listener is restored, so the grid adapter is not rebuilt
		 * and its static selection list is left alone.
		 */
		public void resetSearch1Listener(){
		    ll_search1.setBackgroundResource(R.drawable.square_search_bg_selectno);
			tv_search1.setOnCheckedChangeListener(null);
			tv_search1.setChecked(false);
			tv_search1.setOnCheckedChangeListener(search1listener);
		}
		/**
		 * Same silent uncheck for the second filter box and its row background.
		 */
		public void resetSearch2Listener(){
		    ll_search2.setBackgroundResource(R.drawable.square_search_bg_selectno);
			tv_search2.setOnCheckedChangeListener(null);
			tv_search2.setChecked(false);
			tv_search2.setOnCheckedChangeListener(search2listener);
		}
		/**
		 * Same silent uncheck for the third filter box and its row background.
		 */
		public void resetSearch3Listener(){
		    ll_search3.setBackgroundResource(R.drawable.square_search_bg_selectno);
			tv_search3.setOnCheckedChangeListener(null);
			tv_search3.setChecked(false);
			tv_search3.setOnCheckedChangeListener(search3listener);
		}
		/**
		 * 创建POPUPWINDOW
		 */
		protected void initPopuptWindow(int searchType) {
			
			// 获取自定义布局文件的视图
			View popupWindow_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
					R.layout.activity_drivingcar_square_search, null);
			// 创建PopupWindow实例,宽度和高度
			popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]
			popupWindow.setAnimationStyle(R.style.AnimationFade);
			// Dims the whole activity window to 40% opacity; poponDismissListener restores it to 1
			// however the popup closes.
			backgroundAlpha(0.4f);
			DrivingCarSquareSearchGrid1Adapter adapter1 = new DrivingCarSquareSearchGrid1Adapter(getActivity().getApplicationContext(),listtime,true,this);
			DrivingCarSquareSearchGrid2Adapter adapter2 = new DrivingCarSquareSearchGrid2Adapter(getActivity().getApplicationContext(),addrList,true,this);
			DrivingCarSquareSearchGrid3Adapter adapter3 = new DrivingCarSquareSearchGrid3Adapter(getActivity().getApplicationContext(),list,false,this);
			DrivingCarSquareSearchGrid4Adapter adapter4 = new DrivingCarSquareSearchGrid4Adapter(getActivity().getApplicationContext());
			popupWindow.setOnDismissListener(new poponDismissListener());
			
			titleleft = (TextView) popupWindow_view.findViewById(R.id.titleleft);
			titleleft.setText(getResources().getString(R.string.driving_car_my_person_cancel));
			titleRightp = (TextView) popupWindow_view.findViewById(R.id.titleRight);
			
			titleRightp.setText(getResources().getString(R.string.ok));
			drivingTitleTextp = (TextView) popupWindow_view.findViewById(R.id.drivingTitleText);
			drivingTitleTextp.setText(getResources().getString(R.string.driving_car_square));
			titleRightrlp = (RelativeLayout) popupWindow_view.findViewById(R.id.titleRightrl);
			// Cancel closes the popup and drops the reference, so the next open builds a fresh
			// popup instead of reusing this one.
			titleleft.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			});
			tv_search1 =  (CheckBox) popupWindow_view.findViewById(R.id.tv_search1);
			tv_search2 =  (CheckBox) popupWindow_view.findViewById(R.id.tv_search2);
			tv_search3 =  (CheckBox) popupWindow_view.findViewById(R.id.tv_search3);
			ll_search1 = (LinearLayout) popupWindow_view.findViewById(R.id.ll_search1);
			ll_search2 = (LinearLayout) popupWindow_view.findViewById(R.id.ll_search2);
			ll_search3 = (LinearLayout) popupWindow_view.findViewById(R.id.ll_search3);
			titleleftrlp = (RelativeLayout) popupWindow_view.findViewById(R.id.titleleftrl);
			hot1  = (TextView) popupWindow_view.findViewById(R.id.hot1);
			newest1  = (TextView) popupWindow_view.findViewById(R.id.newest1);
			hot2  = (TextView) popupWindow_view.findViewById(R.id.hot2);
			newest2 = (TextView) popupWindow_view.findViewById(R.id.newest2);
			ok = (TextView) popupWindow_view.findViewById(R.id.ok);
			// The four tab labels pass indexes 0 to 3, which pick the page and cursor that
			// MyOnClickListener1 makes visible.
			hot1.setOnClickListener(new MyOnClickListener1(0,ll_search1));
			newest1.setOnClickListener(new MyOnClickListener1(1,ll_search2));
			hot2.setOnClickListener(new MyOnClickListener1(2,ll_search3));
			newest2.setOnClickListener(new MyOnClickListener1(3,ll_search1));
			searchpage1 = (LinearLayout) popupWindow_view.findViewById(R.id.searchpage1);
			searchpage2 = (LinearLayout) popupWindow_view.findViewById(R.id.searchpage2);
			searchpage3 = (LinearLayout) popupWindow_view.findViewById(R.id.searchpage3);
			searchpage4 = (LinearLayout) popupWindow_view.findViewById(R.id.searchpage4);
			// The popup always opens on the first search page with its cursor shown.
			searchpage1.setVisibility(View.VISIBLE);
			searchpage2.setVisibility(View.GONE);
			searchpage3.setVisibility(View.GONE);
			searchpage4.setVisibility(View.GONE);
			cursor1 = (View) popupWindow_view.findViewById(R.id.cursor1);
			cursor2 = (View) popupWindow_view.findViewById(R.id.cursor2);
			cursor3 = (View) popupWindow_view.findViewById(R.id.cursor3);
			cursor4 = (View) popupWindow_view.findViewById(R.id.cursor4);
			cursor1.setVisibility(View.VISIBLE);
			cursor2.setVisibility(View.GONE);
			cursor3.setVisibility(View.GONE);
			cursor4.setVisibility(View.GONE);
			searchgrid1 = (DrivingCarSquareSearchGridViewNo) popupWindow_view.findViewById(R.id.searchgrid1);
			searchgrid2 = (DrivingCarSquareSearchGridViewNo) popupWindow_view.findViewById(R.id.searchgrid2);
			searchgrid3 = (DrivingCarSquareSearchGridViewNo) popupWindow_view.findViewById(R.id.searchgrid3);
			searchgrid4 = (DrivingCarSquareSearchGridViewNo) popupWindow_view.findViewById(R.id.searchgrid4);
			// The first grid gets an adapter at once because its page is visible on open; the
			// other grids are filled when their tabs are tapped.
			searchgrid1.setAdapter(new DrivingCarSquareSearchGrid1Adapter(getActivity().getApplicationContext(),listtime,true,this));
			searchgrid1.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Checking the box highlights its row, empties the first adapter's static selection
			// list and checked state, and rebuilds the grid with the boolean argument false.
			// Unchecking rebuilds it with true and removes the highlight. Earlier picks therefore
			// do not survive checking the box.
			search1listener = new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						ll_search1.setBackgroundResource(R.drawable.square_search_bg_select);
						DrivingCarSquareSearchGrid1Adapter.list1.clear();
						DrivingCarSquareSearchGrid1Adapter.clearCk();
						System.out.println("111111............."+DrivingCarSquareSearchGrid1Adapter.list1);
						searchgrid1.setAdapter(new DrivingCarSquareSearchGrid1Adapter(getActivity().getApplicationContext(),listtime,false,SquareFragment.this));
					}else{
						searchgrid1.setAdapter(new DrivingCarSquareSearchGrid1Adapter(getActivity().getApplicationContext(),listtime,true,SquareFragment.this));
						ll_search1.setBackgroundResource(R.drawable.square_search_bg_selectno);
					}
				}
			};
			tv_search1.setOnCheckedChangeListener(search1listener);
			// Same pattern for the second grid, over addrList and the second adapter's list2.
			search2listener = new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						ll_search2.setBackgroundResource(R.drawable.square_search_bg_select);
						DrivingCarSquareSearchGrid2Adapter.list2.clear();
						DrivingCarSquareSearchGrid2Adapter.clearCk();
						
						System.out.println("2222222222222////////////"+DrivingCarSquareSearchGrid2Adapter.list2);
						searchgrid2.setAdapter(new DrivingCarSquareSearchGrid2Adapter(getActivity().getApplicationContext(),addrList,false,SquareFragment.this));
					}else{
						searchgrid2.setAdapter(new DrivingCarSquareSearchGrid2Adapter(getActivity().getApplicationContext(),addrList,true,SquareFragment.this));
						ll_search2.setBackgroundResource(R.drawable.square_search_bg_selectno);
					}
				}
			};
			tv_search2.setOnCheckedChangeListener(search2listener);
			// Same pattern for the third grid, over list and the third adapter's list3.
			search3listener = new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						ll_search3.setBackgroundResource(R.drawable.square_search_bg_select);
						DrivingCarSquareSearchGrid3Adapter.list3.clear();
						DrivingCarSquareSearchGrid3Adapter.clearCk();
						
						System.out.println("33333333333:::::::::"+DrivingCarSquareSearchGrid3Adapter.list3);
						searchgrid3.setAdapter(new DrivingCarSquareSearchGrid3Adapter(getActivity().getApplicationContext(),list,false,SquareFragment.this));
					}else{
						searchgrid3.setAdapter(new DrivingCarSquareSearchGrid3Adapter(getActivity().getApplicationContext(),list,true,SquareFragment.this));
						ll_search3.setBackgroundResource(R.drawable.square_search_bg_selectno);
					}
				}
			};
			tv_search3.setOnCheckedChangeListener(search3listener);
			
			// The popup is closed and dropped first, so it is rebuilt on the next open. The picks
			// are then read from the adapters' static lists, which outlive the dismissed views.
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					List<String> list1 = new ArrayList<String>(); 
					List<String> list2 = new ArrayList<String>(); 
					List<String> list3 = new ArrayList<String>(); 
					
					//关闭POPUPWINDOW
					if (null != popupWindow
							&& popupWindow.isShowing()) {
						popupWindow.dismiss();
						
			
						popupWindow = null;
					}
					try{
						// These assignments point at the adapters' own static lists, not copies,
						// so clearing them below also empties the adapters' state.
						list1 = DrivingCarSquareSearchGrid1Adapter.list1; 
					    list2 = DrivingCarSquareSearchGrid2Adapter.list2; 
					    list3 = DrivingCarSquareSearchGrid3Adapter.list3; 
					    StringBuffer sb1 = new StringBuffer();
					    StringBuffer sb2 = new StringBuffer();
					    StringBuffer sb3 = new StringBuffer();
					    // Each pick is followed by a comma and the last comma is cut off later.
					    // Example: picks ["a","b"] build "a,b," and end as "a,b"; an empty list
					    // gives "".
					    for(String str1:list1){
					    	sb1.append(str1).append(",");
					    }
					    for(String str2:list2){
					    	
					    	sb2.append(str2).append(",");
					    	
					    }
					    for(String str3:list3){
					    	sb3.append(str3).append(",");
					    }
						String s1 = "";
						String s2 = "";
						String s3 = "";
					    // The size check avoids calling substring(0, -1) on an empty buffer, which
					    // would throw.
					    if(list1.size() == 0){
					    	s1= "";
					    }else{
					    	s1 = sb1.toString().substring(0, sb1.toString().length()-1);
					    }
					   
					    if(list2.size() == 0){
					    	s2= "";
					    }else{
					    	s2 = sb2.toString().substring(0,sb2.toString().length()-1);
					    }
					   
					    if(list3.size() == 0){
					    	s3= "";
					    }else{
					    	s3 = sb3.toString().substring(0, sb3.toString().length()-1);
					    }
					    
					    System.out.println("Type::"+type);
					    // type 1 sends the search to the hot page with 0 as the sixth argument;
					    // any other value sends it to the new page with 1.
					    if(type == 1){
					    	hotFragment.searchRefresh(getActivity(),s1, s2, s3,1, 0,"", 10);
					    }else{
					    	
					    	newFragment.searchRefresh(getActivity(),s1, s2, s3,1, 1,"", 10);
					    }
			
						 }catch(Exception e){
							 // Any failure while joining or refreshing is only printed, and the
							 // lists are still cleared below.
							 e.printStackTrace();
						 }
						 // All four static selection lists, including the fourth grid's, are
						 // emptied after every confirm, so the next search starts with no picks.
						 if(DrivingCarSquareSearchGrid1Adapter.list1.size()>0){
								DrivingCarSquareSearchGrid1Adapter.list1.clear();
							}
							if(DrivingCarSquareSearchGrid2Adapter.list2.size()>0){
								DrivingCarSquareSearchGrid2Adapter.list2.clear();
							}
							if(DrivingCarSquareSearchGrid3Adapter.list3.size()>0){
								DrivingCarSquareSearchGrid3Adapter.list3.clear();
							}
							if(DrivingCarSquareSearchGrid4Adapter.list4.size()>0){
								DrivingCarSquareSearchGrid4Adapter.list4.clear();
							}
				}
			});
			
			// The right title label repeats the confirm handler step for step: dismiss, join the
			// three selection lists, refresh the page chosen by type, then clear all four lists.
			titleRightp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					List<String> list1 = new ArrayList<String>(); 
					List<String> list2 = new ArrayList<String>(); 
					List<String> list3 = new ArrayList<String>(); 
					//关闭POPUPWINDOW
					if (null != popupWindow
							&& popupWindow.isShowing()) {
						popupWindow.dismiss();
						
			
						popupWindow = null;
					}
					try{
						list1 = DrivingCarSquareSearchGrid1Adapter.list1; 
					    list2 = DrivingCarSquareSearchGrid2Adapter.list2; 
					    list3 = DrivingCarSquareSearchGrid3Adapter.list3; 
					    StringBuffer sb1 = new StringBuffer();
					    StringBuffer sb2 = new StringBuffer();
					    StringBuffer sb3 = new StringBuffer();
					    for(String str1:list1){
					    	sb1.append(str1).append(",");
					    }
					    for(String str2:list2){
					    	
					    	sb2.append(str2).append(",");
					    	
					    }
					    for(String str3:list3){
					    	sb3.append(str3).append(",");
					    }
						String s1 = "";
						String s2 = "";
						String s3 = "";
					    if(list1.size() == 0){
					    	s1= "";
					    }else{
					    	s1 = sb1.toString().substring(0, sb1.toString().length()-1);
					    }
					   
					    if(list2.size() == 0){
					    	s2= "";
					    }else{
					    	s2 = sb2.toString().substring(0,sb2.toString().length()-1);
					    }
					   
					    if(list3.size() == 0){
					    	s3= "";
					    }else{
					    	s3 = sb3.toString().substring(0, sb3.toString().length()-1);
					    }
					    
					    System.out.println("Type::"+type);
					    if(type == 1){
					    	hotFragment.searchRefresh(getActivity(),s1, s2, s3,1, 0,"", 10);
					    }else{
					    	
					    	newFragment.searchRefresh(getActivity(),s1, s2, s3,1, 1,"", 10);
					    }
			
						 }catch(Exception e){
							 e.printStackTrace();
						 }
						 if(DrivingCarSquareSearchGrid1Adapter.list1.size()>0){
								DrivingCarSquareSearchGrid1Adapter.list1.clear();
							}
							if(DrivingCarSquareSearchGrid2Adapter.list2.size()>0){
								DrivingCarSquareSearchGrid2Adapter.list2.clear();
							}
							if(DrivingCarSquareSearchGrid3Adapter.list3.size()>0){
								DrivingCarSquareSearchGrid3Adapter.list3.clear();
							}
							if(DrivingCarSquareSearchGrid4Adapter.list4.size()>0){
								DrivingCarSquareSearchGrid4Adapter.list4.clear();
							}
				}
			});
			
		}
		
		/**
		 * Shows the page and cursor for index 0 to 3 and hides the rest, then gives that page's
		 * grid a new adapter, so returning to a tab redraws its grid from scratch. An index
		 * outside 0 to 3 changes nothing.
		 */
		private class MyOnClickListener1 implements View.OnClickListener {
	        private int index = 0;
	        private LinearLayout ll_search = null;
	        
	        public MyOnClickListener1(int position,LinearLayout ll_search1){
	            index = position;
	            ll_search =ll_search1;
	        }
	        @Override
	        public void onClick(View v) {
	               switch(index){
	               case 0:
	                   searchpage1.setVisibility(View.VISIBLE);
	                   searchpage2.setVisibility(View.GONE);
	                   searchpage3.setVisibility(View.GONE);
	                   searchpage4.setVisibility(View.GONE);
	                   cursor1.setVisibility(View.VISIBLE);
	                   cursor2.setVisibility(View.GONE);
	                   cursor3.setVisibility(View.GONE);
	                   cursor4.setVisibility(View.GONE);
	                   // Grids 1 and 2 are rebuilt with the boolean argument true, grid 3 with
	                   // false, and grid 4 with only a context.
	                   searchgrid1.setAdapter(new DrivingCarSquareSearchGrid1Adapter(getActivity().getApplicationContext(),listtime,true,SquareFragment.this));
	                   // A transparent selector removes the grid's default press highlight.
	                   searchgrid1.setSelector(new ColorDrawable(Color.TRANSPARENT));
	                       break;
	               case 1:
	                   searchpage1.setVisibility(View.GONE);
	                   searchpage2.setVisibility(View.VISIBLE);
	                   searchpage3.setVisibility(View.GONE);
	                   searchpage4.setVisibility(View.GONE);
	                   cursor1.setVisibility(View.GONE);
	                   cursor2.setVisibility(View.VISIBLE);
	                   cursor3.setVisibility(View.GONE);
	                   cursor4.setVisibility(View.GONE);
	                   searchgrid2.setAdapter(new DrivingCarSquareSearchGrid2Adapter(getActivity().getApplicationContext(),addrList,true,SquareFragment.this));
	                   searchgrid2.setSelector(new ColorDrawable(Color.TRANSPARENT));
	                       break;
	               case 2:
	                   searchpage1.setVisibility(View.GONE);
	                   searchpage2.setVisibility(View.GONE);
	                   searchpage3.setVisibility(View.VISIBLE);
	                   searchpage4.setVisibility(View.GONE);
	                   cursor1.setVisibility(View.GONE);
	                   cursor2.setVisibility(View.GONE);
	                   cursor3.setVisibility(View.VISIBLE);
	                   cursor4.setVisibility(View.GONE);
	                   searchgrid3.setAdapter(new DrivingCarSquareSearchGrid3Adapter(getActivity().getApplicationContext(),list,false,SquareFragment.this));
	                   searchgrid3.setSelector(new ColorDrawable(Color.TRANSPARENT));
	                       break;
	               case 3:
	                   searchpage1.setVisibility(View.GONE);
	                   searchpage2.setVisibility(View.GONE);
	                   searchpage3.setVisibility(View.GONE);
	                   searchpage4.setVisibility(View.VISIBLE);
	                   cursor1.setVisibility(View.GONE);
	                   cursor2.setVisibility(View.GONE);
	                   cursor3.setVisibility(View.GONE);
	                   cursor4.setVisibility(View.VISIBLE);
	                   searchgrid4.setAdapter(new DrivingCarSquareSearchGrid4Adapter(getActivity().getApplicationContext()));
	                   searchgrid4.setSelector(new ColorDrawable(Color.TRANSPARENT));
	                       break;
	               }
	        }
	    }

		
		/**
		 * Restores full window opacity whenever the popup closes by any path, undoing the 0.4 dim
		 * set when it was created.
		 */
		class poponDismissListener implements PopupWindow.OnDismissListener{
			@Override
			public void onDismiss() {
			backgroundAlpha(1f);
			}
		}
		
		/**
		 * Writes the alpha of the host activity's window attributes, which fades the whole window.
		 * It expects a value from 0 to 1 and needs the fragment to be attached, since it goes
		 * through getActivity.
		 */
		public void backgroundAlpha(float bgAlpha){
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = bgAlpha; //0.0-1.0
			getActivity().getWindow().setAttributes(lp);
			}	
		
		/** 
		 * 初始化动画，这个就是页卡滑动时，下面的横线也滚动的效果，在这里需要计算一些数据 
		 */ 
		private void initeCursor() { 
		    // Only the bitmap's width is used: the screen width minus four image widths is split
		    // into four equal gaps. Example: a 1080 px screen and a 100 px image give (1080 - 400)
		    // / 4 = 170 px; integer division drops any remainder.
		    bp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_rid);
		    bmWidth = bp.getWidth(); 
		    DisplayMetrics dm = getResources().getDisplayMetrics(); 
		    int screenW = dm.widthPixels;// 获取分辨率宽度  
		    offSet = (screenW - bmWidth * 4) / 4; 	    
		    // The matrix shifts the drawn image right by that offset inside imageView.
		    matrix.setTranslate(offSet, 0);
            imageView.setImageMatrix(matrix); 
		    
		}
		private void setImageViewWidth(int w){   
	        // New layout params trigger a layout pass, so they are set only when the width
	        // actually differs.
	        if (w != imageView.getWidth())   
	        {   
	            ViewGroup.LayoutParams laParams = imageView.getLayoutParams();   
	            laParams.width = w;   
	            imageView.setLayoutParams(laParams);   
	        }   
	      } 
	 /**
	  * After detaching, the support Fragment's private mChildFragmentManager field is set to null
	  * by reflection, so a later getChildFragmentManager call builds a new manager instead of
	  * returning the one tied to the old host. If the field cannot be found or written, a
	  * RuntimeException is thrown.
	  */
	 @Override
		public void onDetach() {  
		    super.onDetach();  
		    try {  
		        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");  
		        childFragmentManager.setAccessible(true);  
		        childFragmentManager.set(this, null);  
		    } catch (NoSuchFieldException e) {  
		        throw new RuntimeException(e);  
		    } catch (IllegalAccessException e) {  
		        throw new RuntimeException(e);  
		    }  
		}  
	
	
}
