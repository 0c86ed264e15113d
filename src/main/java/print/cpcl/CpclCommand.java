/*
 * Supplies printer command bytes: page size is built as text, darkness, feed and media type are
 * short fixed byte arrays that end with the argument, and init, codepage and tear come from
 * DesCipher.decryptDesNative. Images go through ImageSender.sendImageData with codeType 12.
 */
package print.cpcl;

import app.support.DesCipher;

import com.galnotra.base.listen.OnCallback;

import java.io.UnsupportedEncodingException;

import print.base.ImageSender;

import printer.protocol.PrintCommand;

public class CpclCommand extends PrintCommand
{

	@Override
	public final byte[] getSizeCommand(int[] size)
	{
		byte[] result = null;
		try {
			// Both sizes are multiplied by 8; size {48, 30} gives a height of 240 and PAGE-WIDTH
			// 384. The result is null if GB2312 is unavailable.
			return ("! 0 200 200 " + size[1] * 8 + " 1\r\nPAGE-WIDTH " + size[0] * 8 + "\r\n").getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	@Override
	public final void sendImage(String key, int imageType, byte[] data, int width, int height, OnCallback callback)
	{
		int codeType = 12;
		// imageType 1 uses mode 5, with its ZG text prefix; every other type uses mode 101.
		int mode = imageType == 1 ? 5 : 101;
		ImageSender.sendImageData(mode, codeType, key, data, width, height, callback);
	}

	@Override
	public byte[] getInitCommand() {
		return DesCipher.decryptDesNative("166607551984956d");
	}

	@Override
	public final byte[] getCalibrateCommand() {
		return null;
	}
	@Override
	public final byte[] getCodepageCommand() {
		return DesCipher.decryptDesNative("e85fc51fc069b06f");
	}
	@Override
	public final byte[] getTearCommand() {
		return DesCipher.decryptDesNative("2036504318a52984");
	}

	@Override
	public final byte[] getReferenceCommand() {
		return null;
	}
	@Override
	public final byte[] getShiftCommand() {
		return null;
	}
	@Override
	public final byte[] getDarknessCommand(int darkness)
	{
		// The cast keeps the low 8 bits, so darkness 200 is sent as -56 with the same bit pattern.
		return new byte[] { 31, 112, 2, (byte)darkness };
	}

	@Override
	public final byte[] getFeedCommand(int amount)
	{
		return new byte[] { 27, 74, (byte)amount };
	}

	@Override
	public byte[] getGapSenseCommand()
	{
		return "GAP-SENSE\r\nFORM\r\n".getBytes();
	}

	@Override
	public final byte[] getMediaTypeCommand(int mediaType)
	{
		// Type 1 and any unlisted value keep the default 16.
		byte mediaByte = 16;
		switch (mediaType)
		{
		case 0:
			mediaByte = 32;
			break;
		case 2:
			mediaByte = 48;
			break;
		case 3:
			mediaByte = 64;
			break;
		}
		return new byte[] { 31, -128, 2, mediaByte };
	}
}
