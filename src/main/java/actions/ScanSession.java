package actions;

import android.widget.EditText;
import android.widget.Spinner;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.Pair;

/**
 * The price form that MainActivity.addLineForm builds: an on/off spinner, the price field and the
 * currency spinner, enabled together by WarehouseToggleListener.
 */
public final class ScanSession {
    public final Spinner toggle;
    public final EditText priceField;
    public final Spinner currencySpinner;
    public final MainActivity activity;

    public ScanSession(Spinner toggle, EditText priceField, Spinner currencySpinner, MainActivity activity) {
        this.toggle = toggle;
        this.priceField = priceField;
        this.currencySpinner = currencySpinner;
        this.activity = activity;
    }

    /**
     * (price, currency) as the server takes them: both null when the price is switched off, else a
     * price with two decimals and the chosen currency. An unreadable or negative price marks the
     * field and gives null.
     */
    public final Pair readInput() {
        if (toggle.getSelectedItemPosition() != 1) {
            return new Pair(null, null);
        }
        Double price = MainActivity.parseQuantity(priceField.getText().toString());
        if (price == null || price < 0.0d) {
            priceField.setError(activity.getString(R.string.invalid_price));
            return null;
        }
        String text = BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
        return new Pair(text, String.valueOf(currencySpinner.getSelectedItem()));
    }
}
