/*
 * Declares an empty class with no fields or methods.
 */
package cn.dalmevo.reader.Utils;

public class Premission {
}
