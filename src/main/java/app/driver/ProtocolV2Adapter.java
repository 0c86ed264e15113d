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
    public final void sendImage( String str, int i, byte[] data, int i2, int i3, OnCallback onCallback )
    {
        // Mode 1 is sent as type 2 and any other mode as 101. The 11 equals the second constructor
        // argument.
        ImageSender.sendImageData( i == 1 ? 2 : 101, 11, str, data, i2, i3, onCallback );
    }

    @Override
    public final byte[] getSizeCommand( int[] values )
    {
        // Only values[0] is used, cut to its low 8 bits.
        return new byte[]{31, -112, 1, ( byte ) values[ 0 ]};
    }
}
