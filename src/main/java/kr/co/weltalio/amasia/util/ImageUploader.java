package kr.co.weltalio.amasia.util;

import java.io.File;
import java.net.URLConnection;

import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.api.API;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import session.AppSession;

/**
 * Uploads one image file as multipart part "photo" and answers with its URL (AMResponse data).
 * type names what the image is for ("profile", "album", "chatting"). During signup there is no
 * token yet, so that upload goes to uploader_for_signup/upload/{type}; every other one to
 * uploader/upload/{type} with the user's token. The activity's progress dialog shows while the
 * upload runs.
 */
public class ImageUploader {

    private AMActivity activity;
    private boolean forSignup;

    public ImageUploader(AMActivity activity) {
        this(activity, false);
    }

    public ImageUploader(AMActivity activity, boolean forSignup) {
        this.activity = activity;
        this.forSignup = forSignup;
    }

    public void upload(String path, String type, AMCallback<AMResponse<String>> callback) {
        File file = new File(path);

        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "image/jpeg";
        }
        RequestBody body = RequestBody.create(MediaType.parse(contentType), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("photo", file.getName(), body);

        API api = ApiFactory.INSTANCE.getApiForActivity(activity);
        Call<AMResponse<String>> call;
        if (forSignup) {
            call = api.uploadForSignup(type, part);
        } else {
            call = api.upload(AppSession.getInstance().getToken(), type, part);
        }
        call.enqueue(callback);
    }

    public void uploadImage(String path, String type, AMCallback<AMResponse<String>> callback) {
        upload(path, type, callback);
    }
}
