/*
 * Uploads one resource as a file name plus Base64 text, taking its bytes from a raw array, a file
 * path or a Bitmap. The instance methods use the first source that is set, in that order, and fill
 * in a name when none is given. They write the chosen bytes back into data, so repeated calls on
 * one instance resend the same bytes. The static helpers ignore the fields and name each upload
 * from the time and a given extension.
 */
package com.taltarel.find.retrofit.request.common;

import android.graphics.Bitmap;
import android.util.Base64;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKUploadResourceRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/UploadResource")
        void call(@Field("filename") String filename, @Field("img") String resource, Callback<WKStringResponse> cb);

        @FormUrlEncoded
        @POST("/App/Common/UploadResource")
        WKStringResponse call(@Field("filename") String filename, @Field("img") String resource);

    }

    /**
     * Sent as the filename field, and filled in by the first call when left null.
     */
    private String filename;
    private String fullPath;
    /**
     * Takes precedence over fullPath and bitmap. After a call that read a file or a bitmap, it
     * holds those bytes.
     */
    private byte[] data;
    private Bitmap bitmap;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * If none of data, fullPath and bitmap is set, the request is still sent with a null resource.
     */
    public void call(Callback<WKStringResponse> cb) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);

        // A missing name is taken from the path when the file is the source, e.g. "a.jpg", and is
        // otherwise the current time in milliseconds with no extension, e.g. "12345". It stays in
        // the field for later calls.
        if (filename==null && (data!=null || fullPath==null)){
            this.filename = "" + System.currentTimeMillis();
        }

        String resource = null;

        if (data!=null){
            resource = encode(data);
        }

        // When data was null, the name was left unset above, so it comes from the path:
        // "/x/y/a.jpg" gives "a.jpg".
        if (resource == null && fullPath!=null){
            if (filename==null){
                filename = getFileName(fullPath);
            }
            // Storing the bytes in data means the next call takes the data branch and ignores
            // fullPath.
            data = readFile(fullPath);
            resource = encode(data);
        }

        if (resource == null && bitmap !=null){
            data = readBitmap(bitmap);
            resource = encode(data);
        }

        request.call(filename, resource, cb);
    }

    /**
     * Makes the same choice of source and name as the callback form, but blocks the calling thread
     * and returns the converted reply.
     */
    public WKStringResponse call(){
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);

        if (filename==null && (data!=null || fullPath==null)){
            this.filename = "" + System.currentTimeMillis();
        }

        String resource = null;

        if (data!=null){
            resource = encode(data);
        }

        if (resource == null && fullPath!=null){
            if (filename==null){
                filename = getFileName(fullPath);
            }
            data = readFile(fullPath);
            resource = encode(data);
        }

        if (resource == null && bitmap !=null){
            data = readBitmap(bitmap);
            resource = encode(data);
        }

        return request.call(filename, resource);
    }

    public static WKStringResponse uploadVoice(String fullPath){
        return uploadVoice(fullPath, ".amr");
    }

    public static WKStringResponse uploadVoice(String fullPath, String type){
        byte[] data = readFile(fullPath);
        return uploadVoice(data, type);
    }

    public static WKStringResponse uploadVoice(byte[] data, String type) {
        // The name is the millisecond time plus type, so 12345 and ".amr" give "12345.amr". The
        // type is appended as is, so "amr" without a dot gives "12345amr".
        String filename = System.currentTimeMillis() + type;

        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        return request.call(filename, encode(data));
    }

    /**
     * Sends the same request as uploadVoice(byte[], String); only the method name differs.
     */
    public static WKStringResponse uploadImage(byte[] data, String type){
        String filename = System.currentTimeMillis() + type;

        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        return request.call(filename, encode(data));
    }

    /**
     * DEFAULT flags wrap the Base64 output into lines. Decoding it as UTF-8 leaves its ASCII
     * characters unchanged, so the catch branch and its null result occur only if the charset is
     * unsupported.
     */
    private static String encode(byte[] data){
        String resource = null;
        byte[] bytes = Base64.encode(data, Base64.DEFAULT);
        try {
            resource = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resource;
    }

    /**
     * PNG output is lossless, so quality 100 is ignored and no image detail is lost.
     */
    private static byte[] readBitmap(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Copies the file in 1024-byte chunks, so 2500 bytes arrive as 1024, 1024 and 452. Returns
     * null when the file can't be opened or read.
     */
    private static byte[] readFile(String path){
        byte[] buffer = null;
        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Keeps only the last path segment.
     */
    private static String getFileName(String fullPath){
        return new File(fullPath).getName();
    }

}
