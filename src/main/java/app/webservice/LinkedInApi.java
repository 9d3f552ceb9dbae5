package app.webservice;

import okhttp3.ResponseBody;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Paths start with "/", so Retrofit resolves them from the host root and ignores any path in the
 * base URL.
 */
public interface LinkedInApi {

    //API To get Access Token
    @FormUrlEncoded
    @POST("/oauth/v2/accessToken")
    Call<ResponseBody> fetchAccessToken(@FieldMap HashMap<String, String> param);

    //Api to get User Profile Data
    @GET("/v2/me")
    Call<ResponseBody> fetchProfile(@Header("Authorization") String auth);

    //Api to get User Email Address.
    @GET("/v2/emailAddress?q=members&projection=(elements*(handle~))")
    Call<ResponseBody> fetchEmailAddress(@Header("Authorization") String auth);
}
