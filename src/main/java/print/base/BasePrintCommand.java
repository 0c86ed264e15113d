/*
 * Defines the command byte sequences a printer driver subclass supplies, plus shared helpers to
 * rasterize a bitmap and classify a status reply. Most command getters return null here and are
 * overridden only where a printer language has that command. The init, end-of-job, form, speed and
 * darkness getters and sendImage are abstract and must be implemented. bitmapToBytes builds the
 * packed monochrome raster, getStatusQuery gives the default query bytes, and parseStatus maps a
 * raw reply to SYSTEM, ERROR or OTHER.
 */
package print.base;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galnotra.base.listen.OnCallback;

import java.util.Arrays;

public abstract class BasePrintCommand {

	// Packs the bitmap into 1-bit rows (MSB first); opaque, non-white pixels darker than bw are set.
	public byte[] bitmapToBytes(int bw, Bitmap bmp) {
		byte[] bytes = null;
		int height = bmp.getHeight();
		int width = bmp.getWidth();
		try {
			int bytesPerRow;
			// Rows are padded to whole bytes: width 10 gives 2 bytes per row, and the 6 unused low
			// bits of the second byte stay 0.
			if (width % 8 == 0) {
				bytesPerRow = width / 8;
			} else {
				bytesPerRow = 1 + width / 8;
			}
			int size = bytesPerRow * height;
			bytes = new byte[size];
			Arrays.fill(bytes, (byte) 0);
			int row = 0;
			int byteIndex = 0;
			while (row < height) {
				// Only one row of pixels is read at a time, so memory use grows with width but not
				// with height.
				int[] pixels = new int[width];
				bmp.getPixels(pixels, 0, width, 0, row, width, 1);
				int bitPosition = 0;
				for (int column = 0; column < width; column++) {
					// bitPosition runs 1 to 8 within the current byte; at the ninth column it
					// wraps to 1 and byteIndex advances, so column 8 lands in the second byte of
					// the row.
					bitPosition++;
					if (bitPosition > 8) {
						bitPosition = 1;
						byteIndex++;
					}
					int pixel = pixels[column];
					// Fully transparent pixels and opaque white (-1, all bits set) are skipped and
					// stay unset.
					if (((0xFF000000 & pixel) != 0) && (pixel != -1)) {
						// Shift binds looser than subtraction, so this is 1 << (8 - bitPosition):
						// bitPosition 1 gives 0x80 and bitPosition 8 gives 0x01.
						int mask = 1 << 8 - bitPosition;
						int red = Color.red(pixel);
						int green = Color.green(pixel);
						// Weighted luminance 0.3R + 0.59G + 0.11B, truncated; mid gray
						// (128,128,128) gives 128, so it is set only when bw is above 128.
						if ((int) (0.59D * green + 0.3D * red + 0.11D
								* Color.blue(pixel)) < bw) {
							bytes[byteIndex] = ((byte) (mask | bytes[byteIndex]));
						}
					}
				}
				row++;
				// byteIndex is recomputed from the row number rather than carried over, which
				// skips the padding bits at the end of the previous row.
				byteIndex = bytesPerRow * row;
			}
		} catch (Exception e) {
			// Any exception while reading pixels discards the partial buffer, and the caller gets
			// null instead.
			bytes = null;
		}
		return bytes;
	}

	public abstract byte[] getInitCommand();

	public byte[] getTestCommand() {
		return null;
	}

	public byte[] getResetCommand() {
		return null;
	}

	public byte[] getPrintTestCommand() {
		return null;
	}

	public abstract byte[] getEndOfJobCommand();

	public byte[] getStartCommand() {
		return null;
	}

	public abstract void sendImage(String key, int imageType,
			byte[] data, int width, int height,
			OnCallback callback);

	public byte[] getLabelCommand() {
		return null;
	}

	public abstract byte[] getFormCommand();

	public byte[] getFooterCommand() {
		return null;
	}

	public abstract byte[] getSpeedCommand(float speed);

	public byte[] getGapSenseCommand() {
		return null;
	}

