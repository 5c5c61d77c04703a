/*
 * Listener for picking pictures: a start signal, the chosen media list on success, or the error.
 */
package picture.callback;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface PictureCallback {
    void onStart();

    void onSuccess(List<LocalMedia> array);

    void onError(Throwable e);
}
