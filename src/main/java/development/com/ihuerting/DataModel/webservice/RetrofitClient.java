/*
 * Wraps the backend's endpoints behind one object: the constructor builds a Retrofit proxy of Api,
 * and each public method passes its arguments unchanged to the matching Api method and returns the
 * Call without running it. Callers enqueue or execute that Call themselves; with enqueue the
 * callback runs on the main looper. Each instance builds its own proxy, while all instances share
 * CLIENT and with it its connection pool and 30-second timeouts. The constructor reads the
 * application context, so iHuerting.onCreate must have run first.
 */
package development.com.ihuerting.DataModel.webservice;

import android.os.Handler;
import android.os.Looper;

import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.DataModel.webservice.pojo.CampaignPojo;
import development.com.ihuerting.DataModel.webservice.pojo.CountryListPojo;
import development.com.ihuerting.DataModel.webservice.pojo.LanguageSettingPojo;
import development.com.ihuerting.DataModel.webservice.pojo.LogInPojo;
import development.com.ihuerting.DataModel.webservice.pojo.SignUpUpdatedpojo;
import development.com.ihuerting.DataModel.webservice.pojo.SocialSignUpPojo;
import development.com.ihuerting.DataModel.webservice.pojo.ViewMyCampaignPojo;
import development.com.ihuerting.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's calls to its backend. The base URL is the string resource server_url; replies are
 * JSON read with Gson and delivered on the main thread.
 */
public class RetrofitClient {

    /** The backend's endpoints; requests are form-encoded. */
    interface Api {
        /**
         * The relative path is resolved against the base URL, and Retrofit refuses a base URL that
         * does not end in a slash.
         */
        @GET("countries")
        Call<CountryListPojo> countriesList();

        @FormUrlEncoded
        @POST("login")
        Call<LogInPojo> logIN(@Field("email") String email, @Field("password") String password,
                              @Field("device_token") String deviceToken, @Field("device_type") String deviceType);

        /**
         * signup and social_signup send the same ten fields in the same order; only the path and
         * the reply type tell them apart.
         */
        @FormUrlEncoded
        @POST("signup")
        Call<SignUpUpdatedpojo> signUpUpdated(@Field("nickname") String nickname, @Field("email") String email,
                                              @Field("password") String password, @Field("dob") String dob,
                                              @Field("gender") String gender, @Field("country") String country,
                                              @Field("device_token") String deviceToken, @Field("device_type") String deviceType,
                                              @Field("signup_type") String signupType, @Field("language") String language);

        @FormUrlEncoded
        @POST("social_signup")
        Call<SocialSignUpPojo> socialSignUp(@Field("nickname") String nickname, @Field("email") String email,
                                            @Field("password") String password, @Field("dob") String dob,
                                            @Field("gender") String gender, @Field("country") String country,
                                            @Field("device_token") String deviceToken, @Field("device_type") String deviceType,
                                            @Field("signup_type") String signupType, @Field("language") String language);

        /**
         * The form keys are sent exactly as written, with case kept, so "userid" here and
         * "companionId" below reach the server as spelled.
         */
        @FormUrlEncoded
        @POST("change_language")
        Call<LanguageSettingPojo> changelanguage(@Field("userid") String userId, @Field("language") String language);

        @FormUrlEncoded
        @POST("campaigns")
        Call<CampaignPojo> userCampaigns(@Field("userid") String userId);

        @FormUrlEncoded
        @POST("view_campaign")
        Call<ViewMyCampaignPojo> viewCampaign(@Field("userid") String userId, @Field("companionId") String companionId);
    }

    /** One HTTP client for all calls, with timeouts (LogInActivity reports a timeout). */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The generated proxy, set once in the constructor; every wrapper below goes through it.
     */
    private final Api api;

    /**
     * Retrofit only calls back on the main thread on Dalvik, so the executor is set here to do
     * the same everywhere.
     */
    public RetrofitClient() {
        // A Handler on the main looper; main::post serves as the Executor and queues each callback
        // there, so callbacks may touch views.
        Handler main = new Handler(Looper.getMainLooper());
        // GsonConverterFactory maps the JSON keys by name onto the pojos' private fields, so a key
        // that does not match a field leaves that field null rather than failing.
        api = new Retrofit.Builder()
                .baseUrl(iHuerting.getAppContext().getString(R.string.server_url))
                .client(CLIENT)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * The wrappers add nothing to the Api calls. Each returns a fresh Call that can run only once,
     * so a retry needs clone() or a new call.
     */
    public Call<CountryListPojo> countriesList() {
        return api.countriesList();
    }

    public Call<LogInPojo> logIN(String email, String password, String deviceToken, String deviceType) {
        return api.logIN(email, password, deviceToken, deviceType);
    }

    public Call<SignUpUpdatedpojo> signUpUpdated(String nickname, String email, String password, String dob, String gender,
                                                 String country, String deviceToken, String deviceType, String signupType,
                                                 String language) {
        return api.signUpUpdated(nickname, email, password, dob, gender, country, deviceToken, deviceType, signupType, language);
    }

    public Call<SocialSignUpPojo> socialSignUp(String nickname, String email, String password, String dob, String gender,
                                               String country, String deviceToken, String deviceType, String signupType,
                                               String language) {
        return api.socialSignUp(nickname, email, password, dob, gender, country, deviceToken, deviceType, signupType, language);
    }

    public Call<LanguageSettingPojo> changelanguage(String userId, String language) {
        return api.changelanguage(userId, language);
    }

    public Call<CampaignPojo> userCampaigns(String userId) {
        return api.userCampaigns(userId);
    }

    public Call<ViewMyCampaignPojo> viewCampaign(String userId, String companionId) {
        return api.viewCampaign(userId, companionId);
    }
}
