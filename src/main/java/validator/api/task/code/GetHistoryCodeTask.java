package validator.api.task.code;

import validator.api.CodeRtf;
import validator.api.task.DataTask;
import validator.module.common.model.History;
import validator.parser.ClassParser;

/**
 * Fetches one page of code history for a serial and parses it into History.
 */
public class GetHistoryCodeTask extends DataTask<History> {

    private CodeRtf api;
    private final String serial;
    private final int limit;
    private final int page;

    /**
     * The constructor is protected, so outside callers subclass it. Limit and page are forwarded
     * unchanged.
     */
    protected GetHistoryCodeTask(String serial, int limit, int page) {
        this.api = new CodeRtf(null);
        this.serial = serial;
        this.limit = limit;
        this.page = page;
    }


    @Override
    protected String load() throws Exception {
        return api.getHistoryCode(serial, limit, page);
    }

    @Override
    protected History parseData(String s) {
        return ClassParser.toData(s, History.class);
    }

}
