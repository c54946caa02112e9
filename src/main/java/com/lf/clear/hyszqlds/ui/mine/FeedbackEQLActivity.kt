/*
 * Feedback form screen that collects a message, a contact phone number and a feedback category,
 * then hands them to FeedbackViewModel as a FeedEQLbackBean. initView wires all listeners: the
 * radio group stores the category in feedbackType, and the commit button validates the phone and
 * content before building the bean and calling submitFeedback. The reply arrives through
 * resultLiveData, which observeViewModel turns into a toast and closes the screen. Views are
 * looked up through findViewCached, and a separate customer-service dialog offers a text to copy
 * to the clipboard.
 */
package com.lf.clear.hyszqlds.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.bean.FeedEQLbackBean
import com.lf.clear.hyszqlds.ui.base.BaseEQLVMActivity
import com.lf.clear.hyszqlds.vm.FeedbackViewModel

import com.common.base.lib.util.ToastUtils
import base.lib.common.core.util.StatusBarUtils
import com.common.base.lib.util.DeviceUtils
import base.common.app.core.util.VersionUtils
import app.clean.core.common.ext.isPhoneNumber
import com.common.base.lib.util.StringUtils

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The view model is built by createViewModel through Koin, and getViewModel() is used for both
 * observing and submitting.
 */
class FeedbackEQLActivity : BaseEQLVMActivity<FeedbackViewModel>() {
	private var serviceDialog: Dialog? = null
	/**
	 * Category code sent with the feedback: the radio handlers set 3, 1, 99 or 2. It stays 1 until
	 * the user picks another button.
	 */
	private var feedbackType = 1
	override fun createViewModel(): FeedbackViewModel {
		return getViewModel<FeedbackViewModel>()
	}

	fun getFeedbackType(): Int {
		return feedbackType
	}

	fun setFeedbackType(type: Int) {
		feedbackType = type
	}

	/**
	 * Every string the view model emits, whatever it says, is shown as a toast and then finishes
	 * the activity.
	 */
	override fun observeViewModel() {
		getViewModel().resultLiveData.observe(this, object : Observer<String> {
			override fun onChanged(t: String) {
				ToastUtils.showToast(t)
				finish()
			}
		})
	}

	override fun initData() {
	}

