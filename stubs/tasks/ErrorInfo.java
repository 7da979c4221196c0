// Stand-in for CameraX's camera error description.
package tasks;

public final class ErrorInfo {
    public final String message;

    public ErrorInfo(String message) {
        this.message = message;
    }
}
