package drawee;

import android.graphics.drawable.Drawable;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Drawable持有接口，线程安全
 */
@ThreadSafe
public interface DrawableHolder {
    /**
     * 获取Drawable
     *
     * @return Drawable
     */
    Drawable getDrawable();
}
