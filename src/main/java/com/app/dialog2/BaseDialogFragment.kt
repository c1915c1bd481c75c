/*
 * Provides a base dialog whose layout comes from getLayoutId and whose views are set up by the
 * subclass in initViews. onCreateView configures the dialog, caches the screen metrics and
 * inflates the layout. onViewCreated hands the root to initViews, stores it and may start an enter
 * animation. onStart then makes the window transparent, sizes it from getWidthRatio, sets its
 * focusability and hides the system bars. Saving state triggers a reflective noteStateNotSaved
 * call, and dismiss always goes through dismissAllowingStateLoss under a lock.
 */
package com.app.dialog2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.LinkedHashMap

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Pixel width written to the window in onStart, or WRAP_CONTENT when widthRatio is 0; a ratio
     * of 0.8 on a 1080-pixel screen gives 864.
     */
    @JvmField
    var dialogWidth = 0
    @JvmField
    var widthRatio = 1f


    /**
     * Insertion-ordered map that this class only empties, in clearViews when the view is
     * destroyed.
     */
    @JvmField
    var views: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Calls noteStateNotSaved() through reflection on the host activity's "mFragments" field,
     * declared in its first superclass named Activity or FragmentActivity.
     */
    open fun hookMarkState() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return
        }
        try {
            // After one successful lookup, the cached mFragments value and method are reused and
            // the class walk is skipped.
            if (noteStateMethod != null && hostFragments != null) {
                noteStateMethod!!.invoke(hostFragments)
            } else {
                var clazzWithSuper: Class<*> = requireActivity().javaClass
                // If no superclass matches either name, reaching Object makes superclass null and
                // the !! throws, which the catch below absorbs.
                do {
                    clazzWithSuper = clazzWithSuper.superclass!!
                } while (!(activityNames[0] == clazzWithSuper.simpleName || activityNames[1] == clazzWithSuper.simpleName))

                val fragments = findField(clazzWithSuper, "mFragments")
                if (fragments != null) {
                    hostFragments = fragments[requireActivity()]
                    // Stays null when the field holds null or no class below Object declares the
                    // method, so the next call repeats the lookup.
                    noteStateMethod = if (hostFragments == null) null else findMethod(hostFragments!!, "noteStateNotSaved")
                    if (noteStateMethod != null) noteStateMethod!!.invoke(hostFragments)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog exists by now, so this configures it: back and outside taps follow isCancelable.
        setCancelable(isCancelable())
        // The title bar is removed unless isFullWidth returns true.
        if (!isFullWidth() && dialog != null) {
            dialog!!.requestWindowFeature(STYLE_NO_TITLE)
        }
        // onStart reads displayMetrics whenever widthRatio is nonzero, so it is set on every path.
        displayMetrics = activity!!.resources.displayMetrics

        // A subclass that returns 0 makes view creation throw instead of inflating.
        if (getLayoutId() == 0) throw RuntimeException("需要设置布局文件")
        return inflater.inflate(getLayoutId(), container, false)
    }

    // The window stays focusable only when the content holds an EditText
    fun updateSoftInputMode() {
        // childCount!! throws when the window, decor view or content view is missing, so this must
        // run only once the dialog has shown its content.
        val window = dialog!!.window
        val decorView = window?.decorView
        val contentView = if ((window != null) && (decorView != null)) decorView.findViewById<ViewGroup>(android.R.id.content) else null
        val childCount = contentView?.childCount
        if (childCount!! > 0) {
            val view = contentView!!.getChildAt(0)
            val attrs = window!!.attributes
            if (hasEditText(view)) {
                // The flags are assigned, not combined, so any window flags set earlier are
                // replaced.
                attrs.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            } else {
                attrs.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
            window.attributes = attrs
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the state is saved so the host is told its state is not saved again.
        hookMarkState()
    }

    override fun onStart() {
        super.onStart()
        if (dialog == null) {
            return
        }
        val window = dialog!!.window

        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
            // Read again on every start; the default 0.8 on a 1080-pixel-wide screen yields 864
            // pixels, while 0 keeps the window at WRAP_CONTENT.
            widthRatio = getWidthRatio()
            dialogWidth = if (widthRatio == 0f) WindowManager.LayoutParams.WRAP_CONTENT else {
                (widthRatio * displayMetrics!!.widthPixels).toInt()
            }
            val attrs = window.attributes
            attrs.width = dialogWidth
            window.attributes = attrs
            // Called after the width is set and after onCreateView, so the content view already
            // has its child.
            updateSoftInputMode()
            // Lays out behind the status and navigation bars and hides both, with sticky immersive
            // mode letting them show briefly after a swipe.
            var flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            flag = flag or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            flag = flag or View.SYSTEM_UI_FLAG_FULLSCREEN
            flag = flag or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            window.decorView.systemUiVisibility = flag
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs before mRootView is assigned, so it must use its rootView argument.
        initViews(view, savedInstanceState)

        mRootView = view
        if (getEnterAnimation() != 0) {
            mRootView.startAnimation(AnimationUtils.loadAnimation(activity, getEnterAnimation()))
        }
    }

    override fun dismiss() {
        // Allowing state loss lets dismiss work after onSaveInstanceState; every exception is
        // swallowed.
        synchronized(lock) {
            try {
                super.dismissAllowingStateLoss()
            } catch (e: Exception) {
            }

        }
    }

    abstract fun getLayoutId(): Int
    /**
     * Fraction of the screen width; returning 0 makes the dialog wrap its content.
     */
    open fun getWidthRatio(): Float {
        return 0.8f
    }
    open fun isFullWidth(): Boolean {
        return false
    }
    open fun getEnterAnimation(): Int {
        return 0
    }
    abstract fun initViews(rootView: View, savedInstanceState: Bundle?)

    lateinit var mRootView: View
    @JvmField
    val lock = Object()
    @JvmField
    var displayMetrics: DisplayMetrics? = null


    @JvmField
    var hostFragments: Any? = null
    @JvmField
    var noteStateMethod: Method? = null

    @JvmField
    val activityNames = arrayOf("Activity", "FragmentActivity")

    @Throws(NoSuchFieldException::class)
    open fun findField(c: Class<*>, fieldName: String): Field? {
        try {
            val field = c.getDeclaredField(fieldName)
            field.isAccessible = true
            return field
        } finally {
            c.superclass
        }
    }


    /**
     * Tries the object's class and each superclass up to, but not including, Object, and returns
     * the first declared match or null.
     */
    open fun findMethod(`object`: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var targetClazz: Class<*> = `object`.javaClass
        while (targetClazz != Any::class.java) {
            try {
                return targetClazz.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: Exception) {
                targetClazz = targetClazz.superclass!!
            }

        }
        return null
    }


    /**
     * Depth-first search that stops at the first EditText.
     */
    fun hasEditText(view: View): Boolean {
        if (view is EditText) {
            return true
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (hasEditText(view.getChildAt(i))) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * With false, the setCancelable call in onCreateView keeps back presses and outside taps from
     * closing the dialog unless a subclass overrides this.
     */
    override fun isCancelable(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        views.clear()
    }
}
