package com.lf.clear.hyszqlds.di

import com.lf.clear.hyszqlds.ui.login.LoginViewModel
import org.koin.core.definition.Definition

// LoginViewModel 定义（DI/模块化注册）
val LoginViewModelDefinition: Definition<LoginViewModel> = { LoginViewModel(get()) }
