/*
 * A lazily created singleton that holds a list of strings. copyItems gives callers a new
 * ArrayList, so changes they make to it leave the stored list unchanged. hasItems is false for a
 * null or empty list.
 */
package app.text;

import java.util.ArrayList;

/**
 * 字符串列表的单例
 */
public final class TextList {
    private ArrayList<String> items = null;

    private TextList() {
        this.items = new ArrayList();
    }

    public static TextList getInstance() {
        return TextList.InstanceHolder.getInstance();
    }

    public final ArrayList<String> copyItems() {
        // A shallow copy, but the String elements are immutable anyway.
        return new ArrayList(this.items);
    }

    public final boolean hasItems() {
        return this.items != null && this.items.size() != 0;
    }

    private static final class InstanceHolder {
        private static TextList instance = new TextList();

        public static TextList getInstance() {
            return instance;
        }
    }
}
