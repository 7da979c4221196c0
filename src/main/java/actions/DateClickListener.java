/*
 * Click listener with two modes. Mode 0 opens a date picker set to today and passes the chosen
 * date to a listener that is given the field. Any other mode submits the field's quantity to the
 * activity as an OUT movement.
 */
package actions;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import app.stockly.scanner.MainActivity;

import java.util.Calendar;

public final class DateClickListener implements View.OnClickListener {

	public final int mode;
	public final MainActivity activity;
	public final EditText field;

	public DateClickListener(MainActivity activity, EditText editText, int i) {
		this.mode = i;
		this.activity = activity;
		this.field = editText;
	}

	@Override
	public final void onClick(View view) {
		EditText editText = this.field;
		switch (this.mode) {
			case 0: {
				Calendar calendar = Calendar.getInstance();
				// Built with the target field so the picker's chosen date can be written back to
				// it.
				DatePickerListener dateSetListener = new DatePickerListener(editText);
				// The picker opens at today's date. Calendar.MONTH is
				// zero-based, which is the form DatePickerDialog expects, so no adjustment is
				// needed.
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				MainActivity mainActivity = this.activity;
				new DatePickerDialog(mainActivity, dateSetListener, year, month, day).show();
				return;
			}
			default: {
				this.activity.submitQuantity("OUT", editText);
				return;
			}
		}
	}
}
