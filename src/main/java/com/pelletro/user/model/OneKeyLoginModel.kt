/*
 * Builds a one-click login call: inputs go into OneKeyLoginBody inside a BasePostBody, are posted
 * via ILoginApi on the shared Retrofit instance, and the Observable is passed through
 * RestAdapterUtils.checkTimeout.
 */
package com.pelletro.user.model

import com.pelletro.bean.UserBean
import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import com.pelletro.user.model.api.ILoginApi
import com.pelletro.user.model.api.OneKeyLoginBody
import io.reactivex.Observable

class OneKeyLoginModel {
    fun oneKeyLogin(
        appKey: String?,
        deviceId: String?,
        loginType: String?,
        token: String?
    ): Observable<BaseBean<UserBean>> {
        // Argument order matters here: the token argument becomes the body's oneClickCode field.
        val body = OneKeyLoginBody(appKey, deviceId, loginType, token)
        val request = BasePostBody(body)

        val api = RestAdapterUtils.retrofit.create(ILoginApi::class.java)
        return RestAdapterUtils.checkTimeout(api.oneKeyLogin(request))
    }
}
