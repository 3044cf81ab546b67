/*
 * Replacement for amazon.AmazonS3Tool (a vendor helper no registry serves), which put the image
 * bytes in an S3 bucket. Here the bytes are POSTed to the backend replacement's image store
 * (POST <ServerUrl>images, answered with {"url": ...}) and the URL it answers is emitted.
 */
package amazon;

import com.brivivel.android.app.rest.ServerUrl;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class AmazonS3Tool {
    private static final MediaType JPEG = MediaType.parse("image/jpeg");
    private static final MediaType PNG = MediaType.parse("image/png");
    private static final ObjectMapper JSON = new ObjectMapper();

    private AmazonS3Tool() {
    }

    /** Uploads when subscribed, on the io scheduler; an HTTP failure or an answer without a url is an error. */
    public static Observable<String> uploadImage(byte[] bytes, OkHttpClient client) {
        return Observable.defer(() -> {
            Request request = new Request.Builder()
                    .url(ServerUrl.get() + "images")
                    .post(RequestBody.create(isPng(bytes) ? PNG : JPEG, bytes))
                    .build();
            try {
                Response response = client.newCall(request).execute();
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    throw new IOException("Image upload failed: HTTP " + response.code() + " " + body);
                }
                JsonNode url = JSON.readTree(body).get("url");
                if (url == null || !url.isTextual()) {
                    throw new IOException("Image upload answered without a url: " + body);
                }
                return Observable.just(url.asText());
            } catch (IOException e) {
                return Observable.<String>error(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static boolean isPng(byte[] bytes) {
        return bytes.length >= 4 && (bytes[0] & 0xff) == 0x89
                && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }
}
