package videodownloader.download.allhd.video.mvi.view.utils

object ListUtils {


    /**
     * Inserts after every interval originals, in place, and returns the same list. For interval 2,
     * [a,b,c,d,e] becomes [a,b,X,c,d,X,e]. Interval must be positive.
     */
    fun <T> insertEveryNthElement(
        originalList: MutableList<T>,
        elementToInsert: T,
        interval: Int
    ): MutableList<T> {
        // the size is read again on every pass, so inserted elements extend the walk
        var i = interval
        while (i < originalList.size) {
            originalList.add(i, elementToInsert)
            i += interval + 1
        }
        return originalList
    }

}
