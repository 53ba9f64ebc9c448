package validator.api.task.validation;

import validator.api.ValidationRtf;
import validator.api.task.DataTask;

public class GetValidationUUIDTask extends DataTask<String> {

    private ValidationRtf api;
    private final String serial;
    private final String type;

    /**
     * The constructor is protected, so outside callers subclass it to receive the result.
     */
    protected GetValidationUUIDTask(String serial, String type) {
        this.api = new ValidationRtf(null);
        this.serial = serial;
        this.type = type;
    }


    @Override
    protected String load() throws Exception {
        return api.getValidationUUID(serial, type);
    }

    /**
     * The response body is handed on unchanged, with no parsing.
     */
    @Override
    protected String parseData(String s) {
        return s;
    }

}
