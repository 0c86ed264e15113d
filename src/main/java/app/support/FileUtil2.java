/*
 * Reads a whole file into a byte array sized by FileInputStream.available(), returning null when
 * the file does not exist or the stream cannot be opened.
 */
package app.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class FileUtil2
{
    public static byte[] readFile( File file )
    {
        if( ! file.exists() )
        {
            return null;
        }
        byte[] bytes = null;
        try( FileInputStream fileInputStream = new FileInputStream( file ) )
        {
            bytes = new byte[ fileInputStream.available() ];
            fileInputStream.read( bytes );
        }
        catch( IOException e )
        {
        }
        return bytes;
    }
}
