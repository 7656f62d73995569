/*
 * Retrofit declaration of the one-click login POST, which sends a wrapped OneKeyLoginBody and
 * returns a UserBean envelope.
 */
package com.pelletro.user.model.api

import com.pelletro.bean.UserBean
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ILoginApi {
    @POST("/api/user/login/oneClickLogin")
    fun oneKeyLogin(
        @Body postBody: BasePostBody<OneKeyLoginBody>
    ): Observable<BaseBean<UserBean>>
}
