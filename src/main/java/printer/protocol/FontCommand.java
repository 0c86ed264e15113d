/*
 * PrintCommand keeping the default type 1 and subtype -1, though sendImage passes subtype 0x0C
 * instead; darkness and media type become three-byte 0x1C sequences.
 */
package printer.protocol;

import com.galnotra.base.listen.OnCallback;

public final class FontCommand extends PrintCommand {

    @Override
    public final void sendImage(String key, int imageType, byte[] data, int width, int height, OnCallback callback) {
        sendImageData(imageType == 1 ? 0x02 : 0x65, 0x0C, key, data, width, height, callback);
    }

    @Override
    public final byte[] getDarknessCommand(int darkness) {
        // The cast keeps only the low 8 bits, so a darkness of 300 sends 44.
        return new byte[]{0x1C, 0x21, (byte) darkness};
    }

    @Override
    public final byte[] getMediaTypeCommand(int type) {
        return new byte[]{0x1C, 0x25, (byte) type};
    }
}
