/*
 * Decides whether a printer name is supported by checking it against a model list kept in
 * SharedPreferences. The preference file name is decrypted, the stored string is read, and
 * NativeUtil.init turns it into a list that is cached in models. Names are then matched against
 * that list in one of two ways, chosen by type. Loading also clears DesCipher.cipher, so the next
 * DesCipher call rebuilds and re-keys its cipher.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnotra.base.utils.NativeUtil;
import com.galnotra.base.utils.SDKUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class ModelFilter
{
    /**
     * This is a cache; null or empty means the next loadModelList call reads preferences again.
     */
    public static String[] models;

    public static boolean isSupported( int type, String name )
    {
        // Type 0: the name must contain a listed entry; the entry "8888YXWL8888" accepts any name
        if( type == 0 )
        {
            if( ! ByteArrays.isBlank( name ) )
            {
                String[] list = loadModelList();
                if( list != null )
                {
                    for( String s : list )
                    {
                        if( ! ByteArrays.isBlank( s ) )
                        {
                            if( s.equals( "8888YXWL8888" ) )
                                return true;

                            // Only an entry found inside the name counts here, e.g. entry "M50"
                            // accepts "Printer M50-A".
                            if( name.contains( s ) )
                                return true;
                        }
                    }
                }
            }
            return false;
        }

        // Any non-zero type matches in both directions, after known name prefixes are mapped to
        // model names.
        if( ByteArrays.isBlank( name ) )
            return false;

        // Map known device name prefixes to model names
        if( name.startsWith( "Kodak Label_" ) )
            name = "M50";

        // The checks run in order on the possibly renamed value, but no mapped name starts with a
        // later prefix, so at most one mapping applies.
        if( name.startsWith( "Label Printer" ) )
            name = "CTP800BD";

        if( name.startsWith( "PPL3H" ) )
            name = "L3";

        if( name.startsWith( "IJOY PRINTER" ) )
            name = "L12";

        if( name.startsWith( "Y8Pro" ) )
            name = "A80";

        String[] list = loadModelList();
        if( list == null )
            return false;

        for( String s : list )
        {
            // Example: "PPL3H-01" becomes "L3", which matches an entry "L3" or any entry
            // containing it, such as "L31".
            if( ! ByteArrays.isBlank( s ) && ( s.contains( name ) || name.contains( s ) ) )
                return true;
        }
        return false;
    }

    public static String[] loadModelList()
    {
        if( models == null || models.length == 0 )
        {
            // The preference file name is stored DES-encrypted
            String prefsName = "";
            try
            {
                Cipher cipher = Cipher.getInstance( "DES" );
                // The DES key is the first 8 bytes of this fixed string.
                byte[] dKey = "fds*%^J*J%HJ3fds$@".getBytes();
                byte[] dBase64 = new byte[ 8 ];
                for( int i = 0; i < dKey.length && i < dBase64.length; i++ )
                    dBase64[ i ] = dKey[ i ];

                cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( dBase64, "DES" ) );
                String encrypted = "07f7838950a755ad0aa642ddedc89568";
                prefsName = new String( cipher.doFinal( DesCipher.hexToBytes( encrypted ) ) );
            }
            catch( Exception e )
            {
                // On failure the exception is printed and the preference lookup goes on with
                // prefsName as initialised.
                e.printStackTrace();
            }
            SharedPreferences prefs = SDKUtils.getContext().getSharedPreferences( prefsName, Context.MODE_PRIVATE );
            // The value sits under the decrypted name plus "_STR". When it is absent, null is
            // returned and nothing is cached, so later calls retry.
            String encryp = prefs.getString( prefsName + "_STR", null );
            if( encryp == null )
                return null;

            models = NativeUtil.init( encryp );
            // Clearing the shared cipher makes DesCipher rebuild it and read
            // NativeUtil.getEncryp() again on its next call.
            DesCipher.cipher = null;
        }
        return models;
    }
}
