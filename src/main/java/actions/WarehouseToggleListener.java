/*
 * Ties two inputs to a choice spinner: position 1 enables both the quantity field and the
 * warehouse spinner, and any other position disables both.
 */
package actions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

public final class WarehouseToggleListener implements AdapterView.OnItemSelectedListener {
    public final EditText quantityInput;
    public final Spinner warehouseSpinner;
    public WarehouseToggleListener(EditText quantityInput, Spinner warehouseSpinner) {
        this.quantityInput = quantityInput;
        this.warehouseSpinner = warehouseSpinner;
    }
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        EditText editText = quantityInput;
        boolean spinnerEnabled = true;
        // For example, position 0 or 2 passes false to both setEnabled calls; spinnerEnabled
        // starts true and is cleared for every position other than 1.
        boolean inputEnabled = position == 1;
        editText.setEnabled(inputEnabled);
        Spinner spinner = warehouseSpinner;
        if (position != 1) {
            spinnerEnabled = false;
        }
        spinner.setEnabled(spinnerEnabled);
    }
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
