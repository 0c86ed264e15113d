/*
 * Sends command.content through the socket's output stream, either as an upgrade file (sendFile)
 * or as an image (sendImage), and reports progress and results on the main thread. sendFile writes
 * a 14-byte header with the length, packet count and byte sum, then a control command, then the
 * data in 1024-byte chunks with 200 ms pauses. sendImage wraps a header and numbered 256-byte
 * packets in frames from buildFrame, waits for any reply after each packet, and ends with a
 * closing frame. command and socket must be set before either send is called, and setProgress
 * updates the shared progress field for both.
 */
package com.galnotra.myprinter;

import com.galnotra.base.bean.CommandInfo;
import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.UpdateCallback;
import app.support.MainHandler;
import app.support.ByteArrays;

public final class PrintJob {
    public CommandInfo command;
    /**
     * Last percentage posted; -1 turns updates off, and a repeated value is not posted again.
     */
    public int progress = 0;
    public StreamPrinter socket;

    /**
     * Builds an inner block (cmd, three zero bytes, dataLen as two big-endian bytes, then the
     * data) and wraps it as 0x1b 0x10, the inner length in two bytes, two bytes left zero, the
     * inner block and a final sum byte. Example: dataLen 9 gives a 15-byte inner block and a
     * 22-byte frame. A dataLen greater than data.length returns an empty array.
     */
    public static byte[] buildFrame(byte cmd, byte[] data, int dataLen) {
        if (dataLen > data.length) return new byte[0];
        byte sum;

        // Step 1: 构造 realCommand (前6字节头 + data)
        byte[] realCommand = new byte[dataLen + 6]; // 6 bytes header + data
        realCommand[0] = cmd;
        realCommand[1] = 0x00;
        realCommand[2] = 0x00;
        realCommand[3] = 0x00;
        realCommand[4] = (byte) (dataLen / 256);
        realCommand[5] = (byte) (dataLen % 256);
        for (int i = 0; i < dataLen; i++) {
            realCommand[i + 6] = data[i];
        }

        // Step 2: 构造最终命令 finalCommand
        byte[] finalCommand = new byte[realCommand.length + 7];
        finalCommand[0] = 0x1b;
        finalCommand[1] = 0x10;
        finalCommand[2] = (byte) (realCommand.length / 256);
        finalCommand[3] = (byte) (realCommand.length % 256);
        for (int i = 0; i < realCommand.length; i++) {
            finalCommand[i + 6] = realCommand[i];
        }

        // Step 3: 校验和
        sum = 0;
        // The sum wraps within a byte, so it is the total of all earlier bytes modulo 256; the
        // last slot is left out.
        for (int i = 0; i < finalCommand.length - 1; i++) {
            sum += finalCommand[i];
        }
        finalCommand[finalCommand.length - 1] = sum;

        return finalCommand;
    }
    /**
     * Writes value most significant byte first into offset to offset+3; for example, 258 gives 00
     * 00 01 02.
     */
    public static void writeIntBigEndian(byte[] buf, int offset, int value) {
        buf[offset] = (byte) (value >> 24);
        buf[offset + 1] = (byte) (value >> 16);
        buf[offset + 2] = (byte) (value >> 8);
        buf[offset + 3] = (byte) value;
    }

