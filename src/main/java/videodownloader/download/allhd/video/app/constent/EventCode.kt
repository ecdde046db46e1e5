/*
 * Integer event codes that senders and receivers of app events both use.
 */
package videodownloader.download.allhd.video.app.constent

object EventCode {
    const val TASK_FINISH_ALL = 999
}
