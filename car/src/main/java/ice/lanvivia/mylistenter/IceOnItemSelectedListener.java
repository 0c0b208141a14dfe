/*
 * Base item-selection listener with an empty no-selection callback; subclasses implement only
 * onItemSelected.
 */
package ice.lanvivia.mylistenter;

import android.widget.AdapterView;

public abstract class IceOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public void onNothingSelected(AdapterView<?> parent) {
    }

}
