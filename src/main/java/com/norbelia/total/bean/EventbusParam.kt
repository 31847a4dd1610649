/*
 * Sealed event type. LanguageChanged is a class, not an object, so each post creates a new
 * instance.
 */
package com.norbelia.total.bean

/**
 * EventBus 事件
 */
sealed class EventbusParam {
    class LanguageChanged : EventbusParam()
}
