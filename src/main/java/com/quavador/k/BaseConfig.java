/*
 * Holds the settings that every config type shares: a parameter map, a path array, an enabled flag
 * (true by default), a verbose flag (false by default) and an index (-1 by default). Subclasses
 * add their own fields and usually override toJson, which is empty here. The Android context is
 * read from ContextHolder on each call rather than stored. Cloning goes through copy(), so
 * subclasses can reuse the same field-by-field copy.
 */
package com.quavador.k;

import android.content.Context;

import com.quavador.lite.ContextHolder;

import java.util.Map;

import org.json.JSONObject;

public class BaseConfig implements Cloneable {
    private Map<String, String> params;
    private String[] paths;
    private boolean enabled = true;
    private boolean verbose = false;
    /**
     * Stays -1 until setIndex is called; no range is checked.
     */
    private int index = -1;

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setPaths(String[] paths) {
        this.paths = paths;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Context getContext() {
        return ContextHolder.getContext();
    }

    public final void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public final String[] getPaths() {
        return this.paths;
    }

    /**
     * Routes through copy() so that subclass clone overrides can call super.copy() and get the
     * same behaviour.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public final Map<String, String> getParams() {
        return this.params;
    }

    public final boolean isVerbose() {
        return this.verbose;
    }

    /**
     * Object.clone works here because the class implements Cloneable; it copies fields one by one,
     * so the params map and paths array end up shared between original and copy.
     */
    public BaseConfig copy() throws CloneNotSupportedException {
        return (BaseConfig) super.clone();
    }

    /**
     * Subclasses that don't override this, such as SspeConfig, serialize to {}.
     */
    public JSONObject toJson() {
        return new JSONObject();
    }

    public final int getIndex() {
        return this.index;
    }
}
