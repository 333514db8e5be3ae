/*
 * Mutable upload result that ImageUploadListener fills before handing it to the callback.
 */
package app.cache.model;

/**
 * 最终返回的图片 url 数据结构
 */
public class UploadResult {
    public String fileId;
    public String filePath;
    public String httpInnerUrl;
    public ImageResult imageResult;
}
