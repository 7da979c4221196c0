// Stand-in for a tracing-library internal used only by app/camera/runner's library branches.
package tracing;

public final class Tracing {
    public static int token;
}
