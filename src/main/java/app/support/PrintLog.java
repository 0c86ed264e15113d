/*
 * Forwards a message and its formatted parameters to PrinterManage.log, and does nothing when that
 * logger is null.
 */
package app.support;

import com.galnotra.printer.PrinterManage;

public abstract class PrintLog
{
    public static final int LOG_LEVEL;

    static
    {
        LOG_LEVEL = 0;
        System.getProperty( "line.separator" );
    }

    public static void log( String str, Object... params )
    {
        if( PrinterManage.log != null )
        {
            if( str == null )
            {
                // A null message is sent as an empty string.
                str = "";
            }
            String details;
            // Example: log("x", 1, null) sends details "\nparam[0] = 1\nparam[1] = null\n". A
            // single parameter is sent as its toString() alone, or as "null".
            if( params.length > 1 )
            {
                StringBuilder sb = new StringBuilder( "\n" );
                for( int i = 0; i < params.length; i++ )
                {
                    if( params[ i ] == null )
                    {
                        sb.append( "param" ).append( "[" ).append( i ).append( "] = null\n" );
                    }
                    else
                    {
                        sb.append( "param" ).append( "[" ).append( i ).append( "] = " ).append( params[ i ].toString() ).append( "\n" );
                    }
                }
                details = sb.toString();
            }
            else
            {
                // With no parameters there are no details to log.
                if( params.length == 0 )
                {
                    details = "";
                }
                else if( params[ 0 ] == null )
                {
                    details = "null";
                }
                else
                {
                    details = params[ 0 ].toString();
                }
            }
            PrinterManage.log.msg( str, details );
        }
    }
}
