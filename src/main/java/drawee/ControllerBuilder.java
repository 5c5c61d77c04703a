package drawee;

import android.net.Uri;

import javax.annotation.Nullable;

public interface ControllerBuilder {

    /**
     * 设置Uri
     *
     * @param uri Uri
     * @return ControllerBuilder
     */
    ControllerBuilder setUri(Uri uri);

    /**
     * 设置控制器
     *
     * @param oldController DraweeController
     * @return ControllerBuilder
     */
    ControllerBuilder setController(@Nullable DraweeController oldController);

    /**
     * Creates a controller from the Uri and old controller given through the setters.
     */
    DraweeController build();
}
