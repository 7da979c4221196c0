/*
 * First step of a two-step due date picker: once a date is chosen it opens a 24-hour time picker
 * preset to the scheduled hour and minute, and hands the chosen date, the shared target reference
 * and the button to DueTimeSetListener, which completes the selection.
 */
package actions;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import app.stockly.scanner.MainActivity;

import java.time.ZonedDateTime;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final MainActivity activity;
    public final kotlin.jvm.internal.Ref.ObjectRef target;
    public final Button pickerButton;
    public final ZonedDateTime scheduled;
    public DatePickedListener(MainActivity activity, ZonedDateTime scheduled, kotlin.jvm.internal.Ref.ObjectRef target, Button pickerButton) {
        this.activity = activity;
        this.scheduled = scheduled;
        this.target = target;
        this.pickerButton = pickerButton;
    }
    /**
     * month is passed on exactly as DatePicker reports it, zero-based.
     */
    public void onDateSet(DatePicker v, int year, int month, int dayOfMonth) {
        TimePickerDialog timePicker = new TimePickerDialog(activity, new DueTimeSetListener(target, year, month, dayOfMonth, pickerButton, activity), scheduled.getHour(), scheduled.getMinute(), true);
        timePicker.show();
    }
}
