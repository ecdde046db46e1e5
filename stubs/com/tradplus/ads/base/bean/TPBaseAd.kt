// Stand-in for the TradPlus ad SDK: a rendered ad.
package com.tradplus.ads.base.bean

open class TPBaseAd
