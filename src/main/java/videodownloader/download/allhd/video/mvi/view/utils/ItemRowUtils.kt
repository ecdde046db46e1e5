package videodownloader.download.allhd.video.mvi.view.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import coil.load
import com.melvitix.tools.base.BaseMultipleModel
import com.melvitix.tools.base.adapterModel
import com.melvitix.tools.base.BaseExtension
import com.melvitix.tools.utils.ViewUtils
import com.tradplus.ads.open.nativead.TPNative
import videodownloader.download.allhd.video.app.constent.IdConst
import videodownloader.download.allhd.video.databinding.ItemTitleBinding
import videodownloader.download.allhd.video.mvi.ad.AdObject
import videodownloader.download.allhd.video.mvi.ad.listener.AdCallBack
import videodownloader.download.allhd.video.mvi.ad.manager.AdManager
import videodownloader.download.allhd.video.mvi.view.bean.ItemData

object ItemRowUtils {

    /** A title row for a list; title is a key that LanguageUtils turns into its string. */
    fun titleModel(title: String?) =
        adapterModel<ItemTitleBinding, String>(title?.let { LanguageUtils.run { it.string2ResId() } }.toString())

    /** Fills a title row; the "more" link stays hidden. */
    fun bindTitleRow(model: BaseMultipleModel<ItemTitleBinding, String>) {
        model.binding.tv.text = model.data
        model.binding.tvMore.isVisible = false
    }

    /**
     * Fills a game or app row, whose bindings hold the same views. itemType 1 is an item: a tap
     * opens its detail. Any other row holds a native ad in flAd instead of rl.
     */
    fun bindItemRow(
        activity: FragmentActivity, cl: View, rl: View, flAd: ViewGroup,
        iv: ImageView, tvTitle: TextView, tvSubTitle: TextView, tvDesc: TextView, data: ItemData
    ) {
        rl.isVisible = data.itemType == 1
        flAd.isVisible = data.itemType != 1
        if (data.itemType != 1) {
            cl.setOnClickListener(null)
            AdManager.getNativeAd(activity, IdConst.nativeId, object : AdCallBack<TPNative> {
                override fun onAdLoadSuccess(ad: AdObject<TPNative>?) {
                    AdManager.showNative(flAd, ad?.adObject)
                }
            })
            return
        }
        iv.load(iv.resources.getDrawable(iv.resources.getIdentifier(data.icon, "mipmap", iv.context.packageName)))
        tvTitle.text = data.title
        tvSubTitle.text = data.subTitle
        tvDesc.text = data.desc
        cl.setOnClickListener {
            ViewUtils.run { cl.delay() }
            SkipUtils.skipDetailActivity(BaseExtension.run { data.asJson() })
        }
    }
}
