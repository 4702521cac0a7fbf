/*
 * Loads bitmaps from assets, resources, byte arrays and game files, rescales them by the global
 * factor XVal.SZoom, saves them as compressed files and pads them wider with transparent columns.
 * File loaders that read from the game directory append endIndex to the name. The one-argument
 * LoadBitmapAllPath does not. When XGameValue.isNew is set, LoadBitmap(String) takes images from
 * the packed resource through XGameValue.stos instead of loose files. Most loaders swallow
 * exceptions and return null.
 */
package main.rbrs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import es7xa.rt.XBitmap;
import es7xa.rt.XVal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import main.box.data.DRememberValue;

public class OBitmap {
    /**
     * Appended to the file name by LoadBitmap(String) and LoadBitmapAllPath(String, Options), so a
     * request for "a.png" opens "a.png0".
     */
    static String endIndex = "0";
    /**
     * Names containing png/PNG get ARGB_8888, and names containing jpg/JPG get RGB_565. Because
     * the match must sit past index 0, a name starting with the extension does not match. Any
     * other name, including "", keeps the decoder's default config.
     */
    static BitmapFactory.Options autoOptions(String EndFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (EndFile.indexOf("png") > 0 || EndFile.indexOf("PNG") > 0) {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        } else if (EndFile.indexOf("jpg") > 0 || EndFile.indexOf("JPG") > 0 || EndFile.indexOf("JPGE") > 0) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * Initial sizes up to 8 are rounded up to a power of two, and larger ones up to a multiple of
     * 8. For example, 3 becomes 4, 5 becomes 8, and 10 becomes (10+7)/8*8 = 16.
     */
    public static int computeSampleSize(
            BitmapFactory.Options options,
            int minSideLength,
            int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Needs outWidth and outHeight already filled in. lowerBound is the smallest factor that keeps
     * the pixel count within maxNumOfPixels. upperBound is the largest factor that keeps both
     * sides at least minSideLength. A value of -1 disables either limit. For a 1000x800 image with
     * max 100000 pixels and min side 200, lowerBound is ceil(sqrt(8)) = 3 and upperBound is min(5,
     * 4) = 4, so 4 is returned.
     */
    private static int computeInitialSampleSize(
            BitmapFactory.Options options,
            int minSideLength,
            int maxNumOfPixels) {
        final double w = options.outWidth;
        final double h = options.outHeight;
        final int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        final int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else {
            if (minSideLength == -1) {
                return lowerBound;
            } else {
                return upperBound;
            }
        }
    }

    /**
     * Returns null for a missing or undecodable asset. Try-with-resources closes the stream in
     * both cases.
     */
    public static Bitmap LoadBitmapAssets(Resources res, String filename) {
        Bitmap BitmapT = null;
        try (InputStream in = res.getAssets().open(filename)) {
            BitmapT = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        }
        return BitmapT;
    }

    /**
     * Running out of memory returns null silently. Other failures, including a null array, are
     * logged and also give null.
     */
    public static Bitmap LoadBitmap(byte[] data) {
        Bitmap BitmapT = null;
        try {
            BitmapT = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError OE) {
        } catch (Exception e) {
            Log.e("WEB", "资源文件已近损坏");
        }
        return BitmapT;
    }

    /**
     * Passing "" means no colour config is chosen, so only the purgeable flags apply.
     */
    public static Bitmap LoadBitmap(Resources res, int resId) {
        Bitmap BitmapT = null;
        try {
            BitmapT = BitmapFactory.decodeResource(res, resId, autoOptions(""));
        } catch (Exception e) {
        }
        return BitmapT;
    }

    /**
     * In new mode, every name except "hotPath.png" comes from the pack. Otherwise the file
     * GamePath+filename+endIndex is decoded, with options chosen from the extension given by
     * OWRFile.GetFileEnd. A missing file gives null.
     */
    public static Bitmap LoadBitmap(String filename) {
        Bitmap BitmapT = null;
        try {
            if (XGameValue.isNew && !filename.equals("hotPath.png")) {
                BitmapT = XGameValue.stos.getBitmap(filename);
            } else {
                File file = new File(XGameValue.GamePath + filename + endIndex);
                if (file.exists())
                    BitmapT = BitmapFactory.decodeFile(XGameValue.GamePath + filename + endIndex, autoOptions(OWRFile.GetFileEnd(filename)));
            }

        } catch (Exception e) {
            Log.e("WEB", "error：" + e.toString());
            Log.e("WQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQ", "WQQ：" + e.toString());
        }
        return BitmapT;
    }

    /**
     * A null opt decodes with the decoder's defaults.
     */
    public static Bitmap LoadBitmapAllPath(String filename, BitmapFactory.Options opt) {
        Bitmap BitmapT = null;
        try {
            File file = new File(filename + endIndex);
            if (file.exists())
                BitmapT = (opt == null) ? BitmapFactory.decodeFile(filename + endIndex) : BitmapFactory.decodeFile(filename + endIndex, opt);
        } catch (Exception e) {
        }
        return BitmapT;
    }

    /**
     * Unlike the overload above, no suffix is added, and a missing or failing file falls back to
     * the shared DRememberValue.LoadBitmap.
     */
    public static Bitmap LoadBitmapAllPath(String filename) {
        Bitmap BitmapT = null;
        try {
            File file = new File(filename);
            if (file.exists())
                BitmapT = BitmapFactory.decodeFile(filename);
            else
                BitmapT = DRememberValue.LoadBitmap;
        } catch (Exception e) {
            BitmapT = DRememberValue.LoadBitmap;
        }
        return BitmapT;
    }

    /**
     * Scales uniformly by XVal.SZoom into a new ARGB bitmap and recycles the source only on
     * success, so callers must not reuse BigImg afterwards. Images with a side of 1 or less come
     * back unchanged and unrecycled. A failure returns null and leaves the source intact.
     */
    public static Bitmap Zoom(Bitmap BigImg) {
        if (BigImg == null) {
            return null;
        }
        Bitmap newbmp = null;
        int w = BigImg.getWidth(), h = BigImg.getHeight();
        if (w <= 1 || h <= 1)
            return BigImg;
        Matrix matrix = new Matrix();
        matrix.postScale(XVal.SZoom, XVal.SZoom);
        try {
            newbmp = Bitmap.createBitmap((int) (w * XVal.SZoom), (int) (h * XVal.SZoom), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newbmp);
            cv.drawBitmap(BigImg, matrix, new Paint());
            BigImg.recycle();
        } catch (Exception ex) {
            newbmp = null;
        }

        return newbmp;
    }

    /**
     * Produces a bitmap of _w by _h scaled by SZoom, without recycling the source. A null source
     * gives a blank transparent bitmap of that size. With SZoom 1.5, _w 100 and a 50-wide source,
     * ScaleW is 3 and the result is 150 wide.
     */
    public static Bitmap Zoom(Bitmap BigImg, float _w, float _h) {
        Bitmap newbmp = null;
        if (BigImg == null)
            return Bitmap.createBitmap((int) (XVal.SZoom * _w), (int) (XVal.SZoom * _h), Bitmap.Config.ARGB_8888);
        int w = BigImg.getWidth(), h = BigImg.getHeight();
        if (w <= 1 || h <= 1)
            return BigImg;
        Matrix matrix = new Matrix();
        float realW = BigImg.getWidth();
        float realH = BigImg.getHeight();
        float ScaleW = (XVal.SZoom * _w) / realW;
        float ScaleH = (XVal.SZoom * _h) / realH;
        matrix.postScale(ScaleW, ScaleH);
        // The whole source is scaled to the target size.
        newbmp = Bitmap.createBitmap(BigImg, 0, 0, (int) realW, (int) realH, matrix, true);
        return newbmp;
    }
    /**
     * Writes at quality 100 to a path under GamePath. Only the file is created, so its directory
     * must already exist. IO errors are just logged.
     */
    public static void saveBmp(String _FILE,Bitmap bm, Bitmap.CompressFormat format){
        try {
            // Removes every ':' and '?' from the whole path, including the GamePath part.
            String FILE = (XGameValue.GamePath+_FILE).replaceAll(":", "").replaceAll("\\?", "");
            File f = new File(FILE);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream ostream = new FileOutputStream(f);
            bm.compress(format, 100, ostream);
            ostream.close();
        } catch (IOException e) {
            Log.d(null, e.getLocalizedMessage());
            Log.d(null, e.getMessage());
        }
    }
    /**
     * Same as saveBmp but with the path used as given after the same character stripping.
     */
    public static void saveALLPathBmp(String FILE,Bitmap bm,Bitmap.CompressFormat format){
        try{
            try{
                FILE = FILE.replaceAll(":", "");
                FILE = FILE.replaceAll("\\?", "");
                File f = new File(FILE);
                if (!f.exists()) {
                    f.createNewFile();
                }
                FileOutputStream ostream = new FileOutputStream(f);
                bm.compress(format, 100, ostream);
                ostream.close();
            } catch (IOException e) {
                Log.d(null, e.getLocalizedMessage());
                Log.d(null, e.getMessage());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * When the bitmap is narrower than newSize, its pixels are copied into a mutable newSize-wide
     * bitmap of the same height. The extra columns are set to 0, which is transparent. The
     * original is recycled and the copy returned. Otherwise the input is returned unchanged. A
     * 30-wide image with newSize 32 gains transparent columns 30 and 31.
     */
    public static Bitmap addBitmap(Bitmap bitmapout,int newSize){
        int heightB = bitmapout.getHeight();
        Bitmap reBitmap = XBitmap.CBitmap(newSize,heightB).copy(Bitmap.Config.ARGB_8888, true);
        int widthB = bitmapout.getWidth();
        if(widthB < newSize){
            for(int i = 0;i < newSize;i++){
                for (int j = 0;j < heightB;j++) {
                    if( i >= 0 && i < widthB){
                        reBitmap.setPixel(i, j, bitmapout.getPixel(i, j));
                    }else{
                        reBitmap.setPixel(i, j, 0);
                    }
                }
            }
            if(bitmapout != null || !bitmapout.isRecycled())
                bitmapout.recycle();

            bitmapout = reBitmap;
        }
        return bitmapout;
    }
    /**
     * The unsigned shift keeps the result in 0..255, so 0x80FF0000 gives 128 rather than a
     * negative number.
     */
    public static int getColorAlpha(int color){
        return (0xFF000000 & color) >>> 24;
    }
    }
