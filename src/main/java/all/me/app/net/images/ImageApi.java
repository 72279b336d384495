/*
 * Declares the image calls: a multipart upload that returns references to the stored objects, and
 * a conversion that turns an uploaded image id into an ImageSet for a given type.
 */
package all.me.app.net.images;

import all.me.app.db_entity.ImageSet;
import all.me.app.net.model.reference.ObjectReference;
import all.me.app.net.paging.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ImageApi {

    /**
     * The file part must carry its own form name, because a MultipartBody.Part parameter takes no
     * name in its annotation.
     */
    @Multipart
    @POST("image/upload")
    Observable<Response<ApiResponse<List<ObjectReference>>>> uploadImage(@Part MultipartBody.Part file,
                                                                 @Part("name") RequestBody name);

    @POST("image/convert/{type}/{image_id}")
    Observable<Response<ApiResponse<ImageSet>>> convertImage(@Path("type") String type,
                                                    @Path("image_id") String imageId);

}
