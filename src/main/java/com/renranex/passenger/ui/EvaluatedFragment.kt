/*
 * Shows the evaluations of one order, the passenger's and the car owner's, one side at a time. The
 * order id goes from newInstance through the fragment arguments into onCreate. onViewCreated then
 * asks EvaluatedViewModel for the order detail and observes it for the life of the view. When data
 * arrives, the owner section, the passenger section and the bottom switch bar are filled in that
 * order, and the bar keeps both avatar URLs in fields for later toggles. Tapping the bar flips
 * isShowPassengerUI, whose observer swaps the Placeholder contents with a transition, while star
 * ratings are animated one star after another from a background thread.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.transition.TransitionManager

import com.airbnb.lottie.LottieAnimationView
import com.renranex.passenger.GlideApp
import com.renranex.passenger.R
import com.renranex.passenger.model.SimpleOrderModel
import com.renranex.passenger.util.myToast
import com.renranex.passenger.viewmodel.EvaluatedViewModel

import kotlin.properties.Delegates

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.uiThread

/**
 * Must be created through newInstance, because onCreate reads the order id from the arguments with
 * a non-null assertion. Views are looked up with requireView on every use, so each update method
 * assumes the view exists.
 */
class EvaluatedFragment : Fragment() {

    /**
     * Created on first use, which happens in queryOrderDetail after the view exists;
     * ViewModelProviders.of(this) scopes the view model to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(EvaluatedViewModel::class.java)
    }

    /**
     * Set in onCreate; reading it before then throws, because it is lateinit.
     */
    private lateinit var id: String

    /**
     * Looked up in the current view on each use, inside the uiThread blocks of updateOwnerStar,
     * which run only after onViewCreated has loaded data. Without a view the entries are null.
     */
    private val ownerStars
        get() = arrayOf(
            view?.findViewById<LottieAnimationView>(R.id.star_1_owner),
            view?.findViewById<LottieAnimationView>(R.id.star_2_owner),
            view?.findViewById<LottieAnimationView>(R.id.star_3_owner),
            view?.findViewById<LottieAnimationView>(R.id.star_4_owner),
            view?.findViewById<LottieAnimationView>(R.id.star_5_owner)
        )

    /**
     * Same lookup rule as ownerStars. Index i from the star loops is at most 4, which fits these
     * five entries.
     */
    private val userStars
        get() = arrayOf(
            view?.findViewById<LottieAnimationView>(R.id.star_1_user),
            view?.findViewById<LottieAnimationView>(R.id.star_2_user),
            view?.findViewById<LottieAnimationView>(R.id.star_3_user),
            view?.findViewById<LottieAnimationView>(R.id.star_4_user),
            view?.findViewById<LottieAnimationView>(R.id.star_5_user)
        )

    //用户头像
    private var userAvatar: String? = null

    //车主头像
    private var ownerAvatar: String? = null

