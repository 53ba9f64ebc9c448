package validator.api;

import android.content.Context;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class CodeRtf extends BaseRtf<CodeRtf.Service> {

    public CodeRtf(Context context) {
        super(context);
    }

    @Override
    protected Class<Service> getType() {
        return Service.class;
    }


    /**
     * The serial is sent as the "uuid" query parameter, alongside type.
     */
    public String getCode(String serial, String type) throws Exception {
        return execute(api.getCode(serial, type));
    }

    public String getPreviousCode(String serial, String type) throws Exception {
        return execute(api.getPreviousCode(serial, type));
    }

    /**
     * Limit and page are passed through unchecked; no bounds are applied here.
     */
    public String getHistoryCode(String serial, int limit, int page) throws Exception {
        return execute(api.getHistoryCode(serial, limit, page));
    }

    /**
     * Retrofit builds each request from these annotations; every response is read as a plain
     * String.
     */
    public interface Service {

        @GET("code")
        Call<String> getCode(@Query("uuid") String uuid, @Query("type") String type);

        @GET("code/previous")
        Call<String> getPreviousCode(@Query("uuid") String uuid, @Query("type") String type);

        @GET("code/history")
        Call<String> getHistoryCode(@Query("uuid") String uuid, @Query("limit") int limit, @Query("page") int page);
    }
}
