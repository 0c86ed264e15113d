/*
 * Decodes standard Base64 text into bytes and uses the result to unwrap Triple-DES ciphertext into
 * a String. Characters are mapped to 6-bit values and combined four at a time into up to three
 * bytes, which are written to a stream. Padding ends decoding. The byte array is then run through
 * a DESede/ECB/PKCS5Padding cipher keyed from a caller-supplied string, and any failure there
 * yields null.
 */
package app.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public abstract class Base64Codec
{
    /**
     * '=' maps to 0 so a padded group can still be combined, and the caller then stops writing at
     * the padding. Any other character outside the alphabet throws.
     */
    public static int decodeChar( char c )
    {
        if( c >= 'A' && c <= 'Z' )
            return c - 65;
        if( c >= 'a' && c <= 'z' )
            return ( c - 97 ) + 26;
        if( c >= '0' && c <= '9' )
            return ( c - 48 ) + 52;
        if( c == '+' )
            return 62;
        if( c == '/' )
            return 63;
        if( c == '=' )
            return 0;
        throw new RuntimeException( "unexpected code: " + c );
    }

    public static void decode( String str, ByteArrayOutputStream byteArrayOutputStream ) throws IOException
    {
        int i = 0;
        int length = str.length();
        while( true )
        {
            // Skip whitespace before each 4-character group
            int start = i;
            while( start < length && str.charAt( start ) <= ' ' )
                start++;
            // Reaching the end after whitespace ends decoding normally. A group cut short before
            // four characters makes charAt throw StringIndexOutOfBoundsException, and whitespace
            // inside a group is not skipped.
            if( start != length )
            {
                // Each character adds 6 bits; e.g. "QUJD" gives 16<<18 | 20<<12 | 9<<6 | 3 =
                // 0x414243, written as bytes 0x41 0x42 0x43. The fields never overlap, so mixing
                // |, + and |= yields the same sum.
                int high = decodeChar( str.charAt( start ) ) << 18;
                int second = start + 1;
                i = decodeChar( str.charAt( second ) ) << 12;
                int third = start + 2;
                i |= high + ( decodeChar( str.charAt( third ) ) << 6 );
                int fourth = start + 3;
                i += decodeChar( str.charAt( fourth ) );
                byteArrayOutputStream.write( ( i >> 16 ) & 255 );
                // A '=' in third place means one output byte and in fourth place two; either ends
                // decoding, so text after padding is ignored.
                if( str.charAt( third ) != '=' )
                {
                    byteArrayOutputStream.write( ( i >> 8 ) & 255 );
                    if( str.charAt( fourth ) != '=' )
                    {
                        byteArrayOutputStream.write( i & 255 );
                        // i is reused here and now holds the start index of the next group.
                        i = start + 4;
                    }
                    else
                        return;
                }
                else
                    return;
            }
            else
                return;
        }
    }

    public static byte[] decode( String str )
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try
        {
            // Only IOException is turned into a logged message and a bare RuntimeException; bad
            // characters and truncated input propagate as thrown by the stream variant.
            decode( str, byteArrayOutputStream );
            return byteArrayOutputStream.toByteArray();
        }
        catch( IOException e )
        {
            System.err.println( "Error while decoding BASE64: " + e.toString() );
            throw new RuntimeException();
        }
        finally
        {
            try
            {
                byteArrayOutputStream.close();
            }
            catch( IOException closeError )
            {
            }
        }
    }

    public static String decryptTripleDes( String str, String key )
    {
        try
        {
            byte[] data = decode( str );
            // DESedeKeySpec reads the first 24 bytes of the UTF-8 key, and a shorter key throws
            // InvalidKeyException, which like any other failure returns null.
            DESedeKeySpec keySpec = new DESedeKeySpec( key.getBytes( StandardCharsets.UTF_8 ) );
            SecretKey secretKey = SecretKeyFactory.getInstance( "DESede" ).generateSecret( keySpec );
            Cipher instance = Cipher.getInstance( "DESede/ECB/PKCS5Padding" );
            instance.init( Cipher.DECRYPT_MODE, secretKey );
            // The plaintext is decoded with the platform default charset.
            return new String( instance.doFinal( data ) );
        }
        catch( Exception e )
        {
            return null;
        }
    }
}
