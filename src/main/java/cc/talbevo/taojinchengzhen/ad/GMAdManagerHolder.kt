/*
 * Initializes the ad mediation SDK once per process. init records the app id, which buildV2Config
 * reads when it builds the GMAdConfig, then initGMSdk starts the SDK and runs the callback. The
 * sInit flag makes every later call do nothing, and the callback is skipped too. The config passes
 * the app name from resources, an Android ID as the publisher device id, empty segment and extra
 * maps, and a privacy config that allows phone state and external storage.
 */
package cc.talbevo.taojinchengzhen.ad

import android.content.Context
import android.provider.Settings
import cc.talbevo.taojinchengzhen.R
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPangleOption
import com.bytedance.msdk.api.v2.GMPrivacyConfig

/**
 * 广告 SDK 初始化
 */
object GMAdManagerHolder {

    private var appId = ""

    fun init(context: Context, appId: String, callBack: () -> Unit) {
        // Must be stored before buildV2Config runs, because the builder reads this field.
        this.appId = appId
        initGMSdk(context, callBack)
    }


    /**
     * 初始化Sdk
     */
    private fun initGMSdk(context: Context, callBack: () -> Unit) {
        if (!sInit) {
            val gmAdConfig = buildV2Config(context, callBack)
            //初始化v2版本sdk
            GMMediationAdSdk.init(context, gmAdConfig)
            GMMediationAdSdk.startUp()
            sInit = true
            // The callback runs synchronously right after startUp, and only on the first
            // initialization.
            callBack.invoke()
        }
    }

    /**
     * 配置Config
     *
     * @param context
     * @return
     */
    private fun buildV2Config(context: Context, callBack: () -> Unit): GMAdConfig {
        val userInfoForSegment = GMConfigUserInfoForSegment()
        userInfoForSegment.customInfos = HashMap<String, String>()
        val map: Map<String, Any> = HashMap<String, Any>()
        return GMAdConfig.Builder()
            // 透传Adapter自定义的功能参数配置
            .setLocalExtra(map)
            .setAppId(appId)
            .setAppName(context.getString(R.string.app_name))
            .setPangleOption(GMPangleOption.Builder().setIsPaid(false).setTitleBarTheme(1)
                .setAllowShowNotify(true).setAllowShowPageWhenScreenLock(true)
                .setDirectDownloadNetworkType(4, 3)
                .setIsUseTextureView(true).setNeedClearTaskReset().setKeywords("")
                .build())
            .setDebug(false)
            .setPublisherDid(getAndroidId(context)) //匿名唯一标识
            .setOpenAdnTest(false) //是否打开adn test
            .setConfigUserInfoForSegment(userInfoForSegment)
            .setPrivacyConfig(object : GMPrivacyConfig() {
                override fun isCanUsePhoneState(): Boolean {//是否能使用电话状态
                    return true
                }

                override fun isCanUseWriteExternal(): Boolean {//是否能使用外部存储空间
                    return true
                }
            })
            .build()
    }


    /**
     * AndroidId
     *
     * @param context
     * @return
     */
    private fun getAndroidId(context: Context): String {
        var androidId: String? = null
        try {
            androidId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null value, an empty value or a lookup that threw all give an empty string.
        if (androidId != null && androidId.isNotEmpty()) {
            return androidId
        }
        return ""
    }

    /**
     * This flag lives in the singleton object, so it guards initialization for the whole process,
     * not per caller.
     */
    private var sInit: Boolean = false
}
