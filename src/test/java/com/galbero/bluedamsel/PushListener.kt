package com.galbero.bluedamsel

import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue

/** A MessageManager listener that queues what one of its callbacks receives; the others do nothing. */
fun <T> pushListener(callback: String, received: LinkedBlockingQueue<T>): MessageManager.DispatchNotifyMessage =
    Proxy.newProxyInstance(
        MessageManager::class.java.classLoader, arrayOf(MessageManager.DispatchNotifyMessage::class.java)
    ) { proxy, method, args ->
        @Suppress("UNCHECKED_CAST")
        when (method.name) {
            "equals" -> proxy === args[0]
            "hashCode" -> System.identityHashCode(proxy)
            callback -> received.add(args[0] as T).let { null }
            else -> null
        }
    } as MessageManager.DispatchNotifyMessage
