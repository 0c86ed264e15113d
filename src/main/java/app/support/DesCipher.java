/*
 * Turns hex-encoded DES ciphertext into plaintext using one static Cipher that both decrypt
 * methods share and create lazily on first use, keyed from NativeUtil.getEncryp(). decryptDes
 * returns the text as a String, or "" on failure, while decryptDesNative returns bytes after a
 * native transform. Because the cipher is kept, the key is read only once until something sets
 * cipher back to null, as ModelFilter.loadModelList does after loading its model list.
 */
package app.support;

import com.galnotra.base.utils.NativeUtil;
import com.galnotra.libnative.NativeManage;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class DesCipher
{
    /**
     * Shared by both decrypt methods; null means the next call builds and keys a new instance.
     */
    public static Cipher cipher;

    public static byte[] hexToBytes( String hex )
    {
        // Each pair of hex characters becomes one byte, e.g. "0aff" gives {10, -1}. An odd-length
        // string makes the last new String call run past the end and throw.
        byte[] bytes = hex.getBytes();
        byte[] result = new byte[ ( bytes.length / 2 ) ];
        for( int i = 0; i < bytes.length; i += 2 )
        {
            result[ i / 2 ] = ( byte ) Integer.parseInt( new String( bytes, i, 2 ), 16 );
        }
        return result;
    }

    public static String decryptDes( String hex )
    {
        try
        {
            byte[] data = hexToBytes( hex );
            if( cipher == null )
            {
                try
                {
                    cipher = Cipher.getInstance( "DES" );
                    String encryp = NativeUtil.getEncryp();
                    // If no key string is available the cipher stays uninitialised, so doFinal
                    // below throws and the method returns its failure value.
                    if( encryp != null )
                    {
                        byte[] bytes = encryp.getBytes();
                        byte[] key = new byte[ 8 ];
                        // The key is the first 8 bytes of that string, zero-padded when shorter,
                        // since DES takes exactly 8 key bytes.
                        for( int i = 0; i < bytes.length && i < key.length; i++ )
                        {
                            key[ i ] = bytes[ i ];
                        }
                        cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( key, "DES" ) );
                    }
                }
                catch( Exception e )
                {
                }
            }
            // The plaintext is decoded with the platform default charset.
            return new String( cipher.doFinal( data ) );
        }
        catch( Exception e )
        {
            return "";
        }
    }

    /**
     * Decrypts the same way, then passes the plaintext through NativeManage.transformBytesA. Any failure returns
     * null.
     */
    public static byte[] decryptDesNative( String hex )
    {
        try
        {
            byte[] data = hexToBytes( hex );
            if( cipher == null )
            {
                try
                {
                    cipher = Cipher.getInstance( "DES" );
                    String encryp = NativeUtil.getEncryp();
                    if( encryp != null )
                    {
                        byte[] bytes = encryp.getBytes();
                        byte[] key = new byte[ 8 ];
                        for( int i = 0; i < bytes.length && i < key.length; i++ )
                        {
                            key[ i ] = bytes[ i ];
                        }
                        cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( key, "DES" ) );
                    }
                }
                catch( Exception e )
                {
                }
            }
            return NativeManage.transformBytesA( cipher.doFinal( data ) );
        }
        catch( Exception e )
        {
            return null;
        }
    }
}
