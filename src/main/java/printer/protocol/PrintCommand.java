/*
 * Base command set built on ImageSender, where each getter returns the bytes for one printer
 * action. A getter either decrypts a fixed hex string through DesCipher.decryptDesNative on every
 * call, builds the bytes from its argument, or returns null where this set has no such command.
 * type and subtype are fixed at construction and go with each image through sendImage to the
 * inherited sendImageData. Subclasses swap sequences by overriding the non-final getters, while
 * the final ones are shared by every subclass.
 */
package printer.protocol;

import app.support.DesCipher;
import com.galnotra.base.listen.OnCallback;
import print.base.ImageSender;

public class PrintCommand extends ImageSender {
    /**
     * Image type sent when imageType is 1; it is 1 unless the (int, int) constructor sets it.
     */
    public final int type;
    /**
     * Passed with every image this class sends; the no-argument constructor leaves it at -1.
     */
    public final int subtype;

    /**
     * Hex string that getCalibrateCommand decrypts; it is public and non-final, so replacing it,
     * in the (String, int) constructor or later, changes the next calibration sequence.
     */
    public String code = "7db3294ecb13447e";

    /**
     * Takes a caller-chosen calibration string and subtype while type stays 1.
     */
    public PrintCommand(String code, int subtype) {
        this.code = code;
        this.type = 1;
        this.subtype = subtype;
    }

    /**
     * Default set with type 1, subtype -1 and the field's default calibration string.
     */
    public PrintCommand() {
        this.type = 1;
        this.subtype = -1;
    }

    /**
     * Sets type and subtype directly and keeps the default calibration string.
     */
    public PrintCommand(int type, int subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    @Override
    public final byte[] getFormCommand() {
        return DesCipher.decryptDesNative("259d7c5c3cf3d92b");
    }

    @Override
    public byte[] getReferenceCommand() {
        return DesCipher.decryptDesNative("0e70ed6a24caa05c");
    }

    @Override
    public byte[] getCalibrateCommand() {
        // Unlike the other decrypting getters, this reads the field code at call time, so the
        // result follows its current value; overriding subclasses such as ModeCommand do not use
        // it.
        return DesCipher.decryptDesNative(code);
    }

    @Override
    public final byte[] getPauseCommand() {
        return DesCipher.decryptDesNative("69338ca46cfc4e4e");
    }

    @Override
    public final byte[] getRestartCommand() {
        // null marks a command this set does not provide, as do the cut, offset and speed getters;
        // anyone sending the result must handle null.
        return null;
    }

    @Override
    public final byte[] getWidthCommand() {
        return DesCipher.decryptDesNative("08892ecab650f15b");
    }

    @Override
    public final byte[] getCutCommand() {
        return null;
    }

    @Override
    public final byte[] getCutterCommand() {
        return DesCipher.decryptDesNative("e1ebf240526ffb96");
    }

    @Override
    public final byte[] getOffsetCommand() {
        return null;
    }

    @Override
    public byte[] getShiftCommand() {
        return DesCipher.decryptDesNative("3dc8439a3501123c");
    }

    @Override
    public final byte[] getSpeedCommand(float speed) {
        // The speed argument is ignored.
        return null;
    }

    @Override
    public final byte[] getEndOfJobCommand() {
        return DesCipher.decryptDesNative("45845f239e31750e");
    }

    @Override
    public final byte[] getPrintTestCommand() {
        return DesCipher.decryptDesNative("c88b5606a39883f7");
    }

    @Override
    public final byte[] getStatusQuery() {
        return DesCipher.decryptDesNative("fc743217d6d62197");
    }

    @Override
    public final byte[] getStartCommand() {
        return DesCipher.decryptDesNative("65f76544092755b2");
    }

    @Override
    public final byte[] getHomeCommand() {
        return DesCipher.decryptDesNative("faff1c87405b9c14");
    }

    @Override
    public final byte[] getLimitCommand() {
        return DesCipher.decryptDesNative("c10685b4943c7477");
    }

    @Override
    public final byte[] getReverseCommand() {
        return DesCipher.decryptDesNative("1643725d77162177");
    }

    @Override
    public final byte[] getSpacingCommand() {
        return DesCipher.decryptDesNative("0509da1c58783754");
    }

    @Override
    public byte[] getGapSenseCommand() {
        return DesCipher.decryptDesNative("69a41e27bc883f73");
    }

    @Override
    public final byte[] getDensityQueryCommand() {
        return DesCipher.decryptDesNative("acf61295583dd9afcf13e0037fe6c0f4");
    }

    @Override
    public byte[] getLabelCommand() {
        return DesCipher.decryptDesNative("9d3bc7912e00fb6d");
    }

    @Override
    public byte[] getInitCommand() {
        return DesCipher.decryptDesNative("166607551984956d");
    }

    @Override
    public final byte[] getSpeedLimitCommand() {
        return DesCipher.decryptDesNative("c56a32aba6a60ff9");
    }

    @Override
    public byte[] getTearCommand() {
        return DesCipher.decryptDesNative("2eb8343c3c05d8bc");
    }

    @Override
    public byte[] getClearCommand() {
        return DesCipher.decryptDesNative("2e9824425d0e23fb");
    }

    @Override
    public byte[] getCodepageCommand() {
        return DesCipher.decryptDesNative("fed9215c85299a6f");
    }

    @Override
    public byte[] getSkipCommand() {
        return DesCipher.decryptDesNative("1b7f9772463905f0");
    }

    @Override
    public void sendImage(String key, int imageType, byte[] data, int width, int height, OnCallback callback) {
        // imageType 1 sends this object's type. Any other imageType sends type 101, but the subtype is
        // passed either way.
        sendImageData(imageType == 1 ? type : 101, subtype, key, data, width, height, callback);
    }

    @Override
    public final byte[] getRotateCommand(int pitch) {
        // Splits pitch into a high and low byte: 300 gives 300/256 = 1 and 300%256 = 44. Values
        // above 65535 lose their upper bits.
        return new byte[]{0x10, (byte) 0xFF, (byte) 0x12, (byte) (pitch / 0x100), (byte) (pitch % 0x100)};
    }


    @Override
    public byte[] getDarknessCommand(int darkness) {
        // The byte before darkness is always 0, so only the low 8 bits of darkness are sent and
        // values above 255 wrap.
        return new byte[]{0x10, (byte) 0xFF, (byte) 0x10, (byte) 0x0, (byte) darkness};
    }

    @Override
    public byte[] getFeedCommand(int feed) {
        // feed is sent as a single byte, so 256 becomes 0.
        return new byte[]{0x1B, (byte) 0x4A, (byte) feed};
    }

    @Override
    public byte[] getMediaTypeCommand(int type) {
        // The parameter type hides the field type. Cases 0, 2 and 3 end in 32, 48 and 64, while 1
        // and any unlisted value fall through to 16.
        switch (type) {
            case 0:
                return new byte[]{0x1F, (byte) 0x80, 1, 32};
            case 2:
                return new byte[]{0x1F, (byte) 0x80, 1, 48};
            case 3:
                return new byte[]{0x1F, (byte) 0x80, 1, 64};
        }
        return new byte[]{0x1F, (byte) 0x80, 1, 16};
    }
}
