/*
 * Sends Wi-Fi queries and credentials to a printer over the inherited connection, using one of two
 * wire formats. For devices that isP44sDevice reports, it sends plain AT text lines. For others it
 * uses getData bytes for queries and, in setConfig, a sequence of NUL-terminated set commands.
 * Every request is queued through addTask with hasCall true.
 */
package com.galnotra.printer;

import app.support.ByteArrays;

import com.galnotra.base.listen.TaskCallback;
import com.galnotra.myprinter.P44sConnection;

import java.util.ArrayList;
import java.util.Iterator;

public class WifiConfig extends P44sConnection {

    public WifiConfig() {
    }

    public void getIP(TaskCallback taskcallback) {
        Command command = Command.get_wifiIP();
        // The AT query still takes its task type from the Command, so both paths are labelled
        // WIFI_IP.
        byte data[] = isP44sDevice() ? "AT+LIP\r\n".getBytes() : getData(command);
        addTask(data, command.type, null, true, taskcallback);
    }

    public void getSSID(TaskCallback taskcallback) {
        Command command = Command.get_wifiSSID();
        // As with getIP, both branches are queued under the WIFI_SSID type.
        byte data[] = isP44sDevice() ? "AT+RAP\r\n".getBytes() : getData(command);
        addTask(data, command.type, null, true, taskcallback);
    }

    public void setConfig(String ssid, String password) {
        // Nothing is queued, and no error is reported, when ssid fails the blank check or the
        // connection is down.
        if (!ByteArrays.isBlank(ssid) && isConnect()) {
            ArrayList arraylist = new ArrayList();
            if (!isP44sDevice()) {
                // ssid and key are sent in chunks of 10 characters
                int i = ssid.length() / 10 + (ssid.length() % 10 > 0 ? 1 : 0);
                for (int j = 0; j < i; j++) {
                    String prefix;
                    // Every chunk after the first starts with a carriage return after the command
                    // name.
                    if (j == 0) {
                        prefix = "";
                    } else {
                        prefix = "\r";
                    }
                    String part;
                    // The last chunk takes the rest of the string, which is at most 10 characters.
                    if (j == i - 1) {
                        part = ssid.substring(j * 10);
                    } else {
                        part = ssid.substring(j * 10, (j + 1) * 10);
                    }
                    // Each chunk ends in a NUL byte. getBytes uses the platform default charset,
                    // so a non-ASCII character may take more than one byte.
                    byte ssidBytes[] = ("set ssid " + prefix + part + "\000").getBytes();
                    arraylist.add(ssidBytes);
                }

                // A blank password still sends one set key command with nothing after it, rather
                // than skipping the key.
                if (ByteArrays.isBlank(password)) {
                    byte emptyKey[] = "set key \000".getBytes();
                    arraylist.add(emptyKey);
                } else {
                    // Same chunking as the ssid: for example, a 12-character password gives 2
                    // chunks, of 10 and 2 characters.
                    int k = password.length() / 10 + (password.length() % 10 > 0 ? 1 : 0);
                    for (int l = 0; l < k; l++) {
                        String keyPrefix;
                        if (l == 0) {
                            keyPrefix = "";
                        } else {
                            keyPrefix = "\r";
                        }
                        String keyPart;
                        if (l == k - 1) {
                            keyPart = password.substring(l * 10);
                        } else {
                            keyPart = password.substring(l * 10, (l + 1) * 10);
                        }
                        byte keyBytes[] = ("set key " + keyPrefix + keyPart + "\000").getBytes();
                        arraylist.add(keyBytes);
                    }

                }
                // Appended last, so the reset follows every ssid and key chunk.
                byte resetBytes[] = "reset wifi \r\n".getBytes();
                arraylist.add(resetBytes);
            } else {
                byte atBytes[];
                if (ByteArrays.isBlank(password)) {
                    // P44s devices get a single AT line: the ssid alone, or the ssid and password
                    // separated by a comma.
                    atBytes = ("AT+RAP=" + ssid + "\r\n").getBytes();
                } else {
                    atBytes = ("AT+RAP=" + ssid + "," + password + "\r\n").getBytes();
                }
                arraylist.add(atBytes);
            }


            // Two passes: the first sums the chunk lengths to size the buffer, and the second
            // copies each chunk in list order. Null entries are skipped in both passes, so the
            // total matches the bytes copied.
            int total = 0;
            for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {

                byte chunk[] = (byte[]) iterator.next();
                if (chunk != null) {
                    total += chunk.length;
                }
            }


            int offset = 0;
            byte payload[] = new byte[total];
            for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); ) {
                byte chunk[] = (byte[]) iterator1.next();
                if (chunk != null) {
                    System.arraycopy(chunk, 0, payload, offset, chunk.length);
                    offset += chunk.length;
                }
            }

            // All chunks go out together as one task, with no tag or callback.
            addTask(payload, "WIFI_CONFIG", null, true, null);
        }
    }
}
