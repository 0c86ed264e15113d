/*
 * ModeCommand built through its no-argument constructor, so type is 1 and subtype -1; sendImage
 * passes subtype 0x0B instead, and calibration decrypts its own hex string rather than
 * ModeCommand's.
 */
package printer.protocol;

import app.support.DesCipher;
import com.galnotra.base.listen.OnCallback;

public final class LineCommand extends ModeCommand {

    @Override
    public final void sendImage(String key, int imageType, byte[] data, int width, int height, OnCallback callback) {
        sendImageData(imageType == 1 ? 0x02 : 0x65, 0x0B, key, data, width, height, callback);
    }

    @Override
    public final byte[] getCalibrateCommand() {
        return DesCipher.decryptDesNative("6fc9ebf1e4c2747a");
    }

}
