// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
// It starts the application's React host and shows a plain view that names its component.
package com.facebook.react

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class ReactFragment : Fragment() {

    val componentName: String? get() = arguments?.getString(ARG_COMPONENT_NAME)

    val launchOptions: Bundle? get() = arguments?.getBundle(ARG_LAUNCH_OPTIONS)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = componentName
        }

    override fun onResume() {
        super.onResume()
        (requireActivity().application as? ReactApplication)?.reactHost?.onHostResume(requireActivity())
    }

    class Builder {
        private var componentName: String? = null
        private var launchOptions: Bundle? = null

        fun setComponentName(componentName: String): Builder = apply { this.componentName = componentName }

        fun setLaunchOptions(launchOptions: Bundle): Builder = apply { this.launchOptions = launchOptions }

        fun build(): ReactFragment {
            val args = Bundle()
            args.putString(ARG_COMPONENT_NAME, componentName)
            args.putBundle(ARG_LAUNCH_OPTIONS, launchOptions)
            return ReactFragment().also { it.arguments = args }
        }
    }

    private companion object {
        const val ARG_COMPONENT_NAME = "arg_component_name"
        const val ARG_LAUNCH_OPTIONS = "arg_launch_options"
    }
}
