/*
 * Provides independent helpers over PackageManager, ContentResolver and ActivityManager for
 * reading contacts, finding app stores, checking installed apps, installing an APK and opening
 * apps or store pages. No state is shared except the store package constants, which only
 * getStorePackageName reads.
 */
package com.melvitix.tools.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.ContactsContract
import androidx.core.content.FileProvider
import com.melvitix.tools.bean.Contact
import java.io.File
import java.net.URISyntaxException

@Suppress("unused")
object AppUtils {
    /**
     * Android应用商店
     */
    private const val HUAWEI_PACKAGE_NAME = "com.huawei.appmarket"
    private const val OPPO_PACKAGE_NAME = "com.heytap.market"
    private const val XIAOMI_PACKAGE_NAME = "com.xiaomi.market"
    private const val VIVO_PACKAGE_NAME = "com.bbk.appstore"


    /**
     * Builds one Contact per phone row, so a person with two numbers appears twice. When the query
     * returns no cursor, the result is an empty list.
     */
    fun getContact(context: Context): List<Contact> {
        val contacts = mutableListOf<Contact>()
        val cr = context.contentResolver
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        )
        val cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)
        cursor?.run {
            while (moveToNext()) {
                cursor.getInt(0)
                // The column indexes follow the projection order: 1 is the number and 2 is the
                // display name.
                val name = cursor.getString(2)
                val number = cursor.getString(1)
                // Spaces, dashes and "+86" are removed, so "+86 12-34" becomes "1234".
                val phone = number?.replace(" ", "")?.replace("-", "")?.replace("+86", "")
                contacts.add(Contact().apply {
                    this.name = name
                    this.phone = phone
                })
            }
            cursor.close()
        }
        return contacts
    }


    @SuppressLint("QueryPermissionsNeeded")
    fun getInstalledMarketPkgs(context: Context): List<String> {
        val pkgs: MutableList<String> = ArrayList()
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // A market URI with an empty id matches any activity that handles market links. Each
        // matching activity adds its package, so one package can appear more than once.
        intent.data = Uri.parse("market://details?id=")
        val pm = context.packageManager
        val infos = pm.queryIntentActivities(intent, 0)
        if (infos.isEmpty()) return pkgs
        for (i in infos.indices) {
            val pkgName = try {
                val activityInfo = infos[i].activityInfo
                activityInfo.packageName
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            if (!pkgName.isNullOrEmpty()) {
                pkgs.add(pkgName)
            }
        }
        return pkgs
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun getInstalledPackages(context: Context): List<PackageInfo> {
        val pm = context.packageManager
        // With flags 0 only basic PackageInfo fields are filled. On recent Android versions the
        // list is also limited by package visibility rules.
        return pm.getInstalledPackages(0)
    }

    fun getProcessName(context: Context): String? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = activityManager.runningAppProcesses
        for (appProcess in runningApps) {
            // Finds this process's name by matching its pid among the running processes, and
            // returns null if no entry matches.
            if (appProcess.pid == Process.myPid()) {
                return appProcess.processName
            }
        }
        return null

    }

    fun getStorePackageName(): String? {
        // The brand is uppercased so that any casing matches. For example, "Redmi" becomes "REDMI"
        // and maps to the Xiaomi store, while unlisted brands give null.
        return when (Build.BRAND.uppercase()) {
            "XIAOMI", "BLACKSHARK", "REDMI" -> XIAOMI_PACKAGE_NAME
            "OPPO", "REALME", "ONEPLUS" -> OPPO_PACKAGE_NAME
            "VIVO", "IQOO" -> VIVO_PACKAGE_NAME
            "HUAWEI", "HONOR" -> HUAWEI_PACKAGE_NAME
            else -> null
        }
    }

    /**
     * 安装应用
     */
    fun install(context: Context, file: File) {
        val install = Intent(Intent.ACTION_VIEW)
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The authority must match a FileProvider declared in the manifest with a path covering
        // the file, or getUriForFile throws IllegalArgumentException. The read grant lets the
        // installer open the content URI.
        val contentUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            file
        )
        install.setDataAndType(contentUri, "application/vnd.android.package-archive")
        context.startActivity(install)
    }

    /**
     * 根据Intent判断是否安装此应用
     */
    fun isInstall(context: Context, intent: Intent): Boolean {
        val packageManager: PackageManager = context.packageManager
        val resolveInfoList = packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        return resolveInfoList.size > 0
    }

    /**
     * 判断是否安装了包名对应的应用
     *
     * @param context context
     * @param packageName 包名
     * @return boolean
     */
    fun isInstalled(context: Context, packageName: String): Boolean {
        // Only packages that have a launcher activity count, so an installed app with no launcher
        // entry reports false.
        return context.packageManager.getLaunchIntentForPackage(packageName) != null
    }

    /**
     * 判断包名对应的应用是否为系统应用
     *
     * @param context context
     * @param packageName 包名
     * @return boolean
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun isSystemApp(context: Context, packageName: String): Boolean {
        val pm = context.packageManager
        // Throws NameNotFoundException when the package is not installed. The result tests the
        // FLAG_SYSTEM bit.
        val info = pm.getPackageInfo(packageName, 0)
        return (info.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) > 0
    }

    /**
     * 打开应用
     */
    @Throws(URISyntaxException::class)
    fun openApp(context: Context, scheme: String): Boolean {
        // The scheme is parsed as an intent: URI, and a malformed one throws URISyntaxException to
        // the caller. The activity starts only if something resolves it, and the return value
        // tells whether it did.
        val intent: Intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (isInstall(context, intent)) {
            context.startActivity(intent)
            return true
        }
        return false
    }

    /**
     * 一键跳转googlePlay或者应用商店
     */
    fun skipStore(context: Context, marketPkg: String? = null) {
        try {
            // Opens this app's own details page. A non-blank marketPkg pins the intent to that
            // store, while null or blank lets the system choose. When no store handles the link,
            // the exception is printed and nothing opens.
            val uri = Uri.parse("market://details?id=${context.packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!marketPkg.isNullOrBlank()) {
                intent.setPackage(marketPkg)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
