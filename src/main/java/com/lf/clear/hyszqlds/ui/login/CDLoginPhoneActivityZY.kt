package com.lf.clear.hyszqlds.ui.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.clean.core.common.ext.isPhoneNumber
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.bean.base.ResulthData
import com.lf.clear.hyszqlds.ui.base.BaseEQLVMActivity
import com.lorretec.utilcode.CoreMmkvUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Login by phone and SMS code. A successful login sets "is_login" and closes the screen; a refused
 * phone or a failed request shows its message on the screen.
 */
class CDLoginPhoneActivityZY : BaseEQLVMActivity<LoginViewModel>() {
    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var tvMessage: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun createViewModel(): LoginViewModel {
        // The call with a type argument is Koin's extension; the no-argument getViewModel()
        // elsewhere returns the base field.
        return getViewModel<LoginViewModel>()
    }

    /**
     * Registered before initView. The callbacks set tvMessage, so they must not fire until
     * initView has assigned it.
     */
    override fun observeViewModel() {
        getViewModel().smsResult.observe(this) {
            when (it) {
                is ResulthData.Success -> tvMessage.text = "验证码已发送"
                is ResulthData.Error -> tvMessage.text = it.exception.message
            }
        }
        getViewModel().loginResult.observe(this) {
            when (it) {
                is ResulthData.Success -> {
                    // Set before finish, so the next screen already sees the login.
                    CoreMmkvUtils.set("is_login", true)
                    finish()
                }
                is ResulthData.Error -> tvMessage.text = it.exception.message
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        etPhone = findViewById(R.id.et_login_phone)
        etCode = findViewById(R.id.et_login_code)
        tvMessage = findViewById(R.id.tv_login_msg)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_send_code).setOnClickListener {
            // Trimmed, so surrounding spaces do not fail the phone check.
            val phone = etPhone.text.toString().trim()
            if (!isPhoneNumber(phone)) {
                tvMessage.text = "请输入正确的手机号码"
            } else {
                // Clears an earlier error before the request; the reply writes the new message.
                tvMessage.text = ""
                getViewModel().getSms(phone)
            }
        }
        findViewById<View>(R.id.tv_login).setOnClickListener {
            val phone = etPhone.text.toString().trim()
            val code = etCode.text.toString().trim()
            if (!isPhoneNumber(phone)) {
                tvMessage.text = "请输入正确的手机号码"
            } else if (code.isEmpty()) {
                tvMessage.text = "请输入验证码"
            } else {
                tvMessage.text = ""
                getViewModel().login(phone, code)
            }
        }
    }
}
