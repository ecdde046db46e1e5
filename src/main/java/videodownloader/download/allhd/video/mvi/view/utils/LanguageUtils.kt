package videodownloader.download.allhd.video.mvi.view.utils

import android.content.Context

import java.lang.ref.WeakReference

object LanguageUtils {


    /**
     * Held weakly so a Context is not kept alive; init must run before any lookup.
     */
    lateinit var context: WeakReference<Context>


    fun init(context: Context) {
        this.context = WeakReference(context)
    }


    /**
     * Returns null once the context is collected; the name must match an existing string resource.
     */
    fun String.string2ResId(): String? {
        return context.get()?.run {
            val identifier = resources.getIdentifier(this@string2ResId, "string", packageName)
            resources.getString(identifier)
        }
    }
}
