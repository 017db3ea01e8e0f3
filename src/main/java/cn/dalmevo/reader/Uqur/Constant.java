/*
 * API address; phoneState is read once, when the class loads.
 */
package cn.dalmevo.reader.Uqur;

import cn.dalmevo.reader.NurApplication;

public class Constant {
    public static String uqurUrl = "https://api.reader-service.example/?m=nurver9&ver=3&phone="+ NurApplication.phoneState;
}
