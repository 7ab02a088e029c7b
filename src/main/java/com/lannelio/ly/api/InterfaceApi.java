/*
 * Wraps the app's HTTP endpoints behind one shared object. Each public method builds a Call from
 * the private Retrofit interface and enqueues it, handing the caller's ApiCallback over inside a
 * ReApiCallbackImpl that Retrofit invokes when the request completes. The methods return at once,
 * and results arrive only through that callback. The Retrofit service is created once, when the
 * single instance is constructed, so every request shares RetrofitRequest's setup.
 */
package com.lannelio.ly.api;

import com.lannelio.ly.base.BaseModel;
import com.lannelio.ly.model.ChatInterviewBean;
import com.lannelio.ly.model.IdentifyingModel;
import com.lannelio.ly.model.JobDetailBean;
import com.lannelio.ly.model.JobFiltrationBean;
import com.lannelio.ly.model.SearchJobBeanGet;
import com.lannelio.ly.model.UserCreateBean;
import com.lannelio.ly.model.UserModel;
import com.lannelio.ly.model.UserUpdateBean;
import com.lannelio.ly.model.VersionBean;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.retrofit.ReApiCallbackImpl;
import com.lannelio.ly.retrofit.RetrofitRequest;

import java.net.URLEncoder;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 接口api
 * 新增接口：retroApi中添加方法注解及返回值，并在此编写调用方法
 */
public class InterfaceApi {
    /**
     * Created lazily by getInstance and reused after that.
     */
    private static InterfaceApi interfaceApi;
    /**
     * Built from RetrofitRequest's shared instance when this object is constructed, so the first
     * getInstance call also creates the service.
     */
    private RetroApi retroApi = RetrofitRequest.getInstance().create(RetroApi.class);

    /**
     * The null check creates the instance only on the first call; later calls return the same
     * object.
     */
    public static InterfaceApi getInstance() {
        if (interfaceApi == null) {
            interfaceApi = new InterfaceApi();
        }
        return interfaceApi;
    }

    public void login(String mobile, String captcha, ApiCallback<UserModel> callback) {
        // The mobile number is URL-encoded here and its field is declared encoded, so Retrofit
        // sends it as is instead of encoding it twice. The captcha is encoded by Retrofit itself.
        Call<UserModel> call = retroApi.login(URLEncoder.encode(mobile), captcha);
        call.enqueue(new ReApiCallbackImpl<UserModel>(callback));
    }

    public void getIdentifying(String mobile, ApiCallback<IdentifyingModel> callback) {
        Call<IdentifyingModel> call = retroApi.getIdentifying(URLEncoder.encode(mobile));
        call.enqueue(new ReApiCallbackImpl<IdentifyingModel>(callback));
    }

    /**
     * The body is sent unchanged, so the caller builds the JSON payload; the JSON headers come
     * from the interface declaration.
     */
    public void userCreate(RequestBody userBean, ApiCallback<UserCreateBean> callback) {
        Call<UserCreateBean> call = retroApi.userCreate(userBean);
        call.enqueue(new ReApiCallbackImpl<UserCreateBean>(callback));
    }

    public void userUpdate(RequestBody userBean, ApiCallback<UserUpdateBean> callback) {
        Call<UserUpdateBean> call = retroApi.userUpdate(userBean);
        call.enqueue(new ReApiCallbackImpl<UserUpdateBean>(callback));
    }

    public void getJobs(RequestBody body, ApiCallback<SearchJobBeanGet> callback) {
        Call<SearchJobBeanGet> call = retroApi.getJobs(body);
        call.enqueue(new ReApiCallbackImpl<SearchJobBeanGet>(callback));
    }

    /**
     * The value argument is sent as the form field str, with the user id placed in the path. The
     * lookup methods below send their value argument in the same str field.
     */
    public void getUserById(int userId, String value, ApiCallback<UserCreateBean> callback) {
        Call<UserCreateBean> call = retroApi.getUserById(userId, value);
        call.enqueue(new ReApiCallbackImpl<UserCreateBean>(callback));
    }

