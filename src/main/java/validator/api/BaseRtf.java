/*
 * Subclasses name their Retrofit interface in getType, receive a proxy of it in api, and pass
 * every Call they build from it to execute, which blocks the calling thread until the answer
 * arrives.
 */
package validator.api;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import validator.api.basic.ApiException;

/**
 * Builds the Retrofit service of getType() against the cloud API and runs its calls, reading every
 * body as a plain String.
 */
public abstract class BaseRtf<S> {

    /**
     * JVM system property holding the API's base URL.
     */
    public static final String BASE_URL_PROPERTY = "validator.api.url";

    protected S api;

    public BaseRtf(Context context) {
        // The property is read here, once per instance, so it must be set before construction;
        // Retrofit rejects a base URL that does not end in "/".
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(getType());
    }

    /**
     * Called from the superclass constructor, before the subclass's own fields are set, so it must
     * not read them.
     */
    protected abstract Class<S> getType();

    /**
     * Returns the body of a 2xx answer; any other answer throws ApiException with its HTTP status
     * and the reason the server gave. Network failures are thrown as they come.
     */
    protected String execute(Call<String> call) throws Exception {
        Response<String> response = call.execute();
        // A 404 whose body is "Not found: /x" becomes ApiException(404, "Not found: /x").
        if (!response.isSuccessful())
            throw new ApiException(response.code(), response.errorBody().string());
        return response.body();
    }
}
