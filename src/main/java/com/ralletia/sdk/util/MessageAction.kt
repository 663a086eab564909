package com.ralletia.sdk.util

/** The "action" of the page's messages. */
enum class MessageAction { Open, Close, Print }
