/*
 * Picks a base folder when the class loads: the ValdaTec folder on external storage when it is
 * mounted, and the app cache otherwise. It then derives six subfolder paths and creates them.
 * Other methods save bitmaps as PNG files, format file and current dates, filter file names by
 * suffix, and post URL-encoded text over HTTP, returning the reply as a string. Copying runs
 * either directly on a stream or through WriteFileTask, which reports start, then completion or
 * error, then finish, through WriteFileHandler to an OnWriteToDestFileListener on the thread that
 * asked for the copy.
 */
package com.valdatec.yeexm.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valdatec.yeexm.App;
import com.valdatec.yeexm.ModeActivity;
import com.valdatec.yeexm.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 *
 * 文件辅助类：
 * 包括 图片文件的保存，文件的拷贝（或读取，写入）
 *
 */
public class MyFileUtil {

    private static final String APP_HOME_DIR = "ValdaTec";
    public static String DEFAULT_CROP_SRC_FILE = "";  //裁剪的源文件
    public static String DEFAULT_CROP_DEST_FILE = "";  //裁剪的目标文件

    public static String SHARE_URL = "http://www.sample-host.example/Share";

    private static final String ORIGIN_DIR_NAME = "origin"; //原始图片在sd卡中存放的文件夹路径
    private static final String TEMP_DIR_NAME = "temp"; //截图过程存放源文件的文件夹路径
    private static final String SAVE_DIR_NAME = "save"; //裁剪完成好源文件存放地址
    private static final String PHOTO_DIR_NAME="sharephoto"; //存放分享时的图片
    private static String SHARE_DIR_NAME="history"; //存放分享文章时的图片
    private static final String CUTPICTURE_DIR_NAME="tempcutpicture";  //存放截图结束留下的图片
    public  static  String getShareFolder()
    {
        return SHARE_DIR_NAME;
    }
    public static String baseDir = null;
    static {
        if (isExternalStorageEnable()) {
            baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + APP_HOME_DIR + File.separator;
        } else {
            baseDir = App.getInstance().getCacheDir() + File.separator;
        }
    }

    /**
     * Each path ends with a separator, so callers can append a bare file name; with external
     * storage the origin path is the storage root, then ValdaTec, then origin.
     */
    public static String mOriginDir = baseDir + ORIGIN_DIR_NAME + File.separator;
    public static String mTempDir = baseDir + TEMP_DIR_NAME + File.separator;
    public static String mSaveDir = baseDir + SAVE_DIR_NAME + File.separator;
    public static String mPhotoShareDir=baseDir + PHOTO_DIR_NAME + File.separator;
    public  static String mShareDir=baseDir +  SHARE_DIR_NAME + File.separator ;
    public static String mCutpathDir=baseDir +  CUTPICTURE_DIR_NAME + File.separator;
    static {
        createDir(mOriginDir);
        createDir(mTempDir);
        createDir(mSaveDir);
        createDir(mPhotoShareDir);
        createDir(mShareDir);
        createDir(mCutpathDir);
    }

    /**
     * 创建文件夹
     *
     * @param dirName
     */
    private static void createDir(String dirName) {
        // mkdirs also creates missing parents; its result is ignored, so an existing folder or a
        // failure passes silently.
        File dir = new File(dirName);
        dir.mkdirs();
    }

