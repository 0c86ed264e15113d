/*
 * Changes only TsplCommand's clear command, to a different decrypted fixed sequence.
 */
package print.tspl;

import app.support.DesCipher;

public final class TsplLabelCommand extends TsplCommand
{
	@Override
	public final byte[] getClearCommand()
	{
		return DesCipher.decryptDesNative("e0122a567d95444c9c78c4149f689810");
	}
}
