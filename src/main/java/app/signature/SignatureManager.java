/*
 * Lazily builds one shared holder for a DefaultKeyVerifier bound to the application context and a
 * FallbackSignatureVerifier, and hands it out through double-checked getInstance.
 */
package app.signature;

import android.content.Context;

import context.ContextProvider;

/**
 * 单例管理（上下文只用 ApplicationContext）
 */
public class SignatureManager {

    public static volatile SignatureManager sInstance;

    public Context appContext;

    public KeyVerifier keyVerifier;


    public SignatureVerifier fallbackVerifier;

    public final KeyVerifier getKeyVerifier() {
        return keyVerifier;
    }





    public SignatureManager(Context context) {
        if (keyVerifier == null) {
            appContext = ContextProvider.getContext(context.getApplicationContext());
            keyVerifier = new DefaultKeyVerifier(appContext);
        }
        if (fallbackVerifier == null) {
            fallbackVerifier = new FallbackSignatureVerifier();
        }
    }

    public static SignatureManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SignatureManager.class) {
                // A null context with no instance yet creates nothing, so getInstance returns null
                // until some caller passes a non-null context.
                if (sInstance == null && context != null) {
                    sInstance = new SignatureManager(context);
                }
            }
        }
        return sInstance;
    }

}
