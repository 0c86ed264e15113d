/*
 * Turns raster image data into a list of byte arrays for the printer: an optional text prefix, a
 * command header and the encoded data, in that order. The data is first encoded by
 * NativeManage.code with the caller's codeType, and the mode picks the header layout. The list is
 * handed to the callback instead of being returned, flagged 2 for mode 101 and 1 otherwise.
 */
package print.base;

import com.galnotra.base.listen.OnCallback;
import com.galnotra.libnative.NativeManage;

import java.util.ArrayList;

public abstract class ImageSender extends BasePrintCommand {
	// Encodes the image data and passes the command header and encoded data to the callback.
	public static void sendImageData(int mode, int codeType, String key,
			byte[] data, int width, int height, OnCallback callback)
    {
		// A null image still fires the callback with the same flag but a null list, so the caller
		// hears back either way.
		if (data == null) {
			callback.onCallback(
					key, mode == 101 ? 2 : 1, null);
			return;
		}
		int length;
		ArrayList parts = new ArrayList();
		int bytesPerRow;
		if (width % 8 == 0)
			bytesPerRow = width / 8;
		else {
			bytesPerRow = 1 + width / 8;
		}
		// Headers that carry a data length are built after this call, so they hold the encoded
		// size, not the raw raster size.
		data = NativeManage.code(codeType, data);
		byte[] header = null;
		// Mode 1 stores bytes per row and height low byte first; height 300 becomes 44, 1.
		if (mode == 1) {
			header = new byte[8];
			header[0] = 29;
			header[1] = 118;
			header[2] = 48;
			header[3] = 0;
			header[4] = ((byte) (bytesPerRow % 256));
			header[5] = ((byte) (bytesPerRow / 256));
			header[6] = ((byte) (height % 256));
			header[7] = ((byte) (height / 256));
		} else if (mode == 2) {
			header = new byte[10];
			header[0] = 31;
			header[1] = 16;
			header[2] = ((byte) (bytesPerRow / 256));
			header[3] = ((byte) (bytesPerRow % 256));
			header[4] = ((byte) (height / 256));
			header[5] = ((byte) (height % 256));
			length = data.length;
			header[6] = ((byte) (0xFF & length >> 24));
			header[7] = ((byte) (0xFF & length >> 16));
			header[8] = ((byte) (0xFF & length >> 8));
			header[9] = ((byte) (length & 0xFF));
		} else if (mode == 3) {
			header = new byte[4];
			length = data.length;
			header[0] = ((byte) (0xFF & length >> 24));
			header[1] = ((byte) (0xFF & length >> 16));
			header[2] = ((byte) (0xFF & length >> 8));
			header[3] = ((byte) (length & 0xFF));
		} else if (mode == 4) {
			header = ("BITMAP 0,0," + bytesPerRow + "," + height + ",3,"
					+ data.length + ",").getBytes();
		} else if (mode == 5) {
			// The text prefix goes into the list before the header, so mode 5 sends text, then the
			// 4-byte length, then the data.
			parts.add(("ZG " + bytesPerRow + " " + height + " " + 0 + " "
					+ 0 + " ").getBytes());
			header = new byte[4];
			length = data.length;
			header[0] = ((byte) (0xFF & length >> 24));
			header[1] = ((byte) (0xFF & length >> 16));
			header[2] = ((byte) (0xFF & length >> 8));
			header[3] = ((byte) (length & 0xFF));
		} else if (mode == 101) {
			// Width is sent rounded up to a multiple of 4
			if (width % 4 > 0) {
				// Width 10 becomes 12; unlike the other modes, this header carries the pixel width
				// rather than bytes per row.
				width = width + 4 - width % 4;
			}
			header = new byte[11];
			header[0] = 31;
			header[1] = -1;
			header[2] = 1;
			header[3] = ((byte) (width / 256));
			header[4] = ((byte) (width % 256));
			header[5] = ((byte) (height / 256));
			header[6] = ((byte) (height % 256));
			length = data.length;
			header[7] = ((byte) (0xFF & length >> 24));
			header[8] = ((byte) (0xFF & length >> 16));
			header[9] = ((byte) (0xFF & length >> 8));
			header[10] = ((byte) (length & 0xFF));
		}
		// For any unlisted mode the header stays null, and that null is still added ahead of the
		// data.
		parts.add(header);
		parts.add(data);
		callback.onCallback(key,
				mode == 101 ? 2 : 1, parts);
		return;
	}
}
