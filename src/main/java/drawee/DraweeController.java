package drawee;

import android.graphics.drawable.Animatable;
import android.view.MotionEvent;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Drawee控制器
 */
@ThreadSafe
public interface DraweeController {

    /**
     * 获取动画
     *
     * @return Animatable
     */
    Animatable getAnimatable();

    /**
     * 设置图层
     *
     * @param hierarchy 图层
     */
    void setHierarchy(@Nullable DrawableHolder hierarchy);

    /**
     * 添加
     */
    void onAttach();

    /**
     * 移除
     */
    void onDetach();

    /**
     * 获取图层
     *
     * @return 图层
     */
    @Nullable
    DrawableHolder getHierarchy();


    /**
     * 点击触摸事件
     *
     * @param event MotionEvent
     * @return Boolean
     */
    boolean onTouchEvent(MotionEvent event);
}
