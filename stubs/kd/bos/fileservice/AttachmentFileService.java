// Stand-in for the host platform: the attachment file service, files under the directory
// of the setting host.fileDir (a temporary directory when unset).
package kd.bos.fileservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class AttachmentFileService {

    private static Path file(String path) {
        return Paths.get(System.getProperty("host.fileDir", System.getProperty("java.io.tmpdir") + "/host-files"), path);
    }

    /** Stores the stream under the path and gives the path back. */
    public static String upload(String path, InputStream in) {
        try {
            Files.createDirectories(file(path).getParent());
            Files.copy(in, file(path), StandardCopyOption.REPLACE_EXISTING);
            return path;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void delete(String path) {
        try {
            Files.deleteIfExists(file(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
