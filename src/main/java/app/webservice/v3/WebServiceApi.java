/*
 * Declares the single form-encoded POST endpoint to which WebServiceRequest sends every prepared
 * parameter map.
 */
package app.webservice.v3;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebServiceApi {

    @FormUrlEncoded
    @POST("webservice_v3/webservice.php")
    Call<ResponseBody> postRequest(@FieldMap Map<String, String> params);

}
