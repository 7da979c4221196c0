/*
 * Plays a short beep or releases a ToneGenerator, depending on the mode.
 */
package actions;

import android.media.ToneGenerator;

public final class ToneRunnable implements Runnable {
    public final int mode;
    public final ToneGenerator tone;

    public ToneRunnable(ToneGenerator toneGenerator, int mode) {
        this.mode = mode;
        this.tone = toneGenerator;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ToneGenerator tone = this.tone;
        switch (this.mode) {
            case 0: {
                // Mode 0 plays a 120-millisecond proprietary beep and leaves the generator usable.
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 120);
                return;
            }
            default: {
                // Any other mode frees the generator's resources. It must not be used for tones
                // after this.
                tone.release();
                return;
            }
        }
    }
}
