package luo.yd.paritydroid.utils;

/**
 * 图片加载工具，图片都由Ion加载
 */
public class ImageLoadTool {
}
