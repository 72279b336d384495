/*
 * Uploads a local video file and requests its conversion, turning server replies into app objects.
 * uploadVideo builds a multipart body and rejects files over the size limit before any request. It
 * then unwraps the reply through AppService.handleResponse and emits the first ObjectReference.
 * convertVideo sends the id, unwraps the reply the same way and maps the VideoInfo2 to a
 * VideoEntity.
 */
package all.me.app.net.video;

import all.me.app.db_entity.CoverEntity;
import all.me.app.db_entity.Mp4Entity;
import all.me.app.db_entity.VideoEntity;
import all.me.app.net.api.AppService;
import all.me.app.net.model.reference.ObjectReference;
import all.me.app.net.model.uploadvideo.VideoInfo2;
import all.me.core.net.exception.ClientException;
import all.me.core.net.exception.ErrorBody;
import all.me.core.utils.FileTypesKtKt;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class VideoService {

    private final VideoApi api;
    private final AppService networkClient;

    public VideoService(AppService networkClient) {
        this.networkClient = networkClient;
        // The VideoApi is created once from the client's Retrofit for its base URL, and every call
        // of this service reuses it.
        this.api = this.networkClient.getRetrofit(networkClient.getBaseUrl()).create(VideoApi.class);
    }

    /**
     * URL-encodes the name for the multipart filename, so "my clip.mp4" becomes "my+clip.mp4". If
     * UTF-8 is reported unsupported, the name falls back to an empty string.
     */
    private String encodeFileName(File file) {
        try {
            return URLEncoder.encode(file.getName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(e, "%s.getFormattedFileName", "VideosAPIService");
            return "";
        }
    }

    /**
     * Copies the id and duration and keeps only the first cover, or null when there are none. It
     * always attaches an Mp4Entity, whose uri is null when the reply has no mp4. Ratio is set to
     * null.
     */
    private static ObservableSource toVideoEntity(VideoInfo2 videoInfo) {
        final VideoEntity videoEntity = new VideoEntity();
        videoEntity.setId(videoInfo.getId());
        videoEntity.setDuration(videoInfo.getDuration());
        final List covers = videoInfo.getCovers();
        videoEntity.setCover(covers == null || covers.isEmpty() ? null : (CoverEntity) covers.get(0));

        final Mp4Entity mp4Entity = new Mp4Entity();
        mp4Entity.setUri(videoInfo.getMp4() != null ? videoInfo.getMp4().getUri() : null);
        videoEntity.setMp4(mp4Entity);

        videoEntity.setRatio(null);

        return Observable.just(videoEntity);
    }

    /**
     * An empty list becomes an error, so subscribers get IllegalStateException instead of a stream
     * that completes with no item.
     */
    private static ObservableSource firstItem(List list) {
        return (!list.isEmpty()) ?
                Observable.just(list.get(0)) : Observable.error(new IllegalStateException("Result cannot be empty!"));
    }

    public Observable<ObjectReference> uploadVideo(String path) {
        File file = new File(path);
        String mimeType = FileTypesKtKt.getMimeType(file);
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse(mimeType == null ? "*/*" : mimeType), file);
        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("file", encodeFileName(file), fileRequestBody);

        // The name part carries the raw file name, unlike the encoded filename in the file part.
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), file.getName());

        // If reading the length throws, size stays 0 and the limit check below lets the file
        // through.
        long fileSize = 0;
        try {
            fileSize = fileRequestBody.contentLength();
        } catch (IOException e) {
            Logger.e(e, "uploadVideo");
        }

        Logger.d("uploadVideo: %d", fileSize);
        // uploads are limited to 50 MiB
        if (fileSize > 52428800L) {
            // 52428800 bytes exactly is allowed; a 60 MiB file (62914560 bytes) fails here with a
            // ClientException and no request is sent.
            return Observable.error(new ClientException(new ErrorBody(-1, "Too large")));
        }

        // handleResponse unwraps the Response into the payload list, then firstItem emits its
        // first reference or an error when it is empty.
        return api.uploadVideo(videoPart, name)
                .flatMap((Function) (Function<retrofit2.Response, ObservableSource>) networkClient::handleResponse)
                .flatMap((Function) (Function<List, ObservableSource>) VideoService::firstItem);
    }

    public Observable<VideoEntity> convertVideo(String videoId) {
        // Unwraps the conversion reply with handleResponse, then maps the VideoInfo2 to a single
        // VideoEntity through toVideoEntity.
        return api.convertVideo(videoId).flatMap((Function) (Function<retrofit2.Response, ObservableSource>) networkClient::handleResponse).flatMap((Function<VideoInfo2, ObservableSource<? extends VideoEntity>>) received ->
                (toVideoEntity(received))
        );
    }
}
