/*
 * Base for non-cancelable dialogs that animate in and out. onCreate inflates the subclass layout,
 * clears the background, caches display metrics, then calls initView. onAttachedToWindow then
 * sizes the window from getWidthRatio, hides the system bars and starts the enter animation. It
 * relaxes the focus flags when the layout holds an EditText. dismiss plays the subclass exit
 * animation and closes through dismissImmediately only when that animation ends or is cancelled.
 */
package app.login.ui.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import com.hbzs.samecity.tcxzsc.base.R

abstract class AnimatedDialog : Dialog {

    //窗口宽度比例因子，为0时宽度自适应
    private var widthRatio = 1.0f
    /**
     * Both constructors set this to the given context; onCreate reads its display metrics with !!.
     */
    private var hostContext: Context?
    private var displayMetrics: DisplayMetrics? = null

    /**
     * Pixel width, or WRAP_CONTENT when the ratio is 0; recomputed on every attach.
     */
    private var dialogWidth: Int = 0

    /**
     * The enter animator is rebuilt on every attach and the exit animator on every dismiss call.
     */
    protected var enterAnimator: AnimatorSet? = null
    protected var exitAnimator: AnimatorSet? = null

    constructor(context: Context) : super(context, R.style.UpdateDialog) {
        hostContext = context
    }

    constructor(context: Context, flag: Boolean) : super(context, R.style.UpdateDialog) {
        hostContext = context
    }

    /**
     * Must be positive, or onCreate throws before anything is inflated.
     */
    abstract fun getLayoutResId(): Int
    abstract fun createEnterAnimator(): AnimatorSet?
    abstract fun createExitAnimator(): AnimatorSet?
    abstract fun getWidthRatio(): Float
    abstract fun initView()

    fun getHostContext(): Context? {
        return hostContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (getLayoutResId() <= 0) {
            throw RuntimeException("layout resId undefind")
        }

        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(getLayoutResId())
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // The back key and outside touches cannot close the dialog; only dismiss or
        // dismissImmediately do.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Cached for onAttachedToWindow, which uses it with !!.
        displayMetrics = hostContext!!.resources.displayMetrics;
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = window
        widthRatio = getWidthRatio()
        dialogWidth = if (widthRatio == 0f) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            (displayMetrics!!.widthPixels * widthRatio).toInt()
        }

        val layoutParams: WindowManager.LayoutParams = window!!.attributes
        layoutParams.width = dialogWidth
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Assignment replaces every existing window flag. FLAG_NOT_FOCUSABLE keeps the window from
        // taking input focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_DIM_BEHIND

        window.attributes = layoutParams
        val decorView = window.decorView
        // Hides the status and navigation bars and lays the content out beneath them; a swipe
        // shows them only briefly.
        val flags: Int = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = flags

        enterAnimator = createEnterAnimator();
        // A cancelled enter animation closes the dialog at once, skipping the exit animation.
        enterAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
                dismissImmediately()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        enterAnimator?.start()

        // Runs after the attributes above are applied, because it overwrites those flags.
        adjustWindowForInput() // 含输入框时调整窗口标志
    }

    fun dismissImmediately() {
        super.dismiss()
    }

    /**
     * Each call builds and starts a new exit animator; the dialog stays visible until it finishes,
     * and a null animator closes it immediately.
     */
    override fun dismiss() {
        exitAnimator = createExitAnimator();
        if (exitAnimator == null) {
            dismissImmediately()
        } else {
            exitAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    dismissImmediately()
                }

                override fun onAnimationCancel(animation: Animator) {
                    dismissImmediately()
                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            exitAnimator?.start()
        }
    }

    fun adjustWindowForInput() {
        val window = window
        val contentView = window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
        // Only the first child of the content frame, the layout set in onCreate, is searched.
        if (contentView!!.childCount > 0) {
            val rootView = contentView.getChildAt(0)
            if (containsEditText(rootView)) {
                val layoutParams = window!!.attributes
                // Replaces the attach-time flags and drops FLAG_NOT_FOCUSABLE, so an EditText can
                // take focus and the keyboard; dimming and in-screen layout stay.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                window?.attributes = layoutParams
            }
        }
    }

    /**
     * Depth-first search that returns on the first EditText found; a leaf view that is not an
     * EditText yields false.
     */
    fun containsEditText(view: View): Boolean {
        if (view is EditText) {
            return true
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (containsEditText(view.getChildAt(i))) {
                    return true
                }
            }
        }
        return false
    }
}
