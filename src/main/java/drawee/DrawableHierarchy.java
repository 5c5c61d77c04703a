package drawee;

import android.graphics.drawable.Drawable;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Drawee图层接口，线程安全
 */
@ThreadSafe
public interface DrawableHierarchy extends DrawableHolder {

    /**
     * 设置失败图片
     *
     * @param throwable Throwable
     */
    void setFailure(Throwable throwable);

    /**
     * 设置重试图片
     *
     * @param throwable Throwable
     */
    void setRetry(Throwable throwable);

    /**
     * 设置图片
     *
     * @param drawable     Drawable
     * @param progress     进度
     * @param immediate    true立即生效
     */
    void setImage(Drawable drawable, float progress, boolean immediate);

    /**
     * 设置占位图
     *
     * @param drawable Drawable图片
     */
    void setPlaceholder(Drawable drawable);

    /**
     * 重置
     */
    void reset();


    /**
     * 设置进度
     *
     * @param progress  进度
     * @param immediate 是否立即生效
     */
    void setProgress(float progress, boolean immediate);
}
