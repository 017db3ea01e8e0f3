/*
 * Declares no members; the filter screen imports its parser from cn.dalmevo.reader.Utils.JsonUtils
 * instead.
 */
package cn.dalmevo.reader.Uqur.Utils;

public class JsonUtils {

}
