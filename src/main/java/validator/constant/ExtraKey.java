package validator.constant;

/**
 * Shared key names; both the writer and the reader of a value should use the constant.
 */
public class ExtraKey {

    public static final String TYPE = "type";
}
