/*
 * Loads ColorStateList resources for a context and caches the inflated lists in ResourcesCache,
 * keyed by the (resources, theme) pair and then by resource id. A cached entry is reused only
 * while its stored Configuration equals the current one; a stale entry is removed and the list is
 * inflated again. Plain color values and lists that fail to inflate are left to the framework and
 * are not cached. Drawables are delegated to AppCompat's ResourceManagerInternal.
 */
package compat.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.ResourceManagerInternal;

import res.ColorStateListInflater;
import res.ResourcesCache;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ThemedResources {

    public static ColorStateList loadColorStateList(@NonNull Context context, @ColorRes int resId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Keying on both resources and theme keeps lists resolved against different themes apart.
        ResourcesCache.Key key = new ResourcesCache.Key(resources, theme);
        ColorStateList inflated = null;
        ColorStateList result = null;

        // Looks up a cached list that still matches the current configuration
        synchronized (ResourcesCache.cacheLock) {
            SparseArray<ResourcesCache.Entry> entries = ResourcesCache.colorStateLists.get(key);
            if (entries != null && entries.size() > 0) {
                ResourcesCache.Entry entry = entries.get(resId);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())) {
                        result = entry.colorStateList;
                    } else {
                        // A configuration change, such as a new night mode or locale, invalidates
                        // the entry, so it is dropped and the list is rebuilt below.
                        entries.remove(resId);
                    }
                }
            }
        }

        if (result == null) {
            // One TypedValue is reused per thread, which avoids an allocation per call and needs
            // no lock.
            ThreadLocal<TypedValue> typedValueHolder = ResourcesCache.typedValueHolder;
            TypedValue value = typedValueHolder.get();
            if (value == null) {
                value = new TypedValue();
                typedValueHolder.set(value);
            }
            // With resolveRefs set to true, references are followed to the final value, so the
            // type checked below is that of the target.
            resources.getValue(resId, value, true);
            int type = value.type;
            // Plain color values (types 28..31) are not inflated from XML
            if (type < 28 || type > 31) {
                XmlResourceParser xml = resources.getXml(resId);
                try {
                    inflated = ColorStateListInflater.inflate(resources, xml, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                } finally {
                    // The parser is closed even when inflation throws.
                    xml.close();
                }
            }
            if (inflated != null) {
                // The lock is taken again only for the insert, so the XML parse above runs without
                // blocking other threads.
                synchronized (ResourcesCache.cacheLock) {
                    WeakHashMap<ResourcesCache.Key, SparseArray<ResourcesCache.Entry>> cache = ResourcesCache.colorStateLists;
                    SparseArray<ResourcesCache.Entry> entries = cache.get(key);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        cache.put(key, entries);
                    }
                    // The entry records the configuration at inflation time; the lookup above
                    // compares against it.
                    entries.append(resId, new ResourcesCache.Entry(inflated, key.resources.getConfiguration()));
                    result = inflated;
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                result = resources.getColorStateList(resId, theme);
            } else {
                result = resources.getColorStateList(resId);
            }
        }
        return result;
    }

    public static Drawable loadDrawable(@NonNull Context context, @DrawableRes int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

}
