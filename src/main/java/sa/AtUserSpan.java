/*
 * Abstract clickable span that carries a user record and a text color, draws its text in that
 * color without the usual link underline, and leaves the click action to subclasses.
 */
package sa;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

import com.renralio.voicebook.app.feature.find.entity.AtUserBean;

public abstract class AtUserSpan extends ClickableSpan {

    public int color;  // 文字颜色

    public AtUserBean user;  // 信息

    public void setColor(int color) {
        this.color = color;
    }

    public AtUserBean getUser() {
        return user;
    }

    public void setUser(AtUserBean user) {
        this.user = user;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.color);
        ds.setUnderlineText(false);
    }
}
