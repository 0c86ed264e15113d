/*
 * PrintCommand with the default type 1 and subtype -1; sendImage passes subtype 0x0C, and the
 * skip, ribbon and no-op sequences are decrypted from their own hex strings.
 */
package printer.protocol;

import app.support.DesCipher;
import com.galnotra.base.listen.OnCallback;

public final class PageCommand extends PrintCommand {
    @Override
    public final void sendImage(String key, int imageType, byte[] data, int width, int height, OnCallback callback) {
        // imageType 1 sends type 0x02 and any other value sends 0x65 (101), so the stored type is
        // not used here.
        sendImageData(imageType == 1 ? 0x02 : 0x65, 0x0C, key, data, width, height, callback);
    }

    @Override
    public final byte[] getSkipCommand() {
        return DesCipher.decryptDesNative("d8c0c58fe11f1ef5");
    }

    @Override
    public final byte[] getRibbonCommand() {
        return DesCipher.decryptDesNative("89b7c103232c2d49db47a2ca62bef323");
    }

    @Override
    public final byte[] getNoopCommand() {
        return DesCipher.decryptDesNative("38076d27a9544a84");
    }
}
