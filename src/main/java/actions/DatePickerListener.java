/*
 * Writes the date picked in a date dialog into a text field as a zero-padded year-month-day
 * string.
 */
package actions;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Locale;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final EditText dateField;

    public DatePickerListener(EditText editText) {
        this.dateField = editText;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months start at zero, so one is added. For example, index 0 becomes "01".
        // Locale.ROOT keeps ASCII digits whatever the device locale is, and %04d pads a year of
        // 987 to 0987.
        String format = String.format(Locale.ROOT, "%04d-%02d-%02d", Arrays.copyOf(new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)}, 3));
        this.dateField.setText(format);
    }
}
