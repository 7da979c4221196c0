/*
 * Completes a two-step due-time choice. The time picker's hour and minute are merged with the
 * stored date into a ZonedDateTime in the device's zone. The result is written into a shared
 * Ref.ObjectRef, then the button is refreshed through MainActivity.bindDueDate.
 */
package actions;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import app.stockly.scanner.MainActivity;

import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * Completes a date-then-time choice. The date parts captured earlier plus the picked time become
 * the due time stored in dueTimeRef.element.
 */
public final class DueTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    /**
     * Despite its name, this holds the due-time holder. Anyone holding the same Ref sees the value
     * written to element.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef document;
    public final int year;
    /**
     * Zero-based, as DatePicker reports it. For example, 11 becomes month 12 when the value is
     * built.
     */
    public final int month;
    public final int day;
    public final Button button;
    public final MainActivity activity;

    public DueTimeSetListener(kotlin.jvm.internal.Ref.ObjectRef dueTimeRef, int year, int month, int day, Button button, MainActivity mainActivity) {
        this.document = dueTimeRef;
        this.year = year;
        this.month = month;
        this.day = day;
        this.button = button;
        this.activity = mainActivity;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        kotlin.jvm.internal.Ref.ObjectRef dueTimeRef = this.document;
        // Seconds and nanoseconds are zeroed. If the local time falls in a daylight-saving gap,
        // ZonedDateTime.of moves it later by the gap's length.
        dueTimeRef.element = ZonedDateTime.of(this.year, this.month + 1, this.day, hourOfDay, minute, 0, 0, ZoneId.systemDefault());
        // Runs after the assignment, so bindDueDate sees the new due time.
        MainActivity.bindDueDate(dueTimeRef, this.button, this.activity);
    }
}
