package validator.api;

import android.content.Context;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ValidationRtf extends BaseRtf<ValidationRtf.Service> {

    public ValidationRtf(Context context) {
        super(context);
    }

    @Override
    protected Class<Service> getType() {
        return Service.class;
    }


    /**
     * The serial goes out as the "uuid" query parameter to validation/uuid; the response comes
     * back as a String.
     */
    public String getValidationUUID(String serial, String type) throws Exception {
        return execute(api.getValidationUUID(serial, type));
    }

    public interface Service {

        @GET("validation/uuid")
        Call<String> getValidationUUID(@Query("uuid") String uuid, @Query("type") String type);
    }
}
