/*
 * Retrofit declarations for uploading a video file as multipart and asking the server to convert
 * an uploaded video. Both return the raw Response around an ApiResponse, which VideoService
 * unpacks.
 */
package all.me.app.net.video;

import all.me.app.net.model.reference.ObjectReference;
import all.me.app.net.model.uploadvideo.VideoInfo2;
import all.me.app.net.paging.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Response;

public interface VideoApi {

    /**
     * The upload sends a WRITE_TIMEOUT header and the conversion sends READ_TIMEOUT and
     * WRITE_TIMEOUT headers, each with the value 300.
     */
    @POST("video/upload")
    @Headers({"WRITE_TIMEOUT:300"})
    @Multipart
    Observable<Response<ApiResponse<List<ObjectReference>>>> uploadVideo(@retrofit2.http.Part MultipartBody.Part file,
                                                       @retrofit2.http.Part("name") RequestBody name);

    /**
     * Retrofit puts videoId into the {video_id} slot of the path, URL-encoding it.
     */
    @POST("video/convert/{video_id}")
    @Headers({"READ_TIMEOUT:300", "WRITE_TIMEOUT:300"})
    Observable<Response<ApiResponse<VideoInfo2>>> convertVideo(@Path("video_id") String videoId);
}
