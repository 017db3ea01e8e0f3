/*
 * A single instance is made through getInstance. init stores the application context and the
 * previous default handler, then installs itself, so init must run before any crash reaches
 * uncaughtException, which reads that context.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;

/**
 * Uncaught-exception handler set up in NurApplication: logs the crash and hands it on to the system's
 * default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps the handler from installing itself again when it is already the default.
        if (defaultHandler != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Loger.e("CrashHandler", context.getPackageName() + " crashed in " + t.getName() + ": " + e);
        // Handing the crash on lets the system's normal crash handling follow; with no earlier
        // handler, the crash is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
