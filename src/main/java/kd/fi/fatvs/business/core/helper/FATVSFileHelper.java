/*
 * Copies remote files into the attachment service. upload streams a URL's content to the path
 * {entity name}/{primary key}/{file name}, and getFileNameByUrl derives that file name from the
 * URL.
 */
package kd.fi.fatvs.business.core.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

import kd.bos.entity.MainEntityType;
import kd.bos.fileservice.AttachmentFileService;

/**
 * 数字员工附件存取
 */
public class FATVSFileHelper {

    /**
     * 取 url 路径的最后一段作文件名，不含查询串
     */
    public static String getFileNameByUrl(String url) {
        // Splitting at any ? or # keeps only the part before the first one. For example,
        // file:/tmp/media.mp4?v=1 becomes file:/tmp/media.mp4 and then media.mp4. A URL that ends
        // in / gives an empty name.
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 读取 url 的内容，存到附件服务的 {实体}/{主键}/{文件名} 下，返回该路径
     */
    public static String upload(MainEntityType type, String fileName, String url, Object pkId) {
        // try-with-resources closes the stream whether the upload returns or throws. A failed read
        // is rethrown as an UncheckedIOException.
        try (InputStream in = new URL(url).openStream()) {
            return AttachmentFileService.upload(type.getName() + "/" + pkId + "/" + fileName, in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void deleteFileByPath(String path) {
        AttachmentFileService.delete(path);
    }
}
