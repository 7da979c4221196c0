/*
 * Reacts to a warehouse chosen in a spinner by switching the session to it: the chosen option must
 * exist, differ from the product's current warehouse and have a session to work with, before the
 * choice is stored on MainActivity and a background task is queued with the product, session and
 * option.
 */
package actions;

import android.view.View;
import android.widget.AdapterView;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import app.camera.runner.UiTask;

import java.util.List;

public final class WarehouseSelectListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final List<WarehouseOption> options;
    public final Product settings;
    public WarehouseSelectListener(List<WarehouseOption> options, Product settings, MainActivity activity) {
        this.options = options;
        this.settings = settings;
        this.activity = activity;
    }
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        WarehouseOption warehouseOption;
        // Positions outside the list, such as -1, yield no option and are ignored.
        if (position >= 0 && position < options.size()) {
            warehouseOption = options.get(position);
        } else {
            warehouseOption = null;
        }
        WarehouseOption selectedOption = warehouseOption;
        if (selectedOption == null) {
            return;
        }
        WarehouseOption option = selectedOption;
        // Choosing the warehouse already in use does nothing, so a selection report for the
        // current warehouse does not start loading again.
        if (option.id.equals(settings.warehouseId)) {
            return;
        }
        ScannerConfig it = activity.session;
        // Without a session there is nothing to switch, so the app returns to home instead.
        if (it == null) {
            activity.showHome();
            return;
        }
        MainActivity mainActivity = activity;
        mainActivity.selectedLocationId = option.id;
        mainActivity.showStatus(mainActivity.getString(R.string.loading_warehouses));
        mainActivity.backgroundExecutor.execute(new UiTask(settings, it, option, mainActivity, 8));
    }
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