	public byte[] getMediaTypeCommand(int mediaType) {
		return null;
	}

	public byte[] getCodepageCommand() {
		return null;
	}

	public byte[] getFeedCommand(int amount) {
		return null;
	}

	public byte[] getStatusQuery() {
		return new byte[] { 16, -1, 112 };
	}

	/**
	 * Static, so a reply can be classified without a driver instance. The reply length is checked
	 * first; a null or empty reply counts as SYSTEM, and any length or byte pattern not matched
	 * below stays OTHER.
	 */
	public static String parseStatus(byte[] response) {
		String status = "OTHER";
		if ((response == null) || (response.length == 0)) {
			return "SYSTEM";
		}
		switch (response.length) {
		// A 4-byte reply is ERROR only when its bytes are exactly 69, 82, 13, 10; any other 4
		// bytes stay OTHER.
		case 4:
			if ((response[0] == 69) && (response[1] == 82)
					&& (response[2] == 13) && (response[3] == 10)) {
				status = "ERROR";
			}
			break;
		// For 2-byte replies, the same two leading bytes as the 4-byte error form mean ERROR, and
		// a first byte of -1 means SYSTEM.
		case 2:
			if ((response[0] == 69) && (response[1] == 82)) {
				status = "ERROR";
			} else if (response[0] == -1) {
				status = "SYSTEM";
			}
			break;
		case 5:
			if ((response[0] == 27) && (response[1] == 31)
					&& (response[2] == -2))
				status = "SYSTEM";
			break;
		case 9:
			if ((response[0] == -6) && (response[1] == 1)) {
				status = "SYSTEM";
			}
			break;
		default:
			// Only lengths 1, 3, 6 to 8 and 10 or more reach here; length 1 stays OTHER, so the
			// index 2 read below always has at least 3 bytes.
			if (response.length < 2) {
				break;
			}
			if ((response[0] == 27) && (response[1] == 30)
					&& (response[2] == 1)) {
				status = "SYSTEM";
			} else if ((response[0] == 26) && (response[1] == 2)) {
				// For this prefix, the reply's last two bytes decide SYSTEM, whatever the reply's
				// length.
				if ((response[(-2 + response.length)] == 65)
						&& (response[(-1 + response.length)] == -95))
					status = "SYSTEM";
			}
			break;
		}
		return status;
	}

	public byte[] getSpeedLimitCommand() {
		return null;
	}

	public byte[] getPeelCommand() {
		return null;
	}

	public byte[] getBeepCommand() {
		return null;
	}

	public byte[] getSizeCommand(int[] size) {
		return null;
	}

	public byte[] getPrintCountCommand(int count) {
		return null;
	}

	public byte[] getRotateCommand(int rotation) {
		return null;
	}

	public abstract byte[] getDarknessCommand(int darkness);

	public byte[] getDensityQueryCommand() {
		return null;
	}

	public byte[] getHomeCommand() {
		return null;
	}

	public byte[] getCutCommand() {
		return null;
	}

	public byte[] getCutterCommand() {
		return null;
	}

	public byte[] getPauseCommand() {
		return null;
	}

	public byte[] getTearCommand() {
		return null;
	}

	public byte[] getReferenceCommand() {
		return null;
	}

	public byte[] getCalibrateCommand() {
		return null;
	}

	public byte[] getClearCommand() {
		return null;
	}

	public byte[] getOffsetCommand() {
		return null;
	}

	public byte[] getShiftCommand() {
		return null;
	}

	public byte[] getMarginCommand() {
		return null;
	}

	public byte[] getReverseCommand() {
		return null;
	}

	public byte[] getInverseCommand() {
		return null;
	}

	public byte[] getLimitCommand() {
		return null;
	}

	public byte[] getRibbonCommand() {
		return null;
	}

	public byte[] getSpacingCommand() {
		return null;
	}

	public byte[] getRestartCommand() {
		return null;
	}

	public byte[] getWidthCommand() {
		return null;
	}

	public byte[] getNoopCommand() {
		return null;
	}

	public byte[] getSkipCommand() {
		return null;
	}
}
