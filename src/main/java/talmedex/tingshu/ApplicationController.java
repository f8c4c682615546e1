/*
 * Application subclass kept in a static field so the whole app shares one Volley request queue,
 * one bitmap cache, one image loader built on both, and the default preferences. The three Volley
 * objects are created on first request.
 */
package talmedex.tingshu;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import app.player.ui.BitmapCache;

/**
 * 应用入口：共享的 Volley 队列、图片缓存与加载器，以及默认偏好。
 */
public class ApplicationController extends Application {
    public static ApplicationController instance;

    public RequestQueue requestQueue;
    public BitmapCache imageCache;
    public ImageLoader imageLoader;
    // 护眼模式，启动时从偏好读取，MeFragment 切换时同步
    public boolean eyeShieldEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance and getPreferences depend on this field, so they are usable only from this
        // point on.
        instance = this;
        // Read once here; a later change to the preference does not update this field by itself.
        eyeShieldEnabled = getPreferences().getBoolean("sp_key_eye_shield_switch", false);
    }

    public static ApplicationController getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public BitmapCache getImageCache() {
        if (imageCache == null) {
            imageCache = new BitmapCache();
        }
        return imageCache;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), getImageCache());
        }
        return imageLoader;
    }
}
