/*
 * Opens the Android date picker for a date field, showing the date currently stored in the shared
 * holder. When no date is stored yet, it shows today's date. The picked date is handled by a
 * DatePickedListener that gets the same holder and button.
 */
package actions;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;

import app.stockly.scanner.MainActivity;

import java.time.ZonedDateTime;

/**
 * Opens a date picker at the date held in holder.element, or at the current date when none is set yet.
 */
public final class DatePickerOpener implements View.OnClickListener {
    /**
     * Shared mutable cell whose element is a ZonedDateTime or null.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef holder;
    public final MainActivity activity;
    public final Button button;

    public DatePickerOpener(kotlin.jvm.internal.Ref.ObjectRef holder, Button button, MainActivity mainActivity) {
        this.holder = holder;
        this.activity = mainActivity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        kotlin.jvm.internal.Ref.ObjectRef holder = this.holder;
        ZonedDateTime zonedDateTime = (ZonedDateTime) holder.element;
        if (zonedDateTime == null) {
            // Today's date is only used to position the picker; nothing is written to the holder
            // here.
            zonedDateTime = ZonedDateTime.now();
        }
        MainActivity mainActivity = this.activity;
        Button button = this.button;
        DatePickedListener datePickedListener = new DatePickedListener(mainActivity, zonedDateTime, holder, button);
        // ZonedDateTime counts months 1 to 12 and DatePickerDialog counts them 0 to 11, so March
        // (3) is passed as 2.
        new DatePickerDialog(mainActivity, datePickedListener, zonedDateTime.getYear(), zonedDateTime.getMonthValue() - 1, zonedDateTime.getDayOfMonth()).show();
    }
}
