// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
// The activity shows its delegate's plain view and resumes the application's React host with itself.
package com.facebook.react;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public abstract class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
    private ReactActivityDelegate delegate;

    protected @Nullable String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = createReactActivityDelegate();
        delegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getApplication() instanceof ReactApplication) {
            ReactHost host = ((ReactApplication) getApplication()).getReactHost();
            if (host != null) host.onHostResume(this);
        }
    }

    @Override
    public void onBackPressed() {
        invokeDefaultOnBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
