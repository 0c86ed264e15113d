/*
 * ModeCommand with type 2 and subtype 0x15 that replaces the decrypted reference and gap-sense
 * sequences with fixed four-byte literals.
 */
package printer.label;

import printer.protocol.ModeCommand;

public final class GapCommand extends ModeCommand {

    public GapCommand() {
        super(2, 0x15);
    }

    @Override
    public final byte[] getReferenceCommand() {
        return new byte[]{0x1F, (byte) 0xC0, 0x1, 0x1};
    }

    @Override
    public final byte[] getGapSenseCommand() {
        return new byte[]{0x1F, 0x12, 0x20, 0x00};
    }
}