    companion object {

        /**
         * Stores the id under "order_id", the same key that onCreate reads back. A fragment
         * created any other way has no such argument and fails in onCreate.
         */
        fun newInstance(id: String): Fragment {
            val fragment = EvaluatedFragment()
            val bundle = Bundle()
            bundle.putString("order_id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when there are no arguments or no "order_id" string, so the fragment stops at
        // creation instead of querying with a missing id.
        id = arguments?.getString("order_id")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_evaluated, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading waits until the view exists, because every update method and the star lookups go
        // through the current view.
        initData()
        initEvent()
    }

    //true 时显示乘客的评价，false 时显示车主的评价
    private var isShowPassengerUI: Boolean by Delegates.observable(true) { _, _, newValue ->
        if (newValue) {
            // The delegate calls this block on each assignment but not for the initial true, so
            // the starting screen comes from the layout plus updateBottomUI. The delayed
            // transition is begun before the Placeholders change content, so the swap is animated.
            TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout))
            requireView().findViewById<Placeholder>(R.id.placeholder_user).setContentId(R.id.info_user)
            requireView().findViewById<Placeholder>(R.id.placeholder_content)
                .setContentId(R.id.content_user)
            // The bar always offers the side that is not shown, so with the passenger side visible
            // it loads the owner's avatar stored by updateBottomUI.
            GlideApp.with(this)
                .load(ownerAvatar)
                .circleCrop()
                .into(requireView().findViewById<ImageView>(R.id.bottom_image))
            requireView().findViewById<TextView>(R.id.bottom_hint).text = "点击查看Ta的评价"
        } else {
            TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout))
            requireView().findViewById<Placeholder>(R.id.placeholder_user).setContentId(R.id.info_owner)
            requireView().findViewById<Placeholder>(R.id.placeholder_content)
                .setContentId(R.id.content_owner)
            // The owner side is shown, so the bar offers the passenger and loads the user avatar.
            GlideApp.with(this)
                .load(userAvatar)
                .circleCrop()
                .into(requireView().findViewById<ImageView>(R.id.bottom_image))
            requireView().findViewById<TextView>(R.id.bottom_hint).text = "点击查看我的评价"
        }
    }

    private fun initEvent() {
        requireView().findViewById<LinearLayout>(R.id.bottom).onClick {
            // The observable delegate does all the view work, so repeated taps alternate the two
            // sides: true, false, true.
            isShowPassengerUI = !isShowPassengerUI
        }
    }

    private fun initData() {
        queryOrderDetail(id)
    }

    private fun queryOrderDetail(orderId: String) {

        // Observing with viewLifecycleOwner ties the observer to the current view. It stops when
        // that view is destroyed, and a recreated view registers a fresh observer from
        // onViewCreated.
        viewModel.queryOrderDetail(orderId).observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Only updateBottomUI has an ordering role here: it stores the avatar URLs that
                // the toggle reads later.
                updateDriverInfo(it)
                updatePassengerInfo(it)
                updateBottomUI(it)
            } else {
                // A null value is treated as a failed request, so only a toast is shown and the
                // sections keep their layout defaults.
                myToast(getString(R.string.net_error))
            }
        })
    }

    private fun updateBottomUI(info: SimpleOrderModel.Info) {
        // Records both avatars for the toggle. The bar then shows the owner avatar and hint, which
        // matches the true branch of isShowPassengerUI, the state in force before any tap.
        userAvatar = info.uheadUrl
        ownerAvatar = info.headUrl
        GlideApp.with(this)
            .load(info.headUrl)
            .circleCrop()
            .into(requireView().findViewById<ImageView>(R.id.bottom_image))
        requireView().findViewById<TextView>(R.id.bottom_hint).text = "点击查看Ta的评价"
    }

    private fun updatePassengerInfo(info: SimpleOrderModel.Info) {

        //更新头像与名字
        GlideApp.with(this)
            .load(info.uheadUrl)
            .circleCrop()
            .into(requireView().findViewById<ImageView>(R.id.iv_avatar_user))

        requireView().findViewById<TextView>(R.id.tv_name_user).text = info.uname

        //更新文字内容
        if (!info.userContent.isNullOrBlank()) {
            // A null or blank comment leaves the scroll area as the layout has it; a non-blank one
            // is shown wrapped in quote marks.
            requireView().findViewById<NestedScrollView>(R.id.scroll_text_user).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_content_user).text =
                "”${info.userContent}”"
        }

        //更新标签内容
        val labelList = info.userBq?.split(",")
        // Split always yields at least one element, so size 1 covers both a single label and an
        // empty string. For "" the list is [""] and the blank check hides the row, while "a" shows
        // one label and "a,b" shows two. A null string makes the subject null, and four or more
        // labels match no branch, so the row stays as laid out.
        when (labelList?.size) {
            1 -> {
                if (info.userBq.isNullOrBlank()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_label_user).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_label_user).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_label_1_user).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_label_1_user).text =
                        labelList[0]
                }

            }
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_label_user).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_label_1_user).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_label_2_user).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_label_1_user).text = labelList[0]
                requireView().findViewById<TextView>(R.id.tv_label_2_user).text = labelList[1]
            }
            3 ->{
                requireView().findViewById<LinearLayout>(R.id.ll_label_user).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_label_1_user).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_label_2_user).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_label_3_user).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_label_1_user).text = labelList[0]
                requireView().findViewById<TextView>(R.id.tv_label_2_user).text = labelList[1]
                requireView().findViewById<TextView>(R.id.tv_label_3_user).text = labelList[2]
            }
        }

        //更新印象星级
        when(info.userImpression){
            // Each value from 1 to 5 maps to the same star count. Any other value, null included,
            // plays no stars.
            1 ->{
                updateUserStar(1)
            }
            2->{
                updateUserStar(2)
            }
            3->{
                updateUserStar(3)
            }
            4->{
                updateUserStar(4)
            }
            5->{
                updateUserStar(5)
            }
        }
    }

    private fun updateDriverInfo(info: SimpleOrderModel.Info) {
        //更新头像与姓名
        GlideApp.with(this)
            .load(info.headUrl)
            .circleCrop()
            .into(requireView().findViewById<ImageView>(R.id.iv_avatar_owner))
        requireView().findViewById<TextView>(R.id.tv_name_owner).text = info.name

        //有评价，无评价视图分离
        if (info.ownerImpression == null) {//无评价
            // A null impression means the owner has not evaluated. The notice text is shown and
            // the star row hidden, while the content and label views are left untouched.
            requireView().findViewById<TextView>(R.id.tv_un_evaluate).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_owner_star).visibility = View.GONE
        } else {//有评价

            requireView().findViewById<LinearLayout>(R.id.ll_owner_star).visibility = View.VISIBLE

            //更新文字内容
            if (!info.ownerContent.isNullOrBlank()) {
                requireView().findViewById<NestedScrollView>(R.id.scroll_text_owner).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_content_owner).text =
                    "”${info.ownerContent}”"
            }

            //更新标签内容
            val labelList = info.ownerBq?.split(",")
            // Same label rules as the passenger side: size 1 may be a blank string, sizes 2 and 3
            // fill that many labels, and any other size changes nothing.
            when (labelList?.size) {
                1 -> {
                    if (info.ownerBq.isNullOrBlank()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_label_owner).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_label_owner).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_label_1_owner).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_label_1_owner).text =
                            labelList[0]
                    }

                }
                2 -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_label_owner).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_label_1_owner).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_label_2_owner).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_label_1_owner).text = labelList[0]
                    requireView().findViewById<TextView>(R.id.tv_label_2_owner).text = labelList[1]
                }
                3 ->{
                    requireView().findViewById<LinearLayout>(R.id.ll_label_owner).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_label_1_owner).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_label_2_owner).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_label_3_owner).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_label_1_owner).text = labelList[0]
                    requireView().findViewById<TextView>(R.id.tv_label_2_owner).text = labelList[1]
                    requireView().findViewById<TextView>(R.id.tv_label_3_owner).text = labelList[2]
                }
            }

            //更新印象星级
            when(info.ownerImpression){
                // The switch keeps starNum within 1 to 5, so ownerStars[i] in updateOwnerStar
                // never goes past its fifth entry.
                1 ->{
                    updateOwnerStar(1)
                }
                2->{
                    updateOwnerStar(2)
                }
                3->{
                    updateOwnerStar(3)
                }
                4->{
                    updateOwnerStar(4)
                }
                5->{
                    updateOwnerStar(5)
                }
            }

        }
    }

    private fun updateOwnerStar(starNum: Int) {
        // The loop runs on a background thread so it can sleep between stars without blocking the
        // UI, and each star's start is handed to the main thread through uiThread. For starNum 3,
        // stars 1, 2 and 3 start at about 0, 60 and 120 ms.
        doAsync {
            for (i in 0 until starNum) {
                uiThread {
                    // Limits playback to the part of the animation between 20% and 50% progress.
                    ownerStars[i]?.setMinAndMaxProgress(0.20f, 0.50f)
                    ownerStars[i]?.playAnimation()
                }
                // The sleep comes after the post, so it spaces the starts of consecutive stars;
                // the first star starts with no delay.
                Thread.sleep(60L)
            }
        }
    }

    /**
     * Mirrors updateOwnerStar for the passenger stars. starNum must be at most 5, which the
     * impression switch in updatePassengerInfo ensures.
     */
    private fun updateUserStar(starNum: Int) {
        doAsync {
            for (i in 0 until starNum) {
                uiThread {
                    userStars[i]?.setMinAndMaxProgress(0.20f, 0.50f)
                    userStars[i]?.playAnimation()
                }
                Thread.sleep(60L)
            }
        }
    }

}
