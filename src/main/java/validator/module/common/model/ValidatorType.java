/*
 * Validator kinds; ValidationPresenter sends name() to the server, so constant names are request
 * values.
 */
package validator.module.common.model;

public enum ValidatorType {
    heaven,
    honeycomb
}