	public override fun initView(savedInstanceState: Bundle?) {
		var view = findViewCached(R.id.rl_top)
		var root = view as RelativeLayout
		StatusBarUtils.bind(this, root)
		StatusBarUtils.setup(this, false)
		// getStringExtra gives null when no "title" extra was passed, which leaves the title text
		// empty.
		if (intent != null) {
			var titleView = findViewCached(R.id.tv_title)
			(titleView as TextView).setText(intent.getStringExtra("title"))
		}
		var view2 = findViewCached(R.id.iv_back)
		view2 as ImageView
		view2.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				finish()
			}
		});
		//意见
		val editText = findViewCached(R.id.et_idea) as EditText
		editText.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
			}

			// The check runs after each edit on the field's current text, so once it holds 200 or
			// more characters every further change shows the limit toast again.
			override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
				var view = findViewCached(R.id.et_idea)
				if ((view as EditText).getText().length >= 200) {
					ToastUtils.showToast("已达到最大输入限制")
				}
			}

			override fun afterTextChanged(editable: Editable) {
			}
		});


		//手机号
		val editPhone = findViewCached(R.id.et_phone) as EditText
		editPhone.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
			override fun afterTextChanged(editable: Editable) {}
		})
		var view3 = findViewCached(R.id.rg_feedback)
		view3 as RadioGroup
		// Each branch stores the category code and recolours all four buttons, so exactly the
		// checked one uses feedback_type_checked.
		view3.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
			override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
				when (checkedId) {
					R.id.rb_gz -> {
						//故障
						setFeedbackType(3)
						(findViewCached(R.id.rb_jy) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
						(findViewCached(R.id.rb_ts) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
						(findViewCached(R.id.rb_gz) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_checked))
						(findViewCached(R.id.rb_qt) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
					}

					R.id.rb_jy -> {
						//建议
						setFeedbackType(1)
						(findViewCached(R.id.rb_jy) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_checked))
						(findViewCached(R.id.rb_ts) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
						(findViewCached(R.id.rb_gz) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
						(findViewCached(R.id.rb_qt) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
					}

					R.id.rb_qt -> {
						//其他
						setFeedbackType(99)
						(findViewCached(R.id.rb_jy) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
						(findViewCached(R.id.rb_ts) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
						(findViewCached(R.id.rb_gz) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
						(findViewCached(R.id.rb_qt) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_checked))
					}

					R.id.rb_ts -> {
						//投诉
						setFeedbackType(2)
						(findViewCached(R.id.rb_jy) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
						(findViewCached(R.id.rb_ts) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_checked))
						(findViewCached(R.id.rb_gz) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
						(findViewCached(R.id.rb_qt) as RadioButton).setTextColor(resources.getColor(R.color.feedback_type_normal))
					}
				}
			}
		});
		var view4 = findViewCached(R.id.iv_back)
		view4 as ImageView
		view4.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				finish()
			}
		});
		var view5 = findViewCached(R.id.tv_commit)
		view5 as TextView
		// Validation runs in order: raw phone length, then isPhoneNumber, then non-empty trimmed
		// content and phone. The first failing check shows its toast and returns before anything
		// is sent.
		view5.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				//点击确定
				var v5 = findViewCached(R.id.et_phone)
				var v6 = v5 as EditText
				// Length is taken before trimming, so a 10-digit number with one trailing space
				// still passes this step.
				if (v6.getText().toString().length != 11) {
					ToastUtils.showToast("请输入正确的手机号码")
					return
				}
				var v7 = findViewCached(R.id.et_phone)
				var v8 = v7 as EditText
				// The shape of the number is judged by isPhoneNumber on the raw text; a false
				// result shows the same message as a wrong length.
				if (!isPhoneNumber(v8.getText().toString())) {
					ToastUtils.showToast("请输入正确的手机号码")
					return
				}
				var v = findViewCached(R.id.et_idea)
				var v1 = v as EditText
				// trim with it <= ' ' strips spaces and control characters from both ends. For
				// example, "  ok\n" becomes "ok".
				var feedbackContent = v1.getText().toString().trim { it <= ' ' }
				val v2 = findViewCached(R.id.et_phone)
				var et_phone = v2 as EditText
				val stringA = et_phone.getText().toString().trim { it <= ' ' }
				// Content made only of whitespace trims to empty and falls through to the
				// empty-field toast below.
				if (!StringUtils.isEmpty(feedbackContent) && !StringUtils.isEmpty(stringA)) {
					val v3 = findViewCached(R.id.et_phone)
					var et_phone = v3 as EditText
					if (et_phone.getText().toString().length == 11) {
						val feedEQLbackBean = FeedEQLbackBean()
						feedEQLbackBean.appSource = "hyszqlds"
						feedEQLbackBean.appVersion = VersionUtils.getCurrentEQLVersionName()
						feedEQLbackBean.deviceId = DeviceUtils.deviceId
						feedEQLbackBean.content = feedbackContent
						val et_phone1 = findViewCached(R.id.et_phone)
						feedEQLbackBean.contactInformation = (et_phone1 as EditText).getText().toString().trim { it <= ' ' }
						feedEQLbackBean.feedbackType = getFeedbackType()
						// Nothing else happens here; the outcome comes back through resultLiveData
						// in observeViewModel.
						getViewModel().submitFeedback(feedEQLbackBean)
						return
					}
				}
				// Reached whenever the trimmed content or trimmed phone is empty.
				ToastUtils.showToast("反馈内容或者联系人不能为空")
			}
		})
		var view6 = findViewCached(R.id.tv_lxkf)
		view6 as TextView
		view6.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				showQqCopyDialog()
			}

		});
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_feedback
	}

	/**
	 * Map from view id to the view found for it. It is created lazily on the first lookup and kept
	 * for the activity's lifetime.
	 */
	var viewCache: HashMap<Int, View?>? = null
	/**
	 * Returns the stored view when one exists, otherwise calls findViewById and stores the result.
	 * A null result is stored too, but because of the null check it is looked up again on the next
	 * call.
	 */
	fun findViewCached(id: Int): View? {
		if (viewCache == null) {
			viewCache = HashMap<Int, View?>()
		}
		var view = viewCache!![id]
		if (null != view) {
			return view
		}
		view = findViewById<View>(id)
		viewCache!![id] = view
		return view
	}

	private fun showQqCopyDialog() {
		// One Dialog instance is kept in serviceDialog and reused on later calls.
		if (serviceDialog == null) {
			serviceDialog = Dialog(this, R.style.ServiceDialog)
		}
		// The content view and both click listeners are set again on every call, replacing those
		// from the previous showing.
		serviceDialog!!.setContentView(R.layout.dialog_customer_service)
		var view = serviceDialog!!.findViewById<View>(R.id.iv_dialog_close)
		view.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				serviceDialog!!.dismiss()
			}
		})
		var view2 = serviceDialog!!.findViewById<View>(R.id.tv_dialog_fz)
		view2.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
				// 将文本内容放到系统剪贴板里。
				clipboard.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
				Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
			}
		})
		// 设置点击屏幕外Dialog消失
		serviceDialog!!.setCanceledOnTouchOutside(true)
		// The close icon and a touch outside both dismiss the dialog; serviceDialog keeps the
		// instance for the next call.
		serviceDialog!!.show()
	}
}
