/*
 * Small helpers for byte arrays and strings: hex formatting, null-tolerant concatenation and a
 * blank-string test.
 */
package app.support;

public abstract class ByteArrays
{
    /**
     * Each byte becomes two upper-case hex digits wrapped in prefix and suffix, e.g. {10, -1} with
     * "0x" and " " gives "0x0A 0xFF "; null data gives "".
     */
    public static String toHex( byte[] data, String prefix, String suffix )
    {
        if( data == null )
            return "";
        StringBuilder sb = new StringBuilder();
        int length = data.length;
        for( int i = 0; i < length; i++ )
        {
            String hexString = Integer.toHexString( data[ i ] & 255 ).toUpperCase();
            if( hexString.length() == 1 )
                hexString = "0" + hexString;
            sb.append( prefix + hexString + suffix );
        }
        return sb.toString();
    }

    /**
     * Null arguments are skipped in both the sizing pass and the copy pass, so concat(a, null, b)
     * equals a followed by b, and no arguments give an empty array.
     */
    public static byte[] concat( byte[]... arrays )
    {
        int i = 0;
        for( byte[] array : arrays )
        {
            if( array != null )
                i += array.length;
        }
        byte[] result = new byte[ i ];
        int offset = 0;
        for( byte[] array : arrays )
        {
            if( array != null )
            {
                System.arraycopy( array, 0, result, offset, array.length );
                offset += array.length;
            }
        }
        return result;
    }

    /**
     * Whitespace-only strings count as blank, because trim removes characters at or below space.
     */
    public static boolean isBlank( String str )
    {
        return str == null || str.trim().length() == 0;
    }
}
