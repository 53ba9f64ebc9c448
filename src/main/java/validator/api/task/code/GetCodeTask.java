package validator.api.task.code;

import validator.api.CodeRtf;
import validator.api.task.DataTask;
import validator.module.common.model.Code;
import validator.parser.ClassParser;

public class GetCodeTask extends DataTask<Code> {

    private CodeRtf api;
    private final String serial;
    private final String type;

    /**
     * The constructor is protected, so callers outside this package must subclass it, which is
     * also where onResult is supplied.
     */
    protected GetCodeTask(String serial, String type) {
        this.api = new CodeRtf(null);
        this.serial = serial;
        this.type = type;
    }


    @Override
    protected String load() throws Exception {
        return api.getCode(serial, type);
    }

    /**
     * Parses the response body into a Code via ClassParser.
     */
    @Override
    protected Code parseData(String s) {
        return ClassParser.toData(s, Code.class);
    }

}
