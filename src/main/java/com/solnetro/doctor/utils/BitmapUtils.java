/*
 * Image helpers built on two-pass decoding. A bounds-only decode reads the size,
 * calculateInSampleSize picks a power-of-two step, and a second decode loads the reduced bitmap.
 * compressImage(String) chains this with the Exif angle from getBitmapDegree, rotateBitmapByDegree
 * and compressToJpeg. compressToJpeg lowers JPEG quality in steps of 10 until the bytes fit 200 KB
 * or quality reaches 30. getFileFromMediaUri turns a URI into a local file and falls back to
 * copyToCache. Except for getBitmapFormUri, which throws IOException, failures are printed and
 * answered with null, the input, or nothing. File and content streams are closed through
 * closeQuietly.
 */
package com.solnetro.doctor.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 图片工具：按尺寸解码、读取拍摄角度并旋转、压缩（文件或 Bitmap）、
 * 由 Uri 找到文件、把 Bitmap 存成文件（分享缩略图也用它）。
 */
public class BitmapUtils {

    /**
     * 压缩后图片的最长边
     */
    private static final int MAX_SIDE = 1280;
    /**
     * 压缩的目标大小（KB）
     */
    private static final int MAX_SIZE_KB = 200;

    private BitmapUtils() {
    }

    /**
     * 压缩图片文件：按最长边缩小、按拍摄角度转正、JPEG 质量压到约 200KB 以内，
     * 写到临时目录（应用的缓存目录）的新 .jpg 文件里，返回它的路径。
     * 原图已经足够小或无法压缩时返回原路径。
     */
    public static String compressImage(String path) {
        if (path == null) {
            return null;
        }
        File source = new File(path);
        if (!source.isFile()) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode: no pixels are allocated. If the file is not a decodable image, the
        // sizes stay at or below 0, and the check below catches that.
        BitmapFactory.decodeFile(path, options);
        int degree = getBitmapDegree(path);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        // The original is kept only if all three hold: at most 204800 bytes, a longest side of at
        // most 1280, and no rotation. For example, a 150 KB photo of 1000x800 tagged rotate 90 is
        // still re-encoded, so it comes out upright.
        if (source.length() <= MAX_SIZE_KB * 1024
                && Math.max(options.outWidth, options.outHeight) <= MAX_SIDE && degree == 0) {
            return path;
        }
        // Downscales so both sides fit within 1280, keeping the aspect ratio.
        Bitmap bitmap = convertToBitmap(path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return path;
        }
        // Rotation runs after scaling, so it works on the smaller bitmap. A turn of 90 or 270
        // swaps width and height.
        bitmap = rotateBitmapByDegree(bitmap, degree);
        FileOutputStream fos = null;
        try {
            // The new file belongs to the caller; nothing here deletes it.
            File out = File.createTempFile("compress_", ".jpg");
            fos = new FileOutputStream(out);
            fos.write(compressToJpeg(bitmap));
            fos.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure falls back to the original path.
            return path;
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * 压缩 Bitmap：JPEG 质量逐步降低到约 200KB 以内，返回压缩后重新解码的 Bitmap
     */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        // Runs the same quality loop, then decodes the bytes back, so the result is an opaque JPEG
        // rendering. The input bitmap is not recycled.
        byte[] data = compressToJpeg(image);
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, null);
        return bitmap == null ? image : bitmap;
    }

    /**
     * 由 Uri 得到文件：file:// 直接取路径；content:// 先查媒体库的路径，
     * 查不到时把内容复制到缓存目录
     */
    public static File getFileFromMediaUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A null scheme counts as a plain path, as for a URI built from a bare file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new File(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                // Asks only for the DATA column. A missing column, no row, or a path that does not
                // exist all fall through to the copy below.
                cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = index >= 0 ? cursor.getString(index) : null;
                    if (path != null && new File(path).exists()) {
                        return new File(path);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The copy always gets a .jpg suffix, whatever the content type.
            return copyToCache(context, uri);
        }
        // Any scheme other than file or content gives null.
        return null;
    }

    /**
     * 按 Uri 读出图片，缩小到最长边不超过 1280
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice, because the bounds-only decode consumes the first one.
        InputStream input = resolver.openInputStream(uri);
        if (input == null) {
            throw new IOException("无法打开图片: " + uri);
        }
        try {
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            closeQuietly(input);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("不是图片: " + uri);
        }
        // Only power-of-two sampling is applied, with no exact scaling afterwards. For example, a
        // 4000x3000 image gets sample 2 and decodes at 2000x1500.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, MAX_SIDE, MAX_SIDE);
        options.inJustDecodeBounds = false;
        input = resolver.openInputStream(uri);
        if (input == null) {
            throw new IOException("无法打开图片: " + uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            if (bitmap == null) {
                throw new IOException("图片解码失败: " + uri);
            }
            return bitmap;
        } finally {
            closeQuietly(input);
        }
    }

    /**
     * 读取照片 Exif 中的旋转角度（0、90、180、270），读不到时为 0
     */
    public static int getBitmapDegree(String path) {
        if (path == null || !new File(path).isFile()) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flipped and transposed orientations fall to the default branch and count as 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 将图片按角度顺时针旋转；角度为 0 时原样返回
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // degree % 360 == 0 also passes 360 and -360 through untouched.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // The source is not recycled here, so the caller still owns it alongside the rotated
            // copy.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * 解码图片文件，按比例缩小到不超过 width x height；文件不是图片时返回 null
     */
    public static Bitmap convertToBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Power-of-two sampling gets close to the target cheaply; the exact fit is done by the
        // scaling below.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Example: 4000x3000 into 1280x1280 is sampled by 2 to 2000x1500. scale = min(0.64, 0.853)
        // = 0.64, which gives 1280x960.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale < 1f) {
            // Math.max(1, ...) keeps a very thin image from rounding one side down to 0.
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // createScaledBitmap can return its input when the size is unchanged. The source is
            // therefore recycled only when a new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return bitmap;
    }

    /**
     * 把 Bitmap 存到指定路径：.png 结尾存 PNG，其余存 JPEG；失败时不抛出
     */
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // A failed mkdirs shows up later as the FileNotFoundException caught below.
            parent.mkdirs();
        }
        // Locale.US keeps the lowercase suffix check stable under locales such as Turkish.
        Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 matters only for JPEG.
            bitmap.compress(format, 100, os);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Encodes at quality 90. While the output exceeds 204800 bytes and quality is above 30, it
     * retries 10 lower. At most seven encodings run, from 90 down to 30, and the last one is
     * returned even if it is still too large.
     */
    private static byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_SIZE_KB * 1024 && quality > 30) {
            quality -= 10;
            // reset empties the buffer, so each attempt's size is measured on its own.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * Doubles the sample while halving again would still leave either side at or above the target.
     * Example: 3000x2000 toward 1280: 1500 is at least 1280, giving 2. Then 750 and 500 are both
     * below, so the result stays 2.
     */
    private static int calculateInSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A target of 0 would keep the loop condition true forever, so non-positive targets return
        // 1.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (srcWidth / (inSampleSize * 2) >= reqWidth || srcHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static File copyToCache(Context context, Uri uri) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return null;
            }
            // Unlike compressImage, this temp file goes to the app's cache directory explicitly.
            File file = File.createTempFile("media_", ".jpg", context.getCacheDir());
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            return file;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    /**
     * Skips null and prints close errors, so a finally block can close several streams without one
     * failure skipping the next.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
