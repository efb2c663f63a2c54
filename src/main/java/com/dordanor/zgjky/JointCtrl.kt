/*
 * Sends two signed POST requests to the backend: one that switches a feature on for the logged-in
 * user and one that fetches grouped video lists. Each builds a parameter map, adds a requestCheck
 * value made from a salted MD5 of a key string and lowercased, then posts it through a different
 * HTTP helper. Their response types hold the status code differently, as a string in one and an
 * int in the other.
 */
package com.dordanor.zgjky

import android.app.Activity
import com.blankj.utilcode.util.EncryptUtils
import com.dordanor.tanggeng.utils.okgo.OkDialogCallBack
import com.dordanor.zgjky.app.ToolApplication
import com.dordanor.zgjky.entity.IntegralTaskBean
import com.dordanor.zgjky.entity.VideoListBean
import com.dordanor.zgjky.url.Urls2
import com.dordanor.zgjky.utils.netutil.MyCallBack
import com.dordanor.zgjky.utils.netutil.XUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.evlero.framelibrary.utils.net.NetEntity
import com.dordanor.zgjky.utils.netutil.NetEntity as XNetEntity

object JointCtrl {
    /**
     * 开启功能
     * @param funcType 功能类型
     */
    fun openFunction(funcType: String) {
        val map = HashMap<String, Any>()
        map.put("userId", ToolApplication.getLoginUserId())
        map.put("funcType", funcType)
        // The check signs the user id, so it differs per user; funcType is not part of the digest.
        var check = EncryptUtils.encryptMD5ToString(ToolApplication.getLoginUserId(), ToolApplication.salt)
        check = check.toLowerCase()
        map.put("requestCheck", check)
        XUtil.Post<XNetEntity<ArrayList<IntegralTaskBean>>>(Urls2.OpenFunction, map, object : MyCallBack<XNetEntity<ArrayList<IntegralTaskBean>>>() {
            override fun onSuccess(result: XNetEntity<ArrayList<IntegralTaskBean>>) {
                if (result.code == "200") {

                }
            }
        })
    }

    //视频列表
    fun videoMain(context: Activity, listener: (ArrayList<VideoListBean>?) -> Unit) {
        val body = HashMap<String, String>()
        // Here the signed value is the fixed text "VideoMain", so the check is the same for every
        // user and every call.
        var check = EncryptUtils.encryptMD5ToString("VideoMain", ToolApplication.salt)
        check = check.toLowerCase()
        body.put("requestCheck",check)
        // Tagging with the singleton lets OkGo cancel requests started here by that tag.
        OkGo.post<NetEntity<ArrayList<VideoListBean>>>(Urls2.VideoMain)
                .params(body).tag(this).execute(object : OkDialogCallBack<NetEntity<ArrayList<VideoListBean>>>(context) {
            override fun onSuccess(response: Response<NetEntity<ArrayList<VideoListBean>>>) {
                // The listener gets null both for a non-200 code and, through onError, for a
                // failed request, so callers cannot tell the two apart.
                if (response.body().code == 200)
                    listener(response.body().data)
                else
                    listener(null)
            }

            override fun onError(response: Response<NetEntity<ArrayList<VideoListBean>>>) {
                // Calling super first keeps the dialog callback's own error handling before the
                // listener is told.
                super.onError(response)
                listener(null)
            }
        })
    }
}
