package com.elrolix.peoplesafety.presenter.publicwill

import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.javabean.publicwill.TypeBean

/**
 * TypeListTokenByType
 * 获取微心愿列表返回的Json转成List<TypeBean>时的TypeToken
 *
 */
class TypeListTokenByType : TypeToken<MutableList<TypeBean>>()
