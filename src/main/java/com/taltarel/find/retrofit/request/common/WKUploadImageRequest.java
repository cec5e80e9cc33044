/*
 * Uploads one Bitmap to the resource endpoint as a file name plus the image as Base64 text in form
 * fields. Callers set the bitmap and optionally a name, then use either the callback form or the
 * blocking form, and both encode the image the same way. A default name is written back to the
 * field, so later calls on the same instance reuse it.
 */
package com.taltarel.find.retrofit.request.common;

import android.graphics.Bitmap;
import android.util.Base64;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKUploadImageRequest {

    private String filename;
    /**
     * Without a bitmap, neither call sends anything.
     */
    private Bitmap bitmap;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "WKUploadImageRequest{" +
                "filename='" + filename + '\'' +
                ", bitmap=" + bitmap +
                '}';
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/UploadResource")
        void call(@Field("filename") String filename, @Field("img") String img, Callback<WKStringResponse> cb);

        @FormUrlEncoded
        @POST("/App/Common/UploadResource")
        WKStringResponse call(@Field("filename") String filename, @Field("img") String img);

    }

    /**
     * When bitmap is null this returns without sending a request, and cb is never invoked.
     */
    public void call(Callback<WKStringResponse> cb) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);

        // The default name is the current time in milliseconds plus ".jpg", for example
        // "12345.jpg".
        if (filename==null){
            this.filename = System.currentTimeMillis()+".jpg";
        }

        if (bitmap!=null){
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. The bytes are then Base64
            // encoded with DEFAULT flags, which wrap the output into lines.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] data = Base64.encode(bos.toByteArray(), Base64.DEFAULT);
            String img = null;
            try {
                img = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            request.call(filename, img, cb);
        }
    }

    /**
     * Blocks until the server replies and returns null when no bitmap is set, so callers must
     * check for null as well as catch failures.
     */
    public WKStringResponse call() throws Exception{
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);

        if (filename==null){
            this.filename = System.currentTimeMillis()+".jpg";
        }

        WKStringResponse result = null;
        if (bitmap!=null){
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] data = Base64.encode(bos.toByteArray(), Base64.DEFAULT);
            String img = null;
            try {
                img = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result =  request.call(filename, img);
        }
        return result;
    }

}
