/*
 * Holds the fixed Chinese labels, hints and sample texts of the TTS screens as compile-time
 * constants plus one runtime list.
 */
package com.norbelia.total.activity.tts.screen

/**
 * Fixed wording of the text-to-speech screens.
 */
object AGTTSConstants {
    const val TAB_TEXT_TO_SPEECH = "文字转语音"
    const val TAB_DIALOGUE_TO_SPEECH = "多人对话"
    const val BTN_EXAMPLE = "示例文本"
    const val BTN_IMPORT = "导入文件"
    const val BTN_PASTE = "粘贴"
    const val HINT_INPUT_TEXT = "请输入要转换的文字"
    const val BTN_SELECT_TIMBRE = "选择音色"
    const val BTN_PLAY = "播放"
    const val BTN_PAUSE = "暂停"
    const val BTN_SHARE = "分享"
    const val BTN_CLEAR = "清空"
    const val TITLE_EXAMPLE = "示例文本"
    const val TITLE_TIMBRE_LIST = "选择音色"
    const val BTN_ADD_LINE = "添加台词"
    const val BTN_ADD_ROLE_LINE = "按角色添加"
    const val BTN_SYNTHESIZE_SCRIPT = "合成整个剧本"
    const val HINT_INPUT_LINE = "请输入台词"
    /**
     * This is a format pattern with one %.1f slot, so it needs a Float or Double argument. For
     * example, 1.5 is printed as 1.5, while an Int argument makes String.format throw
     * IllegalFormatConversionException.
     */
    const val LABEL_PAUSE = "句后停顿 %.1f 秒"

    /**
     * This is a plain val, not const, because a list cannot be a compile-time constant.
     * AGExampleScreen shows one card per entry.
     */
    val EXAMPLE_TEXTS = listOf(
        "欢迎使用文字转语音，输入任意文字，选择喜欢的音色，即可一键生成语音。",
        "今天天气晴朗，最高气温二十六度，适合外出散步，记得多喝水。",
        "从前有座山，山里有座庙，庙里有个老和尚在给小和尚讲故事。",
        "各位乘客请注意，列车即将到站，请提前做好下车准备。",
        "生活不止眼前的苟且，还有诗和远方的田野。",
    )
}
