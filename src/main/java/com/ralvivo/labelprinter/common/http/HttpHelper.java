/*
 * Wraps the cloud API so that each public call builds a request bean or reads the login token,
 * then returns an Observable that does its network work on an IO thread and delivers results and
 * errors on the main thread. The Retrofit proxy is built lazily and cached along with the server
 * it points to. Every call goes through api(), so changing the server property takes effect on the
 * next request without a restart. The token comes from CacheDataHelper at the moment each request
 * is created, not when it is subscribed.
 */
package com.ralvivo.labelprinter.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.main.bean.BaseBean;
import com.ralvivo.labelprinter.main.bean.CategoriesBean;
import com.ralvivo.labelprinter.main.bean.EN13ResultBean;
import com.ralvivo.labelprinter.main.bean.FontResultBean;
import com.ralvivo.labelprinter.main.bean.LabelsBean;
import com.ralvivo.labelprinter.main.bean.LoginBean;
import com.ralvivo.labelprinter.main.bean.LoginResultBean;
import com.ralvivo.labelprinter.main.bean.LogoResultBean;
import com.ralvivo.labelprinter.main.bean.MessageBean;
import com.ralvivo.labelprinter.main.bean.NewLabelsBean;
import com.ralvivo.labelprinter.main.bean.ProductInfo;
import com.ralvivo.labelprinter.main.bean.RegisterBean;
import com.ralvivo.labelprinter.main.bean.ShareBean;
import com.ralvivo.labelprinter.main.bean.ShareResultBean;
import com.ralvivo.labelprinter.main.bean.SuggestionBean;
import com.ralvivo.labelprinter.main.bean.UploadTempletBean;
import com.ralvivo.labelprinter.main.bean.UploadTempletResultBean;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Static entry to the cloud API (IMtrApi). Every call runs on an IO thread and delivers on the
 * main thread; the token is added from CacheDataHelper.
 */
public class HttpHelper {

    /**
     * The one setting that names the cloud server (API, uploads and product info): the system
     * property labelprinter.server, by default the stand-in on this machine.
     */
    public static final String SERVER_PROPERTY = "labelprinter.server";
    /**
     * This value already ends with a slash, so getServer returns it unchanged when the property is
     * unset.
     */
    private static final String DEFAULT_SERVER = "http://127.0.0.1:21654/";

    /**
     * sApi and sApiServer are a pair: the proxy is valid only for the server string stored next to
     * it, and both are written together inside the synchronized api().
     */
    private static IMtrApi sApi;
    private static String sApiServer;
    /**
     * Posts work to a Handler on the main looper, so subscribers can touch views directly; onMain
     * uses it as the observe scheduler.
     */
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    /**
     * The context is not used; calling api() here builds the client now rather than on the first
     * request.
     */
    public static void init(Context context) {
        api();
    }

    /**
     * Base URL of the server, ending with a slash.
     */
    public static String getServer() {
        // Retrofit rejects a base URL whose path does not end in a slash, so a property value S
        // without one is returned as S plus "/".
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * Synchronized so two threads cannot build two clients at once or leave sApi paired with the
     * wrong sApiServer.
     */
    private static synchronized IMtrApi api() {
        String server = getServer();
        // Rebuilds on the first call and whenever getServer differs from the server the cached
        // proxy was built for; otherwise the same proxy is reused.
        if (sApi == null || !server.equals(sApiServer)) {
            // Connecting is given up after 15 seconds and reading after 30; both failures reach
            // the subscriber's onError on the main thread.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            sApi = new Retrofit.Builder()
                    .baseUrl(server)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(IMtrApi.class);
            // Recorded only after the build succeeds, so a failed build leaves the old pair in
            // place.
            sApiServer = server;
        }
        return sApi;
    }

    private static String token() {
        // A missing token becomes empty text, so calls made while logged out still pass a non-null
        // string to the API.
        String token = CacheDataHelper.getInstance().getToken();
        return token == null ? "" : token;
    }

    private static <T> Observable<T> onMain(Observable<T> observable) {
        // Retrofit's RxJava Observables are cold, so the request is sent only when the caller
        // subscribes, and it is sent again on each new subscription.
        return observable.subscribeOn(Schedulers.io()).observeOn(MAIN);
    }

    /**
     * Login and the other account calls that build their own bean send no token.
     */
    public static Observable<LoginResultBean> login(String userName, String password) {
        LoginBean bean = new LoginBean();
        bean.setUserName(userName);
        bean.setPassword(password);
        return onMain(api().login(bean));
    }

    public static Observable<BaseBean> register(String userName, String verCode, String password) {
        return onMain(api().register(registerBean(userName, verCode, password)));
    }

    /**
     * modify sends the same bean shape as register, but with the current token.
     */
    public static Observable<LoginResultBean> modify(String userName, String verCode, String password) {
        return onMain(api().modify(token(), registerBean(userName, verCode, password)));
    }

    /**
     * Shared by register and modify so that both send the user name, verification code and
     * password in the same way.
     */
    private static RegisterBean registerBean(String userName, String verCode, String password) {
        RegisterBean bean = new RegisterBean();
        bean.setUserName(userName);
        bean.setVerCode(verCode);
        bean.setPassword(password);
        return bean;
    }

    public static Observable<BaseBean> sendMessage(String telephone) {
        MessageBean bean = new MessageBean();
        bean.setTelephone(telephone);
        return onMain(api().sendMessage(bean));
    }

    public static Observable<LabelsBean> getLabels(String name, String language) {
        return onMain(api().getLabels(token(), name, language));
    }

    /**
     * The paging and filter values are passed to the API as given, as strings.
     */
    public static Observable<LabelsBean> getLabels(String page, String size, String categoryId,
                                                   String deviceType, String language) {
        return onMain(api().getLabels(token(), page, size, categoryId, deviceType, language));
    }

    public static Observable<NewLabelsBean> getNewLabels(String page, String size, String categoryId,
                                                         String deviceType, String language) {
        return onMain(api().getNewLabels(token(), page, size, categoryId, deviceType, language));
    }

    public static Observable<CategoriesBean> getAllCategories(String language) {
        return onMain(api().getAllCategories(token(), language));
    }

    public static Observable<EN13ResultBean> getTempletByEN13(String en13) {
        return onMain(api().getTempletByEN13(token(), en13));
    }

    public static Observable<FontResultBean> getFonts(String page, String size, String language) {
        return onMain(api().getFonts(token(), page, size, language));
    }

    public static Observable<LogoResultBean> getLogos(int categoryId, int page, int size) {
        return onMain(api().getLogos(token(), categoryId, page, size));
    }

    public static Observable<ShareResultBean> getShareTemplet(String key) {
        return onMain(api().getShareTemplet(token(), key));
    }

    public static Observable<BaseBean> saveShareTemplet(ShareBean bean) {
        return onMain(api().saveShareTemplet(token(), bean));
    }

    /**
     * The language is passed before the bean, which is the order the API method takes.
     */
    public static Observable<UploadTempletResultBean> addTemplate(UploadTempletBean bean, String language) {
        return onMain(api().addTemplate(token(), language, bean));
    }

    public static Observable<BaseBean> feedback(SuggestionBean bean) {
        return onMain(api().feedback(token(), bean));
    }

    public static Observable<ProductInfo> getProductInfo(String code) {
        // Passes a full URL rather than a path: a server value S becomes S/getproductinfo, so this
        // endpoint follows the same server setting as the base URL.
        return onMain(api().getProductInfo(getServer() + "getproductinfo", token(), code));
    }
}