    // 设置进度，仅在回调为 UpdateCallback 时通知
    public final void setProgress(int newProgress) {
        if (!(command.callback instanceof UpdateCallback)) {
            return;
        }
        // 如果进度没有变化或未启用进度，则不更新
        if (newProgress == progress || progress == -1) {
            return;
        }
        progress = newProgress;

        // ProgressRunnable, which is given this job, delivers the update to the callback later on
        // the main thread.
        MainHandler.getInstance().handler.post(new ProgressRunnable(this));
    }
    // 发送升级文件
    public final boolean sendFile(String fileType) {
        // 这里的 split / content 长度计算和发送
        byte[] buffer = command.content;
        int packetSize = 1024;
        // Rounds up: 2500 bytes gives 2 full packets plus a partial one, so split is 3.
        int split = buffer.length / packetSize;
        if (buffer.length % packetSize != 0) split++;

        // 计算校验和
        long checksum = 0;
        // Unsigned byte sum; only its low 32 bits go into the header.
        for (byte b : buffer) {
            int bb = (b & 0xFF);
            checksum += bb;
        }

        // head[0] to head[3] stay zero; bytes 4 to 7 hold the length, 8 and 9 the packet count,
        // and 10 to 13 the checksum, each big-endian.
        byte[] head = new byte[14];
        byte typeCode = 0;
        // Only the two recognised types go on; the first also writes a preliminary command with a
        // 200 ms pause, and any other type returns false before writing anything.
        if (fileType.equals("")) {
            typeCode = (byte) 0xE1;
            if (writeAndSleep(new byte[]{}, 200)){
                return false;
            }
        } else if (fileType.equals("")) {
            typeCode = (byte) 0xE0;
        }else {
            return false;
        }

        head[4] = (byte) (buffer.length >> 24);
        head[5] = (byte) (buffer.length >> 16);
        head[6] = (byte) (buffer.length >> 8);
        head[7] = (byte) (buffer.length & 0xff);
        head[8] = (byte) (split >> 8);
        head[9] = (byte) (split & 0xff);
        head[10] = (byte) (checksum >> 24);
        head[11] = (byte) (checksum >> 16);
        head[12] = (byte) (checksum >> 8);
        head[13] = (byte) (checksum & 0xff);
        // 发送头部
        if (writeAndSleep(head, 1000)){
            return false;
        }

        // 发送升级控制命令
        if (writeAndSleep(new byte[]{0x10, (byte) 0xFF, typeCode, 0x02}, 6000)){
            return false;
        }

        if (writeChunked(buffer)) {
            return false;
        }
        return true;
    }

    // 在主线程回调发送结果
    public final void postResult(CommandInfo info, int status, String msg) {
        // The result always carries empty data, unlike PrinterTask.sendCall; CallbackRunnable,
        // which is given this job, delivers it on the main thread.
        TaskCallBean data = new TaskCallBean();
        data.setStatus(status);
        data.setMsg(msg);

        data.setTag(info.tag);
        data.setType(info.type);
        data.setData(new byte[0]); // 所有异常/结果都用空数据
        MainHandler.getInstance().handler.post(new CallbackRunnable(this, data));
    }
    // 发送数据并Sleep，出错时返回true
    public final boolean writeAndSleep(byte[] data, long sleepTime) {
        // An interrupt during the sleep is caught like a write error, so it also posts -1 and
        // returns true.
        try {
            socket.outputStream.write(data, 0, data.length);
            socket.outputStream.flush();
            if (sleepTime > 0) Thread.sleep(sleepTime);
            return false;
        } catch (Exception e) {
            postResult(command, -1, e.getMessage());
            return true;
        }
    }