    /**
     * 保存图片
     *
     * @param bm
     */
    public static void saveBitmaps(Bitmap bm) {
        // Only the last folder level is made here, since mkdir does not create parents; the static
        // block normally has made the whole path already.
        File file = new File(mOriginDir);
        if (!file.exists()) {
            file.mkdir();
        }
        // The name comes from ModeActivity.dateString, so two saves with the same value share one
        // file: createNewFile leaves an existing file in place, and FileOutputStream truncates it.
        File f = new File(file, ModeActivity.dateString + ".png");
        try {
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            // Errors are only printed; the caller gets no sign that the save failed.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the file's last-modified day as yyyy-MM-dd in the default time zone; a missing file
     * has lastModified 0, which formats as the epoch day.
     */
    public static String checkDate(String pathname) {

        File file = new File(pathname);

        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(time);
        String result = formatter.format(curDate);

        return result;
    }


    /**
     * 获得临时目录
     *
     * @return
     */

    public static File getTempDir() {
        // Returns a new File for the temp path on each call; the folder itself was created when
        // the class loaded.
        return new File(mTempDir);
    }


    /**
     * 外部存储是否可用
     *
     * @return
     */

    private static boolean isExternalStorageEnable() {

        // MEDIA_MOUNTED means mounted with read and write access, so a read-only mount counts as
        // unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 拷贝文件到另一个目录 同步
     *
     * @param src     源文件
     * @param desFile 目的路径文件
     * @throws IOException
     */

    public void write2DestPath(InputStream src, File desFile, WriteFileHandler handler)
            throws IOException {
        // When storage is unavailable the source is closed here and an error is sent, which also
        // marks the handler failed so no finish message follows.
        if (!isExternalStorageEnable()) {
            handler.sendErrorMsg(App.getInstance().getString(
                    R.string.msg_extrnal_stroge_unable));
            src.close();
            return;
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {


            // Both streams are opened inside try so the finally block closes whichever was made;
            // if opening the output throws, only the input is closed.
            bis = new BufferedInputStream(src, 2048);
            bos = new BufferedOutputStream(new FileOutputStream(desFile), 2048);


            byte[] buffer = new byte[2048];
            int count;

            boolean isFirstRead = true;
            String segment = null;
            // Copies in chunks of up to 2048 bytes until read returns -1; an empty source gives an
            // empty file and leaves segment null.
            while ((count = bis.read(buffer)) != -1) {

                bos.write(buffer, 0, count);
                //读取第一段文本
                if (isFirstRead && desFile.getName().toLowerCase(Locale.getDefault()).endsWith(".txt")) {
                    segment = new String(buffer, 0, Math.abs(count) / 4);
                    isFirstRead = false;
                }


            }
            // Completion is reported only when the loop ends without an exception; a read or write
            // error skips it and propagates to the caller.
            handler.sendCompleteMsg(segment);

        } finally {
            if (bos != null) {
                bos.flush();
                bos.close();
            }

            if (bis != null) {
                bis.close();
            }
        }
    }

    /**
     * 拷贝文件到另一个目录 异步
     *
     * @param srcPath
     * @param desPath
     */

    public void write2DestPath(String srcPath, String desPath, OnWriteToDestFileListener listener) {

        // Each copy gets its own handler; Handler's no-argument constructor binds to the calling
        // thread's Looper, so this must be called on a thread that has one, and all callbacks
        // arrive there. MyFileUtil must be instantiated to use it.
        new WriteFileTask(srcPath, desPath, new WriteFileHandler(listener)).execute();

    }


    /**
     * Turns copy events posted from any thread into listener calls on the thread that owns its
     * Looper; the order is start, then complete or error, then finish, with finish dropped after
     * an error.
     */
    class WriteFileHandler extends Handler {
        final private int MESSAGE_START = 0x78;
        final private int MESSAGE_ERROR = 0x79;
        final private int MESSAGE_COMPLETE = 0x7a;
        final private int MESSAGE_FINISH = 0x7b;

        private OnWriteToDestFileListener listener;
        private boolean failed;

        /**
         * A null listener is swapped for the base class, whose empty methods make every callback a
         * no-op, so handleMessage never checks for null.
         */
        public WriteFileHandler(OnWriteToDestFileListener listener) {

            if (listener == null) {
                this.listener = new OnWriteToDestFileListener();
            } else {
                this.listener = listener;
            }
        }

        /**
         * Codes not listed are ignored; the message object is joined to an empty string, so a null
         * error or preview reaches the listener as the text null.
         */
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_START:
                    listener.onStart();
                    break;
                case MESSAGE_ERROR:
                    listener.onError("" + msg.obj);
                    break;
                case MESSAGE_COMPLETE:
                    listener.onComplete("" + msg.obj);
                    break;
                case MESSAGE_FINISH:
                    listener.onFinish();
                    break;
            }

        }

        public void sendErrorMsg(String errorMsg) {
            // The flag is set before posting, from the background thread; AsyncTask runs
            // onPostExecute after doInBackground, so sendFinishMsg sees it.
            failed = true;
            Message msg = obtainMessage();
            msg.what = MESSAGE_ERROR;
            msg.obj = errorMsg;
            sendMessage(msg);
        }

        public void sendStartMsg() {
            sendEmptyMessage(MESSAGE_START);
        }

        public void sendCompleteMsg(String segment) {
            Message msg = obtainMessage(MESSAGE_COMPLETE);
            msg.obj = segment;
            sendMessage(msg);
        }

        public void sendFinishMsg() {
            if (!failed) {
                sendEmptyMessage(MESSAGE_FINISH);
            }
        }
    }

    /**
     * Runs one copy off the main thread: onPreExecute posts start, doInBackground opens the source
     * and delegates to the stream version of write2DestPath, and onPostExecute posts finish.
     */
    class WriteFileTask extends AsyncTask<Void, Void, Void> {

        private String srcPath, desPath;
        private WriteFileHandler handler;

        public WriteFileTask(String srcPath, String desPath, WriteFileHandler handler) {
            this.srcPath = srcPath;
            this.desPath = desPath;
            this.handler = handler;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            handler.sendStartMsg();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                File srcFile = new File(srcPath);
                // An IOException, including a missing source file from FileInputStream, becomes an
                // error message; its text may be null.
                write2DestPath(new FileInputStream(srcFile), new File(desPath), handler);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendErrorMsg(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            handler.sendFinishMsg();
        }
    }

    /**
     * Base listener with empty callbacks; callers subclass it and override only the events they
     * need.
     */
    public static class OnWriteToDestFileListener {

        public void onStart() {

        }

        public void onComplete(String segment) {

        }

        public void onError(String errorMsg) {

        }

        public void onFinish() {

        }

    }


    /**
     * 创建文件过滤器
     *
     * @param fileSuffix 有文件路径或文件名判断该文件是否符合要求（是否以 某后缀名结尾）
     */
    public static FilenameFilter getFileFilter(final String fileSuffix) {
        // A null or empty suffix rejects every name; otherwise the match ignores case, so .png
        // accepts photo.PNG. The dir argument is not used.
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {


                return TextUtils.isEmpty(fileSuffix) ? false :
                        filename.toUpperCase(Locale.getDefault()).endsWith(fileSuffix.toUpperCase(Locale.getDefault()))
                        ;
            }
        };
    }
    /**
     * gettime formats the current day with this shared formatter as yyyy-MM-dd.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    public static String gettime()
    {
        Date curDate = new Date(System.currentTimeMillis());
        String formatted=dateFormatter.format(curDate);
        return formatted;
    }
    /**
     * gettimetake uses this pattern, so its value changes once per hour: year, month, day and
     * 24-hour hour as ten digits.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat timefortake = new SimpleDateFormat("yyyyMMddHH");
    public static String gettimetake()
    {
        Date curDate = new Date(System.currentTimeMillis());
        String formatted=timefortake.format(curDate);
        return formatted;
    }
    /**
     * Sends text, URL-encoded with the platform default charset, as the POST body to url and
     * returns the response body, or null when a caught exception occurs. Each response byte is
     * appended as one char.
     */
    public static String SetIndex(String url, String text)
    {
        String encodedText = URLEncoder.encode(text);
        String result = null;
        {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            try {

                StringEntity entity= new StringEntity(encodedText);
                post.setEntity(entity);
                HttpResponse response =  client.execute(post);
                post.addHeader("Content-Type","text/html");
                post.addHeader("charset", "UTF-8");
                InputStream inputStream= response.getEntity().getContent();
                StringBuffer output= new StringBuffer();
                int temp;
                while ((temp = inputStream.read()) != -1)
                {

                    output.append((char)temp);

                }
                result=output.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

}
