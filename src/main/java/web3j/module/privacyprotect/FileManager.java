package web3j.module.privacyprotect;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 外部存储上的密钥文件读写
 */
public class FileManager {

    public static String getPath(String fileName) {
        // Files sit directly under the external storage root, so every caller shares one namespace
        // of file names.
        return new File(Environment.getExternalStorageDirectory(), fileName).getPath();
    }

    public static void writeFileSdcardFile(String content, String fileName) {
        // FileOutputStream truncates an existing file, so the content replaces the old one. Write
        // failures are rethrown unchecked.
        try (FileOutputStream out = new FileOutputStream(getPath(fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @return 文件内容，文件不存在时返回 null
     */
    public static String readFileSdcardFile(String fileName) {
        File file = new File(getPath(fileName));
        if (!file.exists()) {
            return null;
        }
        // An empty file gives an empty string, not null.
        byte[] buffer = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(buffer);
        } catch (IOException e) {
            // A read error gives null, the same as a missing file, so callers cannot tell the two
            // apart.
            e.printStackTrace();
            return null;
        }
        return new String(buffer, StandardCharsets.UTF_8);
    }
}
