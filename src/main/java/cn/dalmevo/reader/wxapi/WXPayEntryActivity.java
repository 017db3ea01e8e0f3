package cn.dalmevo.reader.wxapi;

/**
 * WeChat calls this screen back (by the SDK's naming convention) with the reply to a payment request; WXEntryActivity
 * handles it (a paid reply posts PayEvent).
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
