// Stand-in for a CameraX internal (camera availability callback holder) used only by app/camera/runner's library branches.
package store;

import android.hardware.camera2.CameraManager;

public class PriorityHolder {
    public CameraManager.AvailabilityCallback listener;
}
