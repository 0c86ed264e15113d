/*
 * PrintCommand with type 0x02 and subtype 0x0C; its inverse and beep sequences are decrypted from
 * their own hex strings, and everything else is inherited.
 */
package printer.protocol;

import app.support.DesCipher;

public final class LabelCommand extends PrintCommand {

    public LabelCommand() {
        super(0x02, 0x0C);
    }

    @Override
    public final byte[] getInverseCommand() {
        return DesCipher.decryptDesNative("2be28d1e0d62c54b");
    }

    @Override
    public final byte[] getBeepCommand() {
        return DesCipher.decryptDesNative("e5b2d8c6bf9ee5ca");
    }

}
