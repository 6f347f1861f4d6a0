/*
 * Decodes, scales, saves and decorates bitmaps. Loading comes in two families, both of which first
 * read only the image bounds. The scaledBitmap path picks a power-of-two sample size and then
 * resizes to exact pixel sizes, which newBitmap works out by fitting the image into a box. The
 * zoomBitmap(String) path uses a stepped sample size and returns the decoded bitmap as it is.
 * addWatermark builds a new, taller bitmap: a tiled background, the source image, optional text
 * lines and a watermark image chosen by the device's language.
 */
package com.valdatec.yeexm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import com.valdatec.yeexm.App;
import com.valdatec.yeexm.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public final class ImageTools {


    /**
     * The margin around the picture as a fraction of the watermark image's height. For a watermark
     * 80 px high it gives a 20 px margin.
     */
    private static double dRatio = 0.25;

    /**
     * Scales width and height independently to exactly w by h, so the aspect ratio is not kept
     * unless the caller keeps it.
     */
    static public Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * Creates MyFileUtil.mShareDir with a single mkdir, so its parent must already exist. It then
     * writes the bitmap to strPath as JPEG at quality 100. IO failures are only printed and the
     * method returns normally.
     */
    static public void saveBitmap(Bitmap bitmap, String strPath) {
        File file = new File(MyFileUtil.mShareDir);
        if (!file.exists()) {
            file.mkdir();
        }
        File f = new File(strPath);
        try {
            f.createNewFile();
            FileOutputStream out = new FileOutputStream(f);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static public Bitmap newBitmap(String imagePath, int widgetWidth, int widgetHeight) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Reads only the width and height from the file header; no pixels are loaded, so outWidth
        // and outHeight are filled in while the bitmap itself is not allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        Bitmap newBmp = null;
        Log.e("lp", "图片宽高-->" + opts.outWidth + " h --  >" + opts.outHeight);
        //第一种 如果图片的宽相等并且图片高要大于想要的高,采用第一种算法
        if (opts.outWidth == widgetWidth && opts.outHeight >= widgetHeight) {
            // An image already as wide as the box and at least as tall is scaled straight to the
            // box size, so any extra height is squeezed.
            newBmp = scaledBitmap(imagePath, widgetWidth, widgetHeight);
            //第二种,图片的高大于宽,即竖屏看照片
        } else if (opts.outHeight > opts.outWidth) {

            // For portrait images, the image's height-to-width ratio is compared with the box's.
            float bmpScale = ((float) opts.outHeight) / ((float) opts.outWidth);
            float widgetScale = ((float) widgetHeight) / ((float) widgetWidth);
            float zoomDegree = 1;
            // A relatively taller image is fitted by height, otherwise by width. For a 1000x3000
            // image in a 720x1280 box, 3.0 is at least 1.78, so zoom = 1280/3000 and the result is
            // about 426x1280.
            if (bmpScale >= widgetScale) {
                zoomDegree = ((float) widgetHeight) / ((float) opts.outHeight);
            } else {
                zoomDegree = ((float) widgetWidth) / ((float) opts.outWidth);
            }
            float desW = opts.outWidth * zoomDegree;
            float desH = opts.outHeight * zoomDegree;
            //这个判断也是为了防止压缩后的图片,出现比例略微不正常,防止压缩后的图片,大一或者1像素,导致出现空边的情况发生!
            if (desW > widgetWidth) {
                // The results are clamped to the box, so float rounding cannot make the result a
                // pixel larger than the box.
                desW = widgetWidth;
            }
            if (desH > widgetHeight) {
                desH = widgetHeight;
            }
            newBmp = scaledBitmap(imagePath, (int) desW, (int) desH);

            //第三种,宽度大于高度
        } else {

            // For landscape or square images, the ratios are taken width over height.
            float bmpScale = ((float) opts.outWidth) / ((float) opts.outHeight);
            float widgetScale = ((float) widgetWidth) / ((float) widgetHeight);
            float zoomDegree = 1;
            Log.e("lp", "bmpScale--->" + bmpScale);
            Log.e("lp", "widgetScale--->" + widgetScale);
            // Here the zoom factor divides a box side by the opposite image side. For example,
            // with a 3000x1000 image in a 720x1280 box, 3.0 is at least 0.5625, so zoom =
            // 720/1000.
            if (bmpScale >= widgetScale) {
                zoomDegree = ((float) widgetWidth) / ((float) opts.outHeight);
            } else {
                zoomDegree = ((float) widgetHeight) / ((float) opts.outWidth);
            }
            float desW = opts.outWidth * zoomDegree;
            float desH = opts.outHeight * zoomDegree;
            Log.e("lp", "图片压缩1234213-->" + desW + " h --  >" + desH);
            // The clamps below also compare width with the box height and height with the box
            // width. With the numbers above, 2160x720 becomes 1280x720.
            if (desW > widgetHeight) {
                desW = widgetHeight;
            }
            if (desH > widgetWidth) {
                desH = widgetWidth;
            }
            newBmp = scaledBitmap(imagePath, (int) desW, (int) desH);
        }
        return newBmp;
    }


    /**
     * Decodes at a reduced sample size first to save memory, then resizes to exactly desWidth by
     * desHeight. Each step is tried up to three times, with a garbage collection request after
     * each OutOfMemoryError; the third try is not caught.
     */
    public static Bitmap scaledBitmap(String filePath, int desWidth, int desHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        // Sample size is computed from the bounds read just above. inJustDecodeBounds is then
        // turned off so the next decode loads pixels.
        opts.inSampleSize = calculateInSampleSize(opts, desWidth, desHeight);
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inJustDecodeBounds = false;
        Bitmap srcBmp = null;
        try {
            srcBmp = BitmapFactory.decodeFile(filePath, opts);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                srcBmp = BitmapFactory.decodeFile(filePath, opts);
            } catch (OutOfMemoryError e1) {

                System.gc();
                srcBmp = BitmapFactory.decodeFile(filePath, opts);
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        Bitmap desBmp = null;
        try {
            // The sampled image is usually still larger than requested, so this step brings it to
            // the exact target size, which may change the aspect ratio.
            desBmp = Bitmap.createScaledBitmap(srcBmp, desWidth, desHeight, true);
            Log.e("lp", "照片压缩图片" + desBmp);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                desBmp = Bitmap.createScaledBitmap(srcBmp, desWidth, desHeight, true);
            } catch (OutOfMemoryError e1) {
                System.gc();
                desBmp = Bitmap.createScaledBitmap(srcBmp, desWidth, desHeight, true);
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return desBmp;
    }

    /**
     * Doubles the sample size while both halved sides, divided by it, stay larger than requested.
     * For 4000x3000 with 1000x750 wanted, the halves are 2000x1500: at 1 both exceed the request,
     * at 2 they equal it, so the result is 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    //传入原图宽高，以及要压缩的宽高
    //计算出合适的 inSampleSize 值
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Takes the larger of the width and height reduction ratios and maps it in steps. Below 3
        // it is truncated to 1 or 2, below 6.5 it is 4, below 8 it is 8, and from 8 up it is
        // truncated. For example, 4000x3000 into 1000x1000 gives b = 4, so the result is 4; b = 7
        // gives 8.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            float wb = 0;//宽压缩比例
            float hb = 0;//高压缩比例
            wb = (float) width / reqWidth;
            hb = (float) height / reqHeight;
            float b = wb > hb ? wb : hb;
            // A sample size that is not a power of two may be rounded down by the decoder, so the
            // result can come out larger than the reduction asked for.
            if (b < 3)
                inSampleSize = (int) b;
            else if (b < 6.5) {
                inSampleSize = 4;
            } else if (b < 8) {
                inSampleSize = 8;
            } else
                inSampleSize = (int) b;
        }

        return inSampleSize;
    }


    /**
     * 功能：压缩Bitmap，根据新宽高计算inSampleSize
     * 参数：原始图片全路径，新宽度，新高度
     *返回值：压缩后的 Bitmap
     */

    public static Bitmap zoomBitmap(String imgPath,int dw,int dh) {
            //将此属性设置为 TRUE，允许您读入位图(返回 NULL) 而不是分配内存
        //需要参数 @bounds, 但不必有任何像素
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap result=null;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);// 读入
        // 图片许多相关的属性会被设置 @(outWidth、outHeight、outMimeType等)

        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, dw, dh);
        // The result is only subsampled, not resized, so it can be larger than dw by dh.
        options.inJustDecodeBounds = false;

        // One retry after an OutOfMemoryError. If that also fails, null is returned.
        try {
            result = BitmapFactory.decodeFile(imgPath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            try {
                result = BitmapFactory.decodeFile(imgPath, options);
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
            }
        }

        return result;
    }

    private static final int MaxlargeWidth = 960;
    public static final int MaxlargeHeight = 720;
    private static final int minWidth = 600;
    private static final int minHeight = 800;


    /**
     * 通过path获取 bitmap
     */
    public static Bitmap getBitmapFromDisk(String url, int width, int height) {
        // Stays null, and is returned as null, when no file exists at the path.
        Bitmap bitmap = null;

        File file = new File(url);
        if (file.exists()) {
            try {
                bitmap = zoomBitmap(url, width, height);
            } catch (OutOfMemoryError e) {
                System.gc();

                try {
                    // The fallback size of 600x600 is used only if zoomBitmap lets an
                    // OutOfMemoryError through.
                    bitmap = zoomBitmap(url, 600, 600);

                } catch (OutOfMemoryError e1) {
                    System.gc();
                    e1.printStackTrace();
                    return null;
                }
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * 生成带背景、应用信息、手机信息和水印的图片
     */
    static public Bitmap addWatermark(Bitmap src, Context context) {
        // Works out a layout from the watermark's height, sizes a new ARGB_8888 canvas, and then
        // draws the background, the source, the text lines and the watermark from top to bottom.
        Bitmap watermark = null;
        int wm_cn = R.drawable.wm_cn;
        int wm_en = R.drawable.wm_en;
        int iTextSize = 33;
        boolean bAppInfo = true;
        boolean bPhoneInfo = true;

        boolean bLocalImg = false;

        // The "label" and "phone" flags in the "checkmode" preferences turn the app and device
        // text lines on; both count as off when they are missing.
        SharedPreferences checkpreferences = context.getSharedPreferences("checkmode", Context.MODE_PRIVATE);
        bAppInfo = checkpreferences.getBoolean("label", false);
        bPhoneInfo = checkpreferences.getBoolean("phone", false);

        // Because bLocalImg is set to false above, only a null App.label drops the app line here.
        if (null == App.label || true == bLocalImg) {
            bAppInfo = false;
        }

        //根据语言设置显示不同的文字
        watermark = chooseLanguage(context, wm_cn, wm_en, watermark);

        //背景图片
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg);
        // The background's size is the tile step for the fill loop below.
        int iWBG = bg.getWidth();
        int iHBG = bg.getHeight();

        //간격
        int iWGap = (int) (watermark.getHeight() * dRatio);
        // Both margins come from the watermark height and the spacing between rows is half of
        // that. A watermark 80 px high gives margins of 20 px and spacing of 10 px.
        int iHGap = (int) (watermark.getHeight() * dRatio);


        //간격
        int iWM_GAP = iHGap / 2;

        //總間格大小
        int iAllWidth = src.getWidth() + iWGap * 2;
        //총높이
        int iAllHeight = src.getHeight() + iHGap + iWM_GAP + watermark.getHeight() + iWM_GAP;
        //생성된 사진에 크레딧읠 추가할 때
        String strAppInfo = null;
        String strPhoneInfo = null;
        if (true == bPhoneInfo) {
            //기종과 버전, 해상도
            iAllHeight = iAllHeight + iWM_GAP + iTextSize;

        }

        if (true == bAppInfo) {
            iAllHeight = iAllHeight + iWM_GAP + iTextSize;

        }

        // The size is worked out before drawing. For a 1080x1920 source, an 80 px watermark and
        // both text lines on, this gives 1120 wide and 1920+20+10+80+10+2*(10+33) = 2126 high.
        Bitmap newb = Bitmap.createBitmap(iAllWidth, iAllHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newb);

        //设置画笔
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(iTextSize);
        //字的颜色
        textPaint.setColor(Color.BLACK);


        // Tiles the background across the whole canvas, column by column, so parts beyond a single
        // background image are still covered.
        for (int idx = 0; idx * iWBG < iAllWidth; idx++) {
            canvas.drawBitmap(bg, idx * iWBG, 0, null);
            for (int idy = 0; idy * iHBG < iAllHeight; idy++) {
                canvas.drawBitmap(bg, idx * iWBG, idy * iHBG, null);
            }
        }


        //画笔编辑好后, 进行画图..
        //根据原图的宽高,取得矩形,(起始点,结束点)


        Rect srcRect2 = new Rect(0, 0, src.getWidth(), src.getHeight());
        // The source is drawn at its own size, inset by the margins at the left and top.
        Rect srcRect3 = new Rect(iWGap, iHGap, src.getWidth() + iWGap, src.getHeight() + iHGap);

        //将原图剪剪切至画布上
        canvas.drawBitmap(src, srcRect2, srcRect3, null);


        // The y position where the rows below the picture begin; it moves down one text row for
        // each line drawn.
        int iStart = iHGap + src.getHeight() + iWM_GAP;

        if (true == bAppInfo) {
            strAppInfo = context.getResources().getString(R.string.appinfo);
            strAppInfo = String.format(strAppInfo, "" + App.label, "" + App.versionName);
            // drawText takes a baseline y, so adding iTextSize puts the text inside its row rather
            // than above it.
            canvas.drawText(strAppInfo, iWGap, iTextSize + iStart, textPaint);
            iStart = iStart + iWM_GAP + iTextSize;

        }
        if (true == bPhoneInfo) {
            strPhoneInfo = context.getResources().getString(R.string.phoneinfo);
            strPhoneInfo = String.format(strPhoneInfo, Build.MODEL, Build.VERSION.RELEASE, App.screenW + "X" + App.screenH);
            canvas.drawText(strPhoneInfo, iWGap, iTextSize + iStart, textPaint);
            iStart = iStart + iWM_GAP + iTextSize;


        }
        // Drawn last, at the position reached after any text lines, so it sits at the bottom of
        // the canvas.
        canvas.drawBitmap(watermark, iWGap, iStart, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();


        return newb;
    }

    /**
     * Reads the resource's density through openRawResource and uses it as the decode target
     * density, so the image is not scaled for the screen density.
     */
    private static Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        Bitmap r = BitmapFactory.decodeResource(resources, id, opts);
        return r;
    }

    /**
     * 根据系统语言选择水印图片
     */
    public static Bitmap chooseLanguage(Context context, int wm_cn, int wm_en, Bitmap watermark) {
        // The language comes from the resources' current configuration, so it follows the app's
        // locale.
        Locale myLocale = context.getResources().getConfiguration().locale;
        String strLanguage = myLocale.getLanguage();

        // 如果系统语言是中文
        if (strLanguage.endsWith("zh")) {
            // The watermark argument is replaced in both branches, so the value passed in never
            // affects the result.
            watermark = decodeResource(context.getResources(), wm_cn);

        } else {
            watermark = decodeResource(context.getResources(), wm_en);
        }
        return watermark;
    }
}
