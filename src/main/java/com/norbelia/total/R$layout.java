/*
 * Maps each layout resource name to an integer ID, so code can name a layout by field instead of
 * writing the number. Every value shares the 0x7f0d high half, and the entry number sits in the
 * low 16 bits. Fields are in name order, and their IDs rise in that same order but skip many
 * numbers, so a field's ID cannot be worked out from its position. Callers read the static fields
 * directly; there are no methods and no instances.
 */
package com.norbelia.total;

/**
 * The class is abstract and declares only static members, so nothing here needs or makes an
 * instance.
 */
public abstract class R$layout {
    /**
     * These fields are static but not final, so each use reads the field's current value rather
     * than a constant fixed into the caller when it is compiled.
     */
    public static int _loading_layout_empty = 0x7f0d0000;
    public static int _loading_layout_error = 0x7f0d0001;
    public static int _loading_layout_loading = 0x7f0d0002;
    /**
     * After the three underscore-prefixed names, which take entries 0x0000 to 0x0002, the
     * numbering jumps to 0x0030; the entries in between are not assigned to any field here.
     */
    public static int activity_add_consignee = 0x7f0d0030;
    public static int activity_agadsetting = 0x7f0d0031;
    public static int activity_agimage_preview = 0x7f0d0033;
    public static int activity_exchange_gifts = 0x7f0d0035;
    public static int activity_express = 0x7f0d0037;
    public static int activity_feed_back = 0x7f0d0038;
    public static int activity_full = 0x7f0d0039;
    public static int activity_goods_detail = 0x7f0d003b;
    public static int activity_integral = 0x7f0d003c;
    public static int activity_integral_system = 0x7f0d003d;
    public static int activity_list_agorder = 0x7f0d003f;
    public static int activity_market_other_app = 0x7f0d0040;
    public static int activity_open_vip = 0x7f0d0041;
    public static int activity_order_detail = 0x7f0d0042;
    public static int activity_pick = 0x7f0d0043;
    public static int activity_policy_agreement = 0x7f0d0044;
    public static int activity_show_text = 0x7f0d0046;
    /**
     * Between neighbouring fields the entry can skip several numbers, as here from 0x0046 to
     * 0x004b, so the count of fields does not match the size of the ID range.
     */
    public static int activity_toolbar_refresh_recyclerview = 0x7f0d004b;
    public static int activity_webview = 0x7f0d004d;
    public static int activity_webview_full = 0x7f0d004e;
    public static int ag_item_other_app = 0x7f0d0051;
    public static int anguo_dialog_action = 0x7f0d0055;
    public static int base_splash_activity = 0x7f0d0058;
    public static int compose_all = 0x7f0d0063;
    public static int dialog_confirm = 0x7f0d0079;
    public static int dialog_confirm_or_cancel = 0x7f0d007a;
    public static int dialog_country_picker = 0x7f0d007b;
    public static int dialog_custom_view = 0x7f0d007c;
    public static int dialog_request_permission = 0x7f0d0089;
    public static int fragment_order = 0x7f0d0098;
    /**
     * The two gallery_compat entries and the fragment_order entry before them take three
     * consecutive IDs, 0x0098 to 0x009a.
     */
    public static int gallery_compat_fragment_gallery = 0x7f0d0099;
    public static int gallery_compat_fragment_preview = 0x7f0d009a;
    public static int item_country = 0x7f0d009f;
    public static int item_country_large_padding = 0x7f0d00a0;
    public static int item_detail_integral = 0x7f0d00a1;
    public static int item_gift_exchange = 0x7f0d00b7;
    public static int item_goods_detail = 0x7f0d00b8;
    public static int item_letter = 0x7f0d00b9;
    public static int item_order = 0x7f0d00ba;
    public static int item_receipt = 0x7f0d00bc;
    public static int item_single_text = 0x7f0d00c0;
    public static int item_time_line = 0x7f0d00c1;
    public static int layout_compose_empoty = 0x7f0d00c3;
    public static int layout_image_check_item = 0x7f0d00fc;
    public static int loading_dialog_layout = 0x7f0d0106;
    public static int material_gallery_activity_gallery = 0x7f0d0116;
    public static int material_gallery_activity_preview = 0x7f0d0117;
    public static int material_gallery_item_finder = 0x7f0d0118;
    public static int permission_description_popup = 0x7f0d0158;
    public static int simple_activity_camera = 0x7f0d0178;
    public static int simple_activity_main = 0x7f0d0179;
    public static int simple_layout_ad_view = 0x7f0d017b;
    public static int simple_layout_gallery_radio_view = 0x7f0d017c;
    public static int simple_layout_gallery_raido_item_view = 0x7f0d017d;
    public static int simple_layout_gallery_select_icon_dialog = 0x7f0d017e;
    public static int simple_layout_gallery_select_icon_item = 0x7f0d017f;
    public static int simple_layout_gallery_setting = 0x7f0d0180;
    public static int simple_layout_gallery_ui_setting = 0x7f0d018c;
    /**
     * The seven wechat_gallery layouts take consecutive IDs from 0x7f0d019f to 0x7f0d01a5 with no
     * gaps, then wheel_picker_custom_ui_address follows at 0x01a6.
     */
    public static int wechat_gallery_activity_gallery = 0x7f0d019f;
    public static int wechat_gallery_activity_prev = 0x7f0d01a0;
    public static int wechat_gallery_item_finder = 0x7f0d01a1;
    public static int wechat_gallery_item_prev_select = 0x7f0d01a2;
    public static int wechat_gallery_layout_item = 0x7f0d01a3;
    public static int wechat_gallery_layout_prev_item = 0x7f0d01a4;
    public static int wechat_gallery_layout_select_item = 0x7f0d01a5;
    public static int wheel_picker_custom_ui_address = 0x7f0d01a6;
    /**
     * The two xupdate entries, 0x7f0d01b0 and 0x7f0d01b1, are the highest layout IDs in this
     * class.
     */
    public static int xupdate_dialog_update = 0x7f0d01b0;
    public static int xupdate_layout_update_prompter = 0x7f0d01b1;
}
