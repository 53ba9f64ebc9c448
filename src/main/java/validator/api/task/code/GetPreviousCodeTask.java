package validator.api.task.code;

import validator.api.CodeRtf;
import validator.api.task.DataTask;
import validator.module.common.model.Code;
import validator.parser.ClassParser;

/**
 * Same flow as GetCodeTask, but it calls code/previous.
 */
public class GetPreviousCodeTask extends DataTask<Code> {

    private CodeRtf api;
    private final String serial;
    private final String type;

    /**
     * The constructor is protected, so outside callers subclass it to handle the result.
     */
    protected GetPreviousCodeTask(String serial, String type) {
        this.api = new CodeRtf(null);
        this.serial = serial;
        this.type = type;
    }


    @Override
    protected String load() throws Exception {
        return api.getPreviousCode(serial, type);
    }

    @Override
    protected Code parseData(String s) {
        return ClassParser.toData(s, Code.class);
    }

}