    // 分块写数据，出错时返回true
    public final boolean writeChunked(byte[] buffer) {
        int remaining = buffer.length;
        // Bytes per percent; any buffer long enough to enter the loop (over 1024 bytes) gives at
        // least 10. Example: 10240 bytes gives 102, and after the first chunk 1024 / 102 is 10%.
        int perProgress = buffer.length / 100;
        try {
            // After the loop, 1 to 1024 bytes remain for a non-empty buffer; they are written last
            // with no pause.
            while (remaining > 1024) {
                int offset = buffer.length - remaining;
                socket.outputStream.write(buffer, offset, 1024);
                socket.outputStream.flush();
                remaining -= 1024;
                // 设置进度百分比
                setProgress((buffer.length - remaining) / perProgress);
                Thread.sleep(200);
            }
            int offset = buffer.length - remaining;
            socket.outputStream.write(buffer, offset, remaining);
            socket.outputStream.flush();
            // 全部发送成功
            postResult(command, 1, "");
            setProgress(100);
            return false;
        } catch (Exception e) {
            postResult(command, -1, e.getMessage());
            return true;
        }
    }
    public final boolean sendImage(int type) {
        byte[] imageContent = command.content;

        // 分包大小
        final int packetSize = 256;
        int packetCount = imageContent.length / packetSize;
        if (imageContent.length % packetSize != 0) {
            packetCount++;
        }

        // 发送图片头
        if (writeAndSleep(new byte[]{}, 1000)){
            return false;
        }

        // 图片头部字段
        byte[] headerBuf = new byte[9];
        headerBuf[0] = 0x00;
        int headerType;
        // Type 1 selects one header constant and any other type the other; headerSize adds the
        // image length to it.
        if(type == 1){
            headerType = 134250496;
        }else {
            headerType = 16973824;
        }
        int headerSize = headerType + imageContent.length;
        writeIntBigEndian(headerBuf, 1, headerType);
        writeIntBigEndian(headerBuf, 5, headerSize);

        // 生成并发送图片头
        byte[] headerFrame = buildFrame((byte) 0x03, headerBuf, headerBuf.length);
        // Header frame: cmd 0x03 with 9 bytes (a zero byte, then the two ints), followed by a 2 s
        // pause.
        if (writeAndSleep(headerFrame, 2000)){
            return false;
        }

        // 发送分包内容
        byte[] packetHeader = new byte[7];
        packetHeader[0] = 0x00;
        int lastPacketIndex = packetCount - 1;
        int lastPacketSize = imageContent.length % packetSize;

        for (int i = 0; i < packetCount; i++) {
            byte[] packetContent;
            // Each packet is 256 bytes except a shorter last one when the length is not a multiple
            // of 256; 600 bytes gives 256, 256 and 88.
            if (lastPacketSize != 0 && i >= lastPacketIndex) {
                packetContent = new byte[lastPacketSize];
            } else {
                packetContent = new byte[packetSize];
            }
            int offset = i * packetSize;
            // Share of bytes up to the end of this packet, posted before it is sent: for 600 bytes
            // this gives 42, 85, then 100.
            int progressPercent = (int) (100.0f * (offset + packetContent.length) / imageContent.length);
            setProgress(progressPercent);

            // 填充packetHeader
            writeIntBigEndian(packetHeader, 1, i);
            packetHeader[5] = (byte) (packetContent.length / 256);
            packetHeader[6] = (byte) (packetContent.length % 256);

            // 数据拼接
            System.arraycopy(imageContent, offset, packetContent, 0, packetContent.length);
            byte[] packetData = ByteArrays.concat(packetHeader, packetContent);

            // 构建数据帧
            byte[] frame = buildFrame((byte) 0x04, packetData, packetData.length);

            // 发送后等待应答
            boolean sendOk = false;
            try {
                socket.outputStream.write(frame, 0, frame.length);
                socket.outputStream.flush();
                Thread.sleep(200);
                // After 200 ms, waitForResponse polls for any reply; no reply or an exception
                // posts -1 and stops the transfer.
                sendOk = waitForResponse(200);
                if (!sendOk) {
                    postResult(command, -1, "");
                    return false;
                }
            } catch (Exception e) {
                postResult(command, -1, e.getMessage());
                return false;
            }
        }

        // 发送完毕
        setProgress(100);
        // The closing frame (cmd 0x07, no data) is sent with no pause, and whether its write
        // succeeds does not change the return value.
        writeAndSleep(buildFrame((byte) 0x07, new byte[0], 0), 0);
        return true;
    }
    // 发送完数据后等待响应，超时则返回false
    public final boolean waitForResponse(int countdownTime) {
        if (countdownTime < 0) {
            return false;
        }
        if (countdownTime > 0) {
            try {
                int countdownTimeD = countdownTime - 1;
                int n = socket.inputStream.available();
                byte[] data = new byte[n];
                if (n > 0) {
                    if(socket.inputStream.read(data)>0){
                        return true;
                    }
                }
                Thread.sleep(50);
                return waitForResponse(countdownTimeD - 1);
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }
}
