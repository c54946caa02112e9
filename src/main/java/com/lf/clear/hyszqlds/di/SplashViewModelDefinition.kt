package com.lf.clear.hyszqlds.di

import com.lf.clear.hyszqlds.vm.SplashViewModel
import org.koin.core.definition.Definition

// SplashViewModel 定义（DI/模块化注册）
val SplashViewModelDefinition: Definition<SplashViewModel> = { SplashViewModel(get()) }
