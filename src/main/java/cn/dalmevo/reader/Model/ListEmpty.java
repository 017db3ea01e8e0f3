/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package cn.dalmevo.reader.Model;

public class ListEmpty {
}
