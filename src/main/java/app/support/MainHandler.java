/*
 * Lazily creates one shared holder of a Handler bound to the main looper, so work posted through
 * it runs on the UI thread.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler
{
    public final Handler handler = new Handler( Looper.getMainLooper() );

    public static MainHandler instance;

    public static MainHandler getInstance()
    {
        if( instance == null )
            instance = new MainHandler();

        return instance;
    }
}
