// Stand-in for the Tencent cloud IM demo module's com.tencent.qcloud.presentation.viewfeatures.MvpView
// (a marker interface for views; the module is not served by a registry).
package com.tencent.qcloud.presentation.viewfeatures;

public interface MvpView {
}
