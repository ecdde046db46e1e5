package videodownloader.download.allhd.video.mvi.view.utils

import android.content.Intent
import android.os.Bundle

import com.melvitix.tools.utils.ActivityUtils

import videodownloader.download.allhd.video.mvi.view.activity.DetailActivity

object SkipUtils {


    /**
     * 跳转到详情页面
     */
    fun skipDetailActivity(itemData: String?) {
        val bundle = Bundle()
        // A null value is stored under "data" as is.
        bundle.putString("data", itemData)
        // Does nothing when no activity is current. Starting from an activity needs no new-task
        // flag.
        ActivityUtils.getCurrentActivity()?.let {
            val intent = Intent(it, DetailActivity::class.java)
            intent.putExtras(bundle)
            it.startActivity(intent)
        }
    }


}
