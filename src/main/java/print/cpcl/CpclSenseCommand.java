/*
 * Variant of CpclCommand with a fixed-byte init, no clear command, and two blank lines before
 * gap-sense.
 */
package print.cpcl;

public final class CpclSenseCommand extends CpclCommand
{
  @Override
  public final byte[] getInitCommand()
  {
    return new byte[] { 16, 4, 5 };
  }

  @Override
  public final byte[] getClearCommand()
  {
    return null;
  }

  @Override
  public final byte[] getGapSenseCommand()
  {
    return "\r\n\r\nGAP-SENSE\r\nFORM\r\n".getBytes();
  }
}
