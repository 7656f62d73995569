// Stand-in for the CC library's (com.billy.cc) callback of an asynchronous call.
package com.billy.cc.core.component;

public interface IComponentCallback {
    void onResult(CC cc, CCResult result);
}
