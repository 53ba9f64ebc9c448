package validator.api.task;

import com.orhanobut.logger.Logger;

import validator.api.basic.ApiException;

public abstract class DataTask<T> {

    protected void onStart() {
    }

    protected abstract String load() throws Exception;

    protected abstract T parseData(String data) throws Exception;

    protected void onResult(T data) throws Exception {
    }

    protected void onApiException(ApiException e) {
    }

    protected void onException(Exception e) {
    }

    protected void onFinish() {
    }


    /**
     * onStart runs inside the try, so a failure there also reaches the handlers. onFinish runs on
     * every path.
     */
    public final void action() {
        try {
            onStart();
            T data = parseData(load());
            onResult(data);
        } catch (ApiException e) {
            Logger.e(e, e.getMessage());
            onApiException(e);
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            onException(e);
        } finally {
            onFinish();
        }
    }


}
