package com.lf.clear.hyszqlds.di

import com.lf.clear.hyszqlds.vm.FeedbackViewModel
import org.koin.core.definition.Definition

// FeedbackViewModel 定义（DI/模块化注册）
val FeedbackViewModelDefinition: Definition<FeedbackViewModel> = { FeedbackViewModel(get()) }
