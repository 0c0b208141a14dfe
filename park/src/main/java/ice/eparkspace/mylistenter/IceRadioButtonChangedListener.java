package ice.eparkspace.mylistenter;

import ice.eparkspace.vo.SimpleTypeVo;

/**
 * IceRadioButtons: another button was chosen.
 */
public interface IceRadioButtonChangedListener {
	void onCheckChanged(SimpleTypeVo vo);
}
