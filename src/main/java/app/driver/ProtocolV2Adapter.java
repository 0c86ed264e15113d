package app.driver;

import com.galnotra.base.listen.OnCallback;

import print.base.ImageSender;
import printer.protocol.PrintCommand;

public final class ProtocolV2Adapter extends PrintCommand
{
    public ProtocolV2Adapter()
    {
        super( 2, 11 );
    }

    @Override
    public final void sendImage( String key, int imageType, byte[] data, int width, int height, OnCallback callback )
    {
        // imageType 1 is sent as type 2 and any other imageType as 101. The 11 equals the second constructor
        // argument.
        ImageSender.sendImageData( imageType == 1 ? 2 : 101, 11, key, data, width, height, callback );
    }

    @Override
    public final byte[] getSizeCommand( int[] values )
    {
        // Only values[0] is used, cut to its low 8 bits.
        return new byte[]{31, -112, 1, ( byte ) values[ 0 ]};
    }
}
