/*
 * Reads the first line of /proc/meminfo and returns its second field, taken as kilobytes,
 * converted to bytes as a decimal string.
 */
package org.cocos2dx.base;

import java.io.BufferedReader;
import java.io.FileReader;

class HandleGetDeviceMemSize implements IHandler {
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        FileReader fr = new FileReader("/proc/meminfo");
        BufferedReader br = new BufferedReader(fr, 8192);
        String line = br.readLine();
        String[] arr = line.split("\\s+");
        // Example: "MemTotal: 2048000 kB" gives 2048000 * 1024L = 2097152000, computed as a long.
        long initial_memory = Integer.parseInt(arr[1]) * 1024L;
        br.close();
        return String.valueOf(initial_memory);
    }
}