    public void getFiltrationJob(String value, ApiCallback<JobFiltrationBean> callback) {
        Call<JobFiltrationBean> call = retroApi.getFiltrationJob(value);
        call.enqueue(new ReApiCallbackImpl<JobFiltrationBean>(callback));
    }

    public void getAllBenefit(String value, ApiCallback<JobFiltrationBean> callback) {
        Call<JobFiltrationBean> call = retroApi.getAllBenefit(value);
        call.enqueue(new ReApiCallbackImpl<JobFiltrationBean>(callback));
    }

    public void getJobById(String jobid, String value, ApiCallback<JobDetailBean> callback) {
        Call<JobDetailBean> call = retroApi.getJobById(jobid, value);
        call.enqueue(new ReApiCallbackImpl<JobDetailBean>(callback));
    }

    public void getVersion(String value, ApiCallback<VersionBean> callback) {
        Call<VersionBean> call = retroApi.getVersion(value);
        call.enqueue(new ReApiCallbackImpl<VersionBean>(callback));
    }

    /**
     * Both ids are strings: userId fills the path segment and jobId goes in the form body.
     */
    public void getChatInterview(String userId, String jobId, ApiCallback<ChatInterviewBean> callback) {
        Call<ChatInterviewBean> call = retroApi.getChatInterview(userId, jobId);
        call.enqueue(new ReApiCallbackImpl<ChatInterviewBean>(callback));
    }

    /**
     * The reply is parsed only as BaseModel, whatever else the server returns.
     */
    public void test(int page, ApiCallback<BaseModel> callback) {
        Call<BaseModel> call = retroApi.test(page);
        call.enqueue(new ReApiCallbackImpl<BaseModel>(callback));
    }

    private interface RetroApi {
        /**
         * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
         * The paths below that start with a slash resolve from the host root instead.
         */
        @FormUrlEncoded
        @POST("session/login")
        Call<UserModel> login(@Field(value = "mobile", encoded = true) String mobile, @Field("captcha") String captcha);

        @FormUrlEncoded
        @POST("session/captcha")
        Call<IdentifyingModel> getIdentifying(@Field(value = "mobile", encoded = true) String mobile);

        /**
         * The Content-Type header declares JSON, while the RequestBody passed in supplies the
         * actual bytes.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})
        @POST("/users/create")
        Call<UserCreateBean> userCreate(@Body RequestBody userCreateBean);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})
        @POST("/users/update")
        Call<UserUpdateBean> userUpdate(@Body RequestBody userUpdateBean);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})
        @POST("/jobs/")
        Call<SearchJobBeanGet> getJobs(@Body RequestBody searchJobBeanPost);

        @FormUrlEncoded
        @POST("/users/{userid}")
        Call<UserCreateBean> getUserById(@Path("userid") int userid, @Field("str") String str);

        @FormUrlEncoded
        @POST("/jobs/types")
        Call<JobFiltrationBean> getFiltrationJob(@Field("str") String str);

        @FormUrlEncoded
        @POST("/jobs/benefits")
        Call<JobFiltrationBean> getAllBenefit(@Field("str") String str);

        @FormUrlEncoded
        @POST("/jobs/{jobid}")
        Call<JobDetailBean> getJobById(@Path("jobid") String jobid, @Field("str") String str);

        @FormUrlEncoded
        @POST("/info/version/android")
        Call<VersionBean> getVersion(@Field("str") String str);

        /**
         * This path starts with the user id instead of a fixed prefix.
         */
        @FormUrlEncoded
        @POST("/{userId}/interviews/appoint/")
        Call<ChatInterviewBean> getChatInterview(@Path("userId") String userId, @Field("jobId") String jobId);

        /**
         * Uses the same /jobs/ path as getJobs, but sends a form field page instead of a JSON
         * body.
         */
        @FormUrlEncoded
        @POST("/jobs/")
        Call<BaseModel> test(@Field("page") int page);
    }
}
