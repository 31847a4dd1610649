/*
 * Collects a consignee's name, phone, region and detailed address, checks each one, and submits
 * them through AGReceiptViewModel, then returns the saved result to the caller. When the launching
 * intent carries a Receipt under "data", the form is filled from it, its id is sent with the save,
 * and the default-address checkbox is shown. Otherwise the id is -1 and the checkbox stays
 * invisible. Only the address picker sets the region text, so save treats the placeholder text as
 * no region chosen. On success the result goes back with RESULT_OK and the screen closes; on
 * failure the message is shown as a toast.
 */
package com.norbelia.total.activity.receipt

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.Receipt
import com.norbelia.total.databinding.ActivityAddConsigneeBinding
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.view.CustomAddressPicker
import com.norbelia.total.viewmodel.AGReceiptViewModel
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

@SuppressLint("SetTextI18n")
@AndroidEntryPoint(AGBaseActivity::class)
class AddConsigneeActivity : Hilt_AddConsigneeActivity() {

    lateinit var binding: ActivityAddConsigneeBinding

    /**
     * True only when a Receipt was passed in; it decides whether the default-address checkbox is
     * shown.
     */
    private var isFromGoods = false

    val mAGReceiptViewModel: AGReceiptViewModel by viewModels()

    override val edgeToEdgeFlexView: View?
        get() = binding.clAAC


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddConsigneeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
    }

    private fun initData() {

        // Null when the screen is opened to add a new address, since the nullable cast accepts a
        // missing extra.
        val data = intent.getSerializableExtra("data") as Receipt?

        data?.let { mData ->
            binding.tvAreaValue.text = mData.province_city_district
            binding.meAACName.setText(mData.name)
            binding.meAACPhone.setText(mData.phone)
            binding.meAACAddress.setText(mData.address)
            binding.cbDefaultAddress.isChecked = mData.check == 1

        }

        isFromGoods = data!=null

        ToolbarUtils.setToolbar(this, R.string.add_shipping_address,binding.tbAAC)

        binding.cbDefaultAddress.visibility = if (!isFromGoods!!) View.INVISIBLE else View.VISIBLE

        binding.tvAreaValue.setOnClickListener {
            val addressPicker = CustomAddressPicker(this)
            // The picked names are joined with no separator, so a province A, city B and county C
            // give the text ABC.
            addressPicker.setOnAddressPickedListener { province, city, county ->
                var area = province.name + city.name + county.name
                // For municipal districts the city level is left out
                if ("市辖区" == city.name) {
                    area = province.name + county.name
                }
                binding.tvAreaValue.text = area
            }
            addressPicker.show()
        }

        binding.tvSave.setOnClickListener {

            val consignee = binding.meAACName.text.toString().trim()

            if (consignee.isEmpty()) {
                Toaster.show(R.string.please_enter_a_name)
                return@setOnClickListener
            }

            val mobile = binding.meAACPhone.text.toString().trim()

            if (mobile.isEmpty()) {
                Toaster.show(R.string.please_enter_phone_number)
                return@setOnClickListener
            }

            val area = binding.tvAreaValue.text.toString().trim()
            // The region view starts with the placeholder text and only the picker replaces it, so
            // a match here means no region was picked.
            if (TextUtils.equals(area, resources.getString(R.string.click_to_select))) {
                Toaster.show(R.string.please_select_the_region)
                return@setOnClickListener
            }

            val address = binding.meAACAddress.text.toString().trim()
            if (address.isEmpty()) {
                Toaster.show(R.string.please_enter_detailed_address)
                return@setOnClickListener
            }

            // 1 marks the address as the default and 2 as not, the same rule the check == 1 test
            // uses when filling the form.
            val check = if (binding.cbDefaultAddress.isChecked) 1 else 2

            showLoading()
            // Without a passed-in receipt the id sent is -1; otherwise the existing receipt's id
            // is sent.
            val id = data?.id ?: -1L
            mAGReceiptViewModel.receiptAddUpdate(
                consignee,
                mobile,
                address,
                check,
                area,
                id,
                {
                    // Both callbacks dismiss the loading shown before the request, so it never
                    // stays on screen after a reply.
                    dismissLoading()
                    val intent = Intent()
                    // The caller reads the saved value from the same "data" key that is used to
                    // pass a receipt in.
                    intent.putExtra("data", it)
                    setResult(RESULT_OK, intent)
                    finish()
                },
                {
                    dismissLoading()
                    Toaster.show(it)
                }
            )
        }

    }
}
