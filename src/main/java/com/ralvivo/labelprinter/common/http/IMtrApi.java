/*
 * Retrofit declaration of the cloud print service, where each method maps to one HTTP call and
 * Retrofit builds the implementation from the annotations. Every call except the multipart
 * uploadFiles returns an RxJava Observable that sends its request only when subscribed. That
 * uploadFiles returns a Call, which runs only when executed or enqueued. Authenticated endpoints
 * take the token as the raw Authorization header value, so the caller supplies any scheme prefix.
 * Relative paths resolve against the base URL, and the @Url methods take their address per call.
 */
package com.ralvivo.labelprinter.common.http;

import com.ralvivo.labelprinter.main.bean.AppVersionResultBean;
import com.ralvivo.labelprinter.main.bean.BaseBean;
import com.ralvivo.labelprinter.main.bean.CategoriesBean;
import com.ralvivo.labelprinter.main.bean.EN13ResultBean;
import com.ralvivo.labelprinter.main.bean.FilesUploadResult;
import com.ralvivo.labelprinter.main.bean.FontResultBean;
import com.ralvivo.labelprinter.main.bean.LabelsBean;
import com.ralvivo.labelprinter.main.bean.LoginBean;
import com.ralvivo.labelprinter.main.bean.LoginResultBean;
import com.ralvivo.labelprinter.main.bean.LogoResultBean;
import com.ralvivo.labelprinter.main.bean.MessageBean;
import com.ralvivo.labelprinter.main.bean.NewLabelsBean;
import com.ralvivo.labelprinter.main.bean.PortalCategoriesBean;
import com.ralvivo.labelprinter.main.bean.ProductInfo;
import com.ralvivo.labelprinter.main.bean.RegisterBean;
import com.ralvivo.labelprinter.main.bean.ShareBean;
import com.ralvivo.labelprinter.main.bean.ShareResultBean;
import com.ralvivo.labelprinter.main.bean.SuggestionBean;
import com.ralvivo.labelprinter.main.bean.TemplateItemBean;
import com.ralvivo.labelprinter.main.bean.TemplateResultBean;
import com.ralvivo.labelprinter.main.bean.UploadLabelBean;
import com.ralvivo.labelprinter.main.bean.UploadTempletBean;
import com.ralvivo.labelprinter.main.bean.UploadTempletResultBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 接口API
 */

public interface IMtrApi {

    /**
     * 登录接口
     */
    @POST("cloud/print/v1/user/login")
    Observable<LoginResultBean> login(@Body LoginBean bean);

    /**
     * Registration sends no Authorization header and yields only a status bean. In contrast,
     * modify needs the token and returns the full login result.
     */
    @POST("cloud/print/v1/user/register")
    Observable<BaseBean> register(@Body RegisterBean bean);

    @POST("cloud/print/v1/user/modify")
    Observable<LoginResultBean> modify(@Header("Authorization") String token,@Body RegisterBean bean);

    /**
    *登出接口
     * post
     * token
     * */
    @POST("cloud/print/v1/user/logout")
    Observable<BaseBean> logout(@Header("Authorization") String token);

    /**
     * The leading slash makes this path absolute from the host root, so any path prefix in the
     * base URL is dropped here, unlike in the other calls.
     */
    @GET("/cloud/print/v1/label/name")
    Observable<LabelsBean> getLabels(@Header("Authorization")String token,@Query("name") String name,
                                        @Query("language") String language);

    /**
     * Same endpoint as getNewLabels, but parsed into LabelsBean. Paging values are strings, and a
     * null query argument is left out of the URL.
     */
    @GET("cloud/print/v1/label")
    Observable<LabelsBean> getLabels(@Header("Authorization")String token,@Query("page") String labelPage,
                                        @Query("size") String size, @Query("categoryId") String categoryId, @Query("deviceType") String deviceType,
                                        @Query("language") String language);

    @GET("cloud/print/v1/label")
    Observable<NewLabelsBean> getNewLabels(@Header("Authorization")String token, @Query("page") String labelPage,
                                        @Query("size") String size, @Query("categoryId") String categoryId, @Query("deviceType") String deviceType,
                                        @Query("language") String language);

    @POST("cloud/print/v1/label")
    Observable<BaseBean> uploadLabels(@Header("Authorization")String token, @Body UploadLabelBean bean);



    /**
     * Fetches every category for one language. getFirstCategory takes no query, and getCategory
     * selects one category by id.
     */
    @GET("cloud/print/v1/category")
    Observable<CategoriesBean> getAllCategories(@Header("Authorization")String token,
                                       @Query("language") String language);

    @GET("cloud/print/v1/category/first")
    Observable<CategoriesBean> getFirstCategory(@Header("Authorization")String token);

    /**
     * The id is URL-encoded into the path segment; for example, id 12 gives
     * cloud/print/v1/category/12.
     */
    @GET("cloud/print/v1/category/{id}")
    Observable<PortalCategoriesBean> getCategory(@Header("Authorization")String token,
                                            @Path("id") String id);

