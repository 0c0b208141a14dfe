package ice.lanvivia.drivingcar.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

/**
 * 年月选择对话框: a date picker dialog in the spinner style, whose title shows the chosen year and
 * month. findDatePicker finds its DatePicker, so a caller can hide the day column.
 */
public class CustomerDatePickerDialog extends DatePickerDialog {

	public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		// The holo theme keeps the picker in spinner mode, with a column per field.
		super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year + "年" + (month + 1) + "月");
	}

	/** The first DatePicker under group, searching depth first; null when there is none. */
	public DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}
}
