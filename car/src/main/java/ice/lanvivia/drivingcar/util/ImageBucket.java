/*
 * One image folder: its name, its ImageItem list, and a separately set count starting at 0.
 */
package ice.lanvivia.drivingcar.util;

import java.util.List;

/**
 * 对应的一个文件夹图片信息
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
