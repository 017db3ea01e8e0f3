package cn.dalmevo.reader.News.Model;

/**
 * An element of a native grid table; only its type is used.
 */
public class GridMode {
}
