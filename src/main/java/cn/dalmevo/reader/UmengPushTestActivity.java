/*
 * Declares an empty class with no fields, methods or base type.
 */
package cn.dalmevo.reader;

public class UmengPushTestActivity {
}
