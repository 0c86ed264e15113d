/*
 * Reads from and writes to a printer through a pair of streams that subclasses assign. read
 * returns the bytes already available, or null. write encodes the task with nativeb, sends it in
 * chunks and reports the outcome through sendCall.
 */
package com.galnotra.myprinter;

import com.galnotra.base.bean.CommandInfo;
import com.galnotra.printer.Printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamPrinter extends Printer {

    public OutputStream outputStream = null;
    public InputStream inputStream = null;
    public StreamPrinter() {
    }

    @Override
    public final byte[] read() {
        try {
            // available() sets the buffer size, so only bytes already buffered are read. A zero
            // count, an IOException or an empty read all give null.
            int size = inputStream.available();
            if(size > 0){
                byte[] buffer = new byte[size];
                if(inputStream.read(buffer) > 0){
                    return buffer;
                }
            }
        } catch (IOException e) {
        }

        return null;
    }

    @Override
    public boolean write(CommandInfo task) {
        byte[] bt = nativeb(task.type,task.content);
        int residueLen = bt.length;//剩余长度
        try {
            // Data goes out in 6144-byte chunks, each flushed and followed by a 10 ms pause. For
            // example, 15000 bytes go as 6144 and 6144, then 2712 in the final write, while
            // exactly 6144 bytes go in that final write alone.
            while(residueLen > 6*1024){
                int len = 6*1024;
                outputStream.write(bt,bt.length - residueLen,len);
                outputStream.flush();
                residueLen -= len;
                Thread.sleep(10);
            }
            outputStream.write(bt, bt.length-residueLen, residueLen);
            outputStream.flush();
            sendCall(task,1,"OK");
            return true;
        }catch (Exception e){
            // Any failure, including an interrupted sleep, reports -1 with the exception message
            // and returns false; chunks already written stay sent.
            sendCall(task,-1,e.getMessage());
            return false;
        }
    }

}
