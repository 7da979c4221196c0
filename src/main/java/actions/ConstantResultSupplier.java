package actions;

import app.stockly.scanner.MainActivity;

import B1.Unit;

import I1.Function0;

/**
 * Placeholder callback that does nothing. It lets a button be created before its real click
 * listener is attached.
 */
public final class ConstantResultSupplier
        implements Function0 {
    @Override
    public final Object invoke() {
        int flags = MainActivity.NO_FLAGS;
        return Unit.INSTANCE;
    }
}
