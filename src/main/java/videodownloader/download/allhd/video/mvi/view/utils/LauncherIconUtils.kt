package videodownloader.download.allhd.video.mvi.view.utils

import android.content.ComponentName
import android.content.pm.PackageManager

import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseExtension

import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.mvi.view.bean.LauncherResBean

object LauncherIconUtils {

    fun launcherRes() {
        // Matches the resolved app_name_1 text exactly, including the curly apostrophe; any other
        // value sets null.
        Const.launcherResBean = when(BaseExtension.getString(R.string.app_name_1)) {
            Const.TheGoldenBoy -> {
                // Each bean holds a banner image, a download address for a package file, a title
                // and a launcher icon.
                LauncherResBean(
                    R.mipmap.icon_banner_the_golden_boy,
                    "https://d01.saodown.com/APK/2024/0312/TheGoldenBoy.apk",
                    Const.TheGoldenBoy,
                    R.mipmap.icon_launcher_the_golden_boy
                )
            }
            Const.CampWithMom -> {
                LauncherResBean(
                    R.mipmap.icon_banner_camp_with_mom,
                    "https://cdn600.onehost.io/2023/CampWithMom_06102021_1700828680_latestmodapks.com.apk",
                    Const.CampWithMom,
                    R.mipmap.icon_launcher_camp_with_mom
                )
            }
            Const.KellyFamily -> {
                LauncherResBean(
                    R.mipmap.icon_banner_kelly_family,
                    "https://cdn445.onehost.io/2023/Kelly-Family_v41_1683297751.apk",
                    Const.KellyFamily,
                    R.mipmap.icon_launcher_kelly_family
                )
            }
            Const.HouseChores -> {
                LauncherResBean(
                    R.mipmap.icon_banner_house_chores,
                    "https://files.apktodo.com/House%20Chores%20-%20Beta%200.18.1a.apk",
                    Const.HouseChores,
                    R.mipmap.icon_launcher_house_chores
                )
            }
            Const.GTA5 -> {
                LauncherResBean(
                    R.mipmap.icon_banner_gta5,
                    "https://gta.net.ua/files/gta-5/android/GTAV-0.3-NoAd-gta.com.ua.apk",
                    Const.GTA5,
                    R.mipmap.icon_launcher_gta5
                )
            }
            else -> null
        }
    }


    /**
     * 切换桌面图标
     *
     */
    fun setAlias(activity: BaseActivity<*>, isInstall: Boolean) {
        // Exactly one of the two launcher entries ends up enabled; both names must be components
        // declared in this package.
        if (isInstall) {
            val defaultAlias = ComponentName(activity, "videodownloader.download.allhd.video.mvi.view.activity.DefaultAliasActivity")
            // DONT_KILL_APP keeps the running process alive while the entry changes.
            activity.packageManager.setComponentEnabledSetting(
                defaultAlias,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )

            val alias1 = ComponentName(activity, "videodownloader.download.allhd.video.mvi.view.activity.Alias1Activity")
            activity.packageManager.setComponentEnabledSetting(
                alias1,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        } else {
            val defaultAlias = ComponentName(activity, "videodownloader.download.allhd.video.mvi.view.activity.DefaultAliasActivity")
            activity.packageManager.setComponentEnabledSetting(
                defaultAlias,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )

            val alias1 = ComponentName(activity, "videodownloader.download.allhd.video.mvi.view.activity.Alias1Activity")
            activity.packageManager.setComponentEnabledSetting(
                alias1,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

}
