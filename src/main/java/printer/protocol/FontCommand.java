package printer.protocol;

import com.galnotra.base.listen.OnCallback;

/**
 * Keeps type 1 and subtype -1 from the base, but its own sendImage ignores both fields.
 */
public final class FontCommand extends PrintCommand {

    @Override
    public final void sendImage(String address, int label, byte[] image, int length, int count, OnCallback callback) {
        // 0x65 is 101, the same non-label type the base class uses.
        sendImageData(label == 1 ? 0x02 : 0x65, 0x0C, address, image, length, count, callback);
    }

    @Override
    public final byte[] getDarknessCommand(int darkness) {
        return new byte[]{0x1C, 0x21, (byte) darkness};
    }

    @Override
    public final byte[] getMediaTypeCommand(int type) {
        return new byte[]{0x1C, 0x25, (byte) type};
    }
}
