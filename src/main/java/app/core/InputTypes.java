package app.core;

/**
 * The kinds of input a FormEditText accepts; each picks its keyboard and filters.
 */
public enum InputTypes {
    none,
    onlyNumbers,
    alphaNumeric,
    onlyLetters,
    phoneNumber,
    currency,
    currency_int
}
