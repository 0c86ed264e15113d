/*
 * PrintCommand base that supplies its own decrypted calibration sequence and makes the label
 * sequence final for every subclass.
 */
package printer.protocol;

import app.support.DesCipher;

public class ModeCommand extends PrintCommand {

    public ModeCommand(int type, int subtype) {
        super(type, subtype);
    }

    /**
     * Falls through to PrintCommand(), giving type 1 and subtype -1.
     */
    public ModeCommand() {
    }

    @Override
    public byte[] getCalibrateCommand() {
        return DesCipher.decryptDesNative("129ef4cc2cda1c46");
    }

    @Override
    public final byte[] getLabelCommand() {
        return DesCipher.decryptDesNative("ff503ddef015bafe");
    }
}
