package com.lanlatra.basic.bean

/** The novel server's answer: code 0 with data, or an error code with its message. */
class BaseResponse<T>(val code: Int = 0, val message: String? = null, val data: T? = null)
