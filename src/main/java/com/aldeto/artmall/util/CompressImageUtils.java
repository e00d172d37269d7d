/*
 * Shrinks bitmaps toward a size budget in KB by combining sampled downscaling with repeated JPEG
 * re-encoding. getimage and compressScale read only the image bounds first, pick an integer
 * inSampleSize against a target box, decode the smaller image, and hand it to compressImage.
 * compressImage lowers JPEG quality in steps of ten until the encoding fits, then decodes those
 * bytes back into a Bitmap.
 */
package com.aldeto.artmall.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class CompressImageUtils {

    /**
     * 压缩到指定KB(质量压缩)
     * @param bmp
     * @param kb
     * @return
     */
    public static Bitmap compressImage(Bitmap bmp, Integer kb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // After the first pass at 100, the loop tries 90, 80, down to 0 and stops when options
        // reaches -10, so the result can still exceed kb. The size test uses whole KB; for
        // example, 103423 bytes / 1024 = 100, which passes a kb of 100.
        int options = 90;
        // 循环判断如果压缩后图片是否大于kb,大于继续压缩（质量不低于0）
        while (baos.toByteArray().length / 1024 > kb && options >= 0) {
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // 每次都减少10
            options -= 10;
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * 压缩到指定KB(采样率压缩)
     * @param filePath
     * @param kb
     * @return
     */
    public static Bitmap getimage(String filePath, Integer kb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只读取图片尺寸
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        float hh = 800f;// 设置高度
        float ww = 480f;// 设置宽度
        // 缩放比
        int be = 1;
        // For a 2000x1000 landscape image, be = (int)(2000/480) = 4. For a 1000x3000 portrait
        // image, be = (int)(3000/800) = 3, which the decoder rounds down to a power of two, 2. A
        // square image matches neither branch, so be stays 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;// 设置缩放比例
        bitmap = BitmapFactory.decodeFile(filePath, options);
        bitmap = compressImage(bitmap,kb);// 压缩好比例大小后再进行质量压缩
        return bitmap;
    }

    /**
     * 压缩到指定KB(采样率压缩)
     * @param image
     * @param kb
     * @return
     */
    public static Bitmap compressScale(Bitmap image,Integer kb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Encodings over 1024 KB are re-encoded at quality 80 before the bounds are read. The
        // 512x512 box turns a 2048x1024 image into be = 4.
        if( baos.toByteArray().length / 1024>1024) {		            //判断如果图片大于1M,进行压缩
            baos.reset();	//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);	 //这里按80的质量压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 512f;
        float ww = 512f;
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        // A fresh stream is needed because the bounds-only decode already consumed the previous
        // one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressImage(bitmap, kb);
    }
}
