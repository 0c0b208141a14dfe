/*
 * Hosts the guide flow as fragments swapped into one container, starting with GuideIndexFragment
 * on a fresh launch. The activity also holds car, maintenance and regulation records that
 * fragments can store and read, because it outlives each replaced fragment. A back key press is
 * consumed rather than passed on.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import ice.lanvivia.illegal.modle.RegulationCarInfoVo;
import ice.lanvivia.myfragment.GuideIndexFragment;
import ice.lanvivia.myvo.CarInfoVo;
import ice.lanvivia.myvo.CarMaintenanceVo;

public class GuideContainerActivity extends FragmentActivity{
    private CarInfoVo car;
    private CarMaintenanceVo mtCar;
    private RegulationCarInfoVo reCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_container);
        initFragment(savedInstanceState);
    }

    /**
     * On recreation the fragment manager restores the previous fragment itself, so adding the
     * index again would stack a second copy.
     */
    private void initFragment(Bundle savedInstanceState) {

        //判断当前Activity是被系统重新创建的还是原本就在运行过程中
        if(savedInstanceState == null){
            switchFragment(GuideIndexFragment.newInstance(), "index", false);
        }
    }

    /**
     * A null fragment is ignored. With isKeepStack true the replacement goes onto the back stack,
     * so popping it plays the two reverse animations.
     */
    public void switchFragment(Fragment fragment, String tag, boolean isKeepStack){

        if(fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Animations in order: enter and exit for the forward change, then enter and exit used
            // when the back stack is popped.
            transaction.setCustomAnimations(R.anim.fragment_slide_in_from_right, R.anim.fragment_slide_out_to_left,
                    R.anim.fragment_slide_in_from_left, R.anim.fragment_slide_out_to_right);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.guide_page_container,fragment,tag);
            if(isKeepStack)
                transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is swallowed; other keys and actions go to the
        // superclass.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(keyCode == KeyEvent.KEYCODE_BACK){
                //什么都不做
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setCarInfo(CarInfoVo carInfo){
        this.car = carInfo;
    }

    public CarInfoVo getCarInfo(){
        return this.car;
    }

    public CarMaintenanceVo getMtCar() {
        return mtCar;
    }

    public void setMtCar(CarMaintenanceVo mtCar) {
        this.mtCar = mtCar;
    }

    public RegulationCarInfoVo getReCar() {
        return reCar;
    }

    public void setReCar(RegulationCarInfoVo reCar) {
        this.reCar = reCar;
    }
}
