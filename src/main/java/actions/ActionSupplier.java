/*
 * Each instance is a no-argument callback whose mode picks one of three actions for one product.
 * Mode 0 shows the product's screen. Mode 1 starts a background task, if a session exists, and
 * hands it a mode-2 instance. Mode 2 builds a price-edit form whose save button goes through
 * ClickHandler and whose back button is a mode-0 instance, so the three modes chain into each
 * other.
 */
package actions;

import android.widget.Button;
import android.widget.LinearLayout;

import app.stockly.scanner.MainActivity;
import app.stockly.scanner.R;

import kotlin.Unit;

import app.camera.runner.MultiTaskRunnable;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ActionSupplier
        implements Function0 {

	public final int mode;
	public final MainActivity activity;
	public final Product item;

	public ActionSupplier(MainActivity activity, Product product, int i) {
		this.mode = i;
		this.activity = activity;
		this.item = product;
	}

	@Override
	public final Object invoke() {
		Product item = this.item;
		MainActivity activity = this.activity;
		switch (this.mode) {
			case 0: {
				activity.showItemScreen(item);
				return Unit.INSTANCE;
			}
			case 1: {
				// Built before the session check and handed to the background task below; what the
				// task does with it is decided there.
				ActionSupplier lineEditor = new ActionSupplier(activity, item, 2);
				ScannerConfig scannerConfig = activity.session;
				// Without a session there is nothing to run the task against, so the home screen
				// is shown instead and no task starts.
				if (scannerConfig == null) {
					activity.showHome();
				} else {
					activity.backgroundExecutor.execute(new MultiTaskRunnable(scannerConfig, activity, lineEditor, 13));
				}
				return Unit.INSTANCE;
			}
			default:
				ConnectionStatus settings = activity.appSettings;
				// The form is built only when settings exist and allow both creating products and
				// pricing; in every other case, including null settings, the plain product screen
				// is shown as in mode 0.
				if (settings != null && settings.canCreateProducts && settings.pricingSupported) {
					LinearLayout createColumnLayout = activity.createColumnLayout();
					createColumnLayout.addView(activity.createTitle(item.name));
					ScanSession lineForm = activity.addLineForm(createColumnLayout, item.price, item.currency);
					String string = activity.getString(R.string.save);
					Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
					// The action button gets a do-nothing callback because the real save handler
					// is set on it by setOnClickListener on the next line.
					Button actionButton = activity.createActionButton(string, 22, new ConstantResultSupplier());
					actionButton.setOnClickListener(new ClickHandler(lineForm, activity, actionButton, item));
					createColumnLayout.addView(actionButton);
					String string2 = activity.getString(R.string.back);
					Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
					createColumnLayout.addView(activity.createButton(string2, 14, new ActionSupplier(activity, item, 0)));
					activity.showScreen(createColumnLayout);
				} else {
					activity.showItemScreen(item);
				}
				return Unit.INSTANCE;
		}
	}

}
