/*
 * Subclasses JPush's JCommonService unchanged; all behavior comes from the library.
 */
package cn.dalmevo.reader.Jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
