// Stand-in for skin-support (skin.support), not served by any registry here. A skin is a text file
// of colours by resource name, one "name=#AARRGGBB" (or #RRGGBB) a line, '#' lines are comments;
// SKIN_LOADER_STRATEGY_ASSETS reads it from the app's assets at skins/<name>. Loading a skin makes
// SkinCompatResources answer its colours and has every skinnable view re-apply; the chosen skin is
// kept in preferences and loadSkin() restores it. withoutActivity() puts a LayoutInflater.Factory2
// on each activity that asks the added SkinLayoutInflaters first, then the AppCompat delegate, else
// makes the view as LayoutInflater would; the colour resources a layout gives to the text colour
// and background of a view that isn't skinnable itself follow the skin too.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {

    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;

    public interface SkinLoaderListener {
        void onSuccess();

        void onFailed(String errMsg);
    }

    private static final String TAG = "SkinCompatManager";
    private static final String PREFS = "skin_support";
    private static final String KEY_NAME = "skin_name";
    private static final String KEY_STRATEGY = "skin_strategy";
    private static SkinCompatManager instance;
    private static final List<WeakReference<SkinCompatSupportable>> skinViews = new ArrayList<>();
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static final Map<View, int[]> inflatedViews = new WeakHashMap<>();
    private static final String[] VIEW_PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};

    private final Application app;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private boolean skinStatusBarColorEnable = true;
    private boolean skinWindowBackgroundEnable = true;
    private String skinName;

    private SkinCompatManager(Application app) {
        this.app = app;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    /**
     * Skin-support keeps its first instance for the whole process, but here a different
     * Application gets a new instance, back on the default skin and with its own lifecycle
     * callbacks.
     */
    public static SkinCompatManager withoutActivity(Application application) {
        if (instance == null || instance.app != application) {
            // a new application (a new process, or the next test under Robolectric) starts on the default skin
            SkinCompatResources.setSkinColors(null);
            instance = new SkinCompatManager(application);
            application.registerActivityLifecycleCallbacks(instance.new Callbacks());
        }
        return instance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        skinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        skinWindowBackgroundEnable = enable;
        return this;
    }

    /** Loads the skin chosen last time, if any. */
    public void loadSkin() {
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String name = prefs.getString(KEY_NAME, "");
        if (name.length() > 0) {
            loadSkin(name, null, prefs.getInt(KEY_STRATEGY, SKIN_LOADER_STRATEGY_ASSETS));
        }
    }

    /**
     * The skin is read as a text file of colours, at once on the calling thread, while
     * skin-support loads a skin package (an APK) in a background task and calls the listener once
     * that task ends.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        Map<String, Integer> colors = new HashMap<>();
        try {
            // Only the assets strategy is known to this stub, while skin-support also has built-in
            // strategies that take the skin's resources from the app itself by a name prefix or
            // suffix.
            if (strategy != SKIN_LOADER_STRATEGY_ASSETS) {
                throw new IllegalArgumentException("unknown skin loader strategy " + strategy);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    app.getAssets().open("skins/" + skinName), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    int eq = line.indexOf('=');
                    if (line.startsWith("#") || eq < 0) {
                        continue;
                    }
                    colors.put(line.substring(0, eq).trim(), Color.parseColor(line.substring(eq + 1).trim()));
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot load skin " + skinName, e);
            if (listener != null) {
                listener.onFailed(e.toString());
            }
            return;
        }
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_NAME, skinName).putInt(KEY_STRATEGY, strategy).apply();
        this.skinName = skinName;
        SkinCompatResources.setSkinColors(colors);
        notifySkinChanged();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_NAME).remove(KEY_STRATEGY).apply();
        skinName = null;
        SkinCompatResources.setSkinColors(null);
        notifySkinChanged();
    }

    /** Skinnable views register here (weakly) to be re-applied on a skin change. */
    public static void addSkinView(SkinCompatSupportable view) {
        if (skinViews.size() % 256 == 255) {
            live(skinViews);
        }
        skinViews.add(new WeakReference<>(view));
    }

    private void notifySkinChanged() {
        for (SkinCompatSupportable view : live(skinViews)) {
            view.applySkin();
        }
        for (View view : new ArrayList<>(inflatedViews.keySet())) {
            SkinCompatHelper.applySkin(view, inflatedViews.get(view));
        }
        for (Activity activity : live(activities)) {
            applyWindowSkin(activity);
        }
    }

    private static <T> List<T> live(List<WeakReference<T>> refs) {
        List<T> out = new ArrayList<>();
        for (Iterator<WeakReference<T>> it = refs.iterator(); it.hasNext(); ) {
            T t = it.next().get();
            if (t == null) {
                it.remove();
            } else {
                out.add(t);
            }
        }
        return out;
    }

    // Status bar from the theme's colorPrimaryDark, window background from android:windowBackground,
    // each under the skin, when enabled.
    private void applyWindowSkin(Activity activity) {
        if (!skinStatusBarColorEnable && !skinWindowBackgroundEnable) {
            return;
        }
        int primaryDark = activity.getResources().getIdentifier("colorPrimaryDark", "attr", activity.getPackageName());
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int windowBackground = a.getResourceId(0, 0);
        a.recycle();
        if (skinStatusBarColorEnable && primaryDark != 0) {
            a = activity.obtainStyledAttributes(new int[]{primaryDark});
            int res = a.getResourceId(0, 0);
            a.recycle();
            if (res != 0) {
                activity.getWindow().setStatusBarColor(SkinCompatResources.getColor(activity, res));
            }
        }
        if (skinWindowBackgroundEnable && windowBackground != 0) {
            activity.getWindow().setBackgroundDrawable(SkinCompatResources.getDrawableCompat(activity, windowBackground));
        }
    }

    private class Callbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityPreCreated(final Activity activity, Bundle savedInstanceState) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            if (inflater.getFactory() == null) {
                inflater.setFactory2(new Factory(activity));
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(new WeakReference<>(activity));
            if (skinName != null) {
                applyWindowSkin(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private class Factory implements LayoutInflater.Factory2 {
        private final Activity activity;

        Factory(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            for (SkinLayoutInflater inflater : inflaters) {
                view = inflater.createView(context, name, attrs);
                if (view != null) {
                    break;
                }
            }
            if (view == null && activity instanceof AppCompatActivity) {
                view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
            }
            if (view == null) {
                view = createView(name, context, attrs);
            }
            if (view instanceof SkinCompatSupportable) {
                addSkinView((SkinCompatSupportable) view);
            } else if (view != null) {
                int[] colorResIds = SkinCompatHelper.colorResIds(view, attrs);
                if (colorResIds[0] != SkinCompatHelper.INVALID_ID || colorResIds[1] != SkinCompatHelper.INVALID_ID) {
                    inflatedViews.put(view, colorResIds);
                    if (skinName != null) {
                        SkinCompatHelper.applySkin(view, colorResIds);
                    }
                }
            }
            return view;
        }

        // As LayoutInflater makes a tag: a short name is tried under the framework's packages; null when
        // there is no such class (e.g. <fragment>, which the activity makes).
        private View createView(String name, Context context, AttributeSet attrs) {
            LayoutInflater inflater = LayoutInflater.from(context);
            try {
                if (name.indexOf('.') >= 0) {
                    return inflater.createView(context, name, null, attrs);
                }
                for (String prefix : VIEW_PREFIXES) {
                    try {
                        return inflater.createView(context, name, prefix, attrs);
                    } catch (ClassNotFoundException e) {
                        // the next package
                    }
                }
            } catch (ClassNotFoundException e) {
                // LayoutInflater reports it
            }
            return null;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }
}
