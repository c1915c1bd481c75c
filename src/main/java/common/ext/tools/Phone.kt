/*
 * True only for 11 digits that start with 1 followed by 3 to 9, such as 13812345678. matches
 * requires the whole string to fit.
 */
package common.ext.tools

fun String.isValidPhone() = matches(Regex("1[3-9]\\d{9}"))
