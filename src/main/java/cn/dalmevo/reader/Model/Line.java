package cn.dalmevo.reader.Model;

/**
 * A divider row; only its type is used.
 */
public class Line {
}
