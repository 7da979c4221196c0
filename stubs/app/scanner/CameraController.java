// Stand-in for a CameraX internal (camera2 camera implementation) used only by app/camera/runner's library branches.
package app.scanner;

import java.util.List;

public class CameraController {
    public boolean opening;
    public boolean closeRequested;
    public int state;
    public int errorCode;
    public List<Object> pendingRequests;
    public ErrorHandler errorHandler;

    public interface ErrorHandler {
        void onError();
    }

    public static String errorName(int errorCode) {
        return null;
    }

    public void log(String message, Throwable error) {
    }

    public void finishOpen() {
    }

    public void close(boolean abort) {
    }

    public void reopen(boolean abort) {
    }

    public void disconnect() {
    }
}
