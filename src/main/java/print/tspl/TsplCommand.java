/*
 * Builds printer command bytes: most commands are CRLF-terminated strings encoded as GB2312,
 * returning null if that charset is unavailable, while init, form, home, end-of-job and similar
 * fixed sequences come from DesCipher.decryptDesNative. It extends ImageSender directly and sends
 * images with codeType 31. getClearCommand and getDarknessCommand are left non-final so
 * TsplLabelCommand and TsplModeCommand can replace them.
 */
package print.tspl;

import app.support.DesCipher;

import com.galnotra.base.listen.OnCallback;

import java.io.UnsupportedEncodingException;

import print.base.ImageSender;

public class TsplCommand extends ImageSender
{
  public final byte[] getSizeCommand(int[] size)
  {
		byte[] result = null;
		try {
			// Sizes are inserted as given, followed by mm; {50, 30} gives SIZE 50 mm,30 mm.
			return ("SIZE " + size[0] + " mm," + size[1] + " mm\r\n").getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
		
		}
		return result;
  }

  public final byte[] getStartCommand()
  {
    return DesCipher.decryptDesNative("0f035b5f65c0b1d2");
  }
  

  public final byte[] getPrintCountCommand(int count)
  {
		// The leading CRLF keeps this apart from any text sent before it; count 3 yields PRINT
		// 1,3.
		return ("\r\nPRINT 1," + count + "\r\n").getBytes();
  }
  
  public byte[] getDarknessCommand(int darkness)
  {
	byte[] result = null;
	try {
	    return ("DENSITY " + darkness + "\r\n").getBytes("gb2312");
	  } catch (UnsupportedEncodingException e) {
	  }
	  return result;
  }

  @Override
  public final void sendImage(String key, int imageType, byte[] data, int width, int height, OnCallback callback)
  {
    int codeType = 31;
    // imageType 1 uses mode 4, with its BITMAP text header; other types use mode 101.
    int mode = imageType == 1 ? 4 : 101;
    sendImageData(mode, codeType, key, data, width, height, callback);
  }
  
  
  @Override
  public final byte[] getSpeedCommand(float speed)
  {
		float[] speeds = { 1.0F, 1.5F, 2.0F, 2.5F, 3.0F, 3.5F, 4.0F, 4.5F, 5.0F, 5.5F, 6.0F };
		// Round up to the next supported speed, capped at 6
		if (speed < 6.0F) {
	    for (int i = 0; i < speeds.length; i++)
	      if (speed <= speeds[i]) {
	    	  speed = speeds[i];
	    	  break;
	      }
	    } else {
	      speed = 6.0F;
	    }
		String command = "SPEED " + speed + "\r\n";
		byte[] result = null;
		try {
			return command.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {}
		return result;
  }


  public final byte[] getInitCommand()
  {
    return DesCipher.decryptDesNative("da145fcf82030dfe");
  }

  public final byte[] getFormCommand()
  {
    return DesCipher.decryptDesNative("b144d9855ac75eeaeac08aa0709a16eb67aa5e742d2921ce");
  }

  public final byte[] getCodepageCommand()
  {
    return DesCipher.decryptDesNative("e85fc51fc069b06f");
  }

  public final byte[] getHomeCommand()
  {
    return DesCipher.decryptDesNative("e152fa11c8b41c55");
  }

  public final byte[] getTearCommand()
  {
    return DesCipher.decryptDesNative("2036504318a52984");
  }

  public byte[] getClearCommand()
  {
    return DesCipher.decryptDesNative("0c99275bde2f19f5");
  }

  public final byte[] getOffsetCommand()
  {
    return DesCipher.decryptDesNative("a58f4f42c290120a");
  }

  public final byte[] getEndOfJobCommand()
  {
    return DesCipher.decryptDesNative("ea02085763068638ee087c3e4edcae74");
  }

  public final byte[] getResetCommand()
  { 	byte[] result = null;
		try {
			return "CLS\r\n".getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
		
		}
		return result;
  }

  public final byte[] getGapSenseCommand()
  {
    return "SET GAP ON\r\n".getBytes();
  }

  public final byte[] getMediaTypeCommand(int mediaType)
  {
		String command;
		// Type 1 and any unlisted value fall to the zero-gap default.
		switch (mediaType){
			case 2:
		    	command = "BLINE 3.0 mm,0.0 mm";
		    	break;
		  	case 0:
		  		command = "GAP 3.0 mm,0.0 mm";
		  		break;
		  	case 1:
		  	default:
		  		command = "GAP 0 mm,0 mm";
		}
		try {
	    	return command.concat("\r\n").getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
  }
}
