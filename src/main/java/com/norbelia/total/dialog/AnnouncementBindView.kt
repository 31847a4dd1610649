/*
 * Fills a DialogX custom dialog with an announcement. The root view becomes a rounded card with a
 * themed border, and the text, close and action views take colors from the host activity's palette
 * before they are filled with the announcement's data. The close icon dismisses the dialog. The
 * action button is shown only when the announcement has a link.
 */
package com.norbelia.total.dialog

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.norbelia.total.bean.AnnouncementBean
import com.norbelia.total.ui.getAGViewThemePalette
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.utils.ScreenUtil
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * 公告弹窗绑定视图
 *
 * 在自定义弹窗中展示公告内容。
 *
 * @param hostActivity 宿主 Activity
 * @param announcement 公告数据
 * @param layoutResId 布局资源ID
 */
class AnnouncementBindView(
    private val hostActivity: Activity,
    private val announcement: AnnouncementBean,
    layoutResId: Int
) : OnBindView<CustomDialog>(layoutResId) {

    override fun onBind(dialog: CustomDialog, v: View) {
        // The palette is read from the host activity on every bind, so the colors follow its
        // current theme.
        val palette = getAGViewThemePalette(hostActivity)
        val card = v
        // The root view itself is the card: a rectangle with 14 dp corners and a 1 dp border, with
        // the sizes converted to pixels for this activity.
        val cardBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = ScreenUtil.dp2px(hostActivity, 14).toFloat()
            setColor(palette.cardBgArgb)
            setStroke(ScreenUtil.dp2px(hostActivity, 1), palette.borderArgb)
        }
        card.background = cardBg

        val tvTitle: TextView = v.findViewById(R.id.tv_announcement_title)
        val tvContent: TextView = v.findViewById(R.id.tv_announcement_content)
        val ivImage: ImageView = v.findViewById(R.id.iv_announcement_image)
        val ivClose: ImageView = v.findViewById(R.id.iv_announcement_close)
        val tvAction: TextView = v.findViewById(R.id.tv_announcement_action)

        tvTitle.setTextColor(palette.textPrimaryArgb)
        tvContent.setTextColor(palette.textSecondaryArgb)
        ivClose.setImageTintList(
            ColorStateList.valueOf(palette.textSecondaryArgb)
        )

        // The action button gets a smaller 10 dp radius and no stroke.
        val btnBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = ScreenUtil.dp2px(hostActivity, 10).toFloat()
            setColor(palette.confirmBtnBgArgb)
        }
        tvAction.background = btnBg
        tvAction.setTextColor(palette.confirmBtnTextArgb)

        // 设置标题
        tvTitle.text = announcement.title

        // 设置内容
        tvContent.text = announcement.content

        // 设置图片
        val imageUrl = announcement.imageUrl
        // A null or empty URL sets the image to GONE, so it takes no space; otherwise Glide loads
        // it, bound to the activity's lifecycle.
        if (imageUrl.isNullOrEmpty()) {
            ivImage.visibility = View.GONE
        } else {
            Glide.with(hostActivity)
                .load(announcement.imageUrl)
                .into(ivImage)
            ivImage.visibility = View.VISIBLE
        }

        // 关闭按钮
        ivClose.setOnClickListener {
            dialog.dismiss()
        }

        // 操作按钮
        val linkUrl = announcement.linkUrl
        if (linkUrl.isNullOrEmpty()) {
            // 无链接，操作按钮隐藏
            tvAction.visibility = View.GONE
        } else {
            tvAction.visibility = View.VISIBLE
            tvAction.setOnClickListener {
                // vipFunction is called only when the host is a FragmentActivity, with an empty
                // callback; the dialog is dismissed either way.
                if (hostActivity is FragmentActivity) {
                    AGVipUtils.vipFunction(hostActivity, {
                    })
                }
                dialog.dismiss()
            }
        }
    }
}
