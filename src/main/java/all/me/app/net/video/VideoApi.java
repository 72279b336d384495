package all.me.app.net.video;

import all.me.app.net.model.reference.ObjectReference;
import all.me.app.net.model.uploadvideo.VideoInfo2;
import all.me.app.net.paging.ApiResponse;

import io.reactivex.m;

import java.util.List;

import okhttp3.aa;
import okhttp3.w;

import retrofit2.b.k;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.s;
import retrofit2.q;

public interface VideoApi {

    /**
     * Multipart upload. The timeout travels as a header with this call because video bodies can be
     * large.
     */
    @o(a = "video/upload")
    @k(a = {"WRITE_TIMEOUT:300"})
    @l
    m<q<ApiResponse<List<ObjectReference>>>> uploadVideo(@retrofit2.b.q w.b_2 file,
                                                       @retrofit2.b.q(a = "name") aa name);

    /**
     * Conversion raises both read and write timeouts, since the server may answer slowly.
     */
    @o(a = "video/convert/{video_id}")
    @k(a = {"READ_TIMEOUT:300", "WRITE_TIMEOUT:300"})
    m<q<ApiResponse<VideoInfo2>>> convertVideo(@s(a = "video_id") String videoId);
}
