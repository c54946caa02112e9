package com.lf.clear.hyszqlds.di

import com.lf.clear.hyszqlds.vm.MainViewModel
import org.koin.core.definition.Definition

// MainViewModel 定义（DI/模块化注册）
val MainViewModelDefinition: Definition<MainViewModel> = { MainViewModel(get()) }
