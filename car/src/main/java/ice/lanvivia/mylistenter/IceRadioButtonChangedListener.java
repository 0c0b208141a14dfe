package ice.lanvivia.mylistenter;

import ice.lanvivia.myvo.SimpleTypeVo;

public abstract class IceRadioButtonChangedListener {
    /**
     * This receives the chosen SimpleTypeVo itself, not a view id.
     */
    public abstract void onCheckChanged(SimpleTypeVo checkedId);
}
