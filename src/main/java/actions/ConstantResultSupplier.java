/*
 * A callback that does nothing and returns Unit.
 */
package actions;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ConstantResultSupplier
        implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
