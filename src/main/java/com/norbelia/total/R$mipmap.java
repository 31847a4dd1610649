/*
 * Maps mipmap image names, among them ic_launcher, to integer IDs that all share the 0x7f10 high
 * half, so code can find an icon by field name. Like the layout and menu holders, this class is
 * abstract and has only static, non-final int fields, no methods.
 */
package com.norbelia.total;

public abstract class R$mipmap {
    public static int account_and_safe = 0x7f100002;
    public static int ad_box_6 = 0x7f100010;
    public static int add = 0x7f100011;
    public static int android_app = 0x7f100013;
    public static int chat = 0x7f10001b;
    public static int contact = 0x7f100021;
    public static int currency_1 = 0x7f100024;
    public static int default_img_list = 0x7f100025;
    public static int feedback = 0x7f10002a;
    /**
     * The IDs jump here from 0x7f10002a to 0x7f100120, so mipmap IDs are not contiguous either,
     * though they still rise in name order.
     */
    public static int gift = 0x7f100120;
    public static int good = 0x7f100121;
    public static int help = 0x7f100122;
    public static int ic_launcher = 0x7f100126;
    public static int image_empty = 0x7f10012e;
    public static int language = 0x7f10013a;
    public static int logout = 0x7f10013e;
    public static int more = 0x7f10013f;
    public static int my_account_white = 0x7f100142;
    public static int phone_white = 0x7f100143;
    public static int poilcy = 0x7f100144;
    public static int qq_white = 0x7f100145;
    public static int share_dark = 0x7f10014b;
    public static int theme = 0x7f10014c;
    public static int update = 0x7f10014d;
    public static int user_agreement = 0x7f10014e;
    public static int vip = 0x7f10014f;
    public static int vip_black = 0x7f100150;
    public static int vip_yellow = 0x7f100151;
    public static int weather_icon_1 = 0x7f100152;
    /**
     * The last entry moves from 0x7f100152 to 0x7f100159, which leaves six entry numbers between
     * them with no field.
     */
    public static int wechat_white = 0x7f100159;
}
