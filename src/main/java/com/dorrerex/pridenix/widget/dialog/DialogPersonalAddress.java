package com.dorrerex.pridenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorrerex.pridenix.dao.parse.TestJson;
import com.dorrerex.pridenix.widget.wheelview.ArrayWheelAdapter;
import com.dorrerex.pridenix.widget.wheelview.WheelView;
import com.pridenix.wallet.R;

/**
 * Picker dialog that shows a wheel of address strings and reports the chosen one, or a cancel, to
 * an AddressDialogListener. The constructor fills the address array first, then inflates the
 * layout and builds the wheel adapter from that array. Because of this, the wheel index read in
 * onClick maps straight back into the array. The listener comes from the context when it
 * implements the interface, or from setAddressDialogListener; onClick calls it without a null
 * check.
 */
public class DialogPersonalAddress extends Dialog implements View.OnClickListener{
	private Button btn_cancel;
	private Button btn_sure;
	private WheelView viewAddress;
	private Context context;
	private AddressDialogListener addressDialogListener;
	/**
	 * Starts empty and is replaced in the constructor; wheel positions index into it.
	 */
	private String[] addresss = new String[] {};

	public AddressDialogListener getAddressDialogListener() {
		return addressDialogListener;
	}

	public void setAddressDialogListener(
			AddressDialogListener addressDialogListener) {
		this.addressDialogListener = addressDialogListener;
	}

	public DialogPersonalAddress(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		// A comma list from TestJson wins, so "A,B,C" gives three entries. The bundled string
		// array applies only when that list is null.
		if(TestJson.getAddress()!=null){
			addresss = TestJson.getAddress().split(",");
		}else{
			addresss = getContext().getResources().getStringArray(com.pridenix.mangguocaijing.R.array.address);
		}
		View view = LayoutInflater.from(context).inflate(com.pridenix.mangguocaijing.R.layout.dialog_personal_address,null);
		initView(view);
		setContentView(view);
		if (context instanceof AddressDialogListener) {
			addressDialogListener = (AddressDialogListener)context;
		}
	}
	
	 /**
     * 地址Dialog选择监听
     *
     */
    public interface AddressDialogListener {
        void resetAddress(String address);
		void cancel();
    }
	
private void initView(View view) {
	
		btn_sure = (Button) view.findViewById(com.pridenix.mangguocaijing.R.id.btn2);
		btn_cancel = (Button) view.findViewById(R.id.btn1);
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		viewAddress = (WheelView) view.findViewById(com.pridenix.mangguocaijing.R.id.address);
		viewAddress.setCurrentItem(3);
		viewAddress.setAdapter(new ArrayWheelAdapter<String>(addresss));
		viewAddress.TEXT_SIZE = 20;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			addressDialogListener.cancel();
			break;
		case com.pridenix.mangguocaijing.R.id.btn2:
			
			// Neither button dismisses the dialog; the listener decides.
			addressDialogListener.resetAddress(addresss[viewAddress.getCurrentItem()]);
			break;
		}
	}

}
