/*
 * Supplies a second printer protocol on top of ImageSender. Images go through the native
 * NativeManage.dataprocesser, with the caller's callback wrapped in a CallbackListener. Bitmaps
 * are converted to one grey byte per pixel in rows padded to four bytes. Fixed commands, including
 * start, footer, offset, clear and peel, are hex DES ciphertexts that DesCipher.decryptDesNative
 * decrypts on each call, returning null on failure. Darkness and speed commands append a number
 * and CRLF to a prefix decrypted by DesCipher.decryptDes, and speed is first snapped to a 0.5 step
 * between 1.0 and 8.0.
 */
package app.driver;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galnotra.base.listen.OnCallback;
import com.galnotra.libnative.NativeManage;

import app.support.DesCipher;
import print.base.ImageSender;

public final class ProtocolAdapterC extends ImageSender
{
    @Override
    public final void sendImage( String key, int imageType, byte[] data, int width, int height, OnCallback callback )
    {
        try
        {
            // Exceptions are dropped here, and in that case callback is never called from this
            // method.
            NativeManage.dataprocesser( data, width, height, new CallbackListener( callback ) );
        }
        catch( Exception e )
        {
        }
    }

    @Override
    public final byte[] bitmapToBytes( int bw, Bitmap bitmap )
    {
        int stride;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are padded to a multiple of 4 bytes
        if( width % 4 != 0 )
        {
            // Example: width 10 gives 10 % 4 = 2, so the stride is 10 + 2 = 12 and bytes 10 and 11
            // of each row are padding.
            stride = width + ( 4 - ( width % 4 ) );
        }
        else
        {
            stride = width;
        }
        byte[] result = new byte[ ( stride * height ) ];
        for( int index = 0; index < result.length; index++ )
        {
            // Every byte starts as 0xFF, so row padding and pixels equal to -1 (opaque white,
            // 0xFFFFFFFF) keep the value 0xFF.
            result[ index ] = -1;
        }
        int[] row = new int[ width ];
        for( int y = 0; y < height; y++ )
        {
            // Reads one row at a time into a width-sized buffer rather than copying the whole
            // bitmap.
            bitmap.getPixels( row, 0, width, 0, y, width, 1 );
            for( int x = 0; x < width; x++ )
            {
                if( row[ x ] != -1 )
                {
                    // Any other pixel gets the mean of red, green and blue, ignoring alpha; e.g.
                    // (30, 60, 90) gives 60 and black gives 0. Means above 127 wrap to negative
                    // byte values.
                    result[ ( stride * y ) + x ] = ( byte ) ( ( ( Color.green( row[ x ] ) + Color.blue( row[ x ] ) ) + Color.red( row[ x ] ) ) / 3 );
                }
            }
        }
        return result;
    }

    @Override
    public final byte[] getEndOfJobCommand()
    {
        return DesCipher.decryptDesNative( "3e64cd2d7c64e26a31541d72beb2de16" );
    }

    @Override
    public final byte[] getMarginCommand()
    {
        return DesCipher.decryptDesNative( "d1bfbf8f3af1bf7c8b504b14178a0dbc" );
    }

    @Override
    public final byte[] getSpacingCommand()
    {
        return DesCipher.decryptDesNative( "da1156601fba848167aa5e742d2921ce" );
    }

    @Override
    public final byte[] getRestartCommand()
    {
        // Decrypts the same hex string as ProtocolAdapterB's restart command, and getTestCommand
        // likewise uses B's test string.
        return DesCipher.decryptDesNative( "d1bfbf8f3af1bf7c8f812ca9f76b1652f8893ace89580ba9" );
    }

    @Override
    public final byte[] getShiftCommand()
    {
        return DesCipher.decryptDesNative( "643e5639f28aae7aca1b1265419ff1b9" );
    }

    @Override
    public final byte[] getCutCommand()
    {
        return DesCipher.decryptDesNative( "5cd57e2da48d3ba2f8893ace89580ba9" );
    }

    @Override
    public final byte[] getTestCommand()
    {
        return DesCipher.decryptDesNative( "d1bfbf8f3af1bf7c8dd5577a1292085867aa5e742d2921ce" );
    }

    @Override
    public final byte[] getFormCommand()
    {
        return DesCipher.decryptDesNative( "ed41b58a5575b5fc6b2302faf2ab3737" );
    }

    @Override
    public final byte[] getDarknessCommand( int darkness )
    {
        return ( DesCipher.decryptDes( "7726cc9dc38d919108aa85169c6d2cad" ) + darkness + "\r\n" ).getBytes();
    }

    @Override
    public final byte[] getSpeedCommand( float speed )
    {
        // Round up to the next supported step of 0.5, at most 8.0
        if( speed < 8.0f )
        {
            // Examples: 0.3 becomes 1.0 and 2.2 becomes 2.5, the first step not smaller than the
            // speed.
            float[] steps = { 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f, 5.5f, 6.0f, 6.5f, 7.0f, 7.5f, 8.0f };
            int i = 0;
            while( true )
            {
                // 15 is the length of steps. Any speed below 8.0 fits a step before this limit is
                // reached.
                if( i >= 15 )
                {
                    break;
                }
                if( speed <= steps[ i ] )
                {
                    speed = steps[ i ];
                    break;
                }
                i++;
            }
        }
        else
        {
            // Also taken for NaN, since NaN < 8.0f is false, so both NaN and 9.0 become 8.0.
            speed = 8.0f;
        }
        // The snapped speed is written as a float, e.g. "2.5".
        return ( DesCipher.decryptDes( "e0e0ace25ce4abdc7d80232c1b75c83b" ) + speed + "\r\n" ).getBytes();
    }

    @Override
    public final byte[] getStartCommand()
    {
        return DesCipher.decryptDesNative( "59854e3c839518f698761cc0c28b81ba" );
    }

    @Override
    public final byte[] getFooterCommand()
    {
        return DesCipher.decryptDesNative( "6cf42f69de3383f7b068777bb4ea5795ec6781a56fae9df4" );
    }

    @Override
    public final byte[] getOffsetCommand()
    {
        return DesCipher.decryptDesNative( "8bb705e8ab941e587ede3d6a0d7d8b1d" );
    }

    @Override
    public final byte[] getClearCommand()
    {
        return DesCipher.decryptDesNative( "4af489fae59b5b0e5a3265ff37ae267e" );
    }

    @Override
    public final byte[] getPeelCommand()
    {
        return DesCipher.decryptDesNative( "b421e2b7b607365bb068777bb4ea5795ec6781a56fae9df4" );
    }

    @Override
    public final byte[] getInitCommand()
    {
        // This protocol has no init command, so callers receive null.
        return null;
    }
}
