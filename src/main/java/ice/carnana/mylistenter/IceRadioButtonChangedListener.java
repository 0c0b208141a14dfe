package ice.carnana.mylistenter;

import ice.carnana.myvo.SimpleTypeVo;

public abstract class IceRadioButtonChangedListener {
    /**
     * This receives the chosen SimpleTypeVo itself, not a view id.
     */
    public abstract void onCheckChanged(SimpleTypeVo checkedId);
}
