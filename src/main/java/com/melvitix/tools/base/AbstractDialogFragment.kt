/*
 * Hosts a dialog whose content comes from a ViewBinding built by the caller-supplied
 * bindingInflate lambda. In onViewCreated it registers the fragment with EventUtils, runs the
 * subclass's init and setListeners, then copies the chained settings onto the dialog and its
 * window. The with... builder methods store those settings in fields and return this, so the
 * dialog and window settings must be set before the view is created; later changes to them are not
 * applied. The show and dismiss overrides all commit in a state-loss-tolerant way, and the show
 * paths set private DialogFragment fields by reflection before adding the fragment.
 */
package com.melvitix.tools.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.melvitix.tools.R
import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.event.EventUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AbstractDialogFragment<B : ViewBinding> : DialogFragment(), View.OnClickListener {

    lateinit var binding: B

    /**
     * The binding is assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException; this check lets callers avoid that.
     */
    fun isBindingInitialized(): Boolean = this::binding.isInitialized

    val requireActivity: FragmentActivity
        get() = requireActivity()

    val requireContext: Context
        get() = requireContext()

    val fragment: AbstractDialogFragment<B>
        get() = this

    /**
     * Runs on every onCreateView, right after inflation and before onViewCreated calls init, so it
     * sees the fresh binding.
     */
    var onBinding: ((B) -> Unit)? = null

    fun isShowing(): Boolean {
        return dialog?.isShowing == true
    }

    fun onBinding(onBinding: (B) -> Unit): AbstractDialogFragment<B> {
        this.onBinding = onBinding
        return this
    }

    /**
     * Must be assigned before the view is created, otherwise onCreateView throws;
     * isBindingInflaterInitialized lets callers check this first.
     */
    lateinit var bindingInflate: (LayoutInflater) -> B

    fun isBindingInflaterInitialized(): Boolean = this::bindingInflate.isInitialized

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke(dialog)
    }

    /**
     * themeResId is read only here, so withThemeResId has an effect only when it is called before
     * the dialog is created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BaseDialog(requireContext, themeResId)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = bindingInflate(inflater)
        onBinding?.invoke(binding)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onViewCreated, so onEvent stops receiving events once
        // the fragment is destroyed.
        EventUtils.unregister(this)
    }

    abstract fun init()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before init, so any events posted while init runs already reach onEvent on
        // the main thread.
        EventUtils.register(this)
        init()
        setListeners()

        //region dialog
        dialog?.run {
            setCanceledOnTouchOutside(canceledOnTouchOutside)
            if (this is BaseDialog) {
                // Only a BaseDialog gets this hook, and the lambda reads the fragment's callback
                // at the moment of the touch, so a callback replaced later is still the one
                // invoked.
                onTouchOutside = { this@AbstractDialogFragment.onTouchOutside?.invoke() }
            }
            setCancelable(dialogCancelable)
            // When onKey is null or returns false, the listener returns false and the dialog falls
            // back to its normal key handling.
            setOnKeyListener { dialog, keyCode, event ->
                onKey?.invoke(dialog, keyCode, event) == true
            }
            //region window
            window?.run {
                // The stable, fullscreen layout flags, the cleared translucent flag and a
                // transparent status bar let the window draw behind the status bar without an
                // opaque bar colour.
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT

                //region attributes
                attributes = attributes?.apply {
                    // The modified params are assigned back to attributes so the window applies
                    // them; the defaults of MATCH_PARENT width and WRAP_CONTENT height give a
                    // full-width dialog sized to its content.
                    this.gravity = this@AbstractDialogFragment.gravity
                    windowAnimations = this@AbstractDialogFragment.windowAnimations
                    width = this@AbstractDialogFragment.width
                    height = this@AbstractDialogFragment.height
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Cutout handling runs only on Android P (API 28) and later.
                        WindowCutoutHelper.applyCutoutMode(this)
                    }
                    // 0 means no dimming and 1 fully dark; the default of .5f dims the content
                    // behind the dialog by half.
                    dimAmount = this@AbstractDialogFragment.dimAmount
                }
                //endregion
            }
            //endregion
        }
    }
    //endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: BaseEvent<Any>) {
    }


    //region check
    override fun dismiss() {
        // Every dismissal goes through dismissAllowingStateLoss, so dismissing after the host
        // saved its state does not throw.
        super.dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        showAllowingStateLoss(manager, tag)
    }

    open fun show(manager: FragmentManager) {
        showAllowingStateLoss(manager, null)
    }

    open fun showNow(manager: FragmentManager) {
        showAllowingStateLoss(manager, null, true)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        showAllowingStateLoss(manager, tag, true)
    }

    open fun showAllowingStateLoss(
        manager: FragmentManager,
        tag: String?,
        isNow: Boolean = false
    ) {
        // A repeat call on a fragment that is already added does nothing, so the same instance is
        // never added twice.
        if (!isAdded) {
            // Because the base show is bypassed, these fields are set directly by name; if the
            // library renames them, getDeclaredField throws NoSuchFieldException.
            DialogFragment::class.java.getDeclaredField("mDismissed").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, false)
            }
            DialogFragment::class.java.getDeclaredField("mShownByMe").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, true)
            }
            manager.beginTransaction().run {
                add(this@AbstractDialogFragment, tag)
                // With isNow the add runs synchronously, so the dialog exists once this returns.
                if (isNow) commitNowAllowingStateLoss()
                else commitAllowingStateLoss()
            }
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return showAllowingStateLoss(transaction, tag)
    }

    open fun showNow(transaction: FragmentTransaction, tag: String?): Int {
        return showAllowingStateLoss(transaction, tag, true)
    }

    open fun showAllowingStateLoss(
        transaction: FragmentTransaction,
        tag: String?,
        isNow: Boolean = false
    ): Int {
        // Stays 0 when the fragment is already added or when the commit is synchronous, since
        // commitNowAllowingStateLoss returns no id.
        var backStackId = 0
        if (!isAdded) {
            DialogFragment::class.java.getDeclaredField("mDismissed").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, false)
            }
            DialogFragment::class.java.getDeclaredField("mShownByMe").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, true)
            }
            // Unlike the FragmentManager overload, this path also resets mViewDestroyed.
            DialogFragment::class.java.getDeclaredField("mViewDestroyed").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, false)
            }
            transaction.add(this@AbstractDialogFragment, tag)
            if (isNow) {
                transaction.commitNowAllowingStateLoss()
            } else {
                backStackId = transaction.commitAllowingStateLoss()
            }
            // The commit result is copied into the base class field so it matches what the
            // transaction returned, including 0 for a synchronous commit.
            DialogFragment::class.java.getDeclaredField("mBackStackId").apply {
                isAccessible = true
                set(this@AbstractDialogFragment, backStackId)
            }
        }
        return backStackId
    }
    //endregion

    //region params
    var canceledOnTouchOutside: Boolean = true
    /**
     * Each with... setter returns this for chaining, e.g.
     * dialog.withWidth(w).withGravity(Gravity.BOTTOM).show(fm).
     */
    fun withCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): AbstractDialogFragment<B> {
        this.canceledOnTouchOutside = canceledOnTouchOutside
        return this
    }

    var dialogCancelable: Boolean = true
    fun withDialogCancelable(cancelable: Boolean): AbstractDialogFragment<B> {
        dialogCancelable = cancelable
        return this
    }

    var dimAmount = .5f
    fun withDimAmount(dimAmount: Float): AbstractDialogFragment<B> {
        this.dimAmount = dimAmount
        return this
    }

    /**
     * Centres the window on both axes by default.
     */
    var gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    fun withGravity(gravity: Int): AbstractDialogFragment<B> {
        this.gravity = gravity
        return this
    }

    var height = WindowManager.LayoutParams.WRAP_CONTENT
    fun withHeight(height: Int): AbstractDialogFragment<B> {
        this.height = height
        return this
    }

    var onCancel: ((DialogInterface) -> Unit)? = null
    fun withOnCancel(onCancel: (dialog: DialogInterface) -> Unit): AbstractDialogFragment<B> {
        this.onCancel = onCancel
        return this
    }

    var onDismiss: ((DialogInterface) -> Unit)? = null
    fun withOnDismiss(onDismiss: (dialog: DialogInterface) -> Unit): AbstractDialogFragment<B> {
        this.onDismiss = onDismiss
        return this
    }

    var onKey: ((DialogInterface, Int, KeyEvent) -> Boolean)? = null
    fun withOnKey(onKey: (DialogInterface, Int, KeyEvent) -> Boolean): AbstractDialogFragment<B> {
        this.onKey = onKey
        return this
    }

    var onTouchOutside: (() -> Unit)? = null
    fun withOnTouchOutside(onTouchOutside: () -> Unit): AbstractDialogFragment<B> {
        this.onTouchOutside = onTouchOutside
        return this
    }

    abstract fun setListeners()

    /**
     * Default theme passed to BaseDialog when the dialog is created.
     */
    var themeResId = R.style.BaseDialogStyle
    fun withThemeResId(themeResId: Int): AbstractDialogFragment<B> {
        this.themeResId = themeResId
        return this
    }

    var width = ViewGroup.LayoutParams.MATCH_PARENT
    fun withWidth(width: Int): AbstractDialogFragment<B> {
        this.width = width
        return this
    }

    /**
     * Default enter and exit animation style for the window.
     */
    var windowAnimations = R.style.dialog_anim_center_scale
    fun withWindowAnimations(windowAnimations: Int): AbstractDialogFragment<B> {
        this.windowAnimations = windowAnimations
        return this
    }
    //endregion
}
