/*
 * Adapts a Kotlin no-argument function to an Android view click: each click runs the stored
 * callback, whatever the mode.
 */
package actions;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Mode tag chosen by the creator; both switch branches call the callback in the same way, so
     * the value does not change what a click does.
     */
    public final int mode;
    public final kotlin.jvm.functions.Function0 callback;

    public ActionClickListener(kotlin.jvm.functions.Function0 callback, int i) {
        this.mode = i;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The callback's return value is ignored, and anything it throws goes straight back to the
        // view's click dispatch.
        switch (this.mode) {
            case 0:
                this.callback.invoke();
                return;
            default:
                this.callback.invoke();
                return;
        }
    }
}
