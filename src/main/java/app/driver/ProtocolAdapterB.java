/*
 * Supplies one printer protocol's command bytes and image sending on top of ImageSender. Each
 * fixed command is a hex string of DES ciphertext. DesCipher.decryptDesNative decrypts it and
 * passes it through the native transform on every call, so a decryption failure yields null for
 * that command. Darkness and speed commands instead take a text prefix decrypted by
 * DesCipher.decryptDes, append the number and CRLF, and encode the result with the platform
 * default charset. Images go to ImageSender.sendImageData with a type mapped from imageType.
 */
package app.driver;

import com.galnotra.base.listen.OnCallback;

import app.support.DesCipher;
import print.base.ImageSender;

public final class ProtocolAdapterB extends ImageSender
{
    @Override
    public final void sendImage( String key, int imageType, byte[] data, int width, int height, OnCallback callback )
    {
        // imageType 1 is sent as type 1 and any other imageType as 101.
        ImageSender.sendImageData( imageType == 1 ? 1 : 101, -1, key, data, width, height, callback );
    }

    /**
     * This protocol has no init command, so callers receive null.
     */
    @Override
    public final byte[] getInitCommand()
    {
        return null;
    }

    @Override
    public final byte[] getEndOfJobCommand()
    {
        return DesCipher.decryptDesNative( "aed23acec86df32431541d72beb2de16" );
    }

    @Override
    public final byte[] getMarginCommand()
    {
        return DesCipher.decryptDesNative( "2c7e5dae915a2ce18b504b14178a0dbc" );
    }

    @Override
    public final byte[] getSpacingCommand()
    {
        return DesCipher.decryptDesNative( "9cf2b2aeb7cd2def4a079c001caacbb7" );
    }

    @Override
    public final byte[] getRestartCommand()
    {
        return DesCipher.decryptDesNative( "d1bfbf8f3af1bf7c8f812ca9f76b1652f8893ace89580ba9" );
    }

    @Override
    public final byte[] getShiftCommand()
    {
        return DesCipher.decryptDesNative( "6a943bf4dc34f848ca1b1265419ff1b9" );
    }

    @Override
    public final byte[] getCutCommand()
    {
        return DesCipher.decryptDesNative( "ea9714df3cf23aaac22fa154db9691a0" );
    }

    @Override
    public final byte[] getTestCommand()
    {
        return DesCipher.decryptDesNative( "d1bfbf8f3af1bf7c8dd5577a1292085867aa5e742d2921ce" );
    }

    @Override
    public final byte[] getFormCommand()
    {
        return DesCipher.decryptDesNative( "996df83a89a2c8b46b2302faf2ab3737" );
    }

    @Override
    public final byte[] getDarknessCommand( int darkness )
    {
        // Example: darkness 10 appends "10\r\n" to the decrypted prefix.
        return ( DesCipher.decryptDes( "712f61e365710bf16b2302faf2ab3737" ) + darkness + "\r\n" ).getBytes();
    }

    @Override
    public final byte[] getSpeedCommand( float speed )
    {
        // Float formatting always shows a decimal point, so speed 3 is sent as "3.0" and 2.25f as
        // "2.25".
        return ( DesCipher.decryptDes( "64deeaf7ad8ff37c" ) + speed + "\r\n" ).getBytes();
    }
}
