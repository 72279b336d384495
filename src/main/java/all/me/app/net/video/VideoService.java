package all.me.app.net.video;

import all.me.app.db_entity.CoverEntity;
import all.me.app.db_entity.Mp4Entity;
import all.me.app.db_entity.VideoEntity;
import all.me.app.net.api.AppService;
import all.me.app.net.model.reference.ObjectReference;
import all.me.app.net.model.uploadvideo.VideoInfo2;
import all.me.core.net.exception.ClientException;
import all.me.core.net.exception.ErrorBody;
import all.me.core.utils.FileTypesKt;

import com.b.a.f;

import io.reactivex.b.h;
import io.reactivex.m;
import io.reactivex.p;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.aa;
import okhttp3.v;
import okhttp3.w;

/**
 * Wraps VideoApi: it checks uploads against a size limit and turns a converted video into a
 * VideoEntity.
 */
public class VideoService {

    private final VideoApi api;
    private final AppService networkClient;

    public VideoService(AppService networkClient) {
        this.networkClient = networkClient;
        // The API is built once, against the client's base URL, and reused for every call.
        this.api = this.networkClient.getRetrofit(networkClient.getBaseUrl()).a(VideoApi.class);
    }

    /**
     * URL-encodes the name sent with the file part. UTF-8 is always supported, so the empty-name
     * fallback should not be reached.
     */
    private String encodeFileName(File file) {
        try {
            return URLEncoder.encode(file.getName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            f.a(e, "%s.getFormattedFileName", "VideosAPIService");
            return "";
        }
    }

    /**
     * Keeps only the first cover, and no covers gives a null cover. A missing mp4 still yields an
     * Mp4Entity with a null URI. Ratio is always set to null.
     */
    private static p toVideoEntity(VideoInfo2 videoInfo) {
        final VideoEntity videoEntity = new VideoEntity();
        videoEntity.setId(videoInfo.getId());
        videoEntity.setDuration(videoInfo.getDuration());
        final List covers = videoInfo.getCovers();
        videoEntity.setCover(covers == null || covers.isEmpty() ? null : (CoverEntity) covers.get(0));

        final Mp4Entity mp4Entity = new Mp4Entity();
        mp4Entity.setUri(videoInfo.getMp4() != null ? videoInfo.getMp4().getUri() : null);
        videoEntity.setMp4(mp4Entity);

        videoEntity.setRatio(null);

        return m.a(videoEntity);
    }

    /**
     * An empty result becomes an IllegalStateException instead of an item.
     */
    private static p firstItem(List list) {
        return (!list.isEmpty()) ?
                m.a(list.get(0)) : m.a(new IllegalStateException("Result cannot be empty!"));
    }

    public m<ObjectReference> uploadVideo(String path) {
        File file = new File(path);
        String mimeType = FileTypesKt.getMimeType(file);
        aa fileRequestBody = aa.a(v.b(mimeType == null ? "*/*" : mimeType), file);
        w.b_2 videoPart = w.b_2.a("file", encodeFileName(file), fileRequestBody);

        // This part carries the raw file name, not the encoded one.
        aa name = aa.a(v.b("text/plain"), file.getName());

        long fileSize = 0;
        try {
            // If the length cannot be read, the size stays 0 and the upload passes the limit
            // check.
            fileSize = fileRequestBody.b();
        } catch (IOException e) {
            f.a(e, "uploadVideo");
        }

        f.a("uploadVideo: %d", fileSize);
        // uploads are limited to 50 MiB
        if (fileSize > 52428800L) {
            return m.a(new ClientException(new ErrorBody(-1, "Too large")));
        }

        // The server answers with a list of references. Only the first is passed on, and an empty
        // list fails.
        return api.uploadVideo(videoPart, name)
                .c((h) (h<retrofit2.q, p>) networkClient::processResponse)
                .c((h) (h<List, p>) VideoService::firstItem);
    }

    public m<VideoEntity> convertVideo(String videoId) {
        return api.convertVideo(videoId).c((h) (h<retrofit2.q, p>) networkClient::processResponse).c((h<VideoInfo2, p<? extends VideoEntity>>) received ->
                (toVideoEntity(received))
        );
    }
}
