package com.oblevex.justinmobile.obscured

class StackException(message: String) : RuntimeException(message)

/** An event that the state machine has no transition for. */
class ProtocolException(message: String) : RuntimeException(message)
