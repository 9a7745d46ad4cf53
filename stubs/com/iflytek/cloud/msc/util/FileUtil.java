// Stand-in for the iFlytek MSC FileUtil: saves the first bytes of a MemoryFile to a file.
package com.iflytek.cloud.msc.util;

import android.os.MemoryFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public static boolean saveFile(MemoryFile memoryFile, long length, String path) {
        if (memoryFile == null || length <= 0) {
            return false;
        }
        try {
            byte[] data = new byte[(int) length];
            memoryFile.readBytes(data, 0, 0, data.length);
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
