/*
 * Robolectric tests for the dialog helpers. One test builds a dialog from a binding inflater
 * through the dialog builder, shows it, and checks its window options along with the
 * outside-touch, cancel and dismiss callbacks. The other checks that a BaseDialogFragment subclass
 * inflates its binding and runs init. Both tests host the dialogs in a ScreenActivity after
 * resetApp.
 */
package com.melvitix.tools

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.melvitix.tools.base.BaseDialog
import com.melvitix.tools.base.BaseDialogFragment
import com.melvitix.tools.base.dialog
import com.melvitix.tools.databinding.LayoutTestBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import videodownloader.download.allhd.video.resetApp

/**
 * A minimal subclass whose init sets initialised, so the test can see that the base class called
 * init.
 */
class TestDialog : BaseDialogFragment<LayoutTestBinding>() {
    override val inflate: (LayoutInflater) -> LayoutTestBinding = LayoutTestBinding::inflate
    var initialised = false
    override fun init() {
        initialised = true
    }

    override fun setListeners() {}
    override fun onClick(v: View?) {}
}

@RunWith(RobolectricTestRunner::class)
class DialogTest {

    @Before
    fun setUp() = resetApp()

    @Test
    fun fastDialogShowsWithItsOptionsAndReportsOutsideTouchAndCancel() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val seen = mutableListOf<String>()
        var bound: LayoutTestBinding? = null
        // Each with call returns the same dialog, so the options are chained and take effect when
        // it is shown.
        val dialog = dialog(LayoutTestBinding::inflate)
            .onBinding { bound = it }
            .withGravity(Gravity.BOTTOM)
            .withHeight(300)
            .withDimAmount(0.2f)
            .withCanceledOnTouchOutside(false)
            .withOnTouchOutside { seen += "outside" }
            .withOnCancel { seen += "cancel" }
            .withOnDismiss { seen += "dismiss" }
        dialog.show(activity.supportFragmentManager)
        // show commits asynchronously, so the looper is idled before the dialog is inspected.
        ShadowLooper.idleMainLooper()

        assertTrue(dialog.isShowing())
        assertSame(bound, dialog.binding)
        val attributes = dialog.dialog!!.window!!.attributes
        assertEquals(Gravity.BOTTOM, attributes.gravity)
        assertEquals(300, attributes.height)
        assertEquals(0.2f, attributes.dimAmount, 0f)
        // The chain sets no animation, so the window keeps the library's centre-scale style.
        assertEquals(R.style.dialog_anim_center_scale, attributes.windowAnimations)

        val base = dialog.dialog as BaseDialog
        // The decor view is laid out at 200 by 300, so a touch at (500, 900) falls outside it.
        base.window!!.decorView.layout(0, 0, 200, 300)
        base.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500f, 900f, 0))
        assertEquals(listOf("outside"), seen)
        // Because canceled-on-touch-outside is false, the outside touch is reported without
        // closing the dialog.
        assertTrue(dialog.isShowing())

        // Cancelling calls onCancel and then onDismiss, in that order.
        dialog.dialog!!.cancel()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("outside", "cancel", "dismiss"), seen)
        assertFalse(dialog.isShowing())
    }

    @Test
    fun dialogFragmentSubclassInflatesAndInitialises() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val dialog = TestDialog()
        // showNow commits synchronously, so init has already run and the binding root is the
        // fragment's view when it returns.
        dialog.showNow(activity.supportFragmentManager)
        assertTrue(dialog.initialised)
        assertSame(dialog.binding.root, dialog.requireView())
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing())
    }
}
