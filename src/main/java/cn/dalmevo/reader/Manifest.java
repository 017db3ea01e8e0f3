/*
 * Declares the app's custom permission names as string constants, each formed from the application
 * id, then ".permission.", then a suffix, for code that checks or declares them.
 */
package cn.dalmevo.reader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * 自定义的权限
     */
    public static final String JPUSH_MESSAGE = "cn.dalmevo.reader.permission.JPUSH_MESSAGE";
    /**
     * 替换permission,小米的消息推送
     */
    public static final String MIPUSH_RECEIVE = "cn.dalmevo.reader.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "cn.dalmevo.reader.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "cn.dalmevo.reader.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "cn.dalmevo.reader.permission.PUSH_WRITE_PROVIDER";
  }
}
