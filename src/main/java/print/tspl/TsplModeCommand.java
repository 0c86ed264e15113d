/*
 * Changes only TsplCommand's darkness command, to three raw bytes ending in darkness.
 */
package print.tspl;

public final class TsplModeCommand extends TsplCommand
{
	@Override
	public final byte[] getDarknessCommand(int darkness)
	{
		return new byte[] {28, 33, (byte)darkness};
	}
}
