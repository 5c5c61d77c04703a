/*
 * Hands Tinker's TinkerApplication the flag value 7, the application class to delegate to, the
 * TinkerLoader class and false.
 */
package com.renralio.voicebook;

import com.tencent.tinker.loader.app.TinkerApplication;

public class RealApplication extends TinkerApplication {

    public RealApplication() {
        super(7,
                "com.renralio.voicebook.app.RenraLioApplication",
                "com.tencent.tinker.loader.TinkerLoader",
                false
        );
    }
}
