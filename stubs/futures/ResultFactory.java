// Stand-in for a CameraX internal (futures helpers) used only by app/camera/runner's library branches.
package futures;

import java.util.List;
import java.util.concurrent.Executor;

public final class ResultFactory {
    public static Result ofList(List<?> list) {
        return null;
    }

    public static ResultFuture transform(ResultFuture future, Object function, Executor executor) {
        return null;
    }
}
