package com.norbelia.total.popup

/** How the VIP/points popup lays itself out: a full-width sheet on phones, a narrow centred card on large screens. */
enum class PopupModel { MOBILE, PC }