    /**
     * App version list, paged with string page and size values like the label queries.
     */
    @GET("cloud/print/v1/app")
    Observable<AppVersionResultBean> getAppVersion(@Header("Authorization")String token,
                                              @Query("page") String labelPage ,@Query("size") String size);

    /**
     * The whole annotation string becomes the part name in the Content-Disposition header, and the
     * body's media type becomes the part's content type.
     */
    @Multipart
    @POST
    Observable<ResponseBody> upLoadFile(@Url String url,@Part("image image.jpg") RequestBody body);

    /**
     * Generic GET to any address. Each map entry becomes a query parameter, and Retrofit throws if
     * the map holds a null key or value.
     */
    @GET
    Observable<ResponseBody> executeGet(@Url String url, @QueryMap Map<String,String> maps);

    /**
     * Generic form-encoded POST. Each map entry becomes one form field, with the same null rule as
     * executeGet.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> executePost(@Url String url, @FieldMap Map<String,String > body);

    @GET("cloud/print/v1/download")
    Observable<BaseBean> downloadFile(@Header("Authorization")String token, @Query("fileKey") String key);

    @GET("cloud/print/v1/font")
    Observable<FontResultBean> getFonts(@Header("Authorization")String token,
                                            @Query("page") String labelPage, @Query("size") String size,
                                            @Query("language") String language);

    @POST("cloud/print/v1/upload/file")
    Observable<BaseBean> uploadFile(@Header("Authorization")String token,@Body File file,@Query("fileType") String type);

    /**
     * Sends a filename part converted by the registered converter, plus one part per map entry
     * named by its key. The returned Call does nothing until it is executed or enqueued.
     */
    @Multipart
    @POST
   Call<ResponseBody> uploadFiles(@Url String url, @Part("filename") String filename,
                                   @PartMap() Map<String, RequestBody> body);

    /**
     * Same method name as the multipart upload, but it takes different parameters, uses the fixed
     * upload path and returns an Observable.
     */
    @POST("cloud/print/v1/upload/files")
    Observable<FilesUploadResult> uploadFiles(@Header("Authorization")String token,@Body List<File> files,@Query("fileType") String type);

    /**
     * Unlike the other paged calls, categoryId, page and size are numeric, and Retrofit writes
     * them into the query with their string form.
     */
    @GET("cloud/print/v1/logo/get")
    Observable<LogoResultBean> getLogos(@Header("Authorization")String token,
                                           @Query("categoryId") long categoryId, @Query("page") int page,
                                           @Query("size") int size);

    /**
     * The absolute url overrides the base URL, so this call goes to a separate host.
     */
    @GET
    Observable<ProductInfo> getProductInfo(@Url String url, @Header("Authorization")String token,@Query("code") String code);

    /**
     * Stores a template for sharing, and getShareTemplet reads it back by its key.
     */
    @POST("cloud/print/v1/share")
    Observable<BaseBean> saveShareTemplet(@Header("Authorization")String token,@Body ShareBean bean);

    @GET("cloud/print/v1/share")
    Observable<ShareResultBean> getShareTemplet(@Header("Authorization")String token, @Query("key") String key);

    /**
     * Language goes in the query string, while the template itself is the request body. The reply
     * is parsed into UploadTempletResultBean.
     */
    @POST("cloud/print/v1/label/app/add")
    Observable<UploadTempletResultBean> addTemplate(@Header("Authorization")String token,@Query("language") String language,
                                                    @Body UploadTempletBean bean);

    /**
     * 查询模板
     */
    @GET("cloud/print/v1/my/label")
    Observable<TemplateResultBean> getTemplate(@Header("Authorization")String token, @Query("page") String page,
                                               @Query("size")String size, @Query("categoryId") String categoryId,
                                               @Query("deviceType")String deviceType, @Query("userId")String userId);

    /**
     * 查询模板
     */
    @GET("cloud/print/v1/label/en13")
    Observable<EN13ResultBean> getTempletByEN13(@Header("Authorization")String token, @Query("en13")String EN13);

    /**
     * 修改模板数据
     */
    @PUT("cloud/print/v1/my/label/{id}")
    Observable<BaseBean> modifyTemplate(@Header("Authorization")String token,@Path("id")String  id,@Body TemplateItemBean bean);

    /**
     * 删除模板
     */
    @HTTP(method = "DELETE", path = "cloud/print/v1/my/label", hasBody = true)
    Observable<BaseBean> deleteTemplate(@Header("Authorization")String token,@Body List<Long> data);

    /**
     * 反馈
     */
    @POST("cloud/print/v1/suggestion")
    Observable<BaseBean> feedback(@Header("Authorization")String token, @Body SuggestionBean bean);


    /**
     * 发送短信接口
     */
    @POST("cloud/print/v1/send/message")
    Observable<BaseBean> sendMessage(@Body MessageBean bean);


}
