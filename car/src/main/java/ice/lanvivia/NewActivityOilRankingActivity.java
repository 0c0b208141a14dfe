/*
 * Lists an event's ranking in four groups, switched by a row of radio buttons. onCreate builds the
 * title and the handler, then requests the ranking. A successful result stores all four lists and
 * shows the one for the current type. Picking another button only swaps the adapter's data from
 * the stored lists and sends no new request.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceRadioButtonChangedListener;
import ice.lanvivia.myservice.NewActivityService;
import ice.lanvivia.myview.IceRadioButtons;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.ActivityOilRankingVo;
import ice.lanvivia.myvo.NAOilVo;
import ice.lanvivia.myvo.SimpleTypeVo;

import java.util.List;

public class NewActivityOilRankingActivity extends IceBaseActivity {
	private NewActivityService nSer = NewActivityService.instance();

	private LayoutInflater inflater;

	private ListView lvRanking;

	private IceBaseAdapter<NAOilVo> naOilAdapter;

	/**
	 * Ranking lists per group, set only by a successful result and null until then; types 1 to 4
	 * map to 16, 18, 20 and 99 in that order.
	 */
	private List<NAOilVo> naOilVos16;
	private List<NAOilVo> naOilVos18;
	private List<NAOilVo> naOilVos20;
	private List<NAOilVo> naOilVos99;

	private View headView;

	private IceHandler handler;

	private IceRadioButtons irbActivityOilRanking;

	/**
	 * Selected group, 1 to 4; it is also the radio row's initial selection.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new IceTitleManager(this,
				R.layout.activity_new_activity_oil_ranking,
				R.string.ranking);
		
		inflater = LayoutInflater.from(this);
		
		super.init(this);
	
		handler = new IceHandler(this){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (GHF.OilRankingEnum.valueOf(msg.what)) {
				case QUERY_RANKING_RESULT:
					if(msg.arg1 == 1){
						// The adapter is attached only once data arrives, after initUI has added
						// the header view.
						lvRanking.setAdapter(naOilAdapter);
						
						ActivityOilRankingVo vo = (ActivityOilRankingVo) msg.obj;
						if (vo != null) {
							naOilVos16 = vo.getDiaplace16();
							naOilVos18 = vo.getDiaplace18();
							naOilVos20 = vo.getDiaplace20();
							naOilVos99 = vo.getDiaplace99();
						}
						
						if(type == 1){
							naOilAdapter.setData(naOilVos16);
						}else if(type == 2){
							naOilAdapter.setData(naOilVos18);
						}else if(type == 3){
							naOilAdapter.setData(naOilVos20);
						}else if( type == 4){
							naOilAdapter.setData(naOilVos99);
						}
						
					}
					break;
				default:
					break;
				}
				
			}};
			
		nSer.activityOilRanking(null
				, handler
				, GHF.NewActivityOilEnum.QUERY_NAOIL_RESULT.v);
		
	}

	@Override
	protected void initUI() {
		lvRanking = (ListView) findViewById(R.id.lv_ranking);

		headView = inflater.inflate(
				R.layout.layout_list_activity_oil_ranking_item, null);
		// The header is the row layout inflated with no values set.
		lvRanking.addHeaderView(headView);
		
		irbActivityOilRanking = (IceRadioButtons) findViewById(R.id.irb_activity_oil_ranking);
		irbActivityOilRanking.setButtons(GlobalTypes.ACTIVITY_OIL_RANKING
				, type);

		irbActivityOilRanking.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener(){

			@Override
			public void onCheckChanged(SimpleTypeVo vo) {
				// The button's id becomes the type; an id outside 1 to 4 leaves the shown list as
				// it is.
				type = vo.getId();
				
				if(type == 1) {
					naOilAdapter.setData(naOilVos16);
				}else if(type == 2) {
					naOilAdapter.setData(naOilVos18);
				}else if(type == 3) {
					naOilAdapter.setData(naOilVos20);
				}else if( type == 4) {
					naOilAdapter.setData(naOilVos99);
				}
				
			}});
				
		// Each call inflates a new row instead of reusing the recycled view.
		naOilAdapter = new IceBaseAdapter<NAOilVo>() {

			@Override
			public View getView(int position, View view,
					ViewGroup parent) {
				if (!super.isEmpty()) {
					NAOilVo vo = getItemVo(position);

					if (vo != null) {
						view = inflater
								.inflate(
										R.layout.layout_list_activity_oil_ranking_item,
										null);

						TextView tvUname = (TextView) view
								.findViewById(R.id.tv_uname);
						String name = vo.getNickName();
						
						// Mask other users' names
						if(vo.getUserid()!=LanviVia.getUserId_2()){
							if(name!=null && name.length()==11){
								name = name.substring(0, 3)+"****"+name.substring(7, 11);
							}else if(name!=null && name.length()>0){
								int len =  name.length();
								name = name.substring(0, 1);
								
								for(int i=0;i<len-1;i++){
									name = name+"*";
								}
							}
						}
						
						tvUname.setText(name);

						TextView tvMilage = (TextView) view
								.findViewById(R.id.tv_milage);
						tvMilage.setText(vo.getMileage() + "");

						TextView tvOil = (TextView) view
								.findViewById(R.id.tv_oil);
						tvOil.setText(vo.getOil() + "");

						TextView tvAvgoil = (TextView) view
								.findViewById(R.id.tv_avgoil);
						tvAvgoil.setText(vo.getAvgoil() + "");

						TextView tvDisplace = (TextView) view
								.findViewById(R.id.tv_displace);
						tvDisplace.setText(vo.getDisplacement() + "");

						TextView tvRanking = (TextView) view
								.findViewById(R.id.tv_ranking);
						// Rank is position + 1 within the adapter, so the first row shows 1.
						tvRanking.setText((position + 1) + "");
						

					}

				} else {
					// An empty adapter shows the empty-item layout instead of a data row.
					view = inflater.inflate(R.layout.layout_list_empty_item,
							null);
				}

				return view;
			}
		};
	}

	@Override
	protected void initListener() {
	}
}
